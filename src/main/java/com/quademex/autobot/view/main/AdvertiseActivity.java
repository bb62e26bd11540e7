/*
 * Shows a full-screen advertisement image, read from a file under the app's base directory. The
 * screen closes after a five-second countdown, on a tap of the close text, or on a tap of the
 * image, which first reports the ad id and then opens the ad link in another app. The link and id
 * come from saved settings, and onDestroy clears AppContext.advertiseShowing however the screen
 * closes.
 */
package com.quademex.autobot.view.main;

import com.loopj.android.http.RequestParams;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.common.AppPaths;
import com.quademex.autobot.util.SettingsPrefs;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告页面：显示本地保存的广告图片，点击后打开广告链接
 */
@SuppressLint("NewApi")
public class AdvertiseActivity extends Activity {

    final String tag = "VENDORAPP" + getClass().getName();
    @Bind(R.id.rl_root)                  RelativeLayout mRootRL;
    @Bind(R.id.iv_advertisement)         ImageView      mADIV;
    @Bind(R.id.tv_close)                 TextView       mCloseTV;
    private final String adDirectory = AppPaths.BASE_DIR;
    private final String adFileName = "advertisement.png";
    private String adWebPath = "";
    private String adId = "";
    private AppContext appContext;
    /**
     * Seconds left; the timer task lowers it by one each second, and the close text shows the new
     * value.
     */
    int countdownSeconds = 5;
    Timer timer = new Timer();
    /**
     * Runs on the Timer's own thread, so the text change is posted to the UI thread. Starting from
     * 5, the fifth tick, five seconds after onCreate, reaches 0, stops the timer and finishes the
     * activity.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            countdownSeconds = countdownSeconds - 1;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCloseTV.setText(countdownSeconds + ".秒 关闭");
                }
            });
            if (countdownSeconds == 0) {
                timer.cancel();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise);
        ButterKnife.bind(this);

        appContext = (AppContext) getApplication();
        // The fallbacks apply when no link or id has been saved.
        adWebPath = SettingsPrefs.getString(this, "ad_web_path", "http://vendor.example");
        adId = SettingsPrefs.getString(this, "ad_id", "0");
        // Drawable.createFromPath returns null when the file is missing or cannot be decoded,
        // which leaves the layout without a background.
        mRootRL.setBackground(Drawable.createFromPath(adDirectory + "/" + adFileName));
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared whichever way the screen closes: countdown, close button or ad click. The
        // countdown stops too, so no tick reaches the closed screen.
        timer.cancel();
        AppContext.advertiseShowing = false;
    }

    @OnClick(R.id.tv_close)
    void closeAdvertise() {
        finish();
    }

    @OnClick(R.id.rl_root)
    void toWebBoswer() {
        reportAdId(adId);
        Uri uri = Uri.parse(adWebPath);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // finish() follows startActivity, so going back from the opened link does not return to
        // the ad.
        startActivity(intent);
        finish();
    }

    private void reportAdId(String id) {
        //汇报广告id
        final RequestParams adParams = new RequestParams();
        adParams.put("id", id);
        // The report runs on its own thread, so the activity finishes without waiting for it.
        new Thread(new AdReportRunnable(this, adParams)).start();
    }
}
