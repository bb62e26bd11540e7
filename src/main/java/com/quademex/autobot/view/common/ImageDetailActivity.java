/*
 * Displays a photo full screen. onCreate registers the activity with ActivityManager2, hides the
 * status bar, wires the back button to ImageDetailFinishListener, shows the loading indicator and
 * starts ImageLoadThread with an ImageDetailHandler. onDestroy closes mediaDb and unregisters the
 * activity.
 */
package com.quademex.autobot.view.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.analytics.agent.StatisticsAgent;
import com.vagoapp.autobot.R;
import com.quademex.autobot.common.ActivityManager2;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.util.CommonUtils2;

/**
 * 照片详情显示
 */
public class ImageDetailActivity extends Activity {

    int dummyCounter;

    private ImageButton backButton;

    // 数据库操作对象

    AutobotDatabase mediaDb;

    Context appContext;

    ImageView loadingImage;

    LinearLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with removeActivity in onDestroy.
        ActivityManager2.getInstance().addActivity(this);
        appContext = (AppContext) getApplication().getApplicationContext();
        // The window flags are set before the content view is attached.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_imagedetal);
        backButton = (ImageButton) findViewById(R.id.image_detail_back);
        backButton.setOnClickListener(new ImageDetailFinishListener(this));

        loadingImage = (ImageView) findViewById(R.id.imagedetailloading);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_imagedetailloading);
        // The loading indicator shows only with the load, which runs once, from here.
        CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
        // 加载数据
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The database is closed before the activity is unregistered.
        mediaDb.close();
        ActivityManager2.getInstance().removeActivity(this);
    }

    /** 加载数据 */
    public void loadData() {
        // The handler is built here, on the calling thread, and handed to the loader thread
        // through its constructor.
        ImageDetailHandler handler = new ImageDetailHandler(this);
        new ImageLoadThread(this, handler).start();
    }

}
