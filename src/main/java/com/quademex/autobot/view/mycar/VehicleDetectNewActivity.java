/*
 * Runs the vehicle check screen. onCreate starts a scan line animation, an animation thread and a
 * scan thread, and registers a receiver for Bluetooth LE broadcasts. On each resume,
 * checkBluetooth either sends a fault code command to a running Bluetooth service or starts the
 * check at once with bluetoothError set. The threads, the receiver and DetectHandler share this
 * activity's progress, index and count fields. onDestroy interrupts both threads, unregisters the
 * receiver and closes the database.
 */
package com.quademex.autobot.view.mycar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ble.BleHelper;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.service.MiniBluetoothLeService;
import com.quademex.autobot.ui.CircleDetectCheckView;
import com.quademex.autobot.ui.CircleDetectCheckingView;
import com.quademex.autobot.util.CommonUtils2;

/**
 * 车辆检测界面，底层通信在services或者acitvity实现。
 * 
 */
public class VehicleDetectNewActivity extends Activity {

	CircleDetectCheckView checkView;
	CircleDetectCheckingView checkingView;
	ImageView lineImage;

	float progress;
	/**
	 * Names of the four checked parts, in this order: cooling, battery, engine, fault codes.
	 */
	String[] partNames = new String[4];
	int index, stepIndex, checkedCount;
	/**
	 * Set to true on every path where the check starts without sending a Bluetooth command.
	 */
	boolean bluetoothError = false;
	private BleHelper btStatus;

	AppContext appContext;
	UserInfo user;
	TrackDatabase dao;
	Handler handler = new DetectHandler(this);
	private Animation scanAnimation;
	final BroadcastReceiver gattReceiver = new BluetoothDataReceiver(this);
	private Thread animationThread, scanThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the check runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_vehicledetectnew);
		appContext = (AppContext) getApplication();
		dao = new TrackDatabase(appContext);
		user = appContext.loadUserInfo();

		partNames[0] = getResources().getString(R.string.cooling);
		partNames[1] = getResources().getString(R.string.battery);
		partNames[2] = getResources().getString(R.string.engine);
		partNames[3] = getResources().getString(R.string.Fault_code);

		checkView = (CircleDetectCheckView) findViewById(R.id.CheckView);
		checkingView = (CircleDetectCheckingView) findViewById(R.id.CheckingView);
		lineImage = (ImageView) findViewById(R.id.img_line);
		// Registered here and unregistered in onDestroy, so the receiver stays active for the
		// activity's whole life, including while it is paused.
		registerReceiver(gattReceiver, createGattFilter());
		animationThread = new DetectAnimationThread(this);
		animationThread.start();
		scanThread = new ScanThread(this);
		scanThread.start();
		scanAnimation = AnimationUtils.loadAnimation(appContext,
				R.anim.translate_vehiclechecking);
		lineImage.startAnimation(scanAnimation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The helper only exists on API 18 and above, and checkBluetooth reads it only in that
		// branch.
		if (Build.VERSION.SDK_INT >= 18)
			btStatus = new BleHelper(this);
		// Runs on every resume, so coming back to this screen can send another command or start
		// another load thread.
		checkBluetooth();
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	private void checkBluetooth() {
		if (Build.VERSION.SDK_INT >= 18) {
			// With Bluetooth off or LE unsupported, a toast is shown and the check starts at once.
			if (!btStatus.isEnabled() || !btStatus.isBleSupported()) {
				Toast.makeText(appContext,
						getResources().getString(R.string.check_bluetooth),
						Toast.LENGTH_SHORT).show();
				startCheckStep(0);
				bluetoothError = true;
				return;
			} else {
				// Running services are matched by full class name. The first one found gets its
				// command string in the CMD extra through startService, and no check step is
				// started on this path.
				if (CommonUtils2.isServiceRunning(
						appContext.getApplicationContext(),
						"com.quademex.autobot.service.BluetoothLeService")) {
					Intent intent = new Intent(appContext,
							BluetoothLeService.class);
					intent.putExtra("CMD", "AAEA");
					appContext.startService(intent);
				} else if (CommonUtils2.isServiceRunning(
						appContext.getApplicationContext(),
						"com.quademex.autobot.service.MiniBluetoothLeService")) {
					Intent intent = new Intent(appContext,
							MiniBluetoothLeService.class);
					intent.putExtra("CMD", "ATDTC\r\n");
					appContext.startService(intent);
				} else {
					// With neither service running the check starts at once from the stored data.
					Toast.makeText(appContext,
							getResources().getString(R.string.no_bluetooth),
							Toast.LENGTH_SHORT).show();
					startCheckStep(0);
					bluetoothError = true;
				}
			}
		} else {
			// Below API 18 there is no LE support, so the check starts at once after a long toast.
			Toast.makeText(appContext,
					getResources().getString(R.string.please_bluetooth),
					Toast.LENGTH_LONG).show();
			startCheckStep(0);
			bluetoothError = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		animationThread.interrupt();
		scanThread.interrupt();
		if (gattReceiver != null) {
			unregisterReceiver(gattReceiver);
		}
		if (dao != null) {
			dao.close();
		}
	}

	/**
	 * Each call starts a new VehicleLoadThread with the given delay, and a new call does not
	 * cancel earlier ones.
	 */
	public void startCheckStep(int delay) {
		new VehicleLoadThread(this, delay).start();
	}

	/**
	 * BLE通信过滤器
	 */
	private static IntentFilter createGattFilter() {
		// Four GATT actions of the main service plus the fault code action of the mini service.
		// Other broadcasts never reach gattReceiver.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quademex.autobot.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.quademex.autobot.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.quademex.autobot.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_DTC_DATA");
		return intentFilter;
	}

}
