/*
 * Runs an Android service, both bound and started, that opens a Bluetooth LE GATT connection to
 * one device by its address. It writes ASCII commands to a characteristic chosen by UUID and sends
 * intents reporting the connection state and the data it receives. onCreate restores the session,
 * opens the track and dtc databases and calls initialize. initialize must succeed before connect,
 * setNotification or writeCharacteristic will do anything. GATT events go to the callback built
 * with this service, which can reach the package-visible fields such as characteristics,
 * receivedBuffer and the driving totals. connectionState is static, so every instance and every
 * caller share one value, and updateDtcRecords merges a reported code string into the stored dtc
 * records and rewrites the vehicle score.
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
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.OBDDtc;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.FloatUtils;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.main.HomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

@TargetApi(18)
public class MiniBluetoothLeService extends Service
{
    final static String TAG = MiniBluetoothLeService.class.getSimpleName();
    public static final int CONNECTION_CONNECTING = 1;
    public static final int CONNECTION_DISCONNECTED = 0;
    private BluetoothAdapter bluetoothAdapter;
    BluetoothGatt bluetoothGatt;
    private BluetoothDevice bluetoothDevice;
    private AutobotDatabase dtcDatabase;
    /**
     * Searched by findCharacteristic when a command must be sent; onDestroy empties it.
     */
    List<BluetoothGattCharacteristic> characteristics = new ArrayList();
    TrackDatabase appDatabase;
    AppContext appContext;
    private BluetoothManager bluetoothManager;
    private final BluetoothGattCallback gattCallback=new GattCallback2(this);
    NotificationManager notificationManager;
    /**
     * Static, so it outlives any one instance until onDestroy resets it; onStart treats any
     * non-zero value as able to take commands and zero as needing a connection.
     */
    public static int connectionState = CONNECTION_DISCONNECTED;
    ByteArrayOutputStream receivedBuffer = new ByteArrayOutputStream();
    /**
     * Trip totals formatted by showDrivingNotification: distance is printed raw with a km suffix,
     * time is truncated to int for the duration helpers, and cost is floored.
     */
    float drivingCost;
    float drivingTime;
    float drivingDistance;

    /**
     * Fetches the BluetoothManager only once and keeps it across calls, but re-reads the adapter
     * on every call. It returns false if either is unavailable, and then bluetoothAdapter stays
     * null, so connect and the write methods refuse to run.
     */
    public boolean initialize()
    {
        if (bluetoothManager == null)
        {
            bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            if (bluetoothManager == null)
            {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager
                .getAdapter();
        if (bluetoothAdapter == null)
        {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * 连接到设备，然后连接到GATT服务
     * @param address 蓝牙设备的mac地址
     */
    public boolean connect(final String address)
    {
        if (bluetoothAdapter == null || address == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Only builds a device object from the address; the actual link is requested by
        // connectGatt below.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null)
        {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        bluetoothDevice = device;
        // autoConnect is false, so the stack makes one direct attempt rather than waiting for the
        // device to appear; the handle is kept for disconnect, close and writes.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        if (bluetoothGatt == null)
        {
            return false;
        }
        // Marked connecting as soon as the request is accepted, not when the link is up, so
        // onStart may then try writes before services are known.
        connectionState = CONNECTION_CONNECTING;
        return true;
    }


    /**
     * 断开连接
     */
    public void disconnect()
    {
        Log.i(TAG, "disconnect with gatt");
        if (bluetoothAdapter == null || bluetoothGatt == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Only asks the link to drop and keeps bluetoothGatt; close must still run to free the
        // client, which onDestroy does in that order.
        bluetoothGatt.disconnect();
    }


    /**
     * 关闭gatt
     */

    public void close()
    {
        if (bluetoothGatt != null)
        {
            // The handle is nulled after closing, so a second call does nothing.
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }


    /**
     * 获取Gatt服务列表
     */

    public List<BluetoothGattService> getSupportedGattServices()
    {
        // Returns null, not an empty list, when no connection handle exists.
        if (bluetoothGatt == null) return null;
        return bluetoothGatt.getServices();
    }


    public boolean setNotification(BluetoothGattCharacteristic characteristic, boolean enabled)
    {
        if ((this.bluetoothAdapter == null) || (this.bluetoothGatt == null))
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        // Only turns local delivery of changes for this characteristic on or off; it writes
        // nothing to the remote device.
        return this.bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value)
    {
        if ((this.bluetoothAdapter == null) || (this.bluetoothGatt == null))
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        // A null value leaves the characteristic's current value in place and writes that.
        if (value != null)
            characteristic.setValue(value);
        // The result only says whether the write was queued; its outcome arrives later through the
        // callback.
        return this.bluetoothGatt.writeCharacteristic(characteristic);
    }


    /**
     * The same binder, built with this instance, is handed to every client in onBind.
     */
    private final IBinder binder = new LocalBinder(this);

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        return super.onUnbind(intent);
    }


    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.i(TAG, "on create");
        // The application object must be an AppContext or this cast throws.
        appContext = (AppContext) getApplication();
        appContext.restoreSession();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        appDatabase = new TrackDatabase(getApplicationContext());
        dtcDatabase = new AutobotDatabase(getApplicationContext());
        dtcDatabase.getReadableDatabase();
        // The result is ignored; on failure bluetoothAdapter stays null and a later connect
        // returns false.
        initialize();
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        Log.w(TAG, "Start MiniBluetoothLeService");
        if (intent != null)
        {
            // The command is handled before the address, and only while not disconnected, so a
            // command that comes with the very first start intent is dropped while that intent's
            // address starts the connection.
            String cmd = intent.getStringExtra("CMD");
            if ((cmd != null) && (connectionState != CONNECTION_DISCONNECTED))
            {
                // findCharacteristic compares case-insensitively; if no entry has this UUID the
                // command is skipped without notice.
                BluetoothGattCharacteristic characteristic = findCharacteristic("0000FFF7-0000-1000-8000-00805F9B34FB");
                if (characteristic != null)
                    try
                    {
                        // Sent as US-ASCII bytes, e.g. "AB" becomes 0x41 0x42.
                        writeCharacteristic(characteristic, cmd.getBytes("US-ASCII"));
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
            }
            if (connectionState == CONNECTION_DISCONNECTED)
            {
                String address = intent.getStringExtra("extra_device_address");
                // A start with no address while disconnected stops the service, since there is
                // nothing to connect to.
                if ((address == null) || (address.equals("")))
                    stopSelf();
                else
                    connect(address);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        Log.i(TAG, "on destroy");
        // Receivers hear the disconnect before the link is torn down below.
        broadcastAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_DISCONNECTED");
        CommonUtils2.saveParkingStartTime(this);
        // removeAll with the list itself as argument empties it.
        characteristics.removeAll(characteristics);
        disconnect();
        // disconnect runs before close, then every Bluetooth reference is dropped and the shared
        // state reset, so the next instance starts from disconnected.
        close();
        bluetoothManager = null;
        bluetoothAdapter = null;
        bluetoothGatt = null;
        connectionState = CONNECTION_DISCONNECTED;
        if (appDatabase != null)
            appDatabase.close();
        if (dtcDatabase != null)
            dtcDatabase.close();
        // Id 2 matches the id showServiceNotification posts with.
        notificationManager.cancel(2);
        CommonUtils2.stopTrackingService(appContext);
        super.onDestroy();
    }

    final void broadcastAction(final String action)
    {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * 发广播
     * @param action 广播的action
     * @param characteristic 蓝牙特征
     * @param data 数据
     */
    final void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic, final byte[] data)
    {
        final Intent intent = new Intent(action);
        // The characteristic UUID is always attached as a string, but raw bytes only when
        // non-empty, so receivers must handle a missing data extra.
        UUID uuid = characteristic.getUuid();
        intent.putExtra("com.quademex.autobotmini.bluetooth.le.EXTRA_UUID_CHAR", uuid.toString());
        if ((data != null) && (data.length > 0))
            intent.putExtra("com.quademex.autobotmini.bluetooth.le.EXTRA_DATA_RAW", data);
        sendBroadcast(intent);
    }

    public BluetoothGattCharacteristic findCharacteristic(final String uuid)
    {
        // Linear scan that returns the first match or null; ignoring case lets upper-case
        // constants match the lower-case text that UUID.toString gives.
        for (BluetoothGattCharacteristic characteristic : this.characteristics)
            if (characteristic.getUuid().toString().equalsIgnoreCase(uuid))
                return characteristic;
        return null;
    }

    /**
     * 根据故障码字符串更新故障记录及车辆评分
     */
    public void updateDtcRecords(final String dtcString)
    {
        // Expects a count, a comma, then codes joined by '|', e.g. "2,P0300|P0171"; a positive
        // count needs that second field or parts[1] throws, and the vehicle lookup must not return
        // null.
        Vehicles vehicle = appDatabase.getVehicleByCarId(appContext.loadUserInfo().getCarid());
        ArrayList dtcList = appDatabase.getDtcs(vehicle.getCarid(), 1);
        String[] parts = dtcString.split(",");
        // Starts at 99 and loses one per reported code, matched or new, so "2,P0300|P0171" stores
        // 97; a code repeated in the string counts twice.
        int score = 99;
        if (FloatUtils.parseFloatSafe(parts[0]) > 0)
        {
            for (String code : parts[1].split("\\|"))
            {
                boolean found = false;
                String key;
                ContentValues insertValues;
                int isDel;
                if (dtcList.size() > 0)
                {
                    Iterator iterator = dtcList.iterator();
                    while (iterator.hasNext())
                    {
                        // Only the first stored record with the same code, ignoring case, is
                        // updated, then the loop breaks.
                        OBDDtc dtc = (OBDDtc) iterator.next();
                        if (!dtc.getCode().equalsIgnoreCase(code))
                            continue;
                        found = true;
                        // A record marked deleted gets a fresh created time, so it counts as a new
                        // occurrence; every match gets end_date now and is_del 0.
                        if (dtc.getIsDel() == 1)
                            dtc.setCreated(System.currentTimeMillis());
                        dtc.setEndDate(System.currentTimeMillis());
                        dtc.setIsDel(0);
                        key = "is_del";
                        isDel = 0;
                        ContentValues updateValues = new ContentValues();
                        updateValues.put(key, Integer.valueOf(isDel));
                        updateValues.put("end_date", Long.valueOf(dtc.getEndDate()));
                        updateValues.put("created", Long.valueOf(dtc.getCreated()));
                        this.dtcDatabase.updateObdDtc(dtc.getId(), updateValues);
                        score--;
                        break;
                    }
                }
                // A code with no stored record is inserted with an empty description and both
                // timestamps set to now.
                if (!found)
                {
                    insertValues = new ContentValues();
                    insertValues.put("car_id", Integer.valueOf(vehicle.getCarid()));
                    insertValues.put("code", code);
                    insertValues.put("code_desc", "");
                    insertValues.put("created", Long.valueOf(System.currentTimeMillis()));
                    insertValues.put("is_del", Integer.valueOf(0));
                    insertValues.put("end_date", Long.valueOf(System.currentTimeMillis()));
                    this.appDatabase.insertObdDtc(insertValues);
                    score--;
                }
            }
        }
        else if (dtcList.size() > 0)
        {
            // A count that is not positive means no codes: every record of the car is closed with
            // end_date now and is_del 1, and the score stays 99.
            String key = "end_date";
            long now = System.currentTimeMillis();
            ContentValues deleteValues = new ContentValues();
            deleteValues.put(key, Long.valueOf(now));
            deleteValues.put("is_del", Integer.valueOf(1));
            this.dtcDatabase.updateObdDtcByCar(vehicle.getCarid(), deleteValues);
        }
        ContentValues scoreValues = new ContentValues();
        scoreValues.put("scores", Integer.valueOf(score));
        // The score is written in every branch, including the one with no codes.
        long flag = appDatabase.updateVehicle(vehicle.getCarid(), scoreValues);
        Log.d(TAG, "update vechicle resId" + flag);
    }

    final void showServiceNotification()
    {
        // defaults = 1 is DEFAULT_SOUND, and id 2 lets onDestroy cancel it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 2, new Intent(this, MiniBluetoothLeService.class), 0);
        Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon).setTicker("Service started")
                .setWhen(System.currentTimeMillis()).setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.start_bluetooth_service)).setContentIntent(pendingIntent).build();
        notification.defaults = 1;
        this.notificationManager.notify(2, notification);
    }

    final void showDrivingNotification()
    {
        // Shown only when the report setting is on.
        if (SettingsPrefs.getBoolean(this, "sp_setting_report"))
        {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Math.floor returns a double, so a cost of 12.7 prints as "12.0".
            String message = getResources().getString(R.string.driving_end) + this.drivingDistance + "km，" + getResources().getString(R.string.driving_time) + CommonUtils2.formatDurationShort(this.appContext, (int) this.drivingTime) + CommonUtils2.getDurationUnit(this.appContext, (int) this.drivingTime) + "，" + getResources().getString(R.string.driving_cost) + Math.floor(this.drivingCost) + getResources().getString(R.string.RMBunit);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(this, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            Calendar calendar = Calendar.getInstance();
            // Field 11 is Calendar.HOUR_OF_DAY and 12 is Calendar.MINUTE; each is zero-padded to
            // two digits, so 9:05 shows as "09:05".
            int hour = calendar.get(11);
            String hourText = new StringBuilder(String.valueOf(hour)).toString();
            if (hour < 10)
                hourText = "0" + hourText;
            int minute = calendar.get(12);
            String minuteText = new StringBuilder(String.valueOf(minute)).toString();
            if (minute < 10)
                minuteText = "0" + minuteText;
            // A custom layout shows the icon, the trip title, the clock time and the summary
            // message.
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.item_notification);
            remoteViews.setImageViewResource(R.id.image, R.drawable.icon);
            remoteViews.setTextViewText(R.id.text, getText(R.string.driving_trip));
            remoteViews.setTextViewText(R.id.text3, new StringBuilder(String.valueOf(hourText)).append(":").append(minuteText).toString());
            remoteViews.setTextViewText(R.id.text2, message);
            Notification notification = new Notification.Builder(appContext)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon)
                    .setTicker(message)
                    .setContentTitle(getText(R.string.driving_trip))
                    .setContent(remoteViews).setContentIntent(pendingIntent)
                    .setPriority(1).setAutoCancel(true).build();
            notification.defaults = 1;
            // The id is the current millisecond time modulo 100000, so it falls between 0 and
            // 99999 and each trip usually gets its own entry; a time ending in 12345 gives id
            // 12345.
            int notificationId = (int) (System.currentTimeMillis() % 100000L);
            manager.notify(notificationId, notification);
        }
    }
}
