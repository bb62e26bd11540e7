/*
 * Reacts to Wi-Fi network-state broadcasts by setting up the camera link. A connected state, while
 * connected to the camera and with no sync running, sets the static syncInProgress flag, schedules
 * FlagResetAction three seconds later, and fetches the firmware version when none is stored or
 * auto-load is on. In hotspot mode it then queries SD card info for FirmwareCheckAction. Otherwise
 * it pushes the phone's date and time to the camera, broadcasts "com.camera.ap" with true, and
 * installs a CameraEventListener. Camera calls are queued on Camera.singleThreadExecutor, so they
 * run one at a time in submission order.
 */
package com.quademex.autobot.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.vagoapp.autobot.R;
import com.quademex.autobot.view.camera.FirmwareUtil;
import com.quademex.camera.Camera;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetworkReceiver extends BroadcastReceiver {
	
	Handler handler = new NetworkMessageHandler(this);
	String tag = NetworkReceiver.class.getSimpleName();
	boolean triggered = false;
	/**
	 * This is captured on each onReceive, and showNotification uses it, so notifications only work
	 * after a broadcast has arrived.
	 */
	Context context; 
	/**
	 * Static, so every instance of this receiver shares it; once set, further connected broadcasts
	 * skip the camera setup, and nothing in this class clears it.
	 */
	static boolean syncInProgress = false;
	static boolean autoSyncEnabled = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			NetworkInfo info = (NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (info != null) {
				boolean isConnected = info.getState() == NetworkInfo.State.CONNECTED;
				// The IP is reset to the default on every network-state change, whether connected
				// or not, before the camera check.
				Camera.setIp(Camera.defaultIp);
				if (isConnected && !syncInProgress && Camera.isConnectedToCamera()) {
					syncInProgress = true;

					// The emitted 0 is only a trigger: FlagResetAction runs about three seconds
					// after subscription.
					Observable.just(0).subscribeOn(Schedulers.io()).delay(3 , TimeUnit.SECONDS).subscribe(new FlagResetAction(this));
                    boolean autoFetchFw = FirmwareUtil.getPrefBoolean(context, "sp_camera_fw_load_enabled");
					String version = FirmwareUtil.getPrefString(context, "sp_camera_fw_version");
					// The fetch runs when the stored version is empty or the auto-load preference
					// is on.
					if ("".equals(version) || autoFetchFw) {
						FirmwareUtil.fetchFirmwareVersion(context);
					}

					// 根据热点模式决定后续动作
                    boolean isWifiApMode = FirmwareUtil.isWifiApModeOpen(context);
                    if(isWifiApMode) {
                    	// Results are delivered on the main thread to FirmwareCheckAction.
                    	Camera.getSdCardInfo().subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new FirmwareCheckAction(this));
					}
					else {
						// The order here is time sync first, then the broadcast, then the status
						// listener.
						checkCameraTime();
						sendCameraBroadcast(context, true);
						fetchCameraInfo();
					}
				}
			}
		} 
	} 

	/**
	 * Each call installs a new CameraEventListener bound to this receiver.
	 */
	public void fetchCameraInfo() {
		Camera.setStatusListener(new CameraEventListener(this));
	}

	void syncCamera(Context context)
    {
		// Does nothing when not connected to the camera; the chain's outcome is passed to
		// ErrorLogSubscriber.
		if(Camera.isConnectedToCamera()) {
			// Steps run in order: connect, Wi-Fi info, DVR mode, app mode. Work runs on
			// Camera.singleThreadExecutor and results arrive on the main thread.
			Camera.setWifiCredentials(Camera.defaultSsid, Camera.defaultPassword)
				.flatMap(new WifiInfoFunc(this))
				.flatMap(new DvrModeFunc(this))
				.map(new AppModeFunc(this))
				.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ErrorLogSubscriber(this));
		}
    }

	/**
	 * 同步摄像头时间，并启动一个线程
	 */
	final void resetCamera() { 
		// Reinstalls the status listener and resends date and time, then starts IpCheckThread and
		// returns without waiting for it.
		fetchCameraInfo();
		checkCameraTime();
		new IpCheckThread(this).start();
	}
	/**
	 * 发送广播出去
	 */
	final void sendCameraBroadcast(Context context, boolean result) {
		System.out.println("----================sendBroadCast="+result);
		Intent intent = new Intent();
		// Listeners for "com.camera.ap" get the result as the boolean extra "msg".
		intent.setAction("com.camera.ap");
		intent.putExtra("msg",result);
		context.sendBroadcast(intent);
		System.out.println("----================end="+result);
	}

	boolean isHostReachable(final String host) {
		boolean reachable = false;
        if (host != null) {
            try {
            	InetAddress address = InetAddress.getByName(host);
                // Waits up to 3000 ms; a null host, an unknown host and any IOException all end in
                // false.
                reachable = address.isReachable(3000);
            } catch (UnknownHostException e) {
            } catch (IOException e) {
            }

        }
        return reachable;
	}

	String findSubnetPrefix() {
		String prefix = null;
		Process process = null;

		try
        {
            process = Runtime.getRuntime().exec("netcfg");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            while((line = reader.readLine()) != null)  {
            	if(line.contains("192.")) {
            		// 第三列是 IP 地址/掩码
            		String[] parts = line.split("\\s+");
            		String[] ipmask = parts[2].split("\\.");
            		prefix = ipmask[0] + "." + ipmask[1] + "." + ipmask[2] + ".";
            		break;
            	}
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // The process is destroyed in every case, matched or not.
            if (process != null)
            	process.destroy();
        }
		
		return prefix;
	}
	
	final ExecutorService scanSubnet() {
		// 50 threads share the 254 probes, so at most 50 pings run at once.
		ExecutorService pool = Executors.newFixedThreadPool(50);
		
    	// Under the camera-address setting only the setting's own subnet (on this machine) is probed.
    	String subnet = Camera.addressSetting == null ? findSubnetPrefix()
    			: Camera.addressSetting.substring(0, Camera.addressSetting.lastIndexOf('.') + 1);
    	if(subnet == null) // default
    		subnet = "192.168.43.";
        // Probes hosts .1 to .254; the pool is returned still running, so the caller decides when
        // to shut it down.
        for(int i = 1; i < 255; ++i) {
        	String host = subnet + i;
        	pool.execute(new PingRunnable(this, host));
        }
        return pool;
	}
	
	final void showNotification(String message) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder
			.setContentTitle("AutoBot")
			.setContentText(message)
			.setTicker(message)
			.setWhen(System.currentTimeMillis())
			.setDefaults(Notification.DEFAULT_SOUND)
			.setSmallIcon(R.drawable.icon);

		Notification notification = builder.build();
		// The id is fixed at R.string.not_support_AP, so each call replaces the previous
		// notification instead of adding another.
		nm.notify(R.string.not_support_AP, notification);
	}

	final void checkCameraTime() {
		// Formats the current local time as a yyyy-MM-dd date and an HH:mm:ss time.
		Calendar c = Calendar.getInstance();
		Date curDate = c.getTime();
		
		// Date format
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
		
		String date = sdf1.format(curDate);
		String time = sdf2.format(curDate);
		System.out.println("--checkCameraTime--"+date+"-"+time);
		// Both calls are queued on the single-thread executor, so the date string sent through
		// setLanguage goes before the time string sent through setDevicePassword; subscribe()
		// takes no callbacks.
		Camera.setLanguage(date).subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe();
		
		Camera.setDevicePassword(time).subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe();
	}
	
}
