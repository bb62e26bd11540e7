/*
 * Plays the camera's RTSP stream through LibVLC in a SurfaceView and places a draggable mark with
 * guide lines over it for camera calibration. onCreate sets up the title bar and shows a loading
 * dialog. onResume starts the player and asks for a car type. When LibVLC reports the video size,
 * setSurfaceLayout posts message 3 to eventHandler. adjustSurfaceSize fits the surface to the
 * screen and calls initCalibrationViews, which dismisses the loading dialog, centres the mark,
 * draws the guide lines and installs the touch and confirm listeners. Calibration then runs on its
 * own thread and is uploaded with RxJava.
 */
package com.quademex.autobot.view.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.adas.AdasHost;
import com.quademex.autobot.ui.LineView;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.LibVlcUtil;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 摄像头校正界面
 */
public class CalibrateActivity extends Activity implements SurfaceHolder.Callback, IVideoPlayer{

	@Bind(R.id.tv_share) TextView mInstructionVideoTV;
	@Bind(R.id.surface) SurfaceView mSurfaceView;
	@Bind(R.id.rl_example) RelativeLayout mExampleRL;
	@Bind(R.id.rl_calibrate) RelativeLayout mCalibrateRL;
	@Bind(R.id.iv_up) ImageView mUpIV;
	@Bind(R.id.iv_down) ImageView mDownIV;
	@Bind(R.id.iv_left) ImageView mLeftIV;
	@Bind(R.id.iv_right) ImageView mRightIV;
	@Bind(R.id.iv_mark) ImageView mMarkIV;
	@Bind(R.id.iv_horizontal) ImageView mHorizontalIV;
	@Bind(R.id.bt_calibrate) Button mConfrimBT;
	@Bind(R.id.tv_title) TextView mTitleTV;
	@Bind(R.id.iv_back) ImageView mBackIV;

	/**
	 * Holds the eight lines that fan from the bottom edge; the array is refilled on each redraw
	 * after removeLines detaches the old views.
	 */
	private LineView[] scaleLines = new LineView[8];
	final String logTag = "QUADEMEX" + this.getClass().getName();
	int viewWidth;
	int viewHeight;
	/**
	 * Built once when the class loads, so it uses the host AdasHost reports at that moment.
	 */
	private static String streamUrl = "rtsp://" + AdasHost.getHost() + "/stream2";
	ProgressDialog loadingDialog = null;
	private SurfaceHolder surfaceHolder = null;
	private LibVLC libVlc = null;
	private int videoWidth;
	private int videoHeight;
	// 缩放模式
	private int aspectMode = 0;

	private Handler playerHandler = new PlayerEventHandler(this);

	Handler eventHandler = new SurfaceLayoutHandler(this);

	boolean isInitialized = false;

	Handler uiHandler = new CalibrateUiHandler(this);

	private Thread calibrateThread;

	private LineView leftLine;

	private LineView rightLine;

	/**
	 * Parallel tables with three entries each, as many as the choices in showCarTypeDialog;
	 * carTypeIndex starts at 1, the second entry.
	 */
	static short carTypeIndex = 1;
	static short[] horizontalOffsets = { 125, 125, 140 };
	static short[] frontOffsets = { 80, 110, 85 };
	static short[] heightOffsets = { 170, 185, 195 };
	static short[] leftOffsets = { 85, 90, 90 };
	static short[] rightOffsets = { 85, 90, 90 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calibrate);
		ButterKnife.bind(this);
		mTitleTV.setText(R.string.camera_calibrate_title);
		mTitleTV.setTextColor(Color.parseColor("#48606d"));
		mInstructionVideoTV.setText(getString(R.string.camera_video_tutorial));
		mInstructionVideoTV.setVisibility(View.VISIBLE);
		mInstructionVideoTV.setTextColor(Color.parseColor("#48606d"));
		((RelativeLayout) mTitleTV.getParent()).setBackgroundColor(Color
				.parseColor("#f2f5f9"));
		mBackIV.setOnClickListener(new BackClickListener(this));
		mInstructionVideoTV.setOnClickListener(new InstructionClickListener(this));
		mTitleTV.setVisibility(View.VISIBLE);
		mBackIV.setVisibility(View.VISIBLE);
		mBackIV.setClickable(true);
		showLoading();
	}

	/**
	 * The first call creates a cancelable dialog, and later calls re-show that dialog if it is
	 * hidden. It stays up until initCalibrationViews dismisses it.
	 */
	final void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = ProgressDialog.show(this, "",
					getString(R.string.camera_prompt_please_wait), false, true);
		} else if (!loadingDialog.isShowing() && loadingDialog != null) {
			loadingDialog.show();
		}
	}

	private void showCarTypeDialog() {
		String[] chooseItems = new String[] { getString(R.string.class_a),
				getString(R.string.class_b), getString(R.string.class_suv) };
		new AlertDialog.Builder(this).setSingleChoiceItems(chooseItems, 0,
				new CarTypeChoiceListener(this))
				.setTitle(R.string.camera_prompt_choose_car)
				.setNegativeButton(R.string.sure, new ConfirmDialogListener(this))
				.create().show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause releases the player, so the player is rebuilt on every resume, and the car-type
		// dialog is shown again each time.
		startPlayer();
		showCarTypeDialog();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (libVlc != null) {
			libVlc.stop();
			mSurfaceView.setKeepScreenOn(false);
		}
		releasePlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (libVlc != null) {
			libVlc.eventVideoPlayerActivityCreated(false);
			EventHandler em = EventHandler.getInstance();
			em.removeHandler(playerHandler);
		}
		releasePlayer();
	}

	private void startPlayer() {
		try {
			if (surfaceHolder == null) {
				surfaceHolder = mSurfaceView.getHolder();
				surfaceHolder.addCallback(this);
			}
			// LibVLC settings are applied before LibVLC.restart, so the restart picks them up.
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
			EventHandler em = EventHandler.getInstance();
			em.addHandler(eventHandler);
			// The surface is attached here only if it already exists; otherwise surfaceCreated
			// attaches it later.
			if (surfaceHolder.getSurface().isValid()) {
				libVlc.attachSurface(surfaceHolder.getSurface(), this);
			}
			surfaceHolder.setKeepScreenOn(true);
			MediaList medialist = libVlc.getMediaList();
			// Clearing the list first makes playIndex(0) play this one stream.
			medialist.clear();
			medialist.add(
					new Media(libVlc, LibVLC.PathToURI(streamUrl)),
					false);
			libVlc.playIndex(0);
		} catch (LibVlcException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Nulls libVlc, so later calls return at once; onPause and onDestroy both call it. Nulling
	 * surfaceHolder makes startPlayer fetch the holder and register the callback again.
	 */
	private void releasePlayer() {
		Log.i(logTag, "release player");
		if (libVlc == null)
			return;
		EventHandler.getInstance().removeHandler(eventHandler);
		libVlc.stop();
		libVlc.detachSurface();
		surfaceHolder = null;
		libVlc = null;
		videoWidth = 0;
		videoHeight = 0;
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
		if (libVlc != null) {
			libVlc.attachSurface(holder.getSurface(), this);
		}
		// A zero width is ignored, so an earlier size is kept.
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
	 * In mode 0 the video's aspect ratio fits inside the screen. For a 1920x1080 video on a
	 * 1280x800 screen, dar 1.6 is below var 1.78, so the height becomes 1280/1.78 = 720, giving
	 * 1280x720.
	 */
	final void adjustSurfaceSize() {

		int sw = getWindowManager().getDefaultDisplay().getWidth();
		int sh = getWindowManager().getDefaultDisplay().getHeight();

		double var = (double) videoWidth / videoHeight;
		double dar = (double) sw / sh;

		switch (aspectMode) {
		case 0: {
			if (dar < var)
				sh = (int) (sw / var);
			else
				sw = (int) (sh * var);
		}

		}

		// Without a holder, sizing stops before initCalibrationViews, so the calibration overlay
		// is not set up.
		if (surfaceHolder == null) {
			return;
		}
		// The buffer keeps the video's pixel size, while the view is laid out at the fitted screen
		// size.
		surfaceHolder.setFixedSize(videoWidth, videoHeight);
		ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
		lp.width = sw;
		lp.height = sh;
		viewWidth = sw;
		viewHeight = sh;
		mSurfaceView.setLayoutParams(lp);
		mSurfaceView.invalidate();

		initCalibrationViews();
	}

	/**
	 * Maps a point in view pixels to a 1920x1080 frame. With a 1280x720 view, (640, 360) becomes
	 * (960, 540).
	 */
	final int[] convertCoordinates(int mX, int mY) {
		int[] result = new int[2];
		float convertRateHorizontal = 1920f / viewWidth;
		float convertRateVertical = 1080f / viewHeight;
		result[0] = (int) (convertRateHorizontal * mX);
		result[1] = (int) (convertRateVertical * mY);
		return result;
	}

	private void initCalibrationViews() {
		// The overlay's own size replaces the fitted surface size set by adjustSurfaceSize.
		viewHeight = mCalibrateRL.getHeight();
		viewWidth = mCalibrateRL.getWidth();
		mMarkIV.setVisibility(View.VISIBLE);
		mUpIV.setVisibility(View.VISIBLE);
		mDownIV.setVisibility(View.VISIBLE);
		mLeftIV.setVisibility(View.VISIBLE);
		mRightIV.setVisibility(View.VISIBLE);
		// loadingDialog is not null here because onCreate already called showLoading.
		loadingDialog.dismiss();
		int height = mMarkIV.getMeasuredHeight();
		int width = mMarkIV.getMeasuredWidth();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
				height);
		// The mark is centred using its measured size.
		layoutParams.leftMargin = viewWidth / 2 - width / 2;
		layoutParams.topMargin = viewHeight / 2 - height / 2;
		mMarkIV.setLayoutParams(layoutParams);
		mMarkIV.layout(viewWidth / 2 - mMarkIV.getWidth() / 2,
				viewHeight / 2 - mMarkIV.getHeight() / 2, viewWidth / 2
						- mMarkIV.getWidth() / 2, viewHeight / 2
						- mMarkIV.getHeight() / 2);
		removeLines();
		drawGridLines();
		mCalibrateRL.setOnTouchListener(new CalibrateTouchListener(this));
		ArrowTouchListener listener = new ArrowTouchListener(this);
		mUpIV.setOnTouchListener(listener);
		mDownIV.setOnTouchListener(listener);
		mLeftIV.setOnTouchListener(listener);
		mRightIV.setOnTouchListener(listener);
		mConfrimBT.setOnClickListener(new ConfirmClickListener(this));
	}

	private void startCalibration(View v) {
		// Calibration runs off the main thread.
		calibrateThread = new Thread(new CalibrationRunnable(this, v));
		calibrateThread.start();
	}

	/**
	 * Moves the mark from its current laid-out position and clamps the top-left corner to
	 * 0..viewWidth and 0..viewHeight. For example, left 1270 plus dx 20 in a 1280-wide view stops
	 * at 1280. It then redraws the guides.
	 */
	final void moveMark(int dx, int dy) {
		int top;
		int left;
		ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) mMarkIV
				.getLayoutParams();
		left = mMarkIV.getLeft();
		top = mMarkIV.getTop();
		left += dx;
		top += dy;
		if (left < 0) {
			left = 0;
		}

		if (left > viewWidth) {
			left = viewWidth;
		}

		if (top < 0) {
			top = 0;
		}

		if (top > viewHeight) {
			top = viewHeight;
		}
		layout.leftMargin = left;
		layout.topMargin = top;
		mMarkIV.setLayoutParams(layout);
		drawMarkGuides();
	}

	private void removeLines() {
		if (leftLine != null) {
			mCalibrateRL.removeView(leftLine);
			leftLine = null;
		}
		if (rightLine != null) {
			mCalibrateRL.removeView(rightLine);
			rightLine = null;
		}
		for (LineView scaleLine : scaleLines) {
			if (scaleLine != null) {
				mCalibrateRL.removeView(scaleLine);
			}
		}
		mCalibrateRL.invalidate();
	}

	private void drawGridLines() {
		removeLines();
		// viewWidth / 7 is integer division: for 1280 the cells are 182 pixels, so the last start
		// point is 1274 rather than 1280.
		float cellWidth = viewWidth / 7;
		int startX = 0;
		float endY = viewHeight;

		leftLine = new LineView(this, startX, viewHeight / 2, viewWidth / 2,
				viewHeight / 2);
		mCalibrateRL.addView(leftLine);

		rightLine = new LineView(this, viewWidth, viewHeight / 2, viewWidth / 2,
				viewHeight / 2);
		mCalibrateRL.addView(rightLine);
		// All eight lines run to the centre. The two outer lines start five sixths of the way
		// down, and the inner six start on the bottom edge.
		for (int i = 0; i < 8; i++) {
			startX = (int) (cellWidth * i);
			if (i == 0 || i == 7) {
				scaleLines[i] = new LineView(this, startX, endY / 6 * 5,
						viewWidth / 2, viewHeight / 2);
			} else {
				scaleLines[i] = new LineView(this, startX, endY, viewWidth / 2,
						viewHeight / 2);
			}
			mCalibrateRL.addView(scaleLines[i]);
		}
		mCalibrateRL.invalidate();
	}

	/**
	 * Redraws the same line pattern as drawGridLines, but the lines meet at the mark's centre
	 * instead of the view centre.
	 */
	private void drawMarkGuides() {
		removeLines();
		int markX = mMarkIV.getLeft() + mMarkIV.getWidth() / 2;
		int markY = mMarkIV.getTop() + mMarkIV.getHeight() / 2;
		float cellWidth = viewWidth / 7;
		int startX = 0;
		float endY = viewHeight;

		leftLine = new LineView(this, startX, markY, markX, markY);
		mCalibrateRL.addView(leftLine);

		rightLine = new LineView(this, viewWidth, markY, markX, markY);
		mCalibrateRL.addView(rightLine);
		for (int i = 0; i < 8; i++) {
			startX = (int) (cellWidth * i);
			if (i == 0 || i == 7) {
				scaleLines[i] = new LineView(this, startX, endY / 6 * 5, markX,
						markY);
			} else {
				scaleLines[i] = new LineView(this, startX, endY, markX, markY);
			}
			mCalibrateRL.addView(scaleLines[i]);
		}
		int height = mHorizontalIV.getMeasuredHeight();
		int width = mHorizontalIV.getMeasuredWidth();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
				height);
		// The horizontal indicator goes 50 pixels in from the edge opposite the mark. For example,
		// markX 900 in a 1280-wide view is past the middle, so the indicator gets leftMargin 50.
		if (markX >= viewWidth / 2) {
			layoutParams.leftMargin = 50;
			layoutParams.topMargin = markY - mHorizontalIV.getHeight() / 2;
		} else {
			layoutParams.leftMargin = viewWidth - mHorizontalIV.getWidth() - 50;
			layoutParams.topMargin = markY - mHorizontalIV.getHeight() / 2;
		}
		mHorizontalIV.setLayoutParams(layoutParams);
		mCalibrateRL.invalidate();
	}

	private void uploadCalibration(int[] result) {
		// The request is made on AdasHost.executor, and the result is delivered on the main thread
		// to a CalibrationSubscriber that also holds result.
		AdasHost.getClient().requestCalibration()
				.subscribeOn(Schedulers.from(AdasHost.executor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CalibrationSubscriber(this, result));
	}

	@Override
	public void setSurfaceLayout(int width, int height, int visible_width,
			int visible_height, int sar_num, int sar_den) {
		// Only the size is stored here; layout work is passed to eventHandler through message 3.
		videoHeight = height;
		videoWidth = width;
		eventHandler.sendEmptyMessage(3);
	}

	@Override
	public int configureSurface(Surface surface, int width, int height,
			int hal) {
		// Returns -1 on ICS or later or when there is no surface, 0 for a zero-area size, and
		// otherwise 1 after resizing the holder, plus setting its format when hal is nonzero.
		if (LibVlcUtil.isICSOrLater() || surface == null) {
			return -1;
		}
		if (width * height == 0) {
			return 0;
		}

		if (hal != 0) {
			surfaceHolder.setFormat(hal);
		}

		surfaceHolder.setFixedSize(width, height);
		return 1;
	}

	@Override
	public void eventHardwareAccelerationError() {
		// A hardware acceleration error tears the player down, and it is not restarted until the
		// next onResume.
		releasePlayer();
	}
}
