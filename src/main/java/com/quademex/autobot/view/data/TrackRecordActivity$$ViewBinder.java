/*
 * Fills the @Bind fields of the track record activity from a view. bind looks up each required id
 * in source and casts the result to the field type. It is ButterKnife's generated binder, so
 * ButterKnife.bind(activity, headerView) calls it. unbind sets every field back to null, so the
 * views are not held after unbinding.
 */
package com.quademex.autobot.view.data;

import android.view.View;

import butterknife.ButterKnife;

import com.vagoapp.autobot.R;

public class TrackRecordActivity$$ViewBinder<T extends TrackRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception that names the quoted field when an id is missing, so
   * every view listed here must exist in the bound layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_round_car_name, "field 'mCarNameTV'");
    target.mCarNameTV = finder.castView(view, R.id.tv_round_car_name, "field 'mCarNameTV'");
    view = finder.findRequiredView(source, R.id.timelint_tv, "field 'mHeaderTimeTV'");
    target.mHeaderTimeTV = finder.castView(view, R.id.timelint_tv, "field 'mHeaderTimeTV'");
    view = finder.findRequiredView(source, R.id.tv_nextday, "field 'mNextDayTV'");
    target.mNextDayTV = finder.castView(view, R.id.tv_nextday, "field 'mNextDayTV'");
    view = finder.findRequiredView(source, R.id.tv_drive_km_num, "field 'mDriveDistanceTV'");
    target.mDriveDistanceTV = finder.castView(view, R.id.tv_drive_km_num, "field 'mDriveDistanceTV'");
    view = finder.findRequiredView(source, R.id.tv_drive_time_num_unit, "field 'mDriveTimeUnitTV'");
    target.mDriveTimeUnitTV = finder.castView(view, R.id.tv_drive_time_num_unit, "field 'mDriveTimeUnitTV'");
    view = finder.findRequiredView(source, R.id.tv_drive_km_unit, "field 'mDriveDistanceUnitTV'");
    target.mDriveDistanceUnitTV = finder.castView(view, R.id.tv_drive_km_unit, "field 'mDriveDistanceUnitTV'");
    view = finder.findRequiredView(source, R.id.rl_camera, "field 'mCameraRL'");
    target.mCameraRL = finder.castView(view, R.id.rl_camera, "field 'mCameraRL'");
    view = finder.findRequiredView(source, R.id.tv_drive_time_num, "field 'mDriveTimeTV'");
    target.mDriveTimeTV = finder.castView(view, R.id.tv_drive_time_num, "field 'mDriveTimeTV'");
    // The rl_gas layout is stored in mRoundRL. The activity's click handler still switches on
    // R.id.rl_gas.
    view = finder.findRequiredView(source, R.id.rl_gas, "field 'mRoundRL'");
    target.mRoundRL = finder.castView(view, R.id.rl_gas, "field 'mRoundRL'");
    view = finder.findRequiredView(source, R.id.tv_round_car_uint, "field 'mCarUnitTV'");
    target.mCarUnitTV = finder.castView(view, R.id.tv_round_car_uint, "field 'mCarUnitTV'");
    view = finder.findRequiredView(source, R.id.tv_proday, "field 'mPreDayTV'");
    target.mPreDayTV = finder.castView(view, R.id.tv_proday, "field 'mPreDayTV'");
    // mNoGPSLL is a plain View field, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.ll_no_gps, "field 'mNoGPSLL'");
    target.mNoGPSLL = view;
  }

  /**
   * Clears the same fields that bind set, leaving the views free to be collected with their
   * layout.
   */
  @Override public void unbind(T target) {
    target.mCarNameTV = null;
    target.mHeaderTimeTV = null;
    target.mNextDayTV = null;
    target.mDriveDistanceTV = null;
    target.mDriveTimeUnitTV = null;
    target.mDriveDistanceUnitTV = null;
    target.mCameraRL = null;
    target.mDriveTimeTV = null;
    target.mRoundRL = null;
    target.mCarUnitTV = null;
    target.mPreDayTV = null;
    target.mNoGPSLL = null;
  }
}
