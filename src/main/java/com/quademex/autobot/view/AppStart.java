/*
 * Splash screen that starts app services, then after a fixed delay opens either the home screen or
 * the guide screen. onCreate requests firmware info and sets up speech, then stops early if Play
 * services are needed but not ready. Otherwise it restores the session, prepares the thumbnail
 * folder, uploads crash logs and schedules StartDelayRunnable, which calls back into
 * openNextScreen. The prefs field is shared with GpxMigrateThread, so it is assigned before that
 * thread starts, and the thread only starts while the isGpxRemove flag is still false.
 */
package com.quademex.autobot.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.common.AppException;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.SpeechHelper;
import com.quademex.autobot.view.camera.FirmwareUtil;
import com.quademex.autobot.view.guide.GuideLsActivity;
import com.quademex.autobot.view.main.HomeActivity;

import java.io.File;
import java.io.IOException;

public class AppStart extends AppCompatActivity {
    /**
     * Delay in milliseconds before openNextScreen runs; 1000 gives one second of splash.
     */
    private final int splashDelay = 1000;
    private AppContext appContext;
    /**
     * Package-visible so GpxMigrateThread can update the isGpxRemove flag; it stays null if
     * onCreate returns early.
     */
    SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        appContext = (AppContext) getApplication();
        FirmwareUtil.requestFirmwareInfo(appContext);
        SpeechHelper.getInstance(appContext);

        // Play services are checked only outside the China locale. When they are missing, an error
        // dialog is shown and the rest of startup, including the delayed navigation, is skipped.
        if (!CommonUtils2.isChinaLocale(appContext) && !checkPlayServices()) {
            return;
        }
        appContext.restoreSession();
        createCacheDirs();
        AppException.uploadCrashLogs(this);
        prefs = getSharedPreferences("isVoiceAndGpx", 0);
        // The Handler is created on the main thread in onCreate, so openNextScreen also runs
        // there, one second later.
        new Handler().postDelayed(new StartDelayRunnable(this), splashDelay);
        if (!prefs.getBoolean("isGpxRemove", false)) {
            new GpxMigrateThread(this).start();
        }
    }

    /**
     * finish() after startActivity keeps the splash off the back stack, whichever screen is
     * chosen.
     */
    final void openNextScreen() {
        if (appContext.isLoggedIn()) {
            Intent intent = new Intent(this, HomeActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, GuideLsActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * 谷歌服务： 检测
     *
     * @return true：没错，支持并且就绪！
     */
    private boolean checkPlayServices() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(status, this, 1).show();
            return false;
        }
        return true;
    }

    /**
     * 创建目录
     */
    private void createCacheDirs() {
        File file = new File(AppConfig.thumbnailsDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // 媒体库忽略本应用的缓存
        File noMedia = new File(AppConfig.thumbnailsDir + ".nomedia");
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
