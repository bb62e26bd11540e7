/*
 * Runs an Android service that keeps one Bluetooth LE GATT connection to a device and exposes its
 * state and commands through static fields and methods, so other classes use them without binding.
 * onStartCommand takes the device address from the "extra_device_address" extra, sets up the
 * adapter in initBluetooth and opens the connection in connect, with GATT events going to a
 * ServiceGattCallback built around this service. Each command joins fixed byte arrays from
 * AppPaths with little-endian ints and goes through writeBytes to writeCharacteristic, so no
 * command reaches the device until that characteristic is set. pauseListening and resumeListening
 * also restart ListenerThread when it has ended and post message 5 to listenerHandler. The service
 * also posts notifications for its own start and for the end of a drive.
 */
package com.quademex.autobot.service.magics;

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
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.common.AppPaths;
import com.quademex.autobot.db.AutoBotDao;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.drivenew.DrivingRecord;
import com.quademex.autobot.view.main.HomeActivity2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@TargetApi(18)
public class MagicSService extends Service {

	/**
	 * Returns one of the BluetoothProfile state constants: connect sets STATE_CONNECTING and
	 * onDestroy sets STATE_DISCONNECTED.
	 */
	public static int getConnectionState() {
		return connectionState;
	}

	/**
	 * 判断蓝牙是否已连接
	 */
	public static boolean isConnected() {
		// True only when the state is exactly STATE_CONNECTED and a write characteristic exists,
		// because without it writeBytes cannot send anything.
		if (connectionState != BluetoothProfile.STATE_DISCONNECTED
				&& BluetoothProfile.STATE_CONNECTED == connectionState
				&& writeCharacteristic != null) {
			return true;
		}

		return false;
	}

	/**
	 * 获取全部行程记录
	 */
	public static List<DrivingRecord> getRecords() {
		return records;
	}

	/**
	 * 获取当前模式
	 */
	public static int getMode() {
		return flag;
	}

	/**
	 * 获取最后一次状态值
	 */
	public static int getLastStatus() {
		return lastStatus;
	}

	/**
	 * 获取当前行程记录对象
	 */
	public static DrivingRecord getCurrentRecord() {
		return currentRecord;
	}

	/**
	 * 获取总次数
	 */
	public static int getTotalCount() {
		return totalCount;
	}

	/**
	 * 获取已收到次数
	 */
	public static int getReceivedCount() {
		return receivedCount;
	}

	/**
	 * 获取已收到次数与总次数的比例
	 */
	public static float getRatio() {
		// Float division, so 3 received of 4 gives 0.75. When totalCount is 0 the result is NaN if
		// receivedCount is also 0, or Infinity otherwise; the trailing multiply by 1.0f changes
		// nothing.
		return (float) receivedCount / (float) totalCount * 1.0f;
	}

	/**
	 * 获取最后一次数值
	 */
	public static int getLastValue() {
		return lastValue;
	}

	/**
	 * 获取起点值
	 */
	public static int getStartValue() {
		return startValue;
	}

	/**
	 * 获取工作模式
	 */
	public static int getWorkMode() {
		return workMode;
	}

	/**
	 * 获取当前单位
	 */
	public static int getUnitValue() {
		return unitValue;
	}

	/**
	 * 全局变量定义...
	 */
	static final Handler listenerHandler = new ListenerHandler();
	/**
	 * Static and set by initBluetooth; writeBytes refuses to write while it is null, and onDestroy
	 * clears it.
	 */
	private static BluetoothAdapter bluetoothAdapter = null;
	private NotificationManager notificationManager;
	/**
	 * Created by connect and closed and nulled by closeGatt, so a later connect builds a new
	 * client instead of reusing a closed one.
	 */
	static BluetoothGatt bluetoothGatt = null;

	/*
	 * Characteristic used to write commands to the BLE device */
	static BluetoothGattCharacteristic writeCharacteristic = null;

	static BluetoothGattCharacteristic notifyCharacteristic = null;

	/* 变量定义 */
	static int sequenceNumber = 0;
	/**
	 * onStartCommand only starts a connection in this state, so repeated start requests while
	 * connecting or connected do nothing.
	 */
	static int connectionState = BluetoothProfile.STATE_DISCONNECTED;
	static int startValue = 1;
	/**
	 * Defaults to 1 but onCreate replaces it with the saved mode; pauseListening sets 0 and
	 * resumeListening sets 1, each only after a successful write.
	 */
	static int workMode = 1;
	/**
	 * Set by sendSetUnitCommand before its write, so it changes even when the write fails.
	 */
	static int unitValue = 0;
	static int lastValue = -1;
	static int totalCount = 0;
	static int receivedCount = 0;
	static int flag = 1;
	static int speedLimit = 875;
	static int lastStatus = -1;
	static DrivingRecord currentRecord = new DrivingRecord();
	static CommandSender sender = new CommandSender();
	static CommandParser parser = new CommandParser();
	static ArrayList<DrivingRecord> records = new ArrayList<DrivingRecord>();

	private String deviceAddress;
	private BluetoothManager bluetoothManager = null;
	/**
	 * Cleared by onDestroy and by every command sender except start, stop and sync.
	 */
	static boolean listening = true;
	static boolean restartAllowed = true;
	/**
	 * A Java Thread cannot be started twice, so the listen methods replace this with a fresh
	 * thread once its state is TERMINATED.
	 */
	static ListenerThread listenerThread = new ListenerThread();

	AppContext appContext;

	/**
	 * Callbacks for GATT events...
	 */
	private final BluetoothGattCallback gattCallback = new ServiceGattCallback(
			this);

	int counter = 0;
	boolean flagZ = false;
	boolean flagA = false;
	ByteBuffer buffer;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes this a started-only service that cannot be bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = (AppContext) getApplication();
		appContext.restoreSession();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Loads the saved work mode at every create, replacing the static default.
		MagicSService.workMode = CommonUtils2.loadWorkMode(AppContext
				.getInstance());
		Log.d("MagicSService", "MagicS Service onCreate...");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("MagicSService", "MagicS Service onStartCommand...");

		// The intent can be null when the system restarts the service; then no connection is
		// attempted.
		if (connectionState == BluetoothProfile.STATE_DISCONNECTED
				&& intent != null) {
			String deviceAddress = intent.getStringExtra("extra_device_address");
			Log.d("MagicSService", "Device Address : " + deviceAddress);
			// The result is ignored; if setup failed, the adapter stays null and connect returns
			// false without connecting.
			initBluetooth();
			if (deviceAddress != null && !deviceAddress.equals("")) {
				connect(deviceAddress);
			} else {
				// A missing or empty address leaves nothing to connect to, so the service stops
				// itself.
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.i("MagicSService", "on destroy");
		// The client is closed before the static references are cleared. Resetting the state to
		// disconnected lets a new service instance connect again in onStartCommand.
		closeGatt();
		bluetoothManager = null;
		bluetoothAdapter = null;
		bluetoothGatt = null;
		notifyCharacteristic = null;
		writeCharacteristic = null;
		connectionState = BluetoothProfile.STATE_DISCONNECTED;
		listening = false;

		super.onDestroy();
	}

	/**
	 * 蓝牙初始化
	 */
	public boolean initBluetooth() {
		// For API level 18 and above, get a reference to BluetoothAdapter
		// through BluetoothManager.
		if (bluetoothManager == null) {
			// The manager is cached across calls, but the adapter is fetched again on every call.
			bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e("MagicSService", "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Log.e("MagicSService", "Unable to obtain a BluetoothAdapter.");
			return false;
		}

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
		// A true result only means the attempt started; the outcome arrives later through the GATT
		// callback.
		if (bluetoothAdapter == null || address == null) {
			Log.e("MagicSService",
					"BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		// Previously connected device. Try to reconnect.
		if (deviceAddress != null && address.equals(deviceAddress)
				&& bluetoothGatt != null) {
			// Reuse needs the same address and a live client. deviceAddress belongs to this
			// instance while bluetoothGatt is static.
			Log.e("MagicSService",
					"Trying to use an existing mBluetoothGatt for connection.");
			if (bluetoothGatt.connect()) {
				connectionState = BluetoothProfile.STATE_CONNECTING;
				Log.e("MagicSService", "Device be found. connected...");
				return true;
			} else {
				Log.e("MagicSService", "Device be found. but not connected...");
				return false;
			}
		}

		final BluetoothDevice device = bluetoothAdapter
				.getRemoteDevice(address);
		if (device == null) {
			Log.e("MagicSService",
					"Device not found.  Unable to connect...");
			return false;
		}

		// We want to directly connect to the device, so we are setting the
		// autoConnect
		// parameter to false.
		bluetoothGatt = device.connectGatt(this, false, gattCallback);
		Log.e("MagicSService", "Trying to create a new connection...");
		// The address is kept so a later connect to the same device can reuse the client. The
		// state stays CONNECTING until the callback reports a change.
		deviceAddress = address;
		connectionState = BluetoothProfile.STATE_CONNECTING;
		return true;
	}

	/**
	 * 终止已建立的GATT客户端
	 */
	public static void closeGatt() {
		// Static so other classes can drop the connection.
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	private int toUnsignedShort(byte lo, byte hi) {
		// Reads two bytes as a little-endian short and masks it to 0..65535: lo 0x34 and hi 0x12
		// give 0x1234 (4660), while lo 0xFF and hi 0xFF give -1, which the mask turns into 65535.
		return ByteBuffer.wrap(new byte[] { lo, hi })
				.order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
	}

	/**
	 * 将INT数值转换为LITTLE-ENDIAN 型BYTE数组
	 */
	private static byte[] toLittleEndianBytes(int value) {
		// Produces four bytes, least significant first: 1 gives {1,0,0,0} and 300 (0x12C) gives
		// {0x2C,0x01,0,0}.
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
				.putInt(value).array();
	}

	/**
	 * 向蓝牙设备写入开始命令
	 */
	public static boolean sendStartCommand() {
		return writeBytes(AppPaths.CMD_START);
	}

	/**
	 * 向蓝牙设备写入结束命令
	 */
	public static boolean sendStopCommand() {
		return writeBytes(AppPaths.CMD_STOP);
	}

	/**
	 * 向蓝牙设备写入同步命令
	 */
	public static boolean sendSyncCommand() {
		// The frame is SYNC_PREFIX, then the int 1, then sequenceNumber, each int as four
		// little-endian bytes; sequenceNumber is not changed here.
		byte[] arr1 = toLittleEndianBytes(1);
		byte[] arr2 = toLittleEndianBytes(sequenceNumber);
		ByteBuffer b = ByteBuffer.allocate(AppPaths.SYNC_PREFIX.length
				+ arr1.length + arr2.length);
		b.put(AppPaths.SYNC_PREFIX);
		b.put(arr1);
		b.put(arr2);
		b.order(ByteOrder.LITTLE_ENDIAN);
		return writeBytes(b.array());
	}

	/**
	 * 向蓝牙设备写入暂停命令
	 */
	public static boolean sendPauseCommand(int time) {
		listening = false;
		Log.d("MagicSService", "Listener Thread Pause...");
		// The frame is PAUSE_HEAD, then time as four little-endian bytes, then PAUSE_TAIL, so a
		// time of 300 puts 2C 01 00 00 between head and tail.
		byte[] arr = toLittleEndianBytes(time);
		ByteBuffer buffer = ByteBuffer.allocate(AppPaths.PAUSE_HEAD.length
				+ arr.length + AppPaths.PAUSE_TAIL.length);
		buffer.put(AppPaths.PAUSE_HEAD);
		buffer.put(arr);
		buffer.put(AppPaths.PAUSE_TAIL);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		return writeBytes(buffer.array());
	}

	/**
	 * 向蓝牙设备写入恢复命令
	 */
	public static boolean sendResumeCommand() {
		listening = false;
		Log.d("MagicSService", "Listener Thread Pause...");
		return writeBytes(AppPaths.RESUME);
	}

	/**
	 * 向蓝牙设备写入校准命令
	 */
	public static boolean sendCalibrateCommand() {
		listening = false;
		Log.d("MagicSService", "Listener Thread Pause...");
		return writeBytes(AppPaths.CALIBRATE);
	}

	/**
	 * 向蓝牙设备写入重置命令
	 */
	public static boolean sendResetCommand() {
		listening = false;
		Log.d("MagicSService", "Listener Thread Pause...");
		return writeBytes(AppPaths.RESET);
	}

	/*
	 * 暂停监听 
	 */
	public static boolean pauseListening() {
		// The flag is cleared and the thread is restarted if needed before the write. workMode and
		// the handler message change only when the write is accepted.
		listening = false;
		Log.d("MagicSService", "Listener Thread Pause...");
		if (Thread.State.TERMINATED == listenerThread.getState()) {
			listenerThread = new ListenerThread();
			listenerThread.start();
			Log.d("MagicSService", "MagicS Restart Listener Thread...");
		}

		if (writeBytes(AppPaths.PAUSE_LISTEN)) {
			workMode = 0;
			listenerHandler.sendEmptyMessage(5);
			return true;
		}

		return false;
	}

	/*
	 * 恢复监听
	 */
	public static boolean resumeListening() {
		listening = false;
		// Set before the write, so it stays true even when the method returns false.
		restartAllowed = true;

		if (Thread.State.TERMINATED == listenerThread.getState()) {
			listenerThread = new ListenerThread();
			listenerThread.start();
			Log.d("MagicSService", "MagicS Restart Listener Thread...");
		}

		Log.d("MagicSService",
				"Listener Thread Pause..." + listenerThread.getState());

		if (writeBytes(AppPaths.RESUME_LISTEN)) {
			listenerHandler.sendEmptyMessage(5);
			// The handler message is posted before workMode becomes 1, so message 5 handling does
			// not yet see the new mode.
			workMode = 1;
		} else {
			return false;
		}

		return true;
	}

	/**
	 * 向蓝牙设备写入设置距离命令
	 */
	public static boolean sendSetDistanceCommand(int distance) {
		listening = false;
		Log.d("MagicSService", "Listener Thread Pause...");
		// The frame is SET_DISTANCE followed by distance as four little-endian bytes.
		byte[] arr = toLittleEndianBytes(distance);
		ByteBuffer b = ByteBuffer.allocate(AppPaths.SET_DISTANCE.length
				+ arr.length);
		b.put(AppPaths.SET_DISTANCE);
		b.put(arr);
		b.order(ByteOrder.LITTLE_ENDIAN);
		return writeBytes(b.array());
	}

	public static boolean sendSetFrequencyCommand(int frequency) {
		listening = false;
		Log.d("MagicSService", "Listener Thread Pause...");
		byte[] arr = toLittleEndianBytes(frequency);
		ByteBuffer b = ByteBuffer.allocate(AppPaths.FREQ_HEAD.length
				+ arr.length + AppPaths.FREQ_TAIL.length);
		b.put(AppPaths.FREQ_HEAD);
		b.put(arr);
		b.put(AppPaths.FREQ_TAIL);
		b.order(ByteOrder.LITTLE_ENDIAN);
		// The log divides by 10, so a frequency of 25 is printed as 2.5 Hz; the device receives
		// the raw 25 between FREQ_HEAD and FREQ_TAIL.
		Log.d("MagicSService", "Set Device Frequency : " + frequency / 10.0f
				+ " Hz");
		return writeBytes(b.array());
	}

	/**
	 * 向蓝牙设备写入单位设置
	 */
	public static boolean sendSetUnitCommand(int unit) {
		listening = false;
		Log.d("MagicSService", "Listener Thread Pause...");
		unitValue = unit;
		byte[] arr = toLittleEndianBytes(unit);
		ByteBuffer buffer = ByteBuffer.allocate(AppPaths.UNIT.length
				+ arr.length);
		buffer.put(AppPaths.UNIT);
		buffer.put(arr);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		return writeBytes(buffer.array());
	}

	/**
	 * 向蓝牙设备写入命令字节
	 */
	private static boolean writeBytes(byte[] bytes) {
		// A true result means Android accepted the write request, not that the device got it. The
		// value is set on the shared characteristic object just before writing.
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.e("MagicSService",
					"BluetoothAdapter not initialized");
			return false;
		}

		if (writeCharacteristic != null) {
			writeCharacteristic.setValue(bytes);
			boolean b = bluetoothGatt.writeCharacteristic(writeCharacteristic);
			return b;
		}

		return false;
	}

	/**
	 * 蓝牙数据监听触发
	 */
	public void enableNotification(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {

		// Notifications need two steps: enabling them locally, then writing the standard Client
		// Characteristic Configuration descriptor (0x2902) so the device starts sending. Notify is
		// chosen over indicate when both are set. If neither is set, the descriptor is still
		// written with whatever value it already holds.
		final int charaProp = characteristic.getProperties();
		boolean enable = gatt.setCharacteristicNotification(characteristic,
				true);
		if (enable) {
			BluetoothGattDescriptor clientConfig = characteristic
					.getDescriptor(UUID
							.fromString("00002902-0000-1000-8000-00805f9b34fb"));
			if (clientConfig != null) {
				if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
					clientConfig
							.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				} else if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
					clientConfig
							.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
				} else {
					Log.d("MagicSService",
							"The characteristic does not have NOTIFY or INDICATE property set");
				}
				boolean isSuccess = gatt.writeDescriptor(clientConfig);
				if (isSuccess) {
					Log.d("MagicSService", "writeDescriptor success");
				} else {
					Log.d("MagicSService", "writeDescriptor failed");
				}
			} else {
				Log.d("MagicSService",
						"Failed to set client characteristic notification");
			}
		} else {
			Log.d("MagicSService", "Failed to register notification");
		}
	}

	/**
	 * 启动蓝牙服务通知
	 */
	@SuppressWarnings("deprecation")
	final void showStartNotification() {
		// Reusing the string resource id as the notification id makes repeated calls replace the
		// same notification instead of stacking.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 2, new Intent(this, HomeActivity2.class), 0);
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon)
				.setTicker(getResources().getString(R.string.start_bluetooth_service)).setWhen(System.currentTimeMillis())
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText(getResources().getString(R.string.start_bluetooth_service)).setContentIntent(contentIntent).build();
		notification.defaults = Notification.DEFAULT_SOUND;
		notificationManager.notify(R.string.start_bluetooth_service,
				notification);
	}
	
	/*
	 * 显示结束通知
	 */
	final void showDrivingEndNotification() {
		// Nothing is shown unless the "sp_setting_report" setting is true.
		if (SettingsPrefs.getBoolean(this, "sp_setting_report")) {
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			UserInfo currentUser = appContext.loadUserInfo();
			// The lookup key is the MD5 of uid, name and today's date as yyyy-MM-dd, so only
			// today's segment for this user is found.
			String query = CommonUtils2.md5(currentUser.getUid() + ""
					+ currentUser.getName() + CommonUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd"));
			AutoBotDao dao = new AutoBotDao(appContext);
			Segment segment = dao.querySegment(query, 1);
			float trips = 0;
			long doubleTime = 0;
			if (segment != null) {
				// Total distance is divided by 1000 and shown with one decimal, so 12345 becomes
				// "12.3km". Without a segment, distance and time stay 0.
				trips = segment.getTotalDistance() / 1000f;
				doubleTime = segment.getTotalTime();
			}
			
			Log.d("", "Segment : " + segment + "  Distance : " + trips + "  Time : "
					+ doubleTime);

			String text = getResources().getString(R.string.driving_end)
					+ String.format("%.1f", trips) + "km，"
					+ getResources().getString(R.string.driving_time)
					+ CommonUtils2.formatHours(appContext, (int) doubleTime)
					+ CommonUtils2.formatMinutes(appContext, (int) doubleTime);
			// The database is closed once the query and the text no longer need it.
			dao.close();
			// Set the intent that will fire when the user taps the notification
			PendingIntent contentIntent = PendingIntent.getActivity(this, 1,
					new Intent(this, HomeActivity2.class), PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new Notification.Builder(
					appContext)
					.setWhen(System.currentTimeMillis())
					.setSmallIcon(R.drawable.icon)
					.setTicker(text)
					.setContentTitle(getText(R.string.driving_trip))
					.setContentIntent(contentIntent).setContentText(text)
					.setPriority(Notification.PRIORITY_HIGH).setAutoCancel(true)
					.build();

			notification.defaults = Notification.DEFAULT_SOUND;
			// The id is the current millisecond count mod 100000 (0 to 99999), so later
			// notifications usually get new ids and stack. Two posted a multiple of 100000 ms
			// apart share an id and replace each other.
			mNotificationManager.notify(
					(int) (System.currentTimeMillis() % 100000), notification);
		}
	}
}
