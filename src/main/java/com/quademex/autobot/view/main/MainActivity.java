/*
 * Main screen with a navigation drawer and a content container. The first fragment depends on the
 * user's AutoBot types: CameraFragment at drawer index 1 when only the camera device is set,
 * TrackFragment at index 0 otherwise. onCreate also checks for updates, opens device setup when no
 * AutoBot is stored, reminds about GPS, may show a maintenance toast, starts a BLE scan and
 * creates the thumbnail directory. A launch count kept in the "count" preferences is read on
 * creation and raised only on a confirmed back exit. BLE broadcasts are received between onResume
 * and onPause, and the static firstRun lets openDriveIfNeeded open DriveActivity once until the
 * activity is destroyed.
 */
package com.quademex.autobot.view.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.analytics.agent.StatisticsAgent;
import com.loveplusplus.update.UpdateChecker;
import com.vagoapp.autobot.R;
import com.quademex.autobot.ble.BleHelper;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.image.BitmapUtils;
import com.quademex.autobot.service.BleHelperService;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.service.UploadTrackService;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.camera.CameraFragment;
import com.quademex.autobot.view.drive.DriveActivity;
import com.quademex.autobot.view.setting.ChooseSetAutoBotActivity;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class MainActivity extends FragmentActivity {
    private NavigationDrawerFragment navigationFragment;

    private DrawerLayout drawerLayout;

    private FrameLayout contentFrame;

    private AppContext appContext;

    private TrackDatabase dbManager;

    /**
     * Static, so every MainActivity instance shares it: openDriveIfNeeded clears it and onDestroy
     * sets it back.
     */
    public static boolean firstRun = true;

    boolean exitPending = false;

    /**
     * The initial 1 is overwritten by loadLaunchCount in onCreate.
     */
    private int launchCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        appContext = (AppContext) getApplication();

        // Must follow the appContext assignment, since the preferences are read through it.
        loadLaunchCount();
        Log.i("count", "count is " + launchCount);

        if (UpdateChecker.isNetworkAvailable(appContext))
            UpdateChecker.checkForNotification(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        contentFrame = (FrameLayout) findViewById(R.id.container);
        navigationFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        Map<String, Boolean> result = CommonUtils2.getAutoBotTypes(this);
        Fragment firstFragment = null;
        int navIndex = 0;
        
        // Only the camera device is set up: start on the camera screen
        if (result.get("AutoBoteye") && !result.get("magic") && !result.get("mini") && !result.get("pro")) {
        	firstFragment = new CameraFragment();
        	navIndex = 1;
        } else {
        	firstFragment = new TrackFragment();
        	navIndex = 0;
        }
        
        // The index makes the drawer mark the item that matches the first fragment.
        navigationFragment.setUp(drawerLayout, navIndex);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, firstFragment).commit();

        // BIND VEHICLE
        UserInfo userInfo = appContext.loadUserInfo();
        dbManager = new TrackDatabase(appContext);
        // No AutoBot stored for this user id, so the setup chooser opens on top of this screen.
        if (dbManager.getAutoBots(userInfo.getUid()).size() <= 0) {
            Intent setAutoBotIntent = new Intent(appContext, ChooseSetAutoBotActivity.class);
            startActivity(setAutoBotIntent);
        }

        if (!CommonUtils2.isGpsAllowed(appContext)) {
            Toast.makeText(this, getResources().getString(R.string.remind_open_gps), Toast.LENGTH_LONG).show();
            CommonUtils2.sendSettingsWidgetIntent(appContext);
        }

        // 20KM 车辆维护检查提示
        Vehicles car = dbManager.getVehicleByCarId(userInfo.getCarid());
        // Shows when the vehicle's distance divided by 1000 is under 20 and the launch count is 3
        // or less or a multiple of 5. For example, distance 15000 gives 15.0, so the toast appears
        // at counts 1, 2, 3, 5 and 10 but not at 4 or 7.
        if (car != null && car.getDistance() / 1000.0F < 20.0F && (launchCount <= 3 || launchCount % 5 == 0)) {
            Toast.makeText(appContext, R.string.check_car, Toast.LENGTH_LONG).show();
        }
        // Closed after its last use here; startBleScan reads the user through CommonUtils2 rather
        // than the database.
        dbManager.close();
        startBleScan();
        
        ensureAppDirs();
    }

    /**
     * Raises the in-memory count loaded at creation and writes it with commit, which saves
     * synchronously before the screen exits.
     */
    private void incrementLaunchCount() {
        SharedPreferences launchCountSp = appContext.getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = launchCountSp.edit();
        launchCount++;
        editor.putInt("count", launchCount);
        editor.commit();
    }

    private void loadLaunchCount() {
        SharedPreferences launchCountSp = appContext.getSharedPreferences("count", Context.MODE_PRIVATE);
        // With nothing stored yet the count reads as 1, the first launch.
        launchCount = launchCountSp.getInt("count", 1);
    }
    
    /**
     * The .nomedia path is built by joining strings, so it lands inside the directory only if
     * thumbnailsDir ends with a separator. An empty .nomedia file is Android's marker telling the
     * media scanner to skip that directory. A failed createNewFile is only printed.
     */
    private void ensureAppDirs() {
    	File thumbnailsDir = new File(AppConfig.thumbnailsDir);
    	if (!thumbnailsDir.exists()) {
    		thumbnailsDir.mkdirs();
    	}
    	
    	File noMedia = new File(AppConfig.thumbnailsDir + ".nomedia");
    	if (!noMedia.exists()) {
    		try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }

    /**
     * Forwards to the drawer fragment, which owns item selection.
     */
    public void selectNavItem(int position) {
        navigationFragment.selectItem(position);
    }

    private void startBleScan() {
        UserInfo userInfo = CommonUtils2.getUserInfo(appContext);
        String brand = userInfo.getAutobot();
        // No scan when the stored AutoBot is missing, empty or "phone" (any case); the null test
        // comes first so equals is never called on null.
        if (brand == null || brand.equals("") || brand.equalsIgnoreCase("phone")) {
            return;
        }

        if (CommonUtils2.checkBluetoothLeSupport(appContext)) {
            BleHelper helper = new BleHelper(appContext);
            // Requests that Bluetooth be enabled, then starts BleHelperService with the "cmd_scan"
            // command in its "CMD" extra.
            helper.requestEnable(this);

            Intent bleService = new Intent(appContext, BleHelperService.class);
            bleService.putExtra("CMD", "cmd_scan");
            appContext.startService(bleService);
        } else {
            Toast.makeText(appContext, getResources().getString(R.string.please_bluetooth), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from settings with location still off sends the
        // settings intent again.
        if (!CommonUtils2.isLocationEnabled(appContext)) {
            CommonUtils2.sendSettingsWidgetIntent(appContext);
        }
        BitmapUtils.scanMediaDirectory(appContext, AppConfig.cameraPictureDir);
        BitmapUtils.scanMediaDirectory(appContext, AppConfig.cameraMovieDir);
        // Registered here and unregistered in onPause; the two must stay paired, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(bleReceiver, createBleFilter());
        StatisticsAgent.onResume(this);
    }

    final void openDriveIfNeeded() {
        boolean allow = SettingsPrefs.getBoolean(appContext, "sp_setting_track");
        // firstRun is cleared before DriveActivity starts, so further calls before onDestroy do
        // nothing even with the track setting on.
        if (allow && firstRun) {
            firstRun = false;

            Intent driveAction = new Intent(appContext, DriveActivity.class);
            driveAction.putExtra("ConnectionState", 0);
            startActivity(driveAction);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        
    	unregisterReceiver(bleReceiver);
    	StatisticsAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The camera directories are rescanned here as well as on every resume.
        BitmapUtils.scanMediaDirectory(appContext, AppConfig.cameraPictureDir);
        BitmapUtils.scanMediaDirectory(appContext, AppConfig.cameraMovieDir);
        super.onDestroy();
        Log.i("onDestroy", "run");

        // Reset so the next MainActivity can open DriveActivity again.
        firstRun = true;

        // The running check matches this class name string, which must stay equal to
        // BluetoothLeService's fully qualified name.
        if (CommonUtils2.isServiceRunning(this, "com.quademex.autobot.service.BluetoothLeService")) {
            stopService(new Intent(this, BluetoothLeService.class));
        }
    }

    /**
     * Created with the activity and receives the four BLE actions listed in createBleFilter while
     * the activity is resumed.
     */
    private BroadcastReceiver bleReceiver = new BluetoothStateReceiver(this);

    private IntentFilter createBleFilter() {
        IntentFilter bleFilter = new IntentFilter();
        bleFilter.addAction("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE");
        bleFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_DATA_AVAILABLE");
        bleFilter.addAction("com.quademex.autobot.service.blehelperservice.action_gatt_connected");
        bleFilter.addAction("com.quademex.autobotpower.bluetooth.le.ACTION_GATT_CONNECTED");
        return bleFilter;
    }

    @Override
    public void onBackPressed() {
        // The same double-press exit as the home screen but with no drawer check; only this exit
        // path raises the saved launch count.
        if (exitPending) {
            super.onBackPressed();
            Intent uploadService = new Intent(this, UploadTrackService.class);
            startService(uploadService);
            incrementLaunchCount();
        } else {
            exitPending = true;
            Toast.makeText(this, getResources().getString(R.string.quit_client), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new MainResetFlagRunnable(this), 2500);
        }
    }
}
