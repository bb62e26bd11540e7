/*
 * Does the per-process set-up in onCreate: it stores the singleton, installs crash capture and
 * sets up the image loader with a downloader that passes image addresses through
 * AppConfig.resolve. It then starts the ad lookup and, when CommonUtils2.isWifiExist reports a
 * camera, initialises Camera with the stored SSID, BSSID and password. The session lives in
 * userInfo: isLoggedIn and loadUserInfo read it lazily from the file, and login writes it. The
 * WeChat API object and the Bluetooth check are helpers for the rest of the app.
 */
package com.quademex.autobot.common;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.service.ADService;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.camera.Camera;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The application: it holds the logged-in user's session, which is saved in the file "config"
 * of the app's "config" folder (log out deletes that file) and restored at the next start, and
 * does the one-time set-up: crash logs, the image loader, the ad lookup, the saved camera.
 */
public class AppContext extends Application {
    private static final String TAG = "AppContext";
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    private static AppContext instance;

    /** True once the splash ad is downloaded and valid (set by ADService). */
    public static boolean adReady;
    /** Cleared when the ad screen closes. */
    public static boolean advertiseShowing;
    /** The "AutoBot G" and "AutoBot Eye" cameras' connection state. */
    public static boolean gConnected;
    public static boolean eyeConnected;

    private UserInfo userInfo;
    private IWXAPI wxApi;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppException.captureCrashes();
        // Universal Image Loader must be initialised before any image is displayed. Doing it here
        // ensures that, because the Application is created before any activity starts.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new ResolvingImageDownloader(this)).build());
        ADService.startGetAd(this);
        // The saved dash camera, which the Wi-Fi and device receivers reach through Camera.
        if (CommonUtils2.isWifiExist(this)) {
            SharedPreferences wifi = getSharedPreferences("sp_wifi", Context.MODE_PRIVATE);
            Camera.init(this, null, wifi.getString("sp_wifi_ssid", ""),
                    wifi.getString("sp_wifi_bssid", ""), wifi.getString("sp_wifi_pwd", ""));
        }
    }

    private File sessionFile() {
        return new File(getDir("config", Context.MODE_PRIVATE), "config");
    }

    /** Reads the saved session, if any; without one the user is a guest. */
    public void restoreSession() {
        // Cleared first, so a missing or unreadable file leaves a guest and never the earlier
        // user.
        userInfo = null;
        File file = sessionFile();
        if (!file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            userInfo = (UserInfo) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Log.w(TAG, "session not restored", e);
        }
    }

    /** Stores the user as logged in and saves the session. */
    public void login(UserInfo user) {
        userInfo = user;
        // userInfo is set before the write, so if saving fails the user stays logged in for this
        // run but not after a restart.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(sessionFile()))) {
            out.writeObject(user);
        } catch (IOException e) {
            Log.e(TAG, "session not saved", e);
        }
    }

    public boolean isLoggedIn() {
        // The session is restored lazily, so the first check after a start reads the file. A
        // logged-in user also needs a non-empty uid.
        if (userInfo == null) {
            restoreSession();
        }
        return userInfo != null && userInfo.getUid().length() > 0;
    }

    /** The current user; an empty one when nobody is logged in. */
    public UserInfo loadUserInfo() {
        if (userInfo == null) {
            restoreSession();
        }
        if (userInfo == null) {
            // The empty user is cached, so later isLoggedIn calls skip the file and answer from
            // its uid.
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public IWXAPI getWxApi() {
        // Created and registered on the first call, then reused.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
            wxApi.registerApp(WECHAT_APP_ID);
        }
        return wxApi;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Also returns false when the device has no Bluetooth adapter at all, not only when
        // Bluetooth is off.
        return adapter != null && adapter.isEnabled();
    }

    /** The image loader's downloader: image addresses follow the server-address setting too. */
    private static class ResolvingImageDownloader extends BaseImageDownloader {
        ResolvingImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            // Only network addresses pass through here. Each image request goes to the resolved
            // host and keeps its path and query.
            return super.getStreamFromNetwork(AppConfig.resolve(imageUri), extra);
        }
    }
}
