// Stands in for the AutoBot Mini OBD dongle (advertises "autobot mini", boot mode "BT Boot"):
// GATT service FFF6, ASCII commands on FFF7 ("ATI", "ATDTC", "ATADJ=n", "ATUPDATE", CR LF ended),
// "$OBD-TAG=v,v,...\r\n" frames on FFFA.
package standin.ble;

import android.bluetooth.BluetoothGattService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class MiniDevice extends BleDevice {
    public final Car car = new Car();
    /** Fault codes the car reports, e.g. "P0301". */
    public final List<String> faults = new ArrayList<>();
    /**
     * Fuel burned while standing still since the engine started; $OBD-TT reports it apart from the
     * fuel burned while moving.
     */
    private double idleFuel;

    public MiniDevice(String address) {
        super(address, "autobot mini", "BT Boot", 23);
    }

    @Override
    List<BluetoothGattService> gattServices() {
        List<BluetoothGattService> list = new ArrayList<>();
        list.add(service(uuid16("FFF6"), "FFF7", WRITE, "FFFA", NOTIFY));
        return list;
    }

    /**
     * Resets the trip counters and sets a constant speed that the live ticks then drive at.
     */
    public void startEngine(double speed) {
        car.startEngine();
        car.speed = speed;
        idleFuel = 0;
    }

    /** Stops the engine: the trip totals ($OBD-TT), then the stop frame ($OBD-ST). */
    public void stopEngine() {
        car.stopEngine();
        // Fields: volts, idle minutes, moving minutes, trip km, odometer, moving fuel, idle fuel,
        // max speed, rpm at max speed, hard brakes and hard accelerations. Idle fuel is taken off
        // tripFuel, so the two fuel fields add up to it.
        send(String.format(Locale.US, "$OBD-TT=%.1f,%.1f,%.1f,%.2f,%.1f,%.2f,%.2f,%.0f,%d,%d,%d", 12.4,
                car.idleSeconds / 60.0, (car.driveSeconds - car.idleSeconds) / 60.0, car.tripKm, car.odometerKm,
                car.tripFuel - idleFuel, idleFuel, car.maxSpeed, (int) (800 + car.maxSpeed * 25), car.hardBrakes,
                car.hardAccels));
        // Sent after the totals, so the app gets TT before ST.
        send(String.format(Locale.US, "$OBD-ST=%.1f", car.odometerKm));
    }

    @Override
    void tick() {
        if (!car.engineOn) {
            return;
        }
        // Measures the fuel this step added, and counts it as idle fuel only at standstill.
        double before = car.tripFuel;
        car.step();
        if (car.speed == 0) {
            idleFuel += car.tripFuel - before;
        }
        // volt, rpm, speed, coolant, throttle, fuel economy, trip km
        send(String.format(Locale.US, "$OBD-RT=%.1f,%d,%.0f,%.0f,%.0f,%.1f,%.2f", 14.1, car.rpm(), car.speed,
                car.coolant, 10 + car.speed / 5, car.instantFuel(), car.tripKm));
    }

    private void send(String text) {
        // Each frame ends in CR LF and goes out through notify, split into 20-byte chunks.
        notify("FFFA", (text + "\r\n").getBytes(StandardCharsets.US_ASCII));
    }

    @Override
    void onWrite(UUID characteristic, byte[] value) {
        // trim() removes the CR LF ending, so "ATI\r\n" matches "ATI".
        String cmd = new String(value, StandardCharsets.US_ASCII).trim();
        commands.add(cmd);
        if (cmd.equals("ATI")) {
            send("$OBD-INFO=AutoBot Mini," + imageVersion);
        } else if (cmd.equals("ATDTC")) {
            // The count comes first, then the codes joined by "|", so two faults give
            // "$OBD-DTC=2,P0301|P0420" and none gives "$OBD-DTC=0,".
            send("$OBD-DTC=" + faults.size() + "," + String.join("|", faults));
        } else if (cmd.startsWith("ATADJ=")) {
            // Sets the odometer to the given km; a value that is not a number makes parseDouble
            // throw.
            car.odometerKm = Double.parseDouble(cmd.substring(6));
        } else if (cmd.equals("ATUPDATE")) {
            enterBootMode();
        }
    }
}
