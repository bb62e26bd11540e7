/*
 * Runs a started Android service that connects to a Bluetooth LE device by address and writes
 * commands, given as hex text, to one characteristic. After it sends the "AA" command, the service
 * switches Bluetooth off when it is destroyed. onCreate restores the session and calls initialize,
 * whose adapter connect and writeCharacteristic need. GATT events go to the callback built with
 * this service, which can use the package-visible fields and the broadcast and notification
 * helpers. connectionState is static, shared by every instance and reset in onDestroy, and onBind
 * returns null, so the service cannot be bound.
 */
package com.quademex.autobot.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.main.HomeActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@TargetApi(18)
public class PowerService extends Service {
    final static String TAG = PowerService.class.getSimpleName();
    private static final int CONNECTION_CONNECTING = 1;
    private static final int CONNECTION_DISCONNECTED = 0;
    private BluetoothAdapter bluetoothAdapter;
    BluetoothGatt bluetoothGatt;
    /**
     * Searched by findCharacteristic for the command target; emptied in onDestroy.
     */
    List<BluetoothGattCharacteristic> characteristics = new ArrayList();
    AppContext appContext;
    private BluetoothManager bluetoothManager;
    private final BluetoothGattCallback gattCallback=new PowerServiceGattCallback(this);

    NotificationManager notificationManager;
    /**
     * Static, so every instance and caller share it; onStart uses zero to mean a connection is
     * needed.
     */
    public static int connectionState = CONNECTION_DISCONNECTED;
    ByteArrayOutputStream receivedBuffer = new ByteArrayOutputStream();
    private Handler handler;
    /**
     * Set once an "AA" command has been handed to the write and never cleared, so onDestroy then
     * disables Bluetooth.
     */
    private boolean powerOffPending = false;

    @Override
	public void onCreate() {
		super.onCreate();
        Log.i(TAG, "on create");
		appContext = (AppContext) getApplication();
		appContext.restoreSession();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        handler = new Handler();
        initialize();
	}

    @Override
    @SuppressWarnings("deprecation")
    public void onStart(Intent intent, int startId) {
        String address;

        // connect runs before the command check, so when it succeeds connectionState becomes
        // non-zero and the command branch runs in the same call; the write still needs the
        // characteristic to be in the list.
        if (connectionState == CONNECTION_DISCONNECTED) {
            if (intent != null) {
                address = intent.getStringExtra("extra_device_address");
                if ((address == null) || (address.equals("")))
                    stopSelf();
                else
                    connect(address);
            }
        }

        if (intent != null) {
            String cmd = intent.getStringExtra("CMD");
            // Empty commands are ignored as well as missing ones.
            if ((cmd != null) && (!cmd.equals(""))) {
                Log.d(TAG, "cmd is not null : " + cmd);
                if (connectionState != CONNECTION_DISCONNECTED) {
                    BluetoothGattCharacteristic characteristic = findCharacteristic("0000FFF1-0000-1000-8000-00805F9B34FB");
                    Log.d(TAG, "character : " + cmd);
                    if (characteristic != null) {
                        Log.d(TAG, "write cmd to characteristic : " + cmd);
                        // The command text goes through CommonUtils.hexToBytes, so callers pass
                        // hex characters rather than raw text.
                        writeCharacteristic(characteristic, CommonUtils.hexToBytes(cmd));
                        // The flag is set whenever the write was attempted, whatever
                        // writeCharacteristic returned.
                        if (cmd.equals("AA")) {
                            powerOffPending = true;
                        }
                    }
                }
            }
        }

    }

    /**
     * Disconnects and closes in one step but leaves bluetoothGatt set; onDestroy nulls it
     * afterwards.
     */
    final void closeGatt() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
    }

	@Override
	public void onDestroy() {
        Log.i(TAG, "on destroy");
        CommonUtils2.saveParkingStartTime(this);
        // Receivers hear the disconnect before the characteristics are cleared and the link is
        // closed.
        broadcastAction("com.quademex.autobotpower.bluetooth.le.ACTION_GATT_DISCONNECTED");
        characteristics.removeAll(characteristics);
        closeGatt();
        bluetoothManager = null;
        bluetoothAdapter = null;
        bluetoothGatt = null;
        connectionState = CONNECTION_DISCONNECTED;
        CommonUtils2.stopTrackingService(appContext);
        // Bluetooth is switched off only if the "AA" command was sent during this instance.
        if (powerOffPending) {
            CommonUtils2.disableBluetooth();
        }
		super.onDestroy();
	}


    public boolean connect(final String address) {
        if (bluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        // autoConnect is false, so there is one direct attempt, and the state is marked connecting
        // as soon as the request is accepted, not when the link is up.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        if (bluetoothGatt == null) {
            return false;
        }
        connectionState = CONNECTION_CONNECTING;
        return true;
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        if ((bluetoothAdapter == null) || (bluetoothGatt == null)) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }

        // A null value writes whatever the characteristic already holds.
        if (value != null) {
            characteristic.setValue(value);
        }

        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    public boolean initialize() {
        // The manager is fetched once and kept, while the adapter is re-read on every call; false
        // leaves bluetoothAdapter null, which makes connect and writeCharacteristic refuse.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager
                .getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    final void broadcastAction(final String action) {
        sendBroadcast(new Intent(action));
    }

    void broadcastUpdate(final String action, final byte[] data) {
        final Intent intent = new Intent(action);
        // The data extra is added only when non-empty, so receivers must handle its absence.
        if (data != null && data.length > 0)
            intent.putExtra("extra_ble_data", data);
        sendBroadcast(intent);
    }

    public BluetoothGattCharacteristic findCharacteristic(final String uuid) {
        for (BluetoothGattCharacteristic c : characteristics) {
            // Case-insensitive, so upper-case UUID constants match the lower-case form that
            // UUID.toString gives; returns null when nothing matches.
            if (c.getUuid().toString().equalsIgnoreCase(uuid)) {
                return c;
            }
        }
        return null;
    }

    final void showServiceNotification() {

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 2, new Intent(
                this, MiniBluetoothLeService.class), 0);
        Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon)
                .setTicker(getResources().getString(R.string.start_bluetooth_service))
                .setWhen(System.currentTimeMillis()).setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.start_bluetooth_service))
                .setContentIntent(pendingIntent).build();
        notification.defaults = 1;
        // The string resource id doubles as the notification id, and onDestroy does not cancel it.
        notificationManager.notify(R.string.start_bluetooth_service, notification);
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    final void showDrivingNotification() {
        if (SettingsPrefs.getBoolean(this, "sp_setting_report")) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            UserInfo userInfo = this.appContext.loadUserInfo();
            // The segment key is the MD5 of uid, car id and today's yyyy-MM-dd date joined
            // together, so it changes each day and per user and car.
            String la_day = CommonUtils2.md5(String.valueOf(userInfo.getUid())
                    + userInfo.getCarid() + CommonUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd"));
            TrackDatabase trackDatabase = new TrackDatabase(this.appContext);
            Segment segment = trackDatabase.getLatestSegmentOfType(la_day, 1);
            float distance = 0;
            long time = 0;
            // With no segment for today the message reports 0.0 km and zero time; otherwise the
            // stored distance is divided by 1000 before the km suffix.
            if (segment != null) {
                distance = (float) segment.getTotalDistance() / 1000;
                time = segment.getTotalTime();
            }
            System.out.println("---===" + segment + "--" + distance + "--" + time);
            // "%.1f" rounds to one decimal place in the default locale, so a distance of 12345
            // becomes "12.3" km.
            String message = getResources().getString(R.string.driving_end) + String.format("%.1f", distance) + "km，" + getResources().getString(R.string.driving_time) + CommonUtils2.formatDurationShort(this.appContext, (int) time) + CommonUtils2.getDurationUnit(
                    this.appContext, (int) time);
            // The database is opened just for this lookup and closed once the message is built.
            trackDatabase.close();
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(this, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(this.appContext)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon)
                    .setTicker(message)
                    .setContentTitle(getText(R.string.driving_trip)).setContentIntent(pendingIntent).setContentText(message)
                    .setPriority(1)
                    .setAutoCancel(true).build();
            notification.defaults = 1;
            // The id is the millisecond time modulo 100000, between 0 and 99999, so successive
            // trips usually get separate notifications.
            int notificationId = (int) (System.currentTimeMillis() % 100000L);
            manager.notify(notificationId, notification);
        }
    }
}
