/*
 * Copies the fourteen view references of a SetCameraActivity out of its view hierarchy by resource
 * id and nulls them again on unbind. These are eight setting rows, the camera-name and delete
 * texts, and four SwitchCompat toggles.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.vagoapp.autobot.R;

public class SetCameraActivity$$ViewBinder<T extends SetCameraActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses ButterKnife's findRequiredView, which throws when the id is missing from
   * source, and then castView, which throws when the view has the wrong type. Both errors quote
   * the field name. Ids and field names differ in wording, for example sc_auto_trial_model fills
   * mAutoTripsSC and rl_camera_fw fills mFirmwareRL, so match entries by id.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    target.mCameraNameRL = finder.castView((View) finder.findRequiredView(source, R.id.rl_camera_name, "field 'mCameraNameRL'"), R.id.rl_camera_name, "field 'mCameraNameRL'");
    target.mCameraInfoRL = finder.castView((View) finder.findRequiredView(source, R.id.rl_camera_info, "field 'mCameraInfoRL'"), R.id.rl_camera_info, "field 'mCameraInfoRL'");
    target.mFirmwareRL = finder.castView((View) finder.findRequiredView(source, R.id.rl_camera_fw, "field 'mFirmwareRL'"), R.id.rl_camera_fw, "field 'mFirmwareRL'");
    target.mCameraNameTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_camera_name, "field 'mCameraNameTV'"), R.id.tv_camera_name, "field 'mCameraNameTV'");
    target.mAutoDownSC = finder.castView((View) finder.findRequiredView(source, R.id.sc_autodown, "field 'mAutoDownSC'"), R.id.sc_autodown, "field 'mAutoDownSC'");
    target.mAutoTripsSC = finder.castView((View) finder.findRequiredView(source, R.id.sc_auto_trial_model, "field 'mAutoTripsSC'"), R.id.sc_auto_trial_model, "field 'mAutoTripsSC'");
    target.mFormatCameraSDCardRL = finder.castView((View) finder.findRequiredView(source, R.id.rl_format_cameraSDCard, "field 'mFormatCameraSDCardRL'"), R.id.rl_format_cameraSDCard, "field 'mFormatCameraSDCardRL'");
    target.mCameraPwdRL = finder.castView((View) finder.findRequiredView(source, R.id.rl_camera_pwd, "field 'mCameraPwdRL'"), R.id.rl_camera_pwd, "field 'mCameraPwdRL'");
    target.mStopTakePictureSC = finder.castView((View) finder.findRequiredView(source, R.id.sc_stop_take_picture, "field 'mStopTakePictureSC'"), R.id.sc_stop_take_picture, "field 'mStopTakePictureSC'");
    target.mUseHelpRL = finder.castView((View) finder.findRequiredView(source, R.id.rl_camera_help, "field 'mUseHelpRL'"), R.id.rl_camera_help, "field 'mUseHelpRL'");
    target.mResetCameraRL = finder.castView((View) finder.findRequiredView(source, R.id.rl_reset_camera, "field 'mResetCameraRL'"), R.id.rl_reset_camera, "field 'mResetCameraRL'");
    target.mCheckTimeRL = finder.castView((View) finder.findRequiredView(source, R.id.rl_check_time, "field 'mCheckTimeRL'"), R.id.rl_check_time, "field 'mCheckTimeRL'");
    target.mDeleteCameraTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_delete_camera, "field 'mDeleteCameraTV'"), R.id.tv_delete_camera, "field 'mDeleteCameraTV'");
    target.mOpenWifiAPSC = finder.castView((View) finder.findRequiredView(source, R.id.sc_open_wifiap, "field 'mOpenWifiAPSC'"), R.id.sc_open_wifiap, "field 'mOpenWifiAPSC'");
  }

  /**
   * Clears all fourteen references so the activity stops holding its views. The fields read null
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mCameraNameRL = null;
    target.mCameraInfoRL = null;
    target.mFirmwareRL = null;
    target.mCameraNameTV = null;
    target.mAutoDownSC = null;
    target.mAutoTripsSC = null;
    target.mFormatCameraSDCardRL = null;
    target.mCameraPwdRL = null;
    target.mStopTakePictureSC = null;
    target.mUseHelpRL = null;
    target.mResetCameraRL = null;
    target.mCheckTimeRL = null;
    target.mDeleteCameraTV = null;
    target.mOpenWifiAPSC = null;
  }
}
