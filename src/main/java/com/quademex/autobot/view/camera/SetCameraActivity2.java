/*
 * Settings screen for a dash camera or an ADAS host that adapts its rows and handlers to the
 * device type. Each onResume calls refreshState, which reads the type from CameraStateUtil, shows
 * or hides rows, and for types 1, 2 and 3 starts asynchronous queries whose results reach
 * subscriber objects on the main thread. bindListeners then attaches the listeners picked for that
 * type. applyAdasConfig turns an ADAS switch id and value into an ADASConfig preset, and
 * setAudioEnabled builds an AudioConfig request. Stored values live in SettingsPrefs and the
 * "sp_camera" preferences.
 */
package com.quademex.autobot.view.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog$Builder;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.vagoapp.autobot.R;
import com.quademex.adas.AdasHost;
import com.quademex.adas.constant.Parameter$Level;
import com.quademex.adas.constant.Parameter$Switch;
import com.quademex.ait.camera.CameraAit;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.common.AppPaths;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.camera.Camera;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetCameraActivity2 extends Activity {

	/**
	 * These fields are package-private because SetCameraActivity2$$ViewBinder assigns them
	 * directly from the same package.
	 */
	@Bind(R.id.rl_camera_name) RelativeLayout mCameraNameRL;
    @Bind(R.id.rl_camera_pwd) RelativeLayout mCameraPwdRL;
    @Bind(R.id.rl_open_wifiap) RelativeLayout mOpenWifiApRL;
    @Bind(R.id.rl_wifiap_switch) RelativeLayout mWifiApSwitchRL;
    @Bind(R.id.rl_parkmode) RelativeLayout mParkModeRL;
    @Bind(R.id.rl_emergemode) RelativeLayout mEModeRL;
    @Bind(R.id.rl_check_time) RelativeLayout mCheckTimeRL;
    @Bind(R.id.rl_reset_camera) RelativeLayout mResetCameraRL;
    @Bind(R.id.rl_camera_info) RelativeLayout mCameraInfoRL;
    @Bind(R.id.rl_format_cameraSDCard) RelativeLayout mFormatCameraSDCardRL;
    @Bind(R.id.rl_camera_help) RelativeLayout mCameraHelpRL;
    @Bind(R.id.rl_camera_fw) RelativeLayout mFirmwareUpgradeRL;
    @Bind(R.id.rl_camera_audio) RelativeLayout mAudioRL;
    @Bind(R.id.ly_voice_language) RelativeLayout mVoiceLanguageRL;
	@Bind(R.id.rl_edog) RelativeLayout mEdogRL;
	@Bind(R.id.rl_camera_warn) RelativeLayout mADASWarnRL;
	@Bind(R.id.rl_camera_warning_fcw) RelativeLayout mFCWRL;
	@Bind(R.id.rl_camera_warning_ldw) RelativeLayout mLDWRL;
	@Bind(R.id.rl_camera_warning_lighting) RelativeLayout mLightingRL;
	@Bind(R.id.rl_camera_calibration) RelativeLayout mCalibrationRL;
	@Bind(R.id.rl_camera_voice_record) RelativeLayout mVoiceRecordRL;
	@Bind(R.id.rl_camera_warning_vehicle_start) RelativeLayout mVehicelStartRL;
	
	/**
	 * bindListeners gives most switches their listeners. mLightingSC is the exception and keeps
	 * the listener that the view binder installs.
	 */
	@Bind(R.id.sc_autodown) SwitchCompat mAutoDownPicSC;
	@Bind(R.id.sc_auto_trial_model) SwitchCompat mAutoTripsSC;
    @Bind(R.id.sc_open_wifiap) SwitchCompat mAutoWifiAPSC;
    @Bind(R.id.sc_stop_take_picture) SwitchCompat mStopTakePictureSC;
    @Bind(R.id.sc_parking) SwitchCompat mParkModeSC;
    @Bind(R.id.sc_edog) SwitchCompat mEdogSC;
    @Bind(R.id.sc_adas_enable) SwitchCompat mADASWarnSC;
    @Bind(R.id.sc_voice_record) SwitchCompat mVoiceRecordSC;
    @Bind(R.id.sc_fcw_enable) SwitchCompat mFCWSC;
    @Bind(R.id.sc_ldw_enable) SwitchCompat mLDWSC;
    @Bind(R.id.sc_lighting_prompt_enable) SwitchCompat mLightingSC;
    @Bind(R.id.tv_wifiAp_des) TextView mWifiApDesTV;
	@Bind(R.id.tx_voice_language_selected) TextView mVoiceLanguageTV;
	@Bind(R.id.tv_camera_name) TextView mCameraNameTV;
	@Bind(R.id.tv_g_sensor_sensibility) TextView mGSenseorSensibilityTV;
	@Bind(R.id.tv_g_emerge_sensibility) TextView mGEmergeSensibilityTV;
	@Bind(R.id.sc_vehicle_start_enable) SwitchCompat mVehicleStartSC;
	@Bind(R.id.sc_audio_switch) SwitchCompat mAudioSC;

	Context context;
	SharedPreferences preferences;

	private WifiManager wifiManager;

    /**
     * Holds the device type from CameraStateUtil.getCameraType, re-read on each resume. Both
     * refreshState and bindListeners branch on it.
     */
    int cameraState;
    /**
     * These are the named device types. The ADAS host has no constant and is matched as the
     * literal 3 in refreshState.
     */
    private final int stateFailed = -2;
    private final int stateIdle = -1;
    private final int stateOff = 0;
    private final int stateOn = 1;
    private final int stateAuto = 2;

    String hotspotName;
	String hotspotPassword;

	static String cameraModel;
	/**
	 * setupAdasFeatures reloads gSensorLevel, emergeLevel and voiceLanguage from SettingsPrefs.
	 * setAudioEnabled reads voiceLanguage to choose the English or Chinese preset.
	 */
	static int gSensorLevel = 0;
	static int emergeLevel = 0;
    static int voiceLanguage = 0;
	/**
	 * Starts empty and is set only when a type-1 camera has Wi-Fi connection info. It pre-fills
	 * the rename dialog.
	 */
	private String connectedSsid = "";
    ProgressDialog progressDialog;
	/**
	 * showWaitDialog sets this field; dismissWaitDialog handles it still being null.
	 */
	private ProgressDialog waitDialog;
	boolean wifiConnected = false;

    Handler uiHandler = new UiHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setcamera2);
        // Binding must come after setContentView, because the binder looks up views in the
        // inflated layout and fails on any missing id.
        ButterKnife.bind(this);
        context = this;
        // "sp_camera" stores only the auto-download and auto-trips flags. The other settings go
        // through SettingsPrefs.
        preferences = getSharedPreferences("sp_camera", Context.MODE_PRIVATE);
		// refreshState uses this for the hotspot check and to read the SSID of the current
		// connection.
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();

		// Refreshing here rather than in onCreate re-reads the device type, the stored settings
		// and the listeners each time the screen returns to the foreground.
		refreshState();
    }

    /**
     * This method is called by the view binder's checked-change listener, not through
     * bindListeners.
     */
    @OnCheckedChanged(R.id.sc_lighting_prompt_enable)
    void enableLightingPrompt(CompoundButton button, boolean checked) {
		// isPressed is true only while the user is touching the switch. Checked changes made in
		// code, such as setChecked in setupAdasFeatures, therefore return here without sending
		// anything.
		if ( !button.isPressed()) {
			return;
		}

		// showWaitDialog also starts a ten-second timer that runs alongside this request.
		showWaitDialog();

		Parameter$Switch currentState = checked ? Parameter$Switch.ON : Parameter$Switch.OFF;

		// The request runs on AdasHost.executor, and LightingPromptSubscriber observes the result
		// on the main thread along with the requested checked state.
		com.quademex.adas.AdasHost.getInstance().setLightingPrompt(currentState)
				.subscribeOn(Schedulers.from(com.quademex.adas.AdasHost.executor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LightingPromptSubscriber(this, checked));
	}

    private void refreshState() {

        // Values -2 to 2 match the state constants and 3 is the ADAS host. Any other value falls
        // through the switch and keeps the default listeners.
        cameraState = CameraStateUtil.getCameraType();

        // The firmware row is hidden for every type, and no branch below shows it again.
        mFirmwareUpgradeRL.setVisibility(View.GONE);

		// When CameraStateUtil reports the hotspot as connected, both labels show the connected
		// state. The type switch below may still overwrite mCameraNameTV.
		if (CameraStateUtil.isWifiApConnected(wifiManager)) {
			mWifiApDesTV.setText(R.string.connected_wifiAP);
			mCameraNameTV.setText(getString(R.string.connected));
		} else if (CameraStateUtil.isWifiApConnected(wifiManager)) {
            mWifiApDesTV.setText(R.string.connected_wifiAP);
            mCameraNameTV.setText(getString(R.string.connected));
			wifiConnected = true;
        }

        // The failed, idle and off types keep both default listeners. The connected, auto and ADAS
        // branches replace one or both of them.
        View.OnClickListener defaultClickListener = new DefaultClickListener(this);
        View.OnClickListener clickListener = defaultClickListener;
        CompoundButton.OnCheckedChangeListener defaultCheckchanged = new DefaultCheckedListener(this);
        CompoundButton.OnCheckedChangeListener checkchanged = defaultCheckchanged;

        switch (cameraState) {
            case stateFailed:
            case stateIdle:
                break;
            case stateOff:
                // A disconnected camera shows that status and loses the voice-record,
                // voice-language and emergency-mode rows.
                mCameraNameTV.setText(getString(R.string.disconnected));
                mVoiceRecordRL.setVisibility(View.GONE);
                mVoiceLanguageRL.setVisibility(View.GONE);
                mEModeRL.setVisibility(View.GONE);
                break;
            case stateOn:
            	mVoiceLanguageRL.setVisibility(View.GONE);
            	mEModeRL.setVisibility(View.GONE);

            	// A connected camera replaces only the click listener; the checked listener stays
            	// the default.
            	clickListener = new ConnectedClickListener(this);

            	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            	if (wifiInfo != null) {
        			// Android reports a named network's SSID wrapped in double quotes, so the
        			// quotes are removed: "\"DashCam\"" becomes DashCam.
        			connectedSsid = wifiInfo.getSSID().replaceAll("\"", "");
        			mCameraNameTV.setText(connectedSsid);
        		}

            	// Camera info is fetched on Camera.singleThreadExecutor and passed to
            	// CameraInfoSubscriber on the main thread.
            	Camera.getCameraInfo().subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
    					.observeOn(AndroidSchedulers.mainThread())
    					.subscribe(new CameraInfoSubscriber(this));
                break;
            case stateAuto:
              	// Type 2 queries the camera, then replaces both the click and the checked listener
              	// with the mode listeners.
              	setupCameraFeatures();

              	clickListener = new ModeClickListener(this);
              	checkchanged = new ModeCheckedListener(this);
            	break;
            // Type 3 is the ADAS host. It has its own listeners and reads its settings from
            // SettingsPrefs.
            case 3:
            	setupAdasFeatures();

            	clickListener = new AdasClickListener(this);
            	checkchanged = new AdasCheckedListener(this);
            	break;
        }

		// device feature
		if ( !com.quademex.autobot.util.CommonUtils2.isChinaLocale(this)) {
			// This check runs after the type switch, so when isChinaLocale is false mEdogRL ends
			// up hidden even where setupCameraFeatures made it visible.
			mEdogRL.setVisibility(View.GONE);
		}

        // Listeners are attached after the type switch so that they are the ones it picked.
        bindListeners(clickListener, checkchanged);

        // Switch states are restored after the listeners are attached. When nothing is stored, the
        // auto-download flag defaults to true and the auto-trips flag to false.
        mAutoDownPicSC.setChecked(preferences.getBoolean("sp_camera_auto_download_pic", true));
		mStopTakePictureSC.setChecked(com.quademex.autobot.util.SettingsPrefs.getBoolean(context, "sp_setting_take_pic_when_stop"));
		mAutoTripsSC.setChecked(preferences.getBoolean("sp_camera_auto_trips_model", false));
		// The auto hotspot state comes from CameraStateUtil rather than from either preference
		// store.
		mAutoWifiAPSC.setChecked(CameraStateUtil.isAutoWifiApEnabled(this));
    }

	/**
	 * Sets up the rows for a type-2 camera and starts four queries on
	 * CameraAit.singleThreadExecutor. Each query is observed on the main thread by its own
	 * subscriber.
	 */
	private void setupCameraFeatures() {
		mVoiceLanguageRL.setVisibility(View.GONE);
		mEModeRL.setVisibility(View.GONE);
		mParkModeRL.setVisibility(View.VISIBLE);
		mEdogRL.setVisibility(View.VISIBLE);

    	// The park-mode, edog, Wi-Fi and menu queries report to ParkModeSubscriber,
    	// EmergeSubscriber, GSensorSubscriber and VoiceSubscriber in that order.
    	CameraAit.buildSetParkModeUrl(CameraAit.buildGetParkModeUrl())
			.subscribeOn(Schedulers.from(CameraAit.singleThreadExecutor))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new ParkModeSubscriber(this));

		CameraAit.buildSetParkModeUrl(CameraAit.buildGetEdogUrl())
			.subscribeOn(Schedulers.from(CameraAit.singleThreadExecutor))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new EmergeSubscriber(this));

		CameraAit.buildSetParkModeUrl(CameraAit.buildGetWifiUrl())
			.subscribeOn(Schedulers.from(CameraAit.singleThreadExecutor))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new GSensorSubscriber(this));

		CameraAit.getMenu()
			.subscribeOn(Schedulers.from(CameraAit.singleThreadExecutor))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new VoiceSubscriber(this));
	}

	/**
	 * Shows the ADAS-host rows, restores each control from SettingsPrefs, then asks the host for
	 * its live ADAS state and device state.
	 */
	private void setupAdasFeatures() {
        mVoiceLanguageRL.setVisibility(View.VISIBLE);
        mVoiceLanguageTV.setVisibility(View.VISIBLE);
        mGEmergeSensibilityTV.setVisibility(View.VISIBLE);
        mEModeRL.setVisibility(View.VISIBLE);
        mFirmwareUpgradeRL.setVisibility(View.GONE);
        mCheckTimeRL.setVisibility(View.GONE);
		mParkModeRL.setVisibility(View.VISIBLE);
		// The park-mode row stays visible but its switch is hidden, so for this type the row is
		// reached only through its click listener.
		mParkModeSC.setVisibility(View.GONE);
        mGSenseorSensibilityTV.setVisibility(View.VISIBLE);
		mCalibrationRL.setVisibility(View.VISIBLE);
		mADASWarnRL.setVisibility(View.VISIBLE);
		mAudioRL.setVisibility(View.VISIBLE);

		// Audio defaults to on when nothing is stored.
		mAudioSC.setChecked(com.quademex.autobot.util.SettingsPrefs.getBooleanWithDefault(context, "sp_adas_setting_audio", true));

		// The ADAS value has three outcomes: any non-zero value turns the switch on, but only 4
		// shows the warning rows. With nothing stored, the default 4 gives the switch on with rows
		// shown; a stored 2 gives the switch on with rows hidden; a stored 0 turns both off.
		int enabled = com.quademex.autobot.util.SettingsPrefs.getInt(context, "sp_adas_setting_adas", 4);
		mADASWarnSC.setChecked(enabled != 0 ? true : false);
		setAdasWarningsVisible(enabled == 4 ? true : false);

		// FCW and LDW default to 2, so their switches are on until a 0 is stored.
		enabled = com.quademex.autobot.util.SettingsPrefs.getInt(context, "sp_adas_setting_fcw", 2);
		mFCWSC.setChecked(enabled != 0 ? true : false);

		enabled = com.quademex.autobot.util.SettingsPrefs.getInt(context, "sp_adas_setting_ldw", 2);
		mLDWSC.setChecked(enabled != 0 ? true : false);

		// The vehicle-start switch defaults to 1 here and is on for any non-zero value.
		enabled = com.quademex.autobot.util.SettingsPrefs.getInt(context, "sp_adas_setting_vehicel", 1);
		mVehicleStartSC.setChecked(enabled != 0 ? true : false);

		mLightingSC.setChecked(com.quademex.autobot.util.SettingsPrefs.getBooleanWithDefault(context, "sp_adas_setting_lighting", true));

        // A stored 0 shows Chinese and 1 shows English. Any other value leaves the label's
        // previous text.
        voiceLanguage = com.quademex.autobot.util.SettingsPrefs.getInt(context, "sp_adas-setting_voice_lang", 0);
        switch (voiceLanguage) {
            case 0:
                mVoiceLanguageTV.setText(R.string.tx_voice_language_zh);
                break;
            case 1:
                mVoiceLanguageTV.setText(R.string.tx_voice_language_english);
                break;
        }

        // Only the ADAS host gets a voice-language click handler set here.
        mVoiceLanguageRL.setOnClickListener(new VoiceLanguageClickListener(this));

        // Levels 0 to 3 map to the close, low, middle and high labels, and an out-of-range value
        // shows middle. With nothing stored, the level is 0 and the label shows close.
        gSensorLevel = com.quademex.autobot.util.SettingsPrefs.getInt(context, "sp_adas-setting_gsensor", 0);
        switch (gSensorLevel) {
            case 0:
                mGSenseorSensibilityTV.setText(R.string.g_sensor_close);
                break;
            case 1:
                mGSenseorSensibilityTV.setText(R.string.g_sensor_low);
                break;
            case 2:
                mGSenseorSensibilityTV.setText(R.string.g_sensor_middle);
                break;
            case 3:
                mGSenseorSensibilityTV.setText(R.string.g_sensor_high);
                break;
			default:
				mGSenseorSensibilityTV.setText(R.string.g_sensor_middle);
				break;
        }

        // Uses the same mapping as the G-sensor label, but this level defaults to 2, so it shows
        // middle when nothing is stored.
        emergeLevel = com.quademex.autobot.util.SettingsPrefs.getInt(context, "sp_adas-setting_emerge", 2);
        switch (emergeLevel) {
            case 0:
                mGEmergeSensibilityTV.setText(R.string.g_sensor_close);
                break;
            case 1:
                mGEmergeSensibilityTV.setText(R.string.g_sensor_low);
                break;
            case 2:
                mGEmergeSensibilityTV.setText(R.string.g_sensor_middle);
                break;
            case 3:
                mGEmergeSensibilityTV.setText(R.string.g_sensor_high);
                break;
			default:
				mGEmergeSensibilityTV.setText(R.string.g_sensor_middle);
				break;
        }

		// The hotspot rows are hidden for the ADAS host.
		mOpenWifiApRL.setVisibility(View.GONE);
		mWifiApSwitchRL.setVisibility(View.GONE);

		mLightingRL.setVisibility(View.VISIBLE);

		// Both host queries run on AdasHost.executor and report on the main thread, to
		// AdasSubscriber and DeviceSubscriber.
		com.quademex.adas.AdasHost.getInstance().getAdasState()
				.subscribeOn(Schedulers.from(com.quademex.adas.AdasHost.executor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new AdasSubscriber(this));

		com.quademex.adas.AdasHost.getInstance().getDeviceState()
				.subscribeOn(Schedulers.from(com.quademex.adas.AdasHost.executor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DeviceSubscriber(this));
	}

    /**
     * bind event listener
     *
     * @param clickListener
     * @param checkchanged
     */
    private void bindListeners(View.OnClickListener clickListener, CompoundButton.OnCheckedChangeListener checkchanged) {
        // clickListener and checkchanged come from refreshState and vary by device type. The
        // defaults built here cover the controls that behave the same for every type.
        View.OnClickListener defaultClickListener = new DefaultClickListener(this);
        CompoundButton.OnCheckedChangeListener defaultCheckchanged = new DefaultCheckedListener(this);

		View.OnClickListener cameraNameListener;
		// With the camera off, the name, password, reset, format and firmware rows get a default
		// click handler. Every other type gets CameraNameClickListener for all five rows.
		if (cameraState == stateOff) {
			cameraNameListener = new DefaultClickListener(this);
		} else {
			cameraNameListener = new CameraNameClickListener(this);
		}

		// camera operation
        mCameraNameRL.setOnClickListener(cameraNameListener);
        mCameraPwdRL.setOnClickListener(cameraNameListener);
        // These four switches, and the voice-record switch below, use the default checked listener
        // for every device type.
        mStopTakePictureSC.setOnCheckedChangeListener(defaultCheckchanged);
		mAutoTripsSC.setOnCheckedChangeListener(defaultCheckchanged);
		mAutoDownPicSC.setOnCheckedChangeListener(defaultCheckchanged);
		mAutoWifiAPSC.setOnCheckedChangeListener(defaultCheckchanged);

		// From here on, the listeners depend on the type chosen in refreshState.
		mWifiApSwitchRL.setOnClickListener(clickListener);
		mCheckTimeRL.setOnClickListener(clickListener);

		mResetCameraRL.setOnClickListener(cameraNameListener);
		mFormatCameraSDCardRL.setOnClickListener(cameraNameListener);
		mFirmwareUpgradeRL.setOnClickListener(cameraNameListener);

		// help
		mCameraInfoRL.setOnClickListener(clickListener);
		mCameraHelpRL.setOnClickListener(clickListener);

		// Audio
		mVoiceRecordSC.setOnCheckedChangeListener(defaultCheckchanged);

		// mLightingSC is not set in this method, so its binder-installed listener that calls
		// enableLightingPrompt stays in place.
		mParkModeSC.setOnCheckedChangeListener(checkchanged);

		mEdogSC.setOnCheckedChangeListener(checkchanged);
		mParkModeRL.setOnClickListener(clickListener);
		mEModeRL.setOnClickListener(clickListener);
		mCalibrationRL.setOnClickListener(clickListener);
		mADASWarnSC.setOnCheckedChangeListener(checkchanged);
		mFCWSC.setOnCheckedChangeListener(checkchanged);
		mLDWSC.setOnCheckedChangeListener(checkchanged);
		mVehicleStartSC.setOnCheckedChangeListener(checkchanged);

		// Audio uses the type-specific listener, so for type 3 AdasCheckedListener handles it.
		mAudioSC.setOnCheckedChangeListener(checkchanged);
    }

	/**
	 * Turns one ADAS switch change into a full ADASConfig preset and sends all five values to the
	 * host. value is 0 for off and 4 for on; the vehicle-start switch also accepts 2; no other
	 * value selects a preset. Example: id sc_fcw_enable with value 4 picks FCW_MIDDLE, which sends
	 * ADAS on, the LDW level captured in the preset, HWW high, FCW middle and the captured
	 * vehicle-start switch.
	 */
	private void applyAdasConfig(int id, int value) {
		SetCameraActivity2$ADASConfig currentConfig = null;

		switch (id) {
			case R.id.sc_adas_enable:
				switch (value) {
					case 0:
						currentConfig = SetCameraActivity2$ADASConfig.ADAS_OFF;
						break;
					case 4:
						currentConfig = SetCameraActivity2$ADASConfig.ADAS_ON;
						break;
				}
				break;
			case R.id.sc_fcw_enable:
				switch (value) {
					case 0:
						currentConfig = SetCameraActivity2$ADASConfig.FCW_OFF;
						break;
					case 4:
						currentConfig = SetCameraActivity2$ADASConfig.FCW_MIDDLE;
						break;
				}
				break;
			case R.id.sc_ldw_enable:
				switch (value) {
					case 0:
						currentConfig = SetCameraActivity2$ADASConfig.LDW_OFF;
						break;
					case 4:
						currentConfig = SetCameraActivity2$ADASConfig.LDW_MIDDLE;
						break;
				}
				break;
			case R.id.sc_vehicle_start_enable:
				switch (value) {
					case 0:
						currentConfig = SetCameraActivity2$ADASConfig.VEHICEL_START_PROMPT_OFF;
						break;
					case 2:
					case 4:
						currentConfig = SetCameraActivity2$ADASConfig.VEHICEL_START_PROMPT_ON;
						break;
				}
				break;
        }

		// ApplyAdasSubscriber receives the id and value together with the host's reply on the main
		// thread.
		AdasHost.getInstance().setAdasConfig(currentConfig.adasEnabe,
					currentConfig.ldwSensitivity,
					currentConfig.hwwSensitivity,
					currentConfig.fcwSensitivity,
					currentConfig.vehicleStartEnable)
				.subscribeOn(Schedulers.from(AdasHost.executor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApplyAdasSubscriber(this, id, value));
	}

	/**
	 * Builds the audio request from the on/off state and the stored voice language. It returns the
	 * Observable with its schedulers already set, and the caller subscribes to it.
	 */
	Observable<Boolean> setAudioEnabled(boolean enabled) {
		SetCameraActivity2$AudioConfig currentConfig = null;

		if (enabled) {
            // voiceLanguage 1 selects the English preset; 0 or any other value selects the Chinese
            // one.
            if (1 == voiceLanguage) {
                currentConfig = SetCameraActivity2$AudioConfig.AUDIO_ON_EN;
            } else {
                currentConfig = SetCameraActivity2$AudioConfig.AUDIO_ON_CN;
            }
		}
		else {
            if (1 == voiceLanguage){
                currentConfig = SetCameraActivity2$AudioConfig.AUDIO_OFF_EN;
            } else {
                currentConfig = SetCameraActivity2$AudioConfig.AUDIO_OFF_CN;
            }
		}

		return AdasHost.getInstance().setAudioConfig(currentConfig.systemVolume,
					currentConfig.powerStateEnable,
					currentConfig.eventRecordEnable,
					currentConfig.photographyEnable,
					currentConfig.adasWarningEnable,
					currentConfig.language)
				.subscribeOn(Schedulers.from(AdasHost.executor))
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Shows an indeterminate, cancelable progress dialog. It also starts a ten-second timer on the
	 * io scheduler, whose tick reaches WaitTimeoutSubscriber on the main thread.
	 */
	void showWaitDialog() {
		waitDialog = ProgressDialog.show(context,
											"",
											getString(R.string.camera_prompt_please_wait),
											true,
											true);

		Observable.timer(10, TimeUnit.SECONDS)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new WaitTimeoutSubscriber(this));
	}

	void dismissWaitDialog() {
		// waitDialog is null until showWaitDialog runs for the first time.
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}

	/**
	 * The LDW, FCW and vehicle-start rows are shown or hidden together. setupAdasFeatures shows
	 * them only when the stored ADAS value is 4.
	 */
	void setAdasWarningsVisible(boolean visible) {
		if (visible) {
			mLDWRL.setVisibility(View.VISIBLE);
			mFCWRL.setVisibility(View.VISIBLE);
			mVehicelStartRL.setVisibility(View.VISIBLE);
		}
		else {
			mLDWRL.setVisibility(View.GONE);
			mFCWRL.setVisibility(View.GONE);
			mVehicelStartRL.setVisibility(View.GONE);
		}
	}

	/**
	 * This method is static and reads through AppContext because the ADASConfig constants call it
	 * while they are being built, with no activity available. Any non-zero stored value means ON;
	 * with nothing stored it falls back to 0, which means OFF.
	 */
	static Parameter$Switch getVehicleStartSwitch() {
		int enabled = com.quademex.autobot.util.SettingsPrefs.getInt(AppContext.getInstance(), "sp_adas_setting_vehicel", 0);
		return enabled == 0 ? Parameter$Switch.OFF : Parameter$Switch.ON;
	}

	/**
	 * Stores the level under the same key that getVehicleStartSwitch and setupAdasFeatures read.
	 */
	static void saveVehicleStart(int level) {
		com.quademex.autobot.util.SettingsPrefs.putInt(AppContext.getInstance(), "sp_adas_setting_vehicel", level);
	}

	/**
	 * Maps the FCW switch and the FCW row to one SettingsPrefs key, and does the same for LDW, so
	 * a switch and its row share one stored level.
	 */
	String getPrefKey(int id) {
		String pref = "";

		switch (id) {
			case R.id.sc_adas_enable:
				pref = "sp_adas_setting_adas";
				break;
			case R.id.sc_fcw_enable:
			case R.id.rl_camera_warning_fcw:
				pref = "sp_adas_setting_fcw";
				break;
			case R.id.sc_ldw_enable:
			case R.id.rl_camera_warning_ldw:
				pref = "sp_adas_setting_ldw";
				break;
		}

		return pref;
	}

	/**
	 * id 0 to 3 selects the ADAS, LDW, HWW or FCW key. The stored level, 0 when nothing is stored,
	 * maps 0 to close, 1 to low, 2 to middle, 3 to high, and 4 also to middle; for example, a
	 * stored ADAS value of 4 reads back as middle. Any other stored level returns null.
	 */
	static Parameter$Level getAdasLevel(int id) {
		String pref = "";

		switch (id) {
			case 0:
				pref = "sp_adas_setting_adas";
				break;
			case 1:
				pref = "sp_adas_setting_ldw";
				break;
			case 2:
				pref = "sp_adas_setting_hww";
				break;
			case 3:
				pref = "sp_adas_setting_fcw";
				break;
		}

		int level = com.quademex.autobot.util.SettingsPrefs.getInt(AppContext.getInstance(), pref, 0);
		Parameter$Level result = null;

		switch (level) {
			case 0:
				result = Parameter$Level.close;
				break;
			case 1:
				result = Parameter$Level.low;
				break;
			case 2:
				result = Parameter$Level.middle;
				break;
			case 3:
				result = Parameter$Level.high;
				break;
			case 4:
				result = Parameter$Level.middle;
				break;
		}

		return result;
	}

	/**
	 * Marks the hotspot connection as failed and shows a one-button dialog. The button has no
	 * handler, so clicking it only closes the dialog.
	 */
	void showConnectFailed() {
		mWifiApDesTV.setText(R.string.hot_connection_failed);

		AlertDialog$Builder builder = new AlertDialog$Builder(SetCameraActivity2.this);
		builder.setTitle(R.string.prompt);
		builder.setMessage(getString(R.string.reset_device_wifi));
		builder.setPositiveButton(R.string.sure, null);
		builder.show();
	}

	/**
	 * One input dialog serves both rename and password. The password row gets masked text input;
	 * the name row gets plain text pre-filled with the trimmed SSID. PasswordDialogCallback
	 * receives the row id.
	 */
	private void showInputDialog(String title, int id) {
		ConfirmDialog dialog = new ConfirmDialog(context, title, getString(R.string.sure), getString(R.string.cancel), true, new PasswordDialogCallback(this, id));
		dialog.show();

		if (id == R.id.rl_camera_pwd) {
			dialog.getInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		else if (id == R.id.rl_camera_name) {
			dialog.getInput().setInputType(InputType.TYPE_CLASS_TEXT);
			dialog.getInput().setText(connectedSsid.trim());
		}

		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Shows the success or fail text depending on result. result is unboxed, so it must not be
	 * null.
	 */
	void showToast(Boolean result, String success, String fail) {
    	if (result) {
    		Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
    	}
    	else {
    		Toast.makeText(context, fail, Toast.LENGTH_SHORT).show();
    	}
	}

	/**
	 * ConfirmDialogCallback receives the id of the row that opened the dialog.
	 */
	void showConfirmDialog(String title, int id) {
		ConfirmDialog dialog = new ConfirmDialog(context, title, getString(R.string.sure), getString(R.string.cancel), false, new ConfirmDialogCallback(this, id));
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Looks for the firmware file under a fixed name in AppPaths.firmwareDir. If the file is
	 * absent, only a toast is shown. Otherwise a non-cancelable progress dialog is passed to
	 * FirmwareSubscriber along with the upgrade result.
	 */
	void startFirmwareUpgrade() {
		String path = AppPaths.firmwareDir + "FW96655A.bin";
		File firmwareFile = new File(path);

		if ( !firmwareFile.exists()) {
			Toast.makeText(context, R.string.no_firmware, Toast.LENGTH_SHORT).show();
		}
		else {
			final ProgressDialog dialog = ProgressDialog.show(context, null, getString(R.string.loading_firmware));

			// The upgrade runs on Camera.singleThreadExecutor, the same executor as the
			// camera-info query in refreshState.
			Camera.upgradeFirmware(firmwareFile).subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new FirmwareSubscriber(this, dialog));
		}
	}

}
