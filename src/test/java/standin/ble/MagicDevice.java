// Stands in for the AutoBot Magic power plug (advertises "autobot magic", boot mode "BT Magic") and
// the MagicS ("AutoBot MagicS"): GATT service FFF7, hex commands on FFF1 ("A1" version, "AA" boot
// mode, "EA"+major+minor), notifications on FFFB (2 bytes: version; 4 bytes: volts and drive
// seconds as big-endian words).
package standin.ble;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class MagicDevice extends BleDevice {
    public final Car car = new Car();
    public int major;
    public int minor;

    public MagicDevice(String address) {
        this(address, "autobot magic");
    }

    private MagicDevice(String address, String name) {
        // Boot mode advertises "BT Magic", and starting version 6 has bit 0 clear.
        super(address, name, "BT Magic", 6);
    }

    public static MagicDevice magicS(String address) {
        return new MagicDevice(address, "AutoBot MagicS");
    }

    @Override
    List<BluetoothGattService> gattServices() {
        List<BluetoothGattService> list = new ArrayList<>();
        // Commands arrive on FFF1 and answers go out on FFFB.
        list.add(service(uuid16("FFF7"), "FFF1", WRITE, "FFFB", NOTIFY));
        return list;
    }

    @Override
    void tick() {
        if (!car.engineOn) {
            return;
        }
        car.step();
        // Volts and drive seconds are sent as 16-bit big-endian words, so seconds wrap past 65535.
        int volts = 1410;
        int seconds = car.driveSeconds;
        notify("FFFB", new byte[] {(byte) (volts >> 8), (byte) volts, (byte) (seconds >> 8), (byte) seconds});
    }

    @Override
    void onWrite(UUID characteristic, byte[] value) {
        String cmd = hex(value);
        commands.add(cmd);
        if (cmd.equals("A1")) {
            // Only the low byte of imageVersion is sent after the 0xA1 tag.
            notify("FFFB", new byte[] {(byte) 0xA1, (byte) imageVersion});
        } else if (cmd.equals("AA")) {
            enterBootMode();
        } else if (cmd.startsWith("EA") && value.length >= 5) {
            // Bytes 1–2 give major and bytes 3–4 give minor, both big-endian, so "EA00010002" sets
            // major 1 and minor 2; longer values are accepted and extra bytes ignored.
            major = (value[1] & 0xff) << 8 | (value[2] & 0xff);
            minor = (value[3] & 0xff) << 8 | (value[4] & 0xff);
        }
    }
}
