// Stands in for an AutoBot car device over Bluetooth LE, on Robolectric's Bluetooth shadows (it
// needs them, so it lives with the tests): it advertises under its name, offers its GATT services,
// answers the commands the app writes and sends notifications in 20-byte chunks.
package standin.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.quademex.autobot.db.AutobotDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A device is switched on with {@link #powerOn()}: Bluetooth is on, and every second, while no
 * app is connected, it reports itself to each running LE scan. A connection (device.connectGatt)
 * is accepted on the main looper; the app's writes reach {@link #onWrite}, and
 * {@link #notify(String, byte[])} sends a frame to the app. Every device can be put in boot
 * (OAD) mode, where it takes a TI OAD image block by block and then restarts with it.
 */
public abstract class BleDevice {
    /** The 16-bit Bluetooth UUIDs the app compares with. */
    static UUID uuid16(String shortUuid) {
        // Builds the full 128-bit UUID by putting the 16-bit value into the Bluetooth base UUID,
        // so uuid16("FFF1") gives 0000FFF1-0000-1000-8000-00805F9B34FB.
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805F9B34FB");
    }

    /**
     * OAD_IDENTIFY takes the image header and OAD_BLOCK the numbered blocks in onOadWrite;
     * CONN_SERVICE is offered only in boot mode, next to OAD_SERVICE.
     */
    static final UUID OAD_SERVICE = UUID.fromString("F000FFC0-0451-4000-B000-000000000000");
    static final UUID OAD_IDENTIFY = UUID.fromString("F000FFC1-0451-4000-B000-000000000000");
    static final UUID OAD_BLOCK = UUID.fromString("F000FFC2-0451-4000-B000-000000000000");
    static final UUID CONN_SERVICE = UUID.fromString("F000CCC0-0451-4000-B000-000000000000");

    final String address;
    final String name;
    final String bootName;
    /**
     * Advertising, connecting, restarts and the live ticks are all posted here, so they run in
     * posting order only when the test advances the main looper.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /** Every command the app wrote, as hex (or text for ASCII devices), in order. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<>());

    /**
     * Replaced by start() on every (re)start, so it always carries the name of the current mode.
     */
    BluetoothDevice device;
    /**
     * gatt and app are set together when a connection comes up and cleared together when that same
     * connection goes down; notify() needs both.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private List<BluetoothGattService> services;
    /**
     * Keeps a restart from posting a second advertising loop while the first one is still running.
     */
    private boolean on;

    /** Current firmware image header (TI OAD): version (bit 0 = image B) and length in words. */
    int imageVersion;
    /**
     * Length of the current image in 4-byte words; it is only reported back when an OAD header is
     * refused.
     */
    int imageLength = 0x1000;
    boolean bootMode;
    private byte[] image;
    private int imageBlocks;
    /** Blocks received by the last OAD transfer. */
    public int blocksReceived;
    /** The image the last complete OAD transfer installed, or null. */
    public byte[] installedImage;

    BleDevice(String address, String name, String bootName, int firmwareVersion) {
        this.address = address;
        this.name = name;
        this.bootName = bootName;
        // Bit 0 of this starting version decides which OAD images the device refuses: an offered
        // image whose bit 0 equals it is turned down.
        this.imageVersion = firmwareVersion;
    }

    /**
     * The stand-in for a user's device type ("pro", "mini", "magic", "MagicS"), bound to the user
     * under a device code, switched on with its engine running; null for other types.
     */
    public static BleDevice forUser(String type, String uid) {
        BleDevice device;
        String code;
        // The type is compared ignoring case, so "PRO" or "magics" also match; each type gets its
        // own fixed address and device code.
        if ("pro".equalsIgnoreCase(type)) {
            ProDevice pro = new ProDevice("00:11:22:33:44:55");
            pro.startEngine(50);
            device = pro;
            code = "AB-PRO-0001";
        } else if ("mini".equalsIgnoreCase(type)) {
            MiniDevice mini = new MiniDevice("00:11:22:33:44:56");
            mini.startEngine(40);
            device = mini;
            code = "autobot mini";
        } else if ("magic".equalsIgnoreCase(type) || "MagicS".equalsIgnoreCase(type)) {
            // "magic" builds the plain Magic and "MagicS" the variant with its own name; both
            // share the Magic protocol.
            MagicDevice magic = "magic".equalsIgnoreCase(type) ? new MagicDevice("00:11:22:33:44:57")
                    : MagicDevice.magicS("00:11:22:33:44:58");
            magic.car.startEngine();
            device = magic;
            code = "magic".equalsIgnoreCase(type) ? "magic" : "MagicS";
        } else {
            return null;
        }
        // The table row is written before the device starts advertising, so it already exists when
        // the app first sees the device in a scan.
        device.bindTo(uid, code);
        return device.powerOn();
    }

    /** The services of the normal (not boot) mode. */
    abstract List<BluetoothGattService> gattServices();

    /** A command written by the app to one of the device's characteristics. */
    abstract void onWrite(UUID characteristic, byte[] value);

    /** Runs once a second while an app is connected (live data). */
    void tick() {
    }

    /** Switches the phone's Bluetooth on and the device on: it advertises. */
    public BleDevice powerOn() {
        Context context = RuntimeEnvironment.getApplication();
        // Makes the package manager report Bluetooth LE support.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Both the enabled flag and the adapter state are set.
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        return start();
    }

    /** (Re)starts the device in its current mode. */
    private BleDevice start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        // The advertised name is what tells the app whether the device is in boot mode or normal
        // mode.
        shadowOf(device).setName(bootMode ? bootName : name);
        // Robolectric calls accept() whenever the app connects to this address, instead of opening
        // a real connection.
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        // The service list is fixed at each start, so a connection accepted after a mode change
        // only sees the new mode's services.
        services = bootMode ? oadServices() : gattServices();
        // A restart after enterBootMode or a finished OAD transfer finds on already true and
        // reuses the running advertising loop.
        if (!on) {
            on = true;
            handler.post(this::advertise);
        }
        return this;
    }

    /** Stops advertising and drops the connection. */
    public void powerOff() {
        on = false;
        disconnect();
    }

    public boolean isConnected() {
        return app != null;
    }

    /** Adds the device to the user's bound devices (the autobot table) under its code. */
    public void bindTo(String uid, String code) {
        ContentValues values = new ContentValues();
        values.put("userid", uid);
        values.put("autobotid", code);
        values.put("address", address);
        AutobotDatabase db = new AutobotDatabase(RuntimeEnvironment.getApplication());
        db.insertAutobot(values);
        db.close();
    }

    /**
     * Reports the device once a second to every registered LE scan callback while no app is
     * connected; it stops only after powerOff clears on.
     */
    private void advertise() {
        if (!on) {
            return;
        }
        if (app == null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            byte[] advertisedName = (bootMode ? bootName : name).getBytes(StandardCharsets.UTF_8);
            // The record is a flags structure (length 2, type 0x01) followed by a local-name
            // structure (type 0x09). For example, "autobot" (7 bytes) gives a 12-byte record with
            // record[3] = 8, because that length byte counts the type byte plus the name.
            byte[] record = new byte[advertisedName.length + 5];
            record[0] = 2;
            record[1] = 0x01;
            record[2] = 0x06;
            record[3] = (byte) (advertisedName.length + 1);
            record[4] = 0x09;
            System.arraycopy(advertisedName, 0, record, 5, advertisedName.length);
            // Iterates over a copy because a callback may stop its scan, and so change the
            // shadow's list, while the loop is running.
            for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                callback.onLeScan(device, -60, record);
            }
        }
        // Reposts itself even while connected, so advertising resumes by itself within a second of
        // a disconnect.
        handler.postDelayed(this::advertise, 1000);
    }

    /**
     * Prepares the app's new BluetoothGatt before it connects: service discovery finds the current
     * services, notification is allowed on every notify characteristic, and every callback is
     * routed through a Relay.
     */
    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattCallback appCallback = shadow.getGattCallback();
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    shadow.allowCharacteristicNotification(c);
                }
            }
        }
        // From here on the app's callback only receives events through the Relay, which lets the
        // device see each write.
        shadow.setGattCallback(new Relay(appCallback));
        // The app gets the connection later, as from a real radio.
        handler.post(newGatt::connect);
    }

    /** Drops the connection from the device's side. */
    public void disconnect() {
        // Does nothing until a connection has come up, because gatt is null until then.
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /** Sends a frame on a notify characteristic, in chunks of at most 20 bytes. */
    void notify(String shortUuid, byte[] frame) {
        notify(uuid16(shortUuid), frame);
    }

    /**
     * Returns quietly when no app is connected, before any lookup, so devices may call it from
     * tick or onWrite at any time.
     */
    void notify(UUID uuid, byte[] frame) {
        BluetoothGatt target = gatt;
        BluetoothGattCallback to = app;
        if (target == null || to == null) {
            return;
        }
        // Throws when the current mode does not offer this UUID, for example a normal-mode
        // characteristic while in boot mode.
        BluetoothGattCharacteristic c = characteristic(uuid);
        exchange(() -> {
            // For a 45-byte frame the app gets three onCharacteristicChanged calls, with 20, 20
            // and 5 bytes, one after another on the same characteristic.
            for (int i = 0; i < frame.length; i += 20) {
                c.setValue(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
                to.onCharacteristicChanged(target, c);
            }
        });
    }

    /**
     * Nesting depth of running exchanges; answers queued with later() wait until it falls back to
     * 0.
     */
    private int depth;
    private final List<Runnable> afterExchange = new ArrayList<>();

    /** Runs one exchange with the app; what {@link #later} queued runs once the app has handled it. */
    private synchronized void exchange(Runnable r) {
        // The counter lets exchanges nest, for example when a notify is sent from inside a write
        // handler, and the queue is drained only by the outermost one.
        depth++;
        try {
            r.run();
        } finally {
            depth--;
        }
        // Checks depth on every pass, so a queued answer that starts another exchange still runs
        // in order, and the loop stops while anything is still nested.
        while (depth == 0 && !afterExchange.isEmpty()) {
            afterExchange.remove(0).run();
        }
    }

    /** Sends an answer after the app has finished with the packet it is handling. */
    synchronized void later(Runnable r) {
        // Outside any exchange the answer is sent at once; inside one it is held until the app's
        // callback for the current packet has returned.
        if (depth == 0) {
            r.run();
        } else {
            afterExchange.add(r);
        }
    }

    /**
     * Returns the first match in service order from the current mode's services.
     */
    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        for (BluetoothGattService service : services) {
            BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
            if (c != null) {
                return c;
            }
        }
        throw new IllegalArgumentException("no characteristic " + uuid);
    }

    /**
     * Takes characteristics as pairs: an id (a UUID, or a 16-bit string that goes through uuid16)
     * followed by an Integer of properties. For example, ("FFF1", WRITE, "FFFB", NOTIFY) gives two
     * characteristics, each readable and writable.
     */
    static BluetoothGattService service(UUID uuid, Object... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int i = 0; i < characteristics.length; i += 2) {
            UUID c = characteristics[i] instanceof UUID ? (UUID) characteristics[i] : uuid16((String) characteristics[i]);
            int properties = (Integer) characteristics[i + 1];
            service.addCharacteristic(new BluetoothGattCharacteristic(c, properties,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        return service;
    }

    /**
     * Shorthands passed as the property values to service().
     */
    static final int NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
    /**
     * WRITE allows writes both with and without response.
     */
    static final int WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;

    // ---------------------------------------------------------------- boot (OAD) mode

    /** Restarts in boot mode: it advertises under its boot name and offers the OAD services. */
    void enterBootMode() {
        // Posted rather than run at once, so the write that asked for boot mode finishes its
        // exchange before the connection drops and the device restarts under its boot name.
        handler.post(() -> {
            disconnect();
            bootMode = true;
            start();
        });
    }

    private static List<BluetoothGattService> oadServices() {
        List<BluetoothGattService> list = new ArrayList<>();
        list.add(service(OAD_SERVICE, OAD_IDENTIFY, NOTIFY | WRITE, OAD_BLOCK, NOTIFY | WRITE));
        list.add(service(CONN_SERVICE,
                UUID.fromString("F000CCC1-0451-4000-B000-000000000000"), NOTIFY,
                UUID.fromString("F000CCC2-0451-4000-B000-000000000000"), WRITE,
                UUID.fromString("F000CCC3-0451-4000-B000-000000000000"), WRITE));
        return list;
    }

    /**
     * Handles the OAD transfer. A header write of at least 4 bytes on OAD_IDENTIFY starts an
     * image, and 18-byte writes on OAD_BLOCK fill it. Writes of any other size, and blocks sent
     * before an accepted header, are ignored.
     */
    private void onOadWrite(UUID characteristic, byte[] value) {
        if (OAD_IDENTIFY.equals(characteristic) && value.length >= 4) {
            // Version and length are little-endian, low byte first.
            int version = (value[0] & 0xff) | (value[1] & 0xff) << 8;
            int length = (value[2] & 0xff) | (value[3] & 0xff) << 8;
            if ((version & 1) == (imageVersion & 1)) {
                // The image runs in the slot it would replace: refused, the device tells its own header.
                notify(OAD_IDENTIFY, new byte[] {(byte) imageVersion, (byte) (imageVersion >> 8),
                        (byte) imageLength, (byte) (imageLength >> 8)});
                return;
            }
            // length counts 4-byte words and a block carries 16 bytes. For example, length 0x1000
            // gives a 16384-byte buffer and 1024 blocks.
            image = new byte[length * 4];
            imageBlocks = length / 4;
            blocksReceived = 0;
        } else if (OAD_BLOCK.equals(characteristic) && image != null && value.length == 18) {
            // A block starts with its little-endian index, followed by 16 data bytes copied to
            // offset index * 16.
            int index = (value[0] & 0xff) | (value[1] & 0xff) << 8;
            // An index past the image is dropped and not counted.
            if (index < imageBlocks) {
                System.arraycopy(value, 2, image, index * 16, 16);
                blocksReceived++;
            }
            // Once every block has arrived, the new version and length come from bytes 4–7 of the
            // received image itself (little-endian), so the next header check compares against the
            // installed image.
            if (blocksReceived == imageBlocks) {
                installedImage = image;
                image = null;
                int version = (installedImage[4] & 0xff) | (installedImage[5] & 0xff) << 8;
                imageVersion = version;
                imageLength = (installedImage[6] & 0xff) | (installedImage[7] & 0xff) << 8;
                // Restarts with the new firmware.
                handler.post(() -> {
                    // Clears boot mode and restarts, so the device advertises its normal name and
                    // services again and offers the new imageVersion.
                    disconnect();
                    bootMode = false;
                    start();
                });
            }
        }
    }

    /** Forwards the stack's callbacks to the app and gives the app's writes to the device. */
    private final class Relay extends BluetoothGattCallback {
        /**
         * The app's own callback, saved before accept() replaced it.
         */
        private final BluetoothGattCallback to;
        /**
         * Prevents the same connect or disconnect from being handled twice.
         */
        private boolean connected;

        Relay(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && !connected) {
                connected = true;
                // The device records its current connection only here, which is why notify() sends
                // nothing before the app is connected.
                gatt = g;
                app = to;
                // Adds the device to the shadow BluetoothManager's list of connected GATT devices.
                shadowOf((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE))
                        .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
                to.onConnectionStateChange(g, status, newState);
                // The first live tick comes one second after the connection.
                handler.postDelayed(this::live, 1000);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && connected) {
                connected = false;
                // Clears the shared state only when it still belongs to this connection, so the
                // late disconnect of an older connection cannot clear a newer one.
                if (gatt == g) {
                    gatt = null;
                    app = null;
                }
                // Reported later, and not at all once the app has closed the connection.
                handler.post(() -> {
                    if (!shadowOf(g).isClosed()) {
                        to.onConnectionStateChange(g, status, newState);
                    }
                });
            }
        }

        /**
         * Reposts itself each second while this Relay's connection is the current one. tick() is
         * skipped in boot mode, so no live data is sent during an OAD transfer.
         */
        private void live() {
            if (connected && app == to) {
                if (!bootMode) {
                    tick();
                }
                handler.postDelayed(this::live, 1000);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            to.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Copies the value first, so the app changing the characteristic inside its write
            // callback cannot change what the device handles. A null value becomes an empty
            // command.
            byte[] value = c.getValue() == null ? new byte[0] : c.getValue().clone();
            // The app gets its write confirmation before the device reacts, and answers queued
            // with later() wait until both are done.
            exchange(() -> {
                to.onCharacteristicWrite(g, c, status);
                if (bootMode) {
                    onOadWrite(c.getUuid(), value);
                } else {
                    onWrite(c.getUuid(), value);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            to.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            to.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            to.onDescriptorRead(g, d, status);
        }
    }

    /**
     * Writes two uppercase hex digits per byte, for example {0xAA, 0x55} gives "AA55"; an empty
     * array gives "".
     */
    static String hex(byte[] value) {
        StringBuilder s = new StringBuilder();
        for (byte b : value) {
            s.append(String.format("%02X", b));
        }
        return s.toString();
    }
}
