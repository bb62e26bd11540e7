/*
 * Runs an over-the-air firmware upgrade over Bluetooth LE. onCreate binds BluetoothLeOadService
 * through an OadServiceConnection. prepareUpgrade then takes the OAD and connection services from
 * that connection, checks their characteristics, optionally writes connection parameters and loads
 * the firmware image, either from local storage or after a remote download. The start button calls
 * startUpgrade, which writes the image identification and starts a ProgressLoopRunnable thread
 * plus a one-second ElapsedTimeTask. writeNextBlock sends one 18-byte block per call and advances
 * the shared TransferState until all blocks are sent or a write fails; stopUpgrade then resets the
 * UI and, on success, records the upgrade as done.
 */
package com.quademex.autobot.oad;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.util.ByteUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.LoadingDialogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
public class FwUpdateActivity extends Activity {

	static String TAG = "FwUpdateActivity";
	AppContext appContext;
	private UserInfo userInfo;
	ServiceConnection serviceConnection;
	private IntentFilter intentFilter;
	private TextView statusText;
	private ProgressBar progressBar;

	/**
	 * 开始更新按钮
	 */
	private Button startButton;

	/**
	 * 镜像识别码
	 */
	BluetoothGattCharacteristic identifyCharacteristic;
	/**
	 * Index 1 of the OAD service's characteristics; prepareUpgrade switches it to
	 * write-without-response, and every firmware block is written through it.
	 */
	private BluetoothGattCharacteristic blockCharacteristic = null;
	/**
	 * Index 1 of the connection service's characteristics, assigned only when that service offers
	 * at least three characteristics.
	 */
	private BluetoothGattCharacteristic connParamCharacteristic = null;
	private DeviceActivity deviceActivity = null;
	private BluetoothGattService oadService = null;
	private BluetoothGattService connService = null;
	private List<BluetoothGattCharacteristic> oadCharacteristics = null;
	private List<BluetoothGattCharacteristic> connCharacteristics = null;

	/**
	 * 固件文件缓存
	 */
	private final byte[] firmwareBuffer = new byte[256 * 1024];

	/** 块写入buffer(块序号 + 块数据) */
	private final byte[] blockBuffer = new byte[18];

	/**
	 * Parsed image header for "local" file
	 */
	ImageHeader localHeader = new ImageHeader(this);

	/**
	 * Parsed image header for device
	 */
	ImageHeader deviceHeader = new ImageHeader(this);
	BluetoothLeOadService oadServiceConnection;

	/**
	 * progressTimer and progressTimerTask are created in startUpgrade and cancelled in
	 * stopUpgrade, which expects both to be non-null.
	 */
	private Timer progressTimer = null;
	/**
	 * Shared by the block writer, the timer task and updateProgressText. currentBlock and
	 * blockCount drive the write loop, blockCounter is the byte offset into firmwareBuffer, and
	 * elapsedMillis is read as the elapsed time.
	 */
	TransferState stats = new TransferState(this);
	private TimerTask progressTimerTask = null;
	/**
	 * preparing makes prepareUpgrade do its work at most once; connectionReady records whether the
	 * required characteristics were found.
	 */
	private boolean preparing = false;
	private boolean connectionReady = false;
	/** 更新中的标志位*/
	boolean upgrading = false;

	/** 绑定成功的标志位*/
	boolean bound = false;
	/** 更新成功的标志位 */
	private boolean upgradeSucceeded = false;

	private final BroadcastReceiver receiver = new FwUpdateStatusReceiver(FwUpdateActivity.this);

	// OAD service, characteristics and properties

	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
	final void prepareUpgrade() {
		// Runs only when oadServiceConnection.a() returns true and preparation has not yet begun.
		// The flag is set first, so later calls return at once even if preparation fails below.
		if (oadServiceConnection.a() && !preparing) {
			preparing = true;
			Log.i(TAG, "Prepare for upgrade ");

			oadService = oadServiceConnection.b();
			connService = oadServiceConnection.c();

			// OAD service
			// check if required OAD service and characteristics exists
			if (oadService == null) {
				Toast.makeText(this, "OAD service not available!", Toast.LENGTH_LONG).show();
			} else {
				oadCharacteristics = oadService.getCharacteristics();
				// connection service
				// check if required conn param service and characteristics exists
				if (connService != null) {
					Log.i(TAG, "connection service available");
					connCharacteristics = connService.getCharacteristics();
					// With a connection service present, the OAD service must have exactly two
					// characteristics and the connection service at least three; without it, two
					// OAD characteristics are enough. For example, two OAD and two connection
					// characteristics leave connectionReady false, and nothing further happens.
					connectionReady = oadCharacteristics.size() == 2 && connCharacteristics.size() >= 3;
					if (connectionReady) {
						connParamCharacteristic = connCharacteristics.get(1);
					} 
				} else {
					connectionReady = oadCharacteristics.size() == 2;
				}

				if (connectionReady) {
					// Index 0 is used as the identification characteristic and index 1 as the
					// block characteristic, in the order the service returns them.
					identifyCharacteristic = oadCharacteristics.get(0);
					blockCharacteristic = oadCharacteristics.get(1);
					blockCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
					// 都存在时设置连接参数
					if (connService != null) {
						// Connection parameters are written before the firmware is loaded, and
						// only when connParamCharacteristic was assigned above.
						setConnectionParams();
					}
					onServicesReady();
					// The start button is disabled in onCreate and enabled by readFirmwareFile, so
					// an upgrade cannot begin before the characteristics above are set.
					loadFirmware();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fwupdate);

		appContext = (AppContext) getApplication().getApplicationContext();
		userInfo = appContext.loadUserInfo();

		// 开始绑定OAD服务
		final Intent intent = new Intent(FwUpdateActivity.this, BluetoothLeOadService.class);
		serviceConnection = new OadServiceConnection(FwUpdateActivity.this);
		// Binding returns before the connection is made, so nothing in onCreate can use the
		// service yet.
		bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);

		statusText = (TextView) findViewById(R.id.tw_info);
		progressBar = (ProgressBar) findViewById(R.id.pb_progress);

		startButton = (Button) findViewById(R.id.btn_start);
		// Stays disabled until readFirmwareFile reads an image whose header type differs from the
		// device's.
		startButton.setEnabled(false);
		// 初始化过滤器
		initIntentFilter();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();

		if (progressTimerTask != null) {
			progressTimerTask.cancel();
		}
		progressTimer = null;

		// unbindService is called only when bound is true, because unbinding a connection that
		// never bound throws.
		if (bound) {
			unbindService(serviceConnection);
		}

		// The service is stopped explicitly while it is still running, so it does not outlive this
		// screen.
		if (CommonUtils2.isServiceRunning(appContext, BluetoothLeOadService.class.getName())) {
			stopService(new Intent(this, BluetoothLeOadService.class));
		}
	}

	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
		// Back is refused during an upgrade so the transfer is not abandoned halfway; the home
		// button in onOptionsItemSelected goes through the same check.
		if (upgrading) {
			Toast.makeText(this, R.string.prompt_when_upgrading, Toast.LENGTH_LONG).show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, "onOptionsItemSelected");
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so broadcasts are handled only while the
		// screen is in the foreground.
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	/**
	 * 初始化过滤器(注册广播接受器的时候)
	 */
	private void initIntentFilter() {
		intentFilter = new IntentFilter();
		// 接收异常数据接收到
		intentFilter.addAction("com.quademex.autobot.oad.ACTION_DATA_NOTIFY");
		// 接收到数据发送出去
		intentFilter.addAction("com.quademex.autobot.oad.ACTION_DATA_WRITE");
		// 发现GATT服务
		intentFilter.addAction("com.quademex.autobot.oad.ACTION_GATT_SERVICES_DISCOVERED");
	}

	/** 开始更新(开始按钮点击事件) */
	public void onStart(View view) {
		// This is the button's click handler, taking a View, and not the lifecycle onStart(); the
		// same button starts or stops depending on upgrading.
		if (upgrading) {
			stopUpgrade();
		} else {
			startUpgrade();
		}
	}

	/**
	 * 加载固件文件，本地不存在时从远程下载
	 */
	public void loadFirmware() {
		// If the autobot value matches none of the three names, firmwareName stays empty and fPath
		// is the directory alone.
		String firmwareName = "";
		if (userInfo.getAutobot().equals("pro")) {
			// 胖蛋蓝牙固件
			firmwareName = "firmware_pro.bin";
		} else if (userInfo.getAutobot().equals("mini")) {// mini
			// 瘦蛋蓝牙固件
			firmwareName = "firmware_mini.bin";
		} else if (userInfo.getAutobot().equals("magic")) {
			// 魔法
			firmwareName = "firmware_magic.bin";
		}

		String fPath = AppConfig.autobotDir + firmwareName;
		Log.i(TAG, "firmware name : " + fPath);
		// readFirmwareFile returns false only when opening or reading the file throws an
		// IOException.
		boolean isLocalFileExist = readFirmwareFile(fPath, false);
		if (!isLocalFileExist) {
			// 若本地不存在该文件，需要到远程服务器下载
			Dialog dialog = LoadingDialogHelper.createLoadingDialog(FwUpdateActivity.this, "loading");
			dialog.show();
			// The loading dialog and the target path are handed to the download callback.
			CommonUtils2
					.fetchFirmwareVersion(appContext, new FirmwareDownloadCallback(this, fPath, dialog));
		} else {
			updateStartButton();
		}
	}

	/** 启动更新 */
	private void startUpgrade() {
		// upgrading is set before the button update so the button is hidden at once.
		upgrading = true;
		updateStartButton();

		// Prepare image identification bytes
		byte[] imgHdrLen = new byte[12];
		// The 12-byte identification holds headerVersion in bytes 0-1 and headerLength in bytes
		// 2-3, each split with lowByte then highByte, followed by the four headerData bytes at
		// 4-7; bytes 8-11 stay zero.
		imgHdrLen[0] = ByteUtils.lowByte(localHeader.headerVersion);
		imgHdrLen[1] = ByteUtils.highByte(localHeader.headerVersion);
		imgHdrLen[2] = ByteUtils.lowByte(localHeader.headerLength);
		imgHdrLen[3] = ByteUtils.highByte(localHeader.headerLength);

		System.arraycopy(localHeader.headerData, 0, imgHdrLen, 4, 4);

		Log.i(TAG, "file img hdr len : " + localHeader.headerLength);

		// 镜像识别码
		identifyCharacteristic.setValue(imgHdrLen);
		// The identification is written before the block count is computed and before the progress
		// thread starts.
		oadServiceConnection.a(identifyCharacteristic);

		// 计算块数
		stats.computeBlockCount();

		new Thread(new ProgressLoopRunnable(this)).start();

		// 启动进度计时器
		progressTimer = new Timer();
		progressTimerTask = new ElapsedTimeTask(this);
		// The task runs immediately and then every 1000 ms at a fixed rate until stopUpgrade
		// cancels it.
		progressTimer.scheduleAtFixedRate(progressTimerTask, 0, 1000);
	}

	/** Called when upgrade is completed */
	final void stopUpgrade() {
		// Stop timers and runnables
		progressTimer.cancel();
		// purge clears cancelled tasks from the timer's queue; a cancelled timer accepts no more
		// tasks, so the next startUpgrade creates a new one.
		progressTimer.purge();
		progressTimerTask.cancel();
		progressTimerTask = null;

		// 恢复按钮上的文字
		upgrading = false;
		// The text and progress reset runs on every stop, whether or not it succeeded, so an
		// aborted attempt also clears the screen.
		statusText.setText("");
		progressBar.setProgress(0);
		updateStartButton();

		// 判断是否更新成功
		if (upgradeSucceeded) {
			// 更新完成后取消手机蓝牙
			CommonUtils2.disableBluetooth();

			// 更新成功后,清除本地保存的需要升级固件的标志
			SharedPreferences sp = getSharedPreferences("sp_firmware_upgrade",
					MODE_PRIVATE);
			// The flag is stored under the same name as its preferences file, and commit writes it
			// synchronously before the dialog appears.
			Editor editor = sp.edit();
			editor.putBoolean("sp_firmware_upgrade", false);
			editor.commit();

			AlertDialog.Builder builder = new AlertDialog.Builder(
					FwUpdateActivity.this);
			builder.setTitle(R.string.prompt)
					.setMessage(R.string.prompt_after_upgrade_success)
					.setPositiveButton(R.string.sure,
							new FinishFwUpdateListener(FwUpdateActivity.this))
					.show();
		}
	}

	/** 更新开始按钮上的文字 */
	final void updateStartButton() {
		if (upgrading) {
			// 隐藏开始更新按钮
			startButton.setVisibility(View.INVISIBLE);
		} else {
			// 更新进度条设置成0
			progressBar.setProgress(0);
			// When idle, the progress bar is zeroed, the label is restored and the button is shown
			// again.
			startButton.setText(R.string.start_upgrade);
			startButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 阅读所请求的 firmware file
	 * 
	 * @param fileName
	 *            固件文件名
	 * @param fromAssets
	 *            标识是否来自于Assets
	 * @return 是否读取成功
	 */
	final boolean readFirmwareFile(String fileName, boolean fromAssets) {
		boolean success = true;
		InputStream inputStream;
		try {
			if (fromAssets) {
				// For assets only the last path segment is used; for example, a path ending in
				// /firmware_pro.bin opens the asset firmware_pro.bin.
				String[] parts = fileName.split("/");
				String assetsName = parts[parts.length - 1];
				inputStream = getAssets().open(assetsName);
			} else {
				File file = new File(fileName);
				inputStream = new FileInputStream(file);
			}
			// A single read of up to 262144 bytes fills firmwareBuffer from offset 0; nothing
			// beyond the buffer size is read.
			inputStream.read(firmwareBuffer, 0,
					firmwareBuffer.length);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		// Get firmware image header info
		localHeader.headerVersion = ByteUtils.toShort(firmwareBuffer[5], firmwareBuffer[4]);
		
		// headerVersion comes from buffer bytes 5 and 4, headerLength from bytes 7 and 6, and
		// headerData from bytes 8-11, the same fields that startUpgrade later writes out.
		localHeader.headerLength = ByteUtils.toShort(firmwareBuffer[7], firmwareBuffer[6]);
		
		// The image type comes from bit 0 of headerVersion: an odd version gives 'B' and an even
		// one gives 'A', so a version of 3 gives 'B'.
		localHeader.headerType = (localHeader.headerVersion & 0x01) == 0x01 ? 'B' : 'A';
		System.arraycopy(firmwareBuffer, 8, localHeader.headerData, 0, 4);

		// An upgrade is allowed only when this image's type differs from deviceHeader.headerType;
		// an 'A' image can go onto a 'B' device, but not onto another 'A'.
		boolean upgradable = localHeader.headerType != deviceHeader.headerType;
        
        Log.i(TAG, "------------------ ready : " + upgradable);
		startButton.setEnabled(upgradable);

		updateProgressText();
		updateStartButton();

		return success;
	}

	/** Helper method for setting text of progress view */
	final void updateProgressText() {
		// bytes is blockCounter, which grows by 16 with each block written; nothing is shown
		// during the first second because secondsElapsed is 0 then.
		final int secondsElapsed = stats.elapsedMillis / 1000;
		final int bytes = stats.blockCounter;

		if (secondsElapsed > 0) {
			final int bytesPerSecond = bytes / secondsElapsed;
			// The estimate scales elapsed time by 4 * headerLength over the bytes sent. With
			// headerLength 1000, 800 bytes sent and 10 seconds elapsed, it is 4000 / 800 * 10 = 50
			// seconds, and the rate is 800 / 10 = 80 bytes per second.
			final float estimatedSeconds = (float) 4 * localHeader.headerLength / bytes * secondsElapsed;
			String text = String.format("Time: %d / %d sec", secondsElapsed,
					(int) estimatedSeconds);
			text += String.format("    Bytes: %d (%d/sec)", bytes,
					bytesPerSecond);

			statusText.setText(text);
		}
	}

	/**
	 * Called once the OAD characteristics are ready; currently does nothing.
	 */
	private void onServicesReady() {
	}

	/**
	 * Writes the connection parameters to the connection parameter characteristic.
	 */
	private void setConnectionParams() {
		Log.i(TAG, "set connection parameters");
		short minInterval = 12;
		short maxInterval = 12;
		short latency = 0;
		short timeout = 500;

		// The eight bytes are minInterval, maxInterval, latency and timeout in that order, each
		// split with lowByte then highByte.
		byte[] value = new byte[8];
		value[0] = ByteUtils.lowByte(minInterval);
		value[1] = ByteUtils.highByte(minInterval);
		value[2] = ByteUtils.lowByte(maxInterval);
		value[3] = ByteUtils.highByte(maxInterval);
		value[4] = ByteUtils.lowByte(latency);
		value[5] = ByteUtils.highByte(latency);
		value[6] = ByteUtils.lowByte(timeout);
		value[7] = ByteUtils.highByte(timeout);
		connParamCharacteristic.setValue(value);
		// The loop only logs each byte as two hex digits; the value has already been set on the
		// characteristic.
		for (int j = 0; j < value.length; j++) {
			byte[] b = { value[j] };
			Log.i(TAG, "connection param : " + String.format("%02x", b[0]));
		}
		// Written through oadServiceConnection.a, the same call used for the identification and
		// for the blocks.
		oadServiceConnection.a(connParamCharacteristic);
	}

	final void writeNextBlock() {
		boolean writeOk = true;
		// Does nothing unless upgrading is true; each call writes at most one block.
		if (upgrading) {
			String err = new String();
			Log.d(TAG, "nBlock : " + stats.blockCount + " iblocks : " + stats.currentBlock);
			// 写下一个block
			if (stats.currentBlock < stats.blockCount) {
				upgrading = true;

				// 准备缓存
				blockBuffer[0] = ByteUtils.lowByte(stats.currentBlock);
				// Bytes 0-1 carry the block index, and bytes 2-17 carry the 16 firmware bytes at
				// offset blockCounter; for block 5, blockCounter is 80, so bytes 80-95 are copied.
				blockBuffer[1] = ByteUtils.highByte(stats.currentBlock);
				System.arraycopy(firmwareBuffer, stats.blockCounter, blockBuffer, 2, 16);

				// 写下一个block
				blockCharacteristic.setValue(blockBuffer);
				writeOk = oadServiceConnection.a(blockCharacteristic);

				// The counters advance only after the write call returns true, so a failed block
				// is never counted as sent.
				if (writeOk) {
					stats.currentBlock++;
					stats.blockCounter += 16;
					// Progress is the integer percentage of blocks sent; for example, 50 of 200
					// blocks gives 25.
					progressBar.setProgress(stats.currentBlock * 100 / stats.blockCount);

					// After each block, a(300) must return true for the transfer to continue; a
					// false result ends the upgrade and shows the failure dialog.
					if (oadServiceConnection.a(300)) {

						writeOk = true;
					} else {
						writeOk = false;
						upgrading = false;
						err = "GATT write timeout\n";
						showWriteError();
					}
				} else {
					upgrading = false;
					showWriteError();
					err = "GATT writeCharacteristic failed\n";
				}

				if (!writeOk)
					Log.w(TAG, err);
			} else {
				// No more blocks to be written - DONE
				upgrading = false;
				// Reaching blockCount with no failed write is the only place in this class where
				// upgradeSucceeded becomes true.
				upgradeSucceeded = true;
			}

			// Done? Clean up after upgrade attempt
			if (!upgrading) {
				// Whenever the attempt ends, whether it succeeded or failed, FwUpdateStartRunnable
				// is posted through runOnUiThread.
				runOnUiThread(new FwUpdateStartRunnable(this));
			}
		}
	}

	// 更新失败，弹窗提示
	private void showWriteError() {
		// The failure dialog is posted through runOnUiThread, so it is shown on the UI thread
		// whichever thread reports the error.
		runOnUiThread(new UpgradeFailedRunnable(FwUpdateActivity.this));
	}

}
