/*
 * Shows a calibration guide that plays a live RTSP stream from the ADAS host on a SurfaceView
 * through LibVLC, and opens CalibrateActivity from the next-step button. onResume configures the
 * shared LibVLC instance, registers vlcHandler and queues the stream; onPause stops and releases
 * it, so the player only exists between resume and pause. The SurfaceHolder callbacks attach or
 * detach video output as the surface comes and goes. LibVLC reports the decoded size through
 * setSurfaceLayout, which stores it and posts a message to vlcHandler.
 */
package com.quademex.autobot.view.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vagoapp.autobot.R;
import com.quademex.adas.AdasHost;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.LibVlcUtil;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaList;

public class CalibrateGuideActivity extends Activity implements SurfaceHolder.Callback, IVideoPlayer {
    private final String tag = this.getClass().getSimpleName();

    // size of the video
    private int videoHeight;
    /**
     * Holds the surface size from surfaceChanged until setSurfaceLayout replaces it with the
     * decoded video size; releasePlayer resets both to 0.
     */
    private int videoWidth;

    /**
     * Built once when the class loads, so the host AdasHost.getHost returns at that moment is used
     * for every later playback.
     */
    private static String rtspUrl = "rtsp://" + AdasHost.getHost() + "/stream2";
    // display surface
    @Bind(R.id.iv_back)
    ImageView mBackIV;
    @Bind(R.id.tv_title)
    TextView mTitleTV;
    @Bind(R.id.tv_share)
    TextView mInstructionVideoTV;
    @Bind(R.id.bt_next_step)
    Button mNextBT;

    @Bind(R.id.surface)
    SurfaceView mSurfaceView;

    // media player
    private SurfaceHolder surfaceHolder = null;
    private LibVLC libVlc = null;

    /**
     * Only mode 0 letterboxes in adjustSurfaceSize; any other value keeps the full screen size.
     */
    private int displayMode = 0;
    private Handler uiHandler = new UiMessageHandler(this);
    // handling vlc event messages
    Handler vlcHandler = new VideoEventHandler(this);

    private boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibrate_guide);
        ButterKnife.bind(this);
        mInstructionVideoTV.setText(getString(R.string.camera_video_tutorial));
        mInstructionVideoTV.setVisibility(View.VISIBLE);
        mTitleTV.setText(getString(R.string.camera_calibrate_title));
        mBackIV.setVisibility(View.VISIBLE);
        mBackIV.setOnClickListener(new BackClickListener());
        mInstructionVideoTV.setOnClickListener(new TutorialClickListener());
        // Replaces the debouncing listener that bind set on this button, so presses now go through
        // NextStepClickListener.
        mNextBT.setOnClickListener(new NextStepClickListener());


    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止播放
        if (libVlc != null) {
            libVlc.stop();
            // 关掉播放视频屏幕保护锁
            mSurfaceView.setKeepScreenOn(false);
        }

        // releasePlayer nulls libVlc, so the same call from onDestroy finds nothing left to
        // release after a normal pause.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Since onPause has already released the player, this branch only runs if libVlc is still
        // set when the activity is destroyed.
        if (libVlc != null) {
            libVlc.eventVideoPlayerActivityCreated(false);
            EventHandler.getInstance().removeHandler(uiHandler);
        }

        releasePlayer();
    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    private class NextStepClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            toCalibrate();
        }
    }

    @OnClick(R.id.bt_next_step)
    void toCalibrate() {
        Intent cameraSettingsIntent = new Intent(this, CalibrateActivity.class);
        startActivity(cameraSettingsIntent);
        // Finishing removes the guide from the back stack, so leaving CalibrateActivity does not
        // return here.
        finish();
    }

    private class TutorialClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Player
     */
    private void startPlayer() {
        try {

            // releasePlayer clears surfaceHolder, so after each pause the holder is fetched again
            // and this activity is registered as its callback again.
            if (null == surfaceHolder) {
                surfaceHolder = mSurfaceView.getHolder();
                surfaceHolder.addCallback(this);
            }

            // libVlc is assigned before the surface check so that, if the surface is not valid
            // yet, surfaceCreated can attach it later.
            libVlc = LibVLC.getInstance();
            libVlc.setHardwareAcceleration(0);
            libVlc.setSubtitlesEncoding("");
            libVlc.setAout(2);
            libVlc.setTimeStretching(true);
            libVlc.setVerboseMode(true);
            libVlc.setChroma("RV32");
            libVlc.setNetworkCaching(400);
            libVlc.setHttpReconnect(true);

            if (LibVlcUtil.isGingerbreadOrLater()) {
                libVlc.setVout(2);
            } else {
                libVlc.setVout(0);
            }

            LibVLC.restart(this);
            EventHandler.getInstance().addHandler(vlcHandler);
            // Only a valid surface is attached here; when it is not ready, surfaceCreated does the
            // attach once it exists.
            if (surfaceHolder.getSurface().isValid()) {
                libVlc.attachSurface(surfaceHolder.getSurface(), this);
            }
            // 设置屏保锁为等亮状态
            surfaceHolder.setKeepScreenOn(true);
            MediaList list = libVlc.getMediaList();
            // Clearing the shared media list leaves the stream as the only entry, which is why
            // playIndex(0) starts it.
            list.clear();
            list.add(new Media(libVlc, LibVLC.PathToURI(rtspUrl)), false);
            libVlc.playIndex(0);
        } catch (LibVlcException e) {
            e.printStackTrace();
        }
    }

    // 释放vlc播放器
    private void releasePlayer() {
        Log.i(tag, "release player");
        if (libVlc != null) {
            EventHandler.getInstance().removeHandler(vlcHandler);
            libVlc.stop();
            libVlc.detachSurface();
            // Dropping the holder forces startPlayer to fetch it again on the next resume.
            surfaceHolder = null;
            libVlc = null;

            videoWidth = 0;
            videoHeight = 0;
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (libVlc != null) {
            surfaceHolder = holder;
            libVlc.attachSurface(holder.getSurface(), this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        surfaceHolder = holder;
        if (libVlc != null)
            libVlc.attachSurface(holder.getSurface(), this);

        // A zero width report is ignored, so the previous size is kept rather than replaced by
        // zeros.
        if (width > 0) {
            videoHeight = height;
            videoWidth = width;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (libVlc != null)
            libVlc.detachSurface();
    }

    /**
     * Fits the video into the screen while keeping its aspect ratio. Example: screen 1080x1920 and
     * video 1280x720 give ar 1.78 and dar 0.56; since dar is smaller, dh becomes (int)(1080/1.78)
     * = 607, so the view is laid out at 1080x607 while the buffer stays fixed at 1280x720.
     */
    final void adjustSurfaceSize() {
        // get screen size
        int dw = getWindowManager().getDefaultDisplay().getWidth();
        int dh = getWindowManager().getDefaultDisplay().getHeight();

        // video aspect ratio
        double ar = (double) videoWidth / videoHeight;
        // calculate aspect ratio
        double dar = (double) dw / (double) dh;

        switch (displayMode) {
            case 0:
                if (dar < ar)
                    dh = (int) (dw / ar);
                else
                    dw = (int) (dh * ar);
                break;
            default:
                break;
        }

        surfaceHolder.setFixedSize(videoWidth, videoHeight);
        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        lp.width = dw;
        lp.height = dh;
        mSurfaceView.setLayoutParams(lp);
        mSurfaceView.invalidate();
    }

    @Override
    public void setSurfaceLayout(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
        videoHeight = height;
        videoWidth = width;
        // notify the event handler of the new video size
        vlcHandler.sendEmptyMessage(3);
    }

    @Override
    public int configureSurface(Surface surface, int width, int height, int hal) {
        // Returns -1 on ICS or later or for a null surface, 0 when either size is zero, and 1
        // after fixing the buffer size, changing the format only for a nonzero hal.
        if (LibVlcUtil.isICSOrLater() || surface == null)
            return -1;
        if (width * height == 0)
            return 0;
        if (0 != hal)
            surfaceHolder.setFormat(hal);
        surfaceHolder.setFixedSize(width, height);
        return 1;
    }

    @Override
    public void eventHardwareAccelerationError() {
        // Frees the player on a hardware decoding error; playback does not start again until the
        // next onResume.
        releasePlayer();
    }
}
