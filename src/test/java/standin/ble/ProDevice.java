// Stands in for the AutoBot Pro OBD box (advertises "autobot", boot mode "BT Boot"): GATT service
// FFF0, commands on FFF3, live OB/TS/GP frames on FFF4, vehicle status, fault codes and firmware
// version on FFF5, and the dump of its stored days (GL head on FFF1, records on FFF2).
package standin.ble;

import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public final class ProDevice extends BleDevice {
    public final Car car = new Car();
    /** Fault codes the car reports, e.g. "P0301". */
    public final List<String> faults = new ArrayList<>();
    /** Stored records (GP/OB), oldest first; those from index synced on are not yet synced. */
    private final List<byte[]> records = new ArrayList<>();
    /**
     * Index of the first record not yet dumped; a dump sends everything from here on.
     */
    private int synced;
    /**
     * Number of records in the last GL head, or -1 while no head waits for AA55.
     */
    private int dumpPending = -1;
    private int engineStarts;
    /**
     * Counts live ticks since the last stored GP record, so a position is stored every 10 s.
     */
    private int secondsSinceStored;

    public ProDevice(String address) {
        super(address, "autobot", "BT Boot", 104);
    }

    @Override
    List<BluetoothGattService> gattServices() {
        List<BluetoothGattService> list = new ArrayList<>();
        list.add(service(uuid16("FFF0"), "FFF1", NOTIFY, "FFF2", NOTIFY, "FFF3", WRITE, "FFF4", NOTIFY, "FFF5", NOTIFY));
        return list;
    }

    public String firmwareVersion() {
        return String.valueOf(imageVersion);
    }

    // ---------------------------------------------------------------- driving

    public void startEngine(double speed) {
        car.startEngine();
        car.speed = speed;
        engineStarts++;
        // The OB record with flag 1 marks the start of an engine run in the stored log.
        store("OB", System.currentTimeMillis(), obCsv(1));
        secondsSinceStored = 0;
    }

    @Override
    void tick() {
        if (!car.engineOn) {
            return;
        }
        car.step();
        // Each live tick sends OB, TS and GP on FFF4, in that order.
        notify("FFF4", frame("OB", obCsv(0) + "X"));
        int seconds = car.driveSeconds;
        // TS carries the drive seconds little-endian, with no length byte, followed by the 'X'
        // end.
        notify("FFF4", new byte[] {'T', 'S', (byte) seconds, (byte) (seconds >> 8), 'X'});
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // GP starts with the current UTC time as hhmmss.00, followed by NMEA coordinates, speed in
        // km/h, heading and the hemisphere letters.
        String gp = String.format(Locale.US, "%02d%02d%02d.00,%s,%s,%.1f,%.0f,%s,%s",
                utc.get(Calendar.HOUR_OF_DAY), utc.get(Calendar.MINUTE), utc.get(Calendar.SECOND),
                Car.nmea(car.latitude), Car.nmea(car.longitude), car.speed, car.heading,
                car.latitude < 0 ? "S" : "N", car.longitude < 0 ? "W" : "E");
        notify("FFF4", frame("GP", gp + ",X"));
        // With one tick per second this stores a GP record every 10 s of connected driving.
        if (++secondsSinceStored >= 10) {
            secondsSinceStored = 0;
            store("GP", System.currentTimeMillis(), gpRecordCsv());
        }
    }

    /**
     * Stores a past trip, as the box logs one while the car runs unconnected: an OBD start record,
     * a position every 10 s, an OBD end record and the last position.
     */
    public void recordTrip(long start, int minutes, double speed) {
        car.startEngine();
        car.speed = speed;
        engineStarts++;
        store("OB", start, obCsv(1));
        store("GP", start, gpRecordCsv());
        // The car is stepped second by second. A GP record is stored every 10 s except on the last
        // second, which gets the closing GP record below, so a 2-minute trip stores 15 records:
        // OB, 12 GP and OB, GP at the end.
        for (int s = 1; s <= minutes * 60; s++) {
            car.step();
            if (s % 10 == 0 && s < minutes * 60) {
                store("GP", start + s * 1000L, gpRecordCsv());
            }
        }
        // The closing records are stamped exactly minutes after start, whatever the time now.
        long end = start + minutes * 60000L;
        car.stopEngine();
        store("OB", end, obCsv(2));
        store("GP", end, gpRecordCsv());
    }

    /** OB fields: flag byte, volt, rpm, speed, load, coolant, instant and average fuel, trip km,
     *  odometer, trip fuel, throttle, hard accelerations, hard brakes, over-speed s, idle s. */
    private String obCsv(int flag) {
        // The first field is the flag as a raw character (1 at engine start, 2 at engine end, 0 in
        // live frames); load and throttle are 0 with the engine off.
        return String.format(Locale.US, "%c,%.1f,%d,%.0f,%.0f,%.0f,%.1f,%.1f,%.2f,%.1f,%.2f,%.0f,%d,%d,%d,%d,",
                (char) flag, car.engineOn ? 14.1 : 12.4, car.rpm(), car.speed, car.engineOn ? 20 + car.speed / 3 : 0,
                car.coolant, car.instantFuel(), car.avgFuel(), car.tripKm, car.odometerKm, car.tripFuel,
                car.engineOn ? 10 + car.speed / 5 : 0, car.hardAccels, car.hardBrakes, car.overSpeedSeconds,
                car.idleSeconds);
    }

    /** GP record fields: latitude, longitude (NMEA), speed in knots, accuracy, E/W, N/S. */
    private String gpRecordCsv() {
        // Speed is given in knots, km/h divided by 1.852, so 50 km/h gives 27.0.
        return String.format(Locale.US, "%s,%s,%.1f,5,%s,%s,", Car.nmea(car.latitude), Car.nmea(car.longitude),
                car.speed / 1.852, car.longitude < 0 ? "W" : "E", car.latitude < 0 ? "S" : "N");
    }

    private void store(String type, long time, String csv) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(time);
        // Layout: the tag, a length byte counting everything after it (six UTC date and time
        // bytes, a zero byte and the text), then the text. A 50-byte text gives length 57 and a
        // 60-byte record.
        byte[] text = (csv + "X").getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(type.charAt(0));
        r.write(type.charAt(1));
        r.write(7 + text.length);
        // Two-digit year, then the month with Calendar's 0-based month moved to 1–12.
        r.write(utc.get(Calendar.YEAR) % 100);
        r.write(utc.get(Calendar.MONTH) + 1);
        r.write(utc.get(Calendar.DAY_OF_MONTH));
        r.write(utc.get(Calendar.HOUR_OF_DAY));
        r.write(utc.get(Calendar.MINUTE));
        r.write(utc.get(Calendar.SECOND));
        r.write(0);
        r.write(text, 0, text.length);
        records.add(r.toByteArray());
    }

    /** Tag, a length byte counting everything after it (never the marker 'X'), the body. */
    private static byte[] frame(String tag, String body) {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        // A body of exactly 88 bytes (the code of 'X') gets a space before its final marker and
        // grows to 89, so the length byte never equals 'X'.
        if (b.length == 'X') {
            body = body.substring(0, body.length() - 1) + " X";
            b = body.getBytes(StandardCharsets.UTF_8);
        }
        byte[] f = new byte[b.length + 3];
        f[0] = (byte) tag.charAt(0);
        f[1] = (byte) tag.charAt(1);
        f[2] = (byte) b.length;
        System.arraycopy(b, 0, f, 3, b.length);
        return f;
    }

    // ---------------------------------------------------------------- commands

    @Override
    void onWrite(UUID characteristic, byte[] value) {
        String cmd = hex(value);
        commands.add(cmd);
        switch (cmd) {
            case "AA6900":
            case "AA6901": {
                int length = 0;
                // The head announces only records not yet dumped.
                for (int i = synced; i < records.size(); i++) {
                    length += records.get(i).length;
                }
                // Records stored after the head stay out of the coming dump and wait for the next
                // one.
                dumpPending = records.size();
                // The length goes out as four little-endian bytes between "GL" and 'X'.
                notify("FFF1", new byte[] {'G', 'L', (byte) length, (byte) (length >> 8), (byte) (length >> 16),
                        (byte) (length >> 24), 'X'});
                break;
            }
            case "AA55":
                // The app took the head: the records follow.
                if (dumpPending >= 0) {
                    ByteArrayOutputStream dump = new ByteArrayOutputStream();
                    for (int i = synced; i < dumpPending; i++) {
                        dump.write(records.get(i), 0, records.get(i).length);
                    }
                    synced = dumpPending;
                    dumpPending = -1;
                    // later() delays the dump until the app has finished handling its AA55 write;
                    // it then arrives as one frame split into 20-byte chunks.
                    later(() -> notify("FFF2", dump.toByteArray()));
                }
                break;
            case "AAEA":
                // HA fields: engine starts, idle seconds, average fuel, average speed (trip km *
                // 3600 / drive seconds, 0 before any driving), max speed, rpm. Fifty km driven in
                // 3600 s gives 50.
                notify("FFF5", frame("HA", String.format(Locale.US, "%d,%d,%.1f,%.0f,%.0f,%d,X", engineStarts,
                        car.idleSeconds, car.avgFuel(), car.driveSeconds > 0 ? car.tripKm * 3600 / car.driveSeconds : 0,
                        car.maxSpeed, car.rpm())));
                notify("FFF5", frame("DT", String.format(Locale.US, "%.1f,%.0f,%s,%d,%s,X", car.engineOn ? 14.1 : 12.4,
                        car.coolant, "E", faults.size(), String.join("|", faults))));
                break;
            case "AAD1":
                // The version text goes out as it is, with no tag or length byte, ending in 'X'.
                notify("FFF5", (firmwareVersion() + "X").getBytes(StandardCharsets.UTF_8));
                break;
            case "AABB":
                enterBootMode();
                break;
            case "AADB":
                // Clears the stored log and the fault codes; the next dump starts from an empty
                // log.
                records.clear();
                synced = 0;
                faults.clear();
                break;
            default:
                break;
        }
    }
}
