/*
 * Camera settings screen shown inside VideoActivity. onCreateView finds the radio groups, record
 * switch, brightness bar and back button, then queries the camera through SettingLoadAction;
 * listeners are attached separately through bindListeners. Each apply method shows the activity's
 * progress, sends camera commands on Camera.singleThreadExecutor and handles the reply on the main
 * thread, most of them through the shared SettingSaveAction.
 */
package com.quademex.autobot.view.camera;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.camera.Camera;
import com.quademex.camera.constant.Parameter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoSettingFragment extends Fragment {

	RadioGroup sensorRateGroup;// 碰撞敏感度
	RadioGroup recordRateGroup;// 视频录制频率
	RadioGroup pixelRadioGroup;// 分辨率
	RadioGroup recordResolutionGroup;
	RadioGroup onlineResolutionGroup;
	private SeekBar lightSeekBar;
	private AudioManager audioManager;
	SwitchCompat recordSwitch;
	VideoActivity activity;
	/**
	 * One SettingSaveAction instance handles the reply for every single-command apply method.
	 */
	private Action1<Boolean> resultCallback = new SettingSaveAction(this);
	private ImageView backButton;

	@Override
	public void onResume() {
		super.onResume();
		// activity is assigned only here, so an apply method called before the first onResume hits
		// a null activity.
		activity = (VideoActivity) getActivity();
		// The brightness bar starts at the current screen brightness read from the activity.
		lightSeekBar.setProgress(CommonUtils2.getScreenBrightness(activity));
		audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_video_setting, container, false);
		pixelRadioGroup = (RadioGroup) view.findViewById(R.id.rg_picture_pixel);
		recordSwitch = (SwitchCompat) view.findViewById(R.id.tb_record);
		recordResolutionGroup = (RadioGroup) view
				.findViewById(R.id.rg_record_resolution);
		onlineResolutionGroup = (RadioGroup) view
				.findViewById(R.id.rg_online_resolution);
		recordRateGroup = (RadioGroup) view.findViewById(R.id.rg_record_rate);
		sensorRateGroup = (RadioGroup) view.findViewById(R.id.rg_sensor_rate);
		lightSeekBar = (SeekBar) view.findViewById(R.id.sb_light);
		backButton = (ImageView) view.findViewById(R.id.iv_record_set_back);
		backButton.setOnClickListener(new SettingClickListener(this));
		loadCameraParams();
		return view;
	}

	/**
	 * The reply is delivered on the main thread to SettingLoadAction, which is given this
	 * fragment.
	 */
	private void loadCameraParams() {
		Camera.getFileListPage()
				.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SettingLoadAction(this));
	}

	/**
	 * Must run after onCreateView has assigned the views, or it dereferences null fields. One
	 * VideoSettingCheckListener instance serves all five radio groups, so any group-specific
	 * handling depends on the group argument it receives.
	 */
	final void bindListeners() {
		final VideoSettingCheckListener checkListener = new VideoSettingCheckListener(
				this);
		pixelRadioGroup.setOnCheckedChangeListener(checkListener);
		recordResolutionGroup.setOnCheckedChangeListener(checkListener);
		onlineResolutionGroup.setOnCheckedChangeListener(checkListener);
		recordRateGroup.setOnCheckedChangeListener(checkListener);
		sensorRateGroup.setOnCheckedChangeListener(checkListener);
		final RecordToggleListener recordToggleListener = new RecordToggleListener(
				this);
		recordSwitch.setOnCheckedChangeListener(recordToggleListener);
		final LightSeekBarListener lightListener = new LightSeekBarListener(
				this);
		lightSeekBar.setOnSeekBarChangeListener(lightListener);
	}

	/**
	 * Sends the photo size as one camera command; the shared SettingSaveAction gets the reply.
	 */
	final void applyPhotoSize(final Parameter.PhotoSize size) {
		activity.showProgress();
		Camera.setPhotoSize(size)
				.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(resultCallback);
	}

	/**
	 * Night mode off, movie quality and night mode on are merged into one stream, so
	 * SettingObserver receives the replies of all three requests rather than a single result.
	 */
	final void applyMovieSize(final Parameter.MovieSize size) {
		activity.showProgress();
		Observable
				.merge(Camera.setNightModeSwitch(Parameter.Switch.OFF),
						Camera.setMovieQuality(size),
						Camera.setNightModeSwitch(Parameter.Switch.ON))
				.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SettingObserver(this));
	}

	/**
	 * Unlike applyMovieSize, only the movie size command is sent, with no night mode switching.
	 */
	final void applyMovieSizeOnly(final Parameter.MovieSize size) {
		activity.showProgress();
		Camera.setMovieSize(size)
				.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(resultCallback);
	}

	/**
	 * Sends the exposure value; the reply goes to the shared SettingSaveAction.
	 */
	final void applyExposure(final Parameter.Exprosure exposure) {
		activity.showProgress();
		Camera.setExposure(exposure)
				.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(resultCallback);
	}

	/**
	 * Sends the Gsensor setting, and the reply goes to the same SettingSaveAction.
	 */
	final void applyGsensor(final Parameter.Gsensor gsensor) {
		activity.showProgress();
		Camera.setGsensor(gsensor)
				.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(resultCallback);
	}

	/**
	 * A checked switch maps to Parameter.Switch.ON and an unchecked one to OFF; that value is then
	 * sent through Camera.setLoopRecordSwitch.
	 */
	final void applyAudioSwitch(final boolean checked) {
		final Parameter.Switch value = checked ? Parameter.Switch.ON
				: Parameter.Switch.OFF;
		activity.showProgress();
		Camera.setLoopRecordSwitch(value)
				.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(resultCallback);
	}
}
