/*
 * Wires the views of SetCameraActivity2's layout into that activity's fields and clears them
 * again. bind looks up each required view in source by its resource id, casts it to the type of
 * the matching field and stores it on target. The lighting-prompt switch also gets a
 * checked-change listener that forwards to target.enableLightingPrompt. unbind sets back to null
 * every field that bind filled. The layout must be inflated before binding, or the lookups cannot
 * find their views.
 */
package com.quademex.autobot.view.camera;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$ViewBinder;

import com.vagoapp.autobot.R;

/**
 * The fields are package-private in SetCameraActivity2, so this binder has to stay in the
 * activity's package. The type parameter lets it fill any subclass, because it only touches
 * members that the base class declares.
 */
public class SetCameraActivity2$$ViewBinder<T extends SetCameraActivity2> implements ButterKnife$ViewBinder<T> {
  /**
   * source is the object the Finder searches; here it is the activity itself. One local view
   * variable is reused for every lookup, and each lookup-and-cast pair depends on no other pair.
   */
  @Override public void bind(final ButterKnife$Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, and the quoted text
    // names the field so that failure points at it.
    view = finder.findRequiredView(source, R.id.rl_camera_warning_ldw, "field 'mLDWRL'");
    // castView takes its return type from the field it is assigned to, so a RelativeLayout field
    // gets a RelativeLayout cast. A layout element of another type therefore fails here, during
    // binding, rather than later in the activity.
    target.mLDWRL = finder.castView(view, R.id.rl_camera_warning_ldw, "field 'mLDWRL'");
    view = finder.findRequiredView(source, R.id.rl_camera_warning_vehicle_start, "field 'mVehicelStartRL'");
    target.mVehicelStartRL = finder.castView(view, R.id.rl_camera_warning_vehicle_start, "field 'mVehicelStartRL'");
    view = finder.findRequiredView(source, R.id.rl_format_cameraSDCard, "field 'mFormatCameraSDCardRL'");
    target.mFormatCameraSDCardRL = finder.castView(view, R.id.rl_format_cameraSDCard, "field 'mFormatCameraSDCardRL'");
    // TextView fields like this one hold labels that setupAdasFeatures fills from stored
    // sensitivity levels.
    view = finder.findRequiredView(source, R.id.tv_g_sensor_sensibility, "field 'mGSenseorSensibilityTV'");
    target.mGSenseorSensibilityTV = finder.castView(view, R.id.tv_g_sensor_sensibility, "field 'mGSenseorSensibilityTV'");
    view = finder.findRequiredView(source, R.id.rl_camera_warn, "field 'mADASWarnRL'");
    target.mADASWarnRL = finder.castView(view, R.id.rl_camera_warn, "field 'mADASWarnRL'");
    view = finder.findRequiredView(source, R.id.rl_camera_help, "field 'mCameraHelpRL'");
    target.mCameraHelpRL = finder.castView(view, R.id.rl_camera_help, "field 'mCameraHelpRL'");
    // Switch fields are SwitchCompat in the activity. Only the lighting switch gets a listener in
    // this binder; the activity attaches the others in bindListeners.
    view = finder.findRequiredView(source, R.id.sc_ldw_enable, "field 'mLDWSC'");
    target.mLDWSC = finder.castView(view, R.id.sc_ldw_enable, "field 'mLDWSC'");
    view = finder.findRequiredView(source, R.id.sc_edog, "field 'mEdogSC'");
    target.mEdogSC = finder.castView(view, R.id.sc_edog, "field 'mEdogSC'");
    view = finder.findRequiredView(source, R.id.rl_emergemode, "field 'mEModeRL'");
    target.mEModeRL = finder.castView(view, R.id.rl_emergemode, "field 'mEModeRL'");
    view = finder.findRequiredView(source, R.id.sc_stop_take_picture, "field 'mStopTakePictureSC'");
    target.mStopTakePictureSC = finder.castView(view, R.id.sc_stop_take_picture, "field 'mStopTakePictureSC'");
    view = finder.findRequiredView(source, R.id.rl_open_wifiap, "field 'mOpenWifiApRL'");
    target.mOpenWifiApRL = finder.castView(view, R.id.rl_open_wifiap, "field 'mOpenWifiApRL'");
    view = finder.findRequiredView(source, R.id.rl_camera_fw, "field 'mFirmwareUpgradeRL'");
    target.mFirmwareUpgradeRL = finder.castView(view, R.id.rl_camera_fw, "field 'mFirmwareUpgradeRL'");
    view = finder.findRequiredView(source, R.id.rl_camera_voice_record, "field 'mVoiceRecordRL'");
    target.mVoiceRecordRL = finder.castView(view, R.id.rl_camera_voice_record, "field 'mVoiceRecordRL'");
    view = finder.findRequiredView(source, R.id.sc_audio_switch, "field 'mAudioSC'");
    target.mAudioSC = finder.castView(view, R.id.sc_audio_switch, "field 'mAudioSC'");
    view = finder.findRequiredView(source, R.id.sc_vehicle_start_enable, "field 'mVehicleStartSC'");
    target.mVehicleStartSC = finder.castView(view, R.id.sc_vehicle_start_enable, "field 'mVehicleStartSC'");
    // mCameraNameTV shows either the connection status or the SSID of the connected camera.
    view = finder.findRequiredView(source, R.id.tv_camera_name, "field 'mCameraNameTV'");
    target.mCameraNameTV = finder.castView(view, R.id.tv_camera_name, "field 'mCameraNameTV'");
    view = finder.findRequiredView(source, R.id.rl_camera_warning_lighting, "field 'mLightingRL'");
    target.mLightingRL = finder.castView(view, R.id.rl_camera_warning_lighting, "field 'mLightingRL'");
    view = finder.findRequiredView(source, R.id.rl_camera_info, "field 'mCameraInfoRL'");
    target.mCameraInfoRL = finder.castView(view, R.id.rl_camera_info, "field 'mCameraInfoRL'");
    view = finder.findRequiredView(source, R.id.rl_wifiap_switch, "field 'mWifiApSwitchRL'");
    target.mWifiApSwitchRL = finder.castView(view, R.id.rl_wifiap_switch, "field 'mWifiApSwitchRL'");
    view = finder.findRequiredView(source, R.id.rl_check_time, "field 'mCheckTimeRL'");
    target.mCheckTimeRL = finder.castView(view, R.id.rl_check_time, "field 'mCheckTimeRL'");
    view = finder.findRequiredView(source, R.id.rl_edog, "field 'mEdogRL'");
    target.mEdogRL = finder.castView(view, R.id.rl_edog, "field 'mEdogRL'");
    view = finder.findRequiredView(source, R.id.rl_camera_calibration, "field 'mCalibrationRL'");
    target.mCalibrationRL = finder.castView(view, R.id.rl_camera_calibration, "field 'mCalibrationRL'");
    view = finder.findRequiredView(source, R.id.rl_camera_pwd, "field 'mCameraPwdRL'");
    target.mCameraPwdRL = finder.castView(view, R.id.rl_camera_pwd, "field 'mCameraPwdRL'");
    view = finder.findRequiredView(source, R.id.rl_reset_camera, "field 'mResetCameraRL'");
    target.mResetCameraRL = finder.castView(view, R.id.rl_reset_camera, "field 'mResetCameraRL'");
    // The id has a different prefix from the other rows, but the cast still targets the
    // RelativeLayout declared for mVoiceLanguageRL, so the element with this id must be a
    // RelativeLayout.
    view = finder.findRequiredView(source, R.id.ly_voice_language, "field 'mVoiceLanguageRL'");
    target.mVoiceLanguageRL = finder.castView(view, R.id.ly_voice_language, "field 'mVoiceLanguageRL'");
    view = finder.findRequiredView(source, R.id.sc_auto_trial_model, "field 'mAutoTripsSC'");
    target.mAutoTripsSC = finder.castView(view, R.id.sc_auto_trial_model, "field 'mAutoTripsSC'");
    view = finder.findRequiredView(source, R.id.rl_camera_name, "field 'mCameraNameRL'");
    target.mCameraNameRL = finder.castView(view, R.id.rl_camera_name, "field 'mCameraNameRL'");
    view = finder.findRequiredView(source, R.id.sc_open_wifiap, "field 'mAutoWifiAPSC'");
    target.mAutoWifiAPSC = finder.castView(view, R.id.sc_open_wifiap, "field 'mAutoWifiAPSC'");
    view = finder.findRequiredView(source, R.id.sc_fcw_enable, "field 'mFCWSC'");
    target.mFCWSC = finder.castView(view, R.id.sc_fcw_enable, "field 'mFCWSC'");
    view = finder.findRequiredView(source, R.id.rl_camera_audio, "field 'mAudioRL'");
    target.mAudioRL = finder.castView(view, R.id.rl_camera_audio, "field 'mAudioRL'");
    view = finder.findRequiredView(source, R.id.sc_parking, "field 'mParkModeSC'");
    target.mParkModeSC = finder.castView(view, R.id.sc_parking, "field 'mParkModeSC'");
    view = finder.findRequiredView(source, R.id.rl_camera_warning_fcw, "field 'mFCWRL'");
    target.mFCWRL = finder.castView(view, R.id.rl_camera_warning_fcw, "field 'mFCWRL'");
    view = finder.findRequiredView(source, R.id.sc_autodown, "field 'mAutoDownPicSC'");
    target.mAutoDownPicSC = finder.castView(view, R.id.sc_autodown, "field 'mAutoDownPicSC'");
    view = finder.findRequiredView(source, R.id.sc_adas_enable, "field 'mADASWarnSC'");
    target.mADASWarnSC = finder.castView(view, R.id.sc_adas_enable, "field 'mADASWarnSC'");
    view = finder.findRequiredView(source, R.id.sc_voice_record, "field 'mVoiceRecordSC'");
    target.mVoiceRecordSC = finder.castView(view, R.id.sc_voice_record, "field 'mVoiceRecordSC'");
    // mVoiceLanguageTV shows the selected voice language, which setupAdasFeatures writes from the
    // stored language index.
    view = finder.findRequiredView(source, R.id.tx_voice_language_selected, "field 'mVoiceLanguageTV'");
    target.mVoiceLanguageTV = finder.castView(view, R.id.tx_voice_language_selected, "field 'mVoiceLanguageTV'");
    view = finder.findRequiredView(source, R.id.rl_parkmode, "field 'mParkModeRL'");
    target.mParkModeRL = finder.castView(view, R.id.rl_parkmode, "field 'mParkModeRL'");
    // This lookup serves both a field binding and a method binding, which is why its description
    // names both. The view is fetched once and reused for the cast and the listener.
    view = finder.findRequiredView(source, R.id.sc_lighting_prompt_enable, "field 'mLightingSC' and method 'enableLightingPrompt'");
    target.mLightingSC = finder.castView(view, R.id.sc_lighting_prompt_enable, "field 'mLightingSC'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        // Forwards every checked change unchanged, whether the user made it or code did;
        // enableLightingPrompt itself drops the changes the user did not press.
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.enableLightingPrompt(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_wifiAp_des, "field 'mWifiApDesTV'");
    target.mWifiApDesTV = finder.castView(view, R.id.tv_wifiAp_des, "field 'mWifiApDesTV'");
    // The text of this label comes from the stored emergency level in setupAdasFeatures.
    view = finder.findRequiredView(source, R.id.tv_g_emerge_sensibility, "field 'mGEmergeSensibilityTV'");
    target.mGEmergeSensibilityTV = finder.castView(view, R.id.tv_g_emerge_sensibility, "field 'mGEmergeSensibilityTV'");
  }

  /**
   * Sets each field that bind filled back to null, so the target no longer refers to these views.
   * Any later use of these fields in the activity would throw a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mLDWRL = null;
    target.mVehicelStartRL = null;
    target.mFormatCameraSDCardRL = null;
    target.mGSenseorSensibilityTV = null;
    target.mADASWarnRL = null;
    target.mCameraHelpRL = null;
    target.mLDWSC = null;
    target.mEdogSC = null;
    target.mEModeRL = null;
    target.mStopTakePictureSC = null;
    target.mOpenWifiApRL = null;
    target.mFirmwareUpgradeRL = null;
    target.mVoiceRecordRL = null;
    target.mAudioSC = null;
    target.mVehicleStartSC = null;
    target.mCameraNameTV = null;
    target.mLightingRL = null;
    target.mCameraInfoRL = null;
    target.mWifiApSwitchRL = null;
    target.mCheckTimeRL = null;
    target.mEdogRL = null;
    target.mCalibrationRL = null;
    target.mCameraPwdRL = null;
    target.mResetCameraRL = null;
    target.mVoiceLanguageRL = null;
    target.mAutoTripsSC = null;
    target.mCameraNameRL = null;
    target.mAutoWifiAPSC = null;
    target.mFCWSC = null;
    target.mAudioRL = null;
    target.mParkModeSC = null;
    target.mFCWRL = null;
    target.mAutoDownPicSC = null;
    target.mADASWarnSC = null;
    target.mVoiceRecordSC = null;
    target.mVoiceLanguageTV = null;
    target.mParkModeRL = null;
    target.mLightingSC = null;
    target.mWifiApDesTV = null;
    target.mGEmergeSensibilityTV = null;
  }
}
