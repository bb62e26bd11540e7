/*
 * Runs as an Android service that holds a Bluetooth LE GATT connection to one device and turns the
 * device's data into local track, segment, OBD and vehicle rows. Clients talk to it through the
 * Messenger returned by onBind, or through start intents that carry either a device address to
 * connect to or a hex "CMD" string to write to the command characteristic. Certain commands start
 * a SyncMonitor thread, and parseSyncBuffer decodes the accumulated syncBuffer record by record,
 * splitting GPS fixes into parking and moving segments and storing OBD snapshots. updateSummaries
 * then recomputes per-track and per-vehicle totals from the stored segments. Progress and
 * disconnection are reported to the rest of the app by broadcast intents.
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
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.OBD;
import com.quademex.autobot.bean.OBDDtc;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;
import com.quademex.autobot.util.FloatUtils;
import com.quademex.autobot.view.main.HomeActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothLeService extends Service {

	final static String logTag = BluetoothLeService.class.getSimpleName();

	/**
	 * Broadcast actions and extras: ACTION_UPDATE_SYNC carries a float progress under
	 * EXTRA_PROCESS, and the START and END actions bracket a sync.
	 */
	private final static String ACTION_GATT_DISCONNECTED = "com.quademex.autobot.bluetooth.le.ACTION_GATT_DISCONNECTED";
	private final static String ACTION_UPDATE_SYNC = "com.quademex.autobot.bluetooth.le.ACTION_UPDATE_SYNC";
	private final static String ACTION_START_SYNC = "com.quademex.autobot.bluetooth.le.ACTION_START_SYNC";
	private final static String ACTION_END_SYNC = "com.quademex.autobot.bluetooth.le.ACTION_END_SYNC";
	private final static String EXTRA_DATA_RAW = "com.quademex.autobot.bluetooth.le.EXTRA_DATA_RAW";
	private final static String EXTRA_PROCESS = "process";
	/**
	 * UUID of the characteristic that onStartCommand writes commands to; findCharacteristicByUuid
	 * compares it case-insensitively, so the upper-case hex here still matches the lower-case form
	 * of UUID.toString().
	 */
	private final static String CMD_CHARACTERISTIC_UUID_VGO = "0000FFF3-0000-1000-8000-00805F9B34FB";

	/**
	 * Static, so the value outlives a service instance. In this class it becomes STATE_CONNECTING
	 * in connect and STATE_DISCONNECTED in onDestroy, and onStartCommand refuses to write commands
	 * while it is STATE_DISCONNECTED.
	 */
	public static int connectionState = 0;
	public Messenger clientMessenger;

	/**
	 * Set by initialize only after a BluetoothAdapter has been obtained; it stays null if
	 * initialization fails.
	 */
	private static BluetoothLeService instance = null;

	BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothDevice bluetoothDevice;

	private BluetoothGattCharacteristic cachedCharacteristic = null;
	private BluetoothGattCharacteristic pendingCharacteristic = null;
	/**
	 * Searched by findCharacteristicByUuid. This class only reads and clears it, so a command can
	 * be written only after other code has added the matching characteristic.
	 */
	List<BluetoothGattCharacteristic> characteristics = new ArrayList<BluetoothGattCharacteristic>();

	BluetoothGatt bluetoothGatt;
	private String lastValue = "";
	String deviceAddress;

	ByteArrayOutputStream rxBuffer = new ByteArrayOutputStream();
	ByteArrayOutputStream txBuffer = new ByteArrayOutputStream();
	ByteArrayOutputStream tmpBuffer = new ByteArrayOutputStream();
	/**
	 * Holds the raw sync dump that parseSyncBuffer decodes; it is reset only at the end of a full
	 * parse, and the early returns leave its contents in place.
	 */
	ByteArrayOutputStream syncBuffer = new ByteArrayOutputStream();

	NotificationManager notificationManager;
	AppContext appContext;
	private TrackDatabase autoBotDao;
	private AutobotDatabase dbHelper;
	Handler handler;

	/**
	 * When this is 0, parseSyncBuffer reports progress 0 for every record instead of the 51–100
	 * range.
	 */
	long syncStartTime = 0;
	boolean syncing = false;
	long lastUpdateTime = 0;

	/**
	 * Set when the "AA" command stops the service, so that onDestroy also turns Bluetooth off.
	 */
	private boolean closeRequested = false;

	@Override
	public IBinder onBind(Intent intent) {
		// Every bound client gets the same Messenger, whose incoming messages are handled by
		// ServiceHandler.
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		appContext = (AppContext) getApplication();

		// Restores the session before any database work, because later calls read the car and user
		// ids through appContext.loadUserInfo().
		appContext.restoreSession();

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		autoBotDao = new TrackDatabase(getApplicationContext());
		dbHelper = new AutobotDatabase(getApplicationContext());
		// Opening the database once here creates or upgrades it at service start rather than
		// during the first sync.
		dbHelper.getReadableDatabase();

		handler = new Handler();

		// Return value is ignored; if no adapter is found, connect and the write methods later
		// return false because bluetoothAdapter is null.
		initialize();
	}

	/**
	 * Legacy start callback: connects when the intent carries a non-empty "extra_device_address"
	 * and posts the service notification for every non-null intent, whether or not an address was
	 * given.
	 */
	@Override
	public void onStart(Intent intent, int startId) {

		if (intent != null) {

			String deviceAddress = intent.getStringExtra("extra_device_address");

			if (deviceAddress != null && !deviceAddress.equals("")) {
				connect(deviceAddress);
			}

			showNotification();

		}
	}

	/**
	 * Handles a hex command in the "CMD" extra. Nothing is written while the static state is
	 * STATE_DISCONNECTED or the command characteristic is not in the list. "AA" is written first
	 * and then stops the service. "AA6901" or "AA6900" also marks syncing, broadcasts progress 0
	 * and starts the sync thread.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String value = intent.getStringExtra("CMD");
			if (value != null) {
				// write CMD characteristic
				if (connectionState != BluetoothGatt.STATE_DISCONNECTED) {
					BluetoothGattCharacteristic characteristic = findCharacteristicByUuid(CMD_CHARACTERISTIC_UUID_VGO);
					if (characteristic != null) {
						writeCharacteristic(characteristic, CommonUtils.hexToBytes(value));
						if (value.equals("AA"))
							{closeRequested = true;
							this.stopSelf();}
						if (value.equals("AA6901") || "AA6900".equals(value)) {
							syncing = true;
							broadcastProgress(ACTION_START_SYNC, 0.0f);
							startSync();
						}

					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Tear-down runs in a fixed order: the parking start time is saved and the disconnect
	 * broadcast is sent before the GATT is closed. disconnect must run before close, because close
	 * nulls bluetoothGatt and disconnect returns early on null.
	 */
	@Override
	public void onDestroy() {
		CommonUtils2.saveParkingStartTime(this);
		broadcastAction(ACTION_GATT_DISCONNECTED);
		characteristics.removeAll(characteristics);
		this.disconnect();
		this.close();
		bluetoothManager = null;
		bluetoothAdapter = null;
		bluetoothGatt = null;
		deviceAddress = null;
		// Resetting the static state makes any later onStartCommand skip command writes until a
		// new connect.
		connectionState = BluetoothGatt.STATE_DISCONNECTED;
		if (autoBotDao != null)
			autoBotDao.close();
		if (dbHelper != null)
			dbHelper.close();

		// Cancels with the same id showNotification used, so the one service notification is
		// removed.
		notificationManager.cancel(R.string.start_bluetooth_service);
		if(closeRequested)
			CommonUtils2.disableBluetooth();
	}

	/**
	 * Sends a bare broadcast with no extras, used here for the disconnect notice.
	 */
	final void broadcastAction(final String action) {
		sendBroadcast(new Intent(action));
	}

	void broadcastProgress(final String action, float process) {
		final Intent intent = new Intent(action);
		intent.putExtra(EXTRA_PROCESS, process);
		sendBroadcast(intent);
	}

	/**
	 * Puts the characteristic UUID string in the intent and attaches its current value only when
	 * it has at least one byte, so receivers must handle a missing EXTRA_DATA_RAW.
	 */
	void broadcastCharacteristic(final String action, BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(action);

		intent.putExtra("com.quademex.autobot.bluetooth.le.EXTRA_UUID_CHAR", characteristic.getUuid().toString());
		byte[] data = characteristic.getValue();
		if (data != null && data.length > 0) {
			intent.putExtra(EXTRA_DATA_RAW, data);
		}

		sendBroadcast(intent);
	}

	/**
	 * Same as broadcastCharacteristic, but the payload comes from the caller rather than the
	 * characteristic's stored value.
	 */
	void broadcastCharacteristicData(final String action, BluetoothGattCharacteristic characteristic,
			byte[] data) {
		final Intent intent = new Intent(action);

		intent.putExtra("com.quademex.autobot.bluetooth.le.EXTRA_UUID_CHAR", characteristic.getUuid().toString());
		if (data != null && data.length > 0) {
			intent.putExtra(EXTRA_DATA_RAW, data);
		}

		sendBroadcast(intent);
	}

	/**
	 * Created at construction, so onBind can return its binder before onCreate has finished its
	 * own setup.
	 */
	final Messenger messenger = new Messenger(new ServiceHandler(this));

	/**
	 * One callback object per service instance; connect passes it to every connectGatt call.
	 */
	private final BluetoothGattCallback gattCallback = new GattCallback(this);

	@Override
	public boolean onUnbind(Intent intent) {
		// After using a given device, you should make sure that
		// BluetoothGatt.close() is called
		// such that resources are cleaned up properly. In this particular
		// example,
		// close() is invoked when the UI is disconnected from the Service.
		close();
		return super.onUnbind(intent);
	}

	/**
	 * Initializes a reference to the local Bluetooth adapter.
	 * 
	 * @return Return true if the initialization is successful.
	 */
	public boolean initialize() {
		// For API level 18 and above, get a reference to BluetoothAdapter
		// through
		// BluetoothManager.
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e(logTag, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Log.e(logTag, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		// Stores this instance in the static field only after a successful initialization.
		instance = this;

		return true;
	}

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 * 
	 * @param address
	 *            The device address of the destination device.
	 * 
	 * @return Return true if the connection is initiated successfully. The
	 *         connection result is reported asynchronously through the
	 *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 *         callback.
	 */
	public boolean connect(final String address) {
		if (bluetoothAdapter == null || address == null) {
			Log.w(logTag, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(logTag, "Device not found.  Unable to connect.");
			return false;
		}
		// We want to directly connect to the device, so we are setting the
		// autoConnect
		// parameter to false.
		bluetoothDevice = device;

		// connectGatt returns immediately; the outcome arrives later through gattCallback.
		bluetoothGatt = device.connectGatt(this, false, gattCallback);
		Log.d(logTag, "Trying to create a new connection.");
		deviceAddress = address;
		// Marked as connecting at once, so onStartCommand will attempt writes even before the
		// connection completes; writeCharacteristic still needs a non-null bluetoothGatt.
		connectionState = BluetoothGatt.STATE_CONNECTING;
		return true;
	}

	/**
	 * Disconnects an existing connection or cancel a pending connection. The
	 * disconnection result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 * callback.
	 */
	public void disconnect() {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(logTag, "BluetoothAdapter not initialized");
			return;
		}
		bluetoothGatt.disconnect();
	}

	/**
	 * After using a given BLE device, the app must call this method to ensure
	 * resources are released properly.
	 */
	public void close() {
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			// Nulling the reference makes repeated close calls, such as from onUnbind and then
			// onDestroy, do nothing after the first one.
			bluetoothGatt = null;
		}
	}

	/**
	 * With a null value the characteristic's previously set value is sent again. The boolean is
	 * false when the adapter or GATT is missing; otherwise it is
	 * BluetoothGatt.writeCharacteristic's result, which only says whether the write was started.
	 */
	public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(logTag, "BluetoothAdapter not initialized");
			return false;
		}
		if (value != null) {
			characteristic.setValue(value);
		}

		return bluetoothGatt.writeCharacteristic(characteristic);
	}

	/**
	 * Enables or disables notification on a give characteristic.
	 * 
	 * @param characteristic
	 *            Characteristic to act on.
	 * @param enabled
	 *            If true, enable notification. False otherwise.
	 */
	public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		// Sets notification state only on the local GATT client; no descriptor write happens here.
		boolean result;

		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(logTag, "BluetoothAdapter not initialized");
			return false;
		}
		result = bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

		return result;
	}

	/**
	 * Retrieves a list of supported GATT services on the connected device. This
	 * should be invoked only after
	 * {@code BluetoothGatt#discoverServices()} completes
	 * successfully.
	 * 
	 * @return A {@code List} of supported services.
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		// Returns null rather than an empty list when there is no GATT, so callers must check for
		// null.
		if (bluetoothGatt == null)
			return null;
		return bluetoothGatt.getServices();
	}

	/**
	 * Posts a notification under the fixed id R.string.start_bluetooth_service, so repeated calls
	 * replace the same entry; tapping it opens HomeActivity.
	 */
	private void showNotification() {
		int icon = appContext.getApplicationInfo().icon;

		CharSequence title = getResources().getString(R.string.app_name);
		CharSequence text = getResources().getString(R.string.start_bluetooth_service);
		Intent i = new Intent(this, HomeActivity.class);

		PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);

		Notification n = new Notification.Builder(this).setSmallIcon(icon).setTicker(title)
				.setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(text)
				.setContentIntent(pi).build();

		notificationManager.notify(R.string.start_bluetooth_service, n);
	}

	/**
	 * Copies a six-field status record into the current car's vehicle row: index 0 goes to
	 * firecount, 1 to idle time, 2 to average fuel, 3 to average speed, 4 to max speed, and 5 to
	 * max_rpm. A vehicle row for the car must already exist, and Integer.valueOf throws on a
	 * non-numeric field 0.
	 */
	public void saveVehicleStatus(String[] segments) {

		Vehicles vhicles = autoBotDao.getVehicleByCarId(appContext.loadUserInfo().getCarid());
		float avgFuel = FloatUtils.parseFloatSafe(segments[2]);
		int hardBrake = Integer.valueOf(segments[0]);
		float maxSpeed = FloatUtils.parseFloatSafe(segments[4]);
		float avgSpeed = FloatUtils.parseFloatSafe(segments[3]);
		float duration = FloatUtils.parseFloatSafe(segments[5]);

		float idleTime = FloatUtils.parseFloatSafe(segments[1]);

		vhicles.setAvgfuel(avgFuel);
		vhicles.setMaxspeed(maxSpeed);
		vhicles.setMaxrpm(duration);
		vhicles.setFirecount(hardBrake);
		vhicles.setIdeltime(idleTime);
		vhicles.setAvgspeed(avgSpeed);

		ContentValues contentValues = new ContentValues();
		contentValues.put("avg_fuel", vhicles.getAvgfuel());
		contentValues.put("firecount", vhicles.getFirecount());
		contentValues.put("idel_time", vhicles.getIdeltime());// 怠速时间
		contentValues.put("avg_speed", vhicles.getAvgspeed());// 平均速度
		contentValues.put("max_speed", vhicles.getMaxspeed());// 最高速度
		contentValues.put("max_rpm", vhicles.getMaxrpm());

		autoBotDao.updateVehicle(vhicles.getCarid(), contentValues);
	}

	/**
	 * Expects at least four fields: voltage, intake air, outside air ("E" stored as 0) and a
	 * count, followed by '|'-separated codes in field 4 when the count is above zero. The score
	 * starts at 99 and drops by one per reported code. For example, "P0100|P0200" gives 97,
	 * whether each code matched an existing row or was inserted.
	 */
	public void updateDiagnosticData(String[] segments) {
		Vehicles vhicles = autoBotDao.getVehicleByCarId(appContext.loadUserInfo().getCarid());
		vhicles.setObdinair(FloatUtils.parseFloatSafe(segments[1]));

		if (segments[2].toString().equals("E"))
			vhicles.setObdoutair(0);
		else
			vhicles.setObdoutair(FloatUtils.parseFloatSafe(segments[2]));
		vhicles.setObdvolt(FloatUtils.parseFloatSafe(segments[0]));

		int score = 99;

		ArrayList<OBDDtc> preDtcs = autoBotDao.getDtcs(vhicles.getCarid(), 1);

		int mil = Integer.valueOf(segments[3]);

		if (mil > 0) {
			String[] dtcs = segments[4].split("\\|");
			for (String dtc : dtcs) {
				boolean flag = false;
				if (preDtcs.size() > 0) {
					// A case-insensitive match reuses the stored row. A row previously marked
					// deleted gets a fresh created time, so it counts as a new occurrence, and
					// every match gets end_date set to now.
					for (OBDDtc tmp : preDtcs) {
						if (tmp.getCode().equalsIgnoreCase(dtc)) {

							if (tmp.getIsDel() == 1) {
								tmp.setCreated(System.currentTimeMillis());
							}
							tmp.setEndDate(System.currentTimeMillis());
							tmp.setIsDel(0);
							ContentValues contentValues = new ContentValues();
							contentValues.put("is_del", 0);
							contentValues.put("end_date", tmp.getEndDate());
							contentValues.put("created", tmp.getCreated());
							dbHelper.updateObdDtc(tmp.getId(), contentValues);
							flag = true;
							score--;
							break;
						}
					}
				}
				// Codes with no stored match become new rows with an empty description, marked
				// active.
				if (!flag) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("car_id", vhicles.getCarid());
					contentValues.put("code", dtc);
					contentValues.put("code_desc", "");
					contentValues.put("created", System.currentTimeMillis());
					contentValues.put("is_del", 0);
					contentValues.put("end_date", System.currentTimeMillis());
					autoBotDao.insertObdDtc(contentValues);
					score--;
				}
			}
		} else {
			// When no codes are reported, every stored code for the car is marked deleted in a
			// single update, stamped with the current time.
			if (preDtcs.size() > 0) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("end_date", System.currentTimeMillis());
				contentValues.put("is_del", 1);
				dbHelper.updateObdDtcByCar(vhicles.getCarid(), contentValues);
			}
		}

		ContentValues values = new ContentValues();

		values.put("obd_inair", vhicles.getObdinair());
		values.put("obd_outair", vhicles.getObdoutair());
		values.put("obd_volt", vhicles.getObdvolt());
		values.put("created", System.currentTimeMillis());
		values.put("scores", score);
		long resId = autoBotDao.updateVehicle(vhicles.getCarid(), values);

		Log.d(logTag, "update vechicle resId" + resId);

		// Track and vehicle totals are recomputed after each diagnostic update.
		updateSummaries();
	}

	/**
	 * Linear search; the first case-insensitive UUID match wins, and null means not found.
	 */
	public BluetoothGattCharacteristic findCharacteristicByUuid(String uuid) {
		for (BluetoothGattCharacteristic charac : characteristics) {
			if (charac.getUuid().toString().equalsIgnoreCase(uuid)) {
				return charac;
			}
		}
		return null;
	}

	public void startSync() {

		// SyncMonitor runs on its own thread, so the work it does stays off the caller's thread.
		Thread t = new Thread(new SyncMonitor(this));
		t.start();

	}

	/**
	 * Parses the buffered sync dump. It has a 2-byte head, then a little-endian length of the
	 * records at offsets 2–5, and records start at offset 7. Each record is a 2-byte type, a
	 * 1-byte length, and that many bytes of payload. The payload is 7 timestamp bytes followed by CSV text, so a whole
	 * record spans 3 + csvLength bytes.
	 */
	public void parseSyncBuffer() {
		int recordCount = 0;
		String head = CommonUtils2.bytesToUtf8String(syncBuffer.toByteArray(), 0, 2);
		if (head == null) {
			// invalid sync data
			return;
		}
		// For example, a declared length of 100 becomes an end offset of 107 after the head is
		// added below, and is then capped at the buffer size.
		long length = CommonUtils2.readIntLE(syncBuffer.toByteArray(), 2, 4);
		Log.d(logTag, "head:" + head + " data length" + length);
		if (0 == length)
			return;
		// The declared length counts the records, which follow the 7-byte head.
		length += 7;
		int pos = 7;
		Date lastDate = null;
		OBD obdData = null;
		Track track;
		Location lastLoc = null;
		Segment seg = null;
		float totalDistance = 0;// meter
		long totalTime = 0L;// second
		boolean segmentStarted = false;
		long obdEndTime = 0;
		long obdStartTime = 0;
		boolean containsObd = false;
		if (length < syncBuffer.size()) {

		} else {
			length = syncBuffer.size();

		}
		while (pos < length) {
			// This phase reports 51–100. With pos 7 and length 207, 7/207·100·0.49 + 51 ≈ 52.7,
			// and pos equal to length gives 100.
			float progress = syncStartTime > 0 ? (float) (FloatUtils.boxFloat(pos) / FloatUtils.boxFloat(length)
					* 100.0f * 0.49f + 51.0) : 0;

			broadcastProgress(BluetoothLeService.ACTION_UPDATE_SYNC, progress);
			String csvHeader = CommonUtils2.bytesToUtf8String(syncBuffer.toByteArray(), pos, 2);
			Log.d(logTag, "header" + csvHeader);
			// The header is consumed even when it can't be read, so the loop always moves forward.
			pos += 2;
			if (csvHeader == null)
				continue;
			int csvLength = CommonUtils2.readUnsignedByte(syncBuffer.toByteArray(), pos, 1);
			pos++;
			if (-1 == csvLength)
				continue;
			// A payload shorter than the 7 timestamp bytes, or one reaching past the end offset,
			// stops the whole parse instead of skipping ahead.
			if (csvLength < 7 || pos + csvLength > length) {
				// truncated or malformed record
				break;
			}
			Date timestamp;
			try {
				// Only the first six of the seven timestamp bytes go into the date string, and
				// each byte is formatted as a signed Java byte.
				timestamp = CommonUtils.parseZonedDateTime(String.format("%02d-%02d-%02d %02d:%02d:%02d UTC",
						syncBuffer.toByteArray()[pos],// year
						syncBuffer.toByteArray()[pos + 1],// month
						syncBuffer.toByteArray()[pos + 2],// day
						syncBuffer.toByteArray()[pos + 3],// hour
						syncBuffer.toByteArray()[pos + 4],// minute
						syncBuffer.toByteArray()[pos + 5]// second
						));
			} catch (Exception e) {
				// pos still points at the payload start here, so adding csvLength lands on the
				// next record. For example, with pos 10 and csvLength 40, the next record starts
				// at 50.
				pos += csvLength;
				continue;
			}

			pos += 7;
			// For OB and DY records with CSV text, mask is the raw first byte of that text; the OB
			// branch compares it with 1 and 2.
			int mask = 0;
			if (csvLength > 7 && csvHeader.equals("OB")) {
				mask = syncBuffer.toByteArray()[pos];
			} else if (csvLength > 7 && csvHeader.equals("DY")) {
				mask = syncBuffer.toByteArray()[pos];
			}
			String[] segments = CommonUtils2.readCsvString(syncBuffer.toByteArray(), pos, csvLength - 7);

			if (segments == null || segments.length <= 0) {
				pos = pos + csvLength - 7;
				recordCount++;
				// After each multiple of 1000 counted records the thread sleeps for 2 s. The count
				// grows only on the empty, broken and fully processed paths.
				if (recordCount % 1000 == 0) {
					SystemClock.sleep(2000);
				}
				continue;
			}

			// A record counts as complete only if its last CSV field begins with 'X'; anything
			// else is skipped without touching the database.
			if (segments[segments.length - 1] == null || segments[segments.length - 1].length() == 0
					|| 'X' != segments[segments.length - 1].toCharArray()[0]) {
				// broken record
				pos = pos + csvLength - 7;
				recordCount++;
				if (recordCount % 1000 == 0) {
					SystemClock.sleep(2000);
				}
				continue;
			}

			// save track if needed

			track = getOrCreateTrack(timestamp);

			// The first record for a track that already has segments resumes that track's latest
			// segment and its running totals. The load happens once, while seg is still null. A
			// track with no segments starts a fresh parking-type segment (type 4) at this record's
			// time.
			if (dbHelper.countSegments(track.getTrackId()) > 0) {
				if (seg == null) {
					seg = autoBotDao.getLatestSegment(track.getTrackId());
					if (seg == null) {
						seg = createSegment(track.getTrackId(), timestamp, 4);
					}
					if (seg.getType() == 4) {
						segmentStarted = true;
					}
					totalDistance = seg.getTotalDistance();
					totalTime = seg.getTotalTime();
				}
			} else {
				seg = createSegment(track.getTrackId(), timestamp, 4);
				segmentStarted = true;
				totalDistance = 0;
				totalTime = 0;
			}

			// skip records that the latest segment already covers
			if (isTrackNewerThan(track.getTrackId(), timestamp)) {
				pos = pos + csvLength - 7;

				continue;
			}

			if (csvHeader.equals("GP")) {
				if (segments.length < 4) {
					pos = pos + csvLength - 7;
					continue;
				}
				Location loc = new Location("");

				// Fields 0 and 1 are the coordinates, 2 is the speed value and 3 is the accuracy;
				// fewer than four fields were skipped just above.
				loc.setLatitude(CommonUtils2.convertNmeaCoordinate(Double.valueOf(segments[0]).doubleValue()));
				loc.setLongitude(CommonUtils2.convertNmeaCoordinate(Double.valueOf(segments[1]).doubleValue()));

				// A coordinate that converts to exactly zero on either axis is treated as no fix
				// and skipped.
				if (loc.getLatitude() == 0 || loc.getLongitude() == 0) {
					pos = pos + csvLength - 7;
					continue;

				}

				// set direction
				if (segments.length > 5) {
					if (segments[4].toString().equalsIgnoreCase("W"))
						loc.setLongitude(0.00 - loc.getLongitude());
					if (segments[5].toString().equalsIgnoreCase("S"))
						loc.setLatitude(0.00 - loc.getLatitude());
				}

				// Repeated identical fixes are dropped, so they add neither distance nor time.
				if (lastLoc != null && lastLoc.getLatitude() == loc.getLatitude()
						&& lastLoc.getLongitude() == loc.getLongitude()) {
					pos = pos + csvLength - 7;
					continue;
				}

				if (lastLoc != null && lastLoc.getLatitude() != 0 && lastLoc.getLongitude() != 0) {
					// add distance

					totalDistance += loc.distanceTo(lastLoc);
				} else {
					// first new location after disconnection, leave it along
				}

				long deltaTime = 0L;

				// The gap is measured from the previous GP record. Before any GP record, and only
				// if no OB record has been seen, it is measured from the current segment's end
				// time. Otherwise it stays 0.
				if (lastDate != null) {
					deltaTime = (timestamp.getTime() - lastDate.getTime()) / 1000;
				} else if (!containsObd && seg != null) {// no obd data, calc as moving segment
					deltaTime = (timestamp.getTime() - seg.getEndtime()) / 1000;

				}
				// Gaps over 800 s are not added as movement. For example, fixes at 10:00:00 and
				// 10:15:00 are 900 s apart and take this branch.
				if (deltaTime > 800) {
					// long gap: close the current parking segment, or start a new
					// parking segment
					if (segmentStarted) {
						seg.setEndtime(timestamp.getTime());

						seg.setTotalTime((seg.getEndtime() - seg.getStarttime()) / 1000);
						recordLocation(seg, segments, timestamp);
						updateSegment(seg.getId(), seg);
					} else {
						seg = createSegment(track.getTrackId(), timestamp, 4);
						recordLocation(seg, segments, timestamp);
						totalDistance = 0;
						totalTime = 0;
						segmentStarted = true;
					}
				} else {
					// add movement

					totalTime += deltaTime;
					// moving faster than 0.3: close the parking segment and start a
					// moving one
					if (segmentStarted && FloatUtils.parseFloatSafe(segments[2]) * 1.852 > 0.3f) {
						seg.setEndtime(timestamp.getTime());
						seg.setTotalTime((seg.getEndtime() - seg.getStarttime()) / 1000);
						updateSegment(seg.getId(), seg);

						recordLocation(seg, segments, timestamp);
						seg = createSegment(track.getTrackId(), timestamp, 1);
						totalDistance = 0;
						totalTime = 0;
						segmentStarted = false;
					}
					// distanceTo gives meters and totalTime is in seconds, so 500 m over 60 s
					// gives 8.33 × 3.6 = 30. When totalTime is 0 this quotient is discarded and
					// the fix's own scaled speed is used instead.
					float avgSpeed = totalDistance / totalTime * 3.6f;
					if (totalTime == 0) {
						avgSpeed = 1.852f * FloatUtils.parseFloatSafe(segments[2]);
					}
					seg.setSpeed(avgSpeed);
					seg.setTotalTime(totalTime);
					seg.setTotalDistance(totalDistance);
					// Once OBD data exists, its counters replace the GPS-derived distance. Fuel
					// becomes totalfuel per 100 km of its meter distance: 2 over 25000 m gives 2 /
					// 25 × 100 = 8.
					if (containsObd && obdData != null) {
						if (obdData.getDistance() > 0) {
							seg.setAvgfuel(obdData.getTotalfuel() / (obdData.getDistance() / 1000) * 100);
						} else {
							seg.setAvgfuel(obdData.getAvgfuel());
						}
						seg.setHardaccles(obdData.getHardaccles());
						seg.setHardbrakes(obdData.getHardbrakes());
						seg.setDurationOver(obdData.getDuration());
						seg.setTotalDistance(obdData.getDistance());

						// The OBD time window is used only when it is positive: a start was seen
						// and the end is later than the start.
						if (obdStartTime > 0 && obdEndTime > obdStartTime) {
							seg.setSpeed(obdData.getDistance() / ((obdEndTime - obdStartTime) / 1000f) * 3.6f);
						}

						if (obdStartTime > 0 && obdEndTime > obdStartTime)
							seg.setTotalTime((obdEndTime - obdStartTime) / 1000);
					}

					seg.setEndtime(timestamp.getTime());
					updateSegment(seg.getId(), seg);
					recordLocation(seg, segments, timestamp);
				}
				lastDate = timestamp;
				lastLoc = loc;
			} else if (csvHeader.equals("OB")) {

				containsObd = true;
				// Mask 1 starts an OBD window. The previous OBD snapshot, if any, is first folded
				// into the current segment and closed at that snapshot's time.
				if (1 == mask) {

					obdStartTime = timestamp.getTime();

					if (obdData != null) {
						if (obdData.getDistance() > 0) {
							seg.setAvgfuel(obdData.getTotalfuel() / (obdData.getDistance() / 1000) * 100);
						} else {
							seg.setAvgfuel(obdData.getAvgfuel());
						}
						seg.setHardaccles(obdData.getHardaccles());
						seg.setHardbrakes(obdData.getHardbrakes());
						seg.setDurationOver(obdData.getDuration());
						seg.setTotalDistance(obdData.getDistance());
						seg.setEndtime(obdData.getCreated());

						seg.setTotalTime((seg.getEndtime() - seg.getStarttime()) / 1000);
					}

					// If a parking segment is open, its counters are cleared and it is closed at
					// this record. Otherwise the moving segment is saved, and a new parking
					// segment is created spanning from the moving segment's end to this record.
					if (segmentStarted) {
						// first chunk, the preceding coordinates could be parking state

						seg.setHardaccles(0);
						seg.setHardbrakes(0);
						seg.setDurationOver(0.0f);
						seg.setTotalDistance(0);
						seg.setEndtime(timestamp.getTime());
						seg.setTotalTime((seg.getEndtime() - seg.getStarttime()) / 1000);
					} else {
						long endTime = seg.getEndtime();
						updateSegment(seg.getId(), seg);

						seg = createSegment(track.getTrackId(), timestamp, 4);
						seg.setStarttime(endTime);
						seg.setEndtime(timestamp.getTime());
						seg.setTotalTime((seg.getEndtime() - seg.getStarttime()) / 1000);
						updateSegment(seg.getId(), seg);
						segmentStarted = true;
					}

				} else if (2 == mask) {
					obdEndTime = timestamp.getTime();
				}

				// Each OB record replaces obdData. saveObdData returns null when the record has
				// fewer than 16 fields, and later uses check for null.
				obdData = saveObdData(segments, timestamp, mask);

			} else if (csvHeader.equals("DY")) {
				// DY records are not stored
			}
			pos = pos + csvLength - 7;

			recordCount++;
			if(recordCount % 1000 == 0)
			{
				SystemClock.sleep(2000);
			}

		}

		// The final 100 is sent as an update and then, after a 500 ms pause, as the end action.
		// Summaries are refreshed before the buffer is cleared.
		broadcastProgress(BluetoothLeService.ACTION_UPDATE_SYNC, 100.0f);
		SystemClock.sleep(500);
		broadcastProgress(BluetoothLeService.ACTION_END_SYNC, 100.0f);
		updateSummaries();
		syncBuffer.reset();

	}

	/**
	 * Rebuilds each of the car's tracks from its stored segments, skipping type-4 (parking)
	 * segments. It then writes the car's hard-acceleration and hard-brake sums and the longest
	 * segment duration in seconds to the vehicle row, and stores the current time as the last sync
	 * time.
	 */
	public void updateSummaries() {
		int totalHardAccel = 0;
		int totalHardBrake = 0;
		float totalDuration = 0;
		float totalDistance = 0;

		ArrayList<Track> ts = autoBotDao.getTracksByCar(appContext.loadUserInfo().getCarid());
		for (Track track : ts) {
			ArrayList<Segment> segs = autoBotDao.getSegments(track.getTrackId());
			int hardAccel = 0;
			int hardBrake = 0;
			float durationOverSpeed = 0;
			float totalTime = 0;
			float distance = 0;
			float weightedFuel = 0;
			for (Segment segment : segs) {
				if (segment.getType() == 4) {
					continue;
				}
				totalHardAccel += segment.getHardaccles();
				totalHardBrake += segment.getHardbrakes();
				totalDistance += segment.getTotalDistance();
				totalDuration = (totalDuration > (segment.getEndtime() - segment.getStarttime()) / 1000 ? totalDuration
						: (segment.getEndtime() - segment.getStarttime()) / 1000);

				hardAccel += segment.getHardaccles();
				hardBrake += segment.getHardbrakes();
				durationOverSpeed += segment.getDurationOver();
				if (segment.getTotalDistance() > 0) {
					// Converts each segment's per-100 fuel figure back to an amount. For example,
					// 8 over 10 km gives 0.8, and 6 over 30 km gives 1.8; the track average below
					// is then 2.6 / 40 × 100 = 6.5.
					weightedFuel += segment.getAvgfuel() * (segment.getTotalDistance() / 1000) / 100;
				}
				segment.setSpeed(segment.getTotalDistance() / segment.getTotalTime() * 3.6f);
				totalTime += segment.getTotalTime();
				distance += segment.getTotalDistance();

			}

			// Each hard event costs one point and each 60 units of over-speed duration cost one.
			// For example, 3 + 2 events and 120 give 99 − 5 − 2 = 92. A negative result is
			// replaced with 20.
			float scores = 99 - (hardAccel + hardBrake) - durationOverSpeed / 60f;

			if (scores < 0.0f)
				scores = 20.0f;
			track.setScores(scores);
			track.setDistance(distance);
			totalDistance += distance;
			track.setTotalTime(totalTime);

			float avgFuel = 0;
			if (distance != 0) {
				avgFuel = weightedFuel / (distance / 1000) * 100;
			}
			track.setAvgfuel(avgFuel);

			ContentValues contentValues = new ContentValues();

			contentValues.put("scores", track.getScores());

			contentValues.put("avg_fuel", track.getAvgfuel());
			contentValues.put("distance", track.getDistance());
			// The track's summed segment time is stored in the "endtime" column.
			contentValues.put("endtime", track.getTotalTime());
			contentValues.put("is_sync", 0);

			long res = autoBotDao.updateTrack(track.getTrackId(), contentValues);
			Log.d(logTag, "update track" + res);

		}

		Vehicles vhicles = new Vehicles();

		vhicles.setHardaccles(totalHardAccel);
		vhicles.setHardbrakes(totalHardBrake);
		vhicles.setDuration(totalDuration);

		ContentValues vhicleVaules = new ContentValues();

		vhicleVaules.put("duration", vhicles.getDuration());
		vhicleVaules.put("hard_accles", vhicles.getHardaccles());
		vhicleVaules.put("hard_brakes", vhicles.getHardbrakes());

		long res = autoBotDao.updateVehicle(appContext.loadUserInfo().getCarid(), vhicleVaules);

		Log.d(logTag, "update vehicle" + res);

		String aString = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
		SharedPreferences appSetting = getSharedPreferences("synTimeSetting", 0);
		SharedPreferences.Editor editor = appSetting.edit();
		editor.putString("AutoBotproTime", aString);
		editor.commit();
	}

	/**
	 * The track id is an MD5 of the user id, the car id and the record's day, so all records from
	 * one calendar day share a track. A returned track with car id 0 is treated as not yet stored
	 * and is inserted. An existing one is only marked unsynced again.
	 */
	public Track getOrCreateTrack(Date timestamp) {

		UserInfo user = appContext.loadUserInfo();
		String trackId = CommonUtils2.md5(user.getUid() + "" + user.getCarid() + ""
				+ CommonUtils.formatMillis(timestamp.getTime(), "yyyy-MM-dd"));
		Track dTrack = autoBotDao.getTrackByTrackId(trackId);
		if (dTrack.getCarId() == 0) {
			dTrack.setCarId(user.getCarid());
			dTrack.setDistance(0);
			dTrack.setIsSync(0);
			dTrack.setName(CommonUtils.formatMillis(timestamp.getTime(), "yy-MM-dd") + "track");

			dTrack.setScores(0);
			dTrack.setSyncKey(trackId);

			dTrack.setTrackId(trackId);
			dTrack.setCreateTime(timestamp.getTime());
			dTrack.setUserId(user.getUid());

			ContentValues trackVaules = new ContentValues();

			trackVaules.put("car_id", user.getCarid());
			trackVaules.put("creationtime", dTrack.getCreateTime());
			trackVaules.put("name", dTrack.getName());
			trackVaules.put("user_id", dTrack.getUserId());
			trackVaules.put("sync_key", dTrack.getSyncKey());
			trackVaules.put("trackid", dTrack.getTrackId());
			trackVaules.put("scores", dTrack.getScores());
			trackVaules.put("is_sync", dTrack.getIsSync());
			long resId = autoBotDao.insertTrack(trackVaules);
			Log.d(logTag, "add track" + resId);
		} else {
			dTrack.setIsSync(0);

			ContentValues trackVaules = new ContentValues();

			trackVaules.put("is_sync", 0);
			long resId = autoBotDao.updateTrack(dTrack.getTrackId(), trackVaules);
			Log.d(logTag, "add track" + resId);
		}
		return dTrack;
	}

	/**
	 * Rebuilds the location from the same GP fields as parseSyncBuffer, applies W/S sign flips
	 * when there are more than five fields, and stores it as a track point under the segment's
	 * track and timeline id. Bearing is always 0.
	 */
	public void recordLocation(Segment seg, String[] segments, Date time) {
		Location loc = new Location("");

		loc.setLatitude(CommonUtils2.convertNmeaCoordinate(Double.valueOf(segments[0]).doubleValue()));
		loc.setLongitude(CommonUtils2.convertNmeaCoordinate(Double.valueOf(segments[1]).doubleValue()));

		if (segments.length > 5) {
			if (segments[4].toString().equalsIgnoreCase("W"))
				loc.setLongitude(0.00 - loc.getLongitude());
			if (segments[5].toString().equalsIgnoreCase("S"))
				loc.setLatitude(0.00 - loc.getLatitude());
		}

		loc.setTime(time.getTime());
		loc.setSpeed(FloatUtils.parseFloatSafe(segments[2]) * 1.852f);
		loc.setBearing((float) 0);
		loc.setAccuracy(FloatUtils.parseFloatSafe(segments[3]));
		dbHelper.insertTrackPoint(seg.getTrackId(), seg.getSegmentId(), loc);

	}

	/**
	 * Needs at least 16 CSV fields, or it returns null and stores nothing. Field 8 is multiplied
	 * by 1000 to give the stored distance, and fields 12 and 13 go through Integer.valueOf, which
	 * throws on non-numeric text.
	 */
	public OBD saveObdData(String[] segments, Date time, int mask) {
		OBD obd = new OBD();
		System.out.println("--------length:" + segments.length);
		if(segments.length < 16)
			return null;
		obd.setCarid(appContext.loadUserInfo().getCarid());
		obd.setCreated(time.getTime());
		obd.setVolt(FloatUtils.parseFloatSafe(segments[1]));
		obd.setRpmload(FloatUtils.parseFloatSafe(segments[4]));

		obd.setCold(FloatUtils.parseFloatSafe(segments[5]));
		float obdAvgFuel = FloatUtils.parseFloatSafe(segments[7]);
		obd.setDistance(FloatUtils.parseFloatSafe(segments[8]) * 1000);

		obd.setTotalfuel(FloatUtils.parseFloatSafe(segments[10]));
		obd.setHardaccles(Integer.valueOf(segments[12]));
		obd.setHardbrakes(Integer.valueOf(segments[13]));
		obd.setDuration(FloatUtils.parseFloatSafe(segments[14]));

		obd.setState(mask);
		float obdKmAvgFuel;
		// Fuel per 100 of field 8's unit: 2 over 25 gives 8. With zero distance, the device's own
		// average from field 7 is used.
		if (FloatUtils.parseFloatSafe(segments[8]) > 0) {
			obdKmAvgFuel = FloatUtils.parseFloatSafe(segments[10]) / FloatUtils.parseFloatSafe(segments[8]) * 100;
		} else {
			obdKmAvgFuel = obdAvgFuel;
		}

		obd.setAvgfuel(obdKmAvgFuel);

		// The id depends only on the user and the second-precision time, so two records in the
		// same second get the same obd_id.
		obd.setObdid(CommonUtils2.md5("obd" + appContext.loadUserInfo().getUid() + "data"
				+ CommonUtils.formatMillis(time.getTime(), "yyyy-MM-dd HH:mm:ss")));

		ContentValues values = new ContentValues();

		values.put("accles", obd.getHardaccles());
		values.put("brakes", obd.getHardbrakes());
		values.put("avg_fuel", obd.getAvgfuel());// 平均油耗
		values.put("car_id", obd.getCarid());
		values.put("created", obd.getCreated());// 添加时间
		values.put("distance", obd.getDistance());// 行驶距离
		values.put("total_fuel", obd.getTotalfuel());// 总耗油

		values.put("duration", obd.getDuration());
		values.put("obd_id", obd.getObdid()); // obd ID
		values.put("cold", obd.getCold());// 冷却液温度
		values.put("state", mask);

		values.put("volt", obd.getVolt());// 电压
		values.put("rpmload", obd.getRpmload());// 引擎负荷

		values.put("is_sync", 0);

		long resId = autoBotDao.insertObd(values);

		Log.d(logTag, "add obd" + resId);

		return obd;

	}

	/**
	 * The timeline id is the current segment count plus one, so the first segment of a track is 1
	 * and the third gets 3. The row's end time starts at 0, and the returned object's id is the
	 * inserted row id cast to int.
	 */
	public Segment createSegment(String tid, Date timeline, int type) {

		ArrayList<Segment> segs = autoBotDao.getSegments(tid);
		int segment_id = 0;
		if (segs.isEmpty()) {
			segment_id = 1;
		} else {
			segment_id = segs.size() + 1;
		}

		Segment segment = new Segment();

		segment.setTrackId(tid);

		segment.setCreationtime(timeline.getTime());

		segment.setEndtime(0);
		segment.setStarttime(timeline.getTime());
		segment.setIsSync(0);
		segment.setSegmentId(segment_id);
		segment.setTotalTime(0);
		segment.setTotalDistance(0);

		segment.setType(type);

		ContentValues segv = new ContentValues();

		segv.put("track_id", segment.getTrackId());
		segv.put("endtime", segment.getEndtime());
		segv.put("segment_type", type);
		segv.put("total_time", segment.getTotalTime());
		segv.put("starttime", segment.getStarttime());
		segv.put("total_distance", 0);
		segv.put("place_type", "");
		segv.put("creationtime", timeline.getTime());
		segv.put("timeline_id", segment_id);

		long resId = autoBotDao.insertSegment(segv);

		segment.setId((int) resId);
		Log.d(logTag, "add timeline" + resId);

		return segment;
	}

	/**
	 * Overwrites every tracked column of the row with this internal id, including start time, type
	 * and timeline id, so the whole Segment object must be current before the call.
	 */
	public void updateSegment(int internalId, Segment segment) {

		ContentValues values = new ContentValues();

		values.put("endtime", segment.getEndtime());
		values.put("total_time", segment.getTotalTime());
		values.put("total_distance", segment.getTotalDistance());
		values.put("starttime", segment.getStarttime());
		values.put("avg_speed", segment.getSpeed());
		values.put("avg_fuel", segment.getAvgfuel());
		values.put("hard_accles", segment.getHardaccles());
		values.put("hard_brakes", segment.getHardbrakes());
		values.put("duration_over", segment.getDurationOver());
		values.put("max_speed", segment.getMaxSpeed());
		values.put("segment_type", segment.getType());
		values.put("timeline_id", segment.getSegmentId());
		long resId = dbHelper.updateSegment(internalId, values);

		Log.d(logTag, "updaet segment" + resId);
	}

	/**
	 * True when the record is not later than the latest segment's end. getLatestSegment must
	 * return a segment here, because its end time is read without a null check.
	 */
	public boolean isTrackNewerThan(String tid, Date time) {
		Segment seg = autoBotDao.getLatestSegment(tid);
		return seg.getEndtime() >= time.getTime();
	}

}
