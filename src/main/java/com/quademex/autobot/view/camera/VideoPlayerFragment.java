/*
 * Plays a video stream with LibVLC on a SurfaceView and shows camera controls over it.
 * onCreateView binds the views, gives the controls one shared click listener and reads the stream
 * address from VideoActivity.videoUrl. onResume builds a player for that address and asks the
 * camera for its state; onPause releases the player. Player events reach eventHandler only while a
 * player exists. LibVLC calls back through IVideoPlayer with frame sizes, and setVideoSize fits
 * the surface to the screen while keeping the video's aspect ratio.
 */
package com.quademex.autobot.view.camera;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.analytics.agent.StatisticsAgent;
import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.camera.Camera;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcUtil;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoPlayerFragment extends Fragment implements SurfaceHolder.Callback, IVideoPlayer {

    private static final String logTag = VideoPlayerFragment.class.getSimpleName();

    @Bind(R.id.btn_isplay)
    ImageView mSwitchPlay;
    @Bind(R.id.tv_videoplay_time)
    TextView mVideoPlayTime;
    // 视频播放时间和SeekBar
    @Bind(R.id.seekbar)
    SeekBar mSeekbar;
    @Bind(R.id.btn_backplay_back)
    ImageView mPlayBackIV;
    @Bind(R.id.ll_rec_recording)
    LinearLayout mRecAnimLL;
    @Bind(R.id.tv_endTime)
    TextView mVideoEndTime;
    @Bind(R.id.rl_video_play)
    RelativeLayout mVideoPlayRL;
    @Bind(R.id.tv_ing)
    TextView mRecordTV;
    @Bind(R.id.img_redot)
    ImageView mDotAnimIV;
    @Bind(R.id.rl_playing)
    RelativeLayout mPlayingRL;

    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;

    private SurfaceView surfaceView;// surface 视图
    private SurfaceHolder surfaceHolder;// surface 视图管理器
    LibVLC libVlc;// 播放器实例
    private int videoWidth;// 视频宽度
    private int videoHeight;// 视频高度

    VideoActivity activity; // parent activity
    private ImageView backIV;
    private ImageView cameraIV;
    private ImageView photoIV;
    private ImageView settingsIV;
    ImageView recordIV;
    private ImageView videoIV;

    private AppContext appContext;
    VideoActivity videoActivity;

    boolean isRemoteStream = false;

    private String mediaUrl = "";
    /**
     * True for any address other than the camera's fixed rtsp address; createPlayer uses it to
     * choose the caching settings.
     */
    boolean isNetworkStream = false;
    /**
     * Cleared at the start of every createPlayer.
     */
    boolean isReady = false;
    boolean isStopped = false;
    int pendingCount = 0;
    /**
     * Wall-clock milliseconds at which createPlayer last started playback.
     */
    long startTime = 0;

    /**
     * Registered with LibVLC's EventHandler in createPlayer and removed in releasePlayer;
     * setSurfaceLayout also posts size messages to it.
     */
    private Handler eventHandler = new PlayerEventHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_player, container, false);
        activity = (VideoActivity) getActivity();
        videoActivity = (VideoActivity) getActivity();
        appContext = (AppContext) getActivity().getApplication();
        ButterKnife.bind(this, view);
        findViews(view);

        mediaUrl = VideoActivity.videoUrl;
        mVideoPlayRL.setVisibility(View.GONE);
        mSwitchPlay.setImageResource(R.drawable.btn_record_stop);

        // Only the camera's own rtsp address keeps the playing overlay and skips the spinner. Any
        // other address hides mPlayingRL, shows mProgressBar and counts as a network stream.
        if (!mediaUrl.equals("rtsp://" + Camera.ip + "/xxxx.mp4")) {
            mPlayingRL.setVisibility(View.GONE);
            isNetworkStream = true;
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            isNetworkStream = false;
        }
        mSeekbar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        videoActivity = (VideoActivity) getActivity();
        // Paired with releasePlayer in onPause, so a player exists only between resume and pause.
        createPlayer(mediaUrl);
        StatisticsAgent.onResume(appContext);
        subscribeCameraState();
    }
    
    
    private void subscribeCameraState() {
        // The connection check runs on the camera's single-thread executor, which takes one task
        // at a time. Its result is delivered on the main thread, where RecordingStateAction may
        // touch views.
        Camera.checkConnection().subscribeOn(Schedulers.from(Camera.singleThreadExecutor)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecordingStateAction(this));
    }

    private void findViews(View view) {
        surfaceView = (SurfaceView) view.findViewById(R.id.surface);
        backIV = (ImageView) view.findViewById(R.id.btn_back);
        cameraIV = (ImageView) view.findViewById(R.id.btn_camera);
        photoIV = (ImageView) view.findViewById(R.id.btn_photo);
        settingsIV = (ImageView) view.findViewById(R.id.btn_set);
        recordIV = (ImageView) view.findViewById(R.id.btn_ing);
        videoIV = (ImageView) view.findViewById(R.id.btn_video);

        VideoPlayerClickListener listener = new VideoPlayerClickListener(this);
        backIV.setOnClickListener(listener);
        cameraIV.setOnClickListener(listener);
        photoIV.setOnClickListener(listener);
        settingsIV.setOnClickListener(listener);
        recordIV.setOnClickListener(listener);
        videoIV.setOnClickListener(listener);
        mSwitchPlay.setOnClickListener(listener);
        mPlayBackIV.setOnClickListener(listener);
        surfaceView.setOnClickListener(listener);
    }

    public void showControls() {
        backIV.setVisibility(View.VISIBLE);
        cameraIV.setVisibility(View.VISIBLE);
        photoIV.setVisibility(View.VISIBLE);
        settingsIV.setVisibility(View.VISIBLE);
        recordIV.setVisibility(View.VISIBLE);
        mRecordTV.setVisibility(View.VISIBLE);
        videoIV.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the hidden controls' space in the layout, so nothing shifts when
     * showControls makes them visible again.
     */
    public void hideControls() {
        backIV.setVisibility(View.INVISIBLE);
        cameraIV.setVisibility(View.INVISIBLE);
        photoIV.setVisibility(View.INVISIBLE);
        settingsIV.setVisibility(View.INVISIBLE);
        recordIV.setVisibility(View.INVISIBLE);
        mRecordTV.setVisibility(View.INVISIBLE);
        videoIV.setVisibility(View.INVISIBLE);
        
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
        StatisticsAgent.onPause(appContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onPause, libVlc is already null, so this call does nothing.
        releasePlayer();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // createPlayer attaches a surface that is already valid; this attaches it again on every
        // size or format change while a player exists.
        if (libVlc != null) {
            libVlc.attachSurface(surfaceHolder.getSurface(), this);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // The size is stored even when this returns early. A product of 0 or 1, or a surfaceHolder
        // cleared by releasePlayer, leaves the layout unchanged.
        if (videoWidth * videoHeight <= 1 || surfaceHolder == null || surfaceView == null)
            return;
        // get screen size
        int w = activity.getWindow().getDecorView().getWidth();
        int h = activity.getWindow().getDecorView().getHeight();
        // swap width and height when they don't match the orientation
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Swapping makes w the long side in landscape and the short side in portrait, whatever the
        // decor view reported.
        if (w > h && isPortrait || w < h && !isPortrait) {
            int i = w;
            w = h;
            h = i;
        }
        float videoAR = ((float) videoWidth) / ((float) videoHeight);
        float screenAR = ((float) w) / ((float) h);
        // Example: a 1080x1920 portrait screen and a 1280x720 video give screenAR 0.5625, which is
        // below videoAR of about 1.78. So h becomes 607, w stays 1080, and the surface ends up
        // 1080 by 557 after the 50 is subtracted below.
        if (screenAR < videoAR)
            h = (int) (w / videoAR);
        else
            w = (int) (h * videoAR);
        // force surface buffer size
        surfaceHolder.setFixedSize(videoWidth, videoHeight);
        // set display size
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = w;
        lp.height = h - 50;
        surfaceView.setLayoutParams(lp);
        surfaceView.invalidate();
    }

    public void restart() {
        // getActivity() returns null once the fragment is detached; this check keeps a restart
        // from building a player for a screen that is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            createPlayer(mediaUrl);
            videoActivity.hideProgress();

        }
    }

    private void createPlayer(String videoPath) {
        Log.i(logTag, "create player");
        isReady = false;
        try {
            // releasePlayer sets surfaceHolder to null, so each create after a release fetches the
            // holder again and re-registers this fragment as its callback.
            if (surfaceHolder == null) {
                surfaceHolder = surfaceView.getHolder();
                surfaceHolder.addCallback(this);
            }
            libVlc = LibVLC.getInstance();
            libVlc.setHardwareAcceleration(0);
            libVlc.setSubtitlesEncoding("");
            libVlc.setAout(2);
            libVlc.setTimeStretching(true);
            libVlc.setVerboseMode(true);
            libVlc.setChroma("RV32");
            // LibVLC network caching is in milliseconds: 400 for the camera address, 10000 plus
            // HTTP reconnect for other streams.
            if (!isNetworkStream) {
                libVlc.setNetworkCaching(400);
            } else {
                libVlc.setNetworkCaching(10000);
                libVlc.setHttpReconnect(true);
            }
            if (LibVlcUtil.isGingerbreadOrLater()) {
                libVlc.setVout(2);
            } else {
                libVlc.setVout(0);
            }
            // All the options above are set before this restart of LibVLC with the activity.
            LibVLC.restart(activity);

            // 监听事件
            EventHandler.getInstance().addHandler(eventHandler);
            // On the first resume the surface may not be valid yet; surfaceChanged attaches it
            // once it is.
            if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                libVlc.attachSurface(surfaceHolder.getSurface(), this);
            }
            surfaceHolder.setKeepScreenOn(true);
            // 播放文件
            MediaList list = libVlc.getMediaList();
            list.clear();
            // The list holds only this one media, so index 0 plays it.
            list.add(new Media(libVlc, LibVLC.PathToURI(videoPath)), false);
            libVlc.playIndex(0);
            // 开始时间
            startTime = System.currentTimeMillis();

            System.out.println("------22222222--" + videoPath);
        } catch (Exception e) {
            // Any failure during setup is only logged and shown as a toast; the fragment stays
            // open.
            e.printStackTrace();
            Toast.makeText(appContext, "Error creating player!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 释放播放器
     */
    void releasePlayer() {
        Log.i(logTag, "release player");
        // Returns without doing anything once released, so a second call from onDestroy after
        // onPause does no harm.
        if (libVlc != null) {
            // 移除事件监听
            EventHandler.getInstance().removeHandler(eventHandler);
            libVlc.stop();
            libVlc.detachSurface();
            surfaceHolder = null;
            libVlc = null;
            videoWidth = 0;
            videoHeight = 0;
        }
    }

    @Override
    public void setSurfaceLayout(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
        System.out.println("---------setSurfaceLayout--1:" + width + ":" + height + ":" + visible_width + ":" + visible_height + ":" + sar_num);
        // Hands width and height to eventHandler as arg1 and arg2 with what set to -1, so the size
        // is handled on the handler's looper rather than inside this callback.
        Message msg = Message.obtain(eventHandler, -1, width, height);
        msg.sendToTarget();
    }

    @Override
    public int configureSurface(Surface surface, int width, int height, int hal) {
        System.out.println("------configureSurface: width = " + width + ", height = " + height);
        // Returns -1 on Android ICS or later, or when there is no surface, and 0 for a zero-area
        // frame. Only on older versions with a real size does it set the holder's format (when hal
        // is non-zero) and buffer size, and return 1.
        if (LibVlcUtil.isICSOrLater() || surface == null)
            return -1;
        if (width * height == 0)
            return 0;
        if (hal != 0)
            surfaceHolder.setFormat(hal);
        surfaceHolder.setFixedSize(width, height);
        return 1;

    }

    @Override
    public void eventHardwareAccelerationError() {
        // After this error no player exists; a new one only comes from a later onResume or
        // restart.
        releasePlayer();
        Toast.makeText(appContext, "Error with hardware acceleration", Toast.LENGTH_LONG).show();
    }

}
