/*
 * Binds TrackRecordFragment's annotated header views for ButterKnife: bind looks up each of the
 * eighteen view IDs in source and stores the cast view in the matching package-visible field of
 * the target. unbind clears the same eighteen fields. The two methods must cover the same set of
 * fields and stay in step with the @Bind annotations on the fragment.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class TrackRecordFragment$$ViewBinder<T extends TrackRecordFragment> implements ViewBinder<T> {
  /**
   * Each lookup is a required one, so a missing ID makes ButterKnife fail instead of leaving a
   * null field. The quoted field name is used only in that failure message. source is the root to
   * search; the fragment passes its list header view.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // castView casts the found view to the field's declared type, here TextView.
    view = finder.findRequiredView(source, R.id.timelint_tv, "field 'mHeaderTimeTV'");
    target.mHeaderTimeTV = finder.castView(view, R.id.timelint_tv, "field 'mHeaderTimeTV'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mParkingLocation'");
    target.mParkingLocation = finder.castView(view, R.id.tv_location, "field 'mParkingLocation'");
    view = finder.findRequiredView(source, R.id.rl_parking, "field 'mDriveModelRL'");
    // mDriveModelRL is declared as a plain View, so the found view is stored without a cast.
    // mNoGPSLL below is handled the same way.
    target.mDriveModelRL = view;
    view = finder.findRequiredView(source, R.id.iv_fullscreen, "field 'mFullscreenIV'");
    target.mFullscreenIV = finder.castView(view, R.id.iv_fullscreen, "field 'mFullscreenIV'");
    view = finder.findRequiredView(source, R.id.tv_nextday, "field 'mNextDayTV'");
    target.mNextDayTV = finder.castView(view, R.id.tv_nextday, "field 'mNextDayTV'");
    view = finder.findRequiredView(source, R.id.ll_no_gps, "field 'mNoGPSLL'");
    target.mNoGPSLL = view;
    view = finder.findRequiredView(source, R.id.iv_camera_state, "field 'mCameraStateIV'");
    target.mCameraStateIV = finder.castView(view, R.id.iv_camera_state, "field 'mCameraStateIV'");
    view = finder.findRequiredView(source, R.id.tv_drive_km_num, "field 'mDriveDistanceTV'");
    target.mDriveDistanceTV = finder.castView(view, R.id.tv_drive_km_num, "field 'mDriveDistanceTV'");
    view = finder.findRequiredView(source, R.id.rl_gas, "field 'mRoundRL'");
    // The rl_gas layout is cast to RelativeLayout to match mRoundRL, even though its field name
    // does not suggest that ID.
    target.mRoundRL = finder.castView(view, R.id.rl_gas, "field 'mRoundRL'");
    view = finder.findRequiredView(source, R.id.tv_drive_time_num_unit, "field 'mDriveTimeUnitTV'");
    target.mDriveTimeUnitTV = finder.castView(view, R.id.tv_drive_time_num_unit, "field 'mDriveTimeUnitTV'");
    view = finder.findRequiredView(source, R.id.rl_camera, "field 'mCameraRL'");
    target.mCameraRL = finder.castView(view, R.id.rl_camera, "field 'mCameraRL'");
    view = finder.findRequiredView(source, R.id.tv_round_car_uint, "field 'mCarUnitTV'");
    target.mCarUnitTV = finder.castView(view, R.id.tv_round_car_uint, "field 'mCarUnitTV'");
    view = finder.findRequiredView(source, R.id.iv_parking_picture, "field 'mBackgroundPicIV'");
    target.mBackgroundPicIV = finder.castView(view, R.id.iv_parking_picture, "field 'mBackgroundPicIV'");
    view = finder.findRequiredView(source, R.id.tv_round_car_name, "field 'mCarNameTV'");
    target.mCarNameTV = finder.castView(view, R.id.tv_round_car_name, "field 'mCarNameTV'");
    view = finder.findRequiredView(source, R.id.tv_proday, "field 'mPreDayTV'");
    target.mPreDayTV = finder.castView(view, R.id.tv_proday, "field 'mPreDayTV'");
    view = finder.findRequiredView(source, R.id.tv_drive_time_num, "field 'mDriveTimeTV'");
    target.mDriveTimeTV = finder.castView(view, R.id.tv_drive_time_num, "field 'mDriveTimeTV'");
    view = finder.findRequiredView(source, R.id.tv_parking_time, "field 'mParkingTime'");
    target.mParkingTime = finder.castView(view, R.id.tv_parking_time, "field 'mParkingTime'");
    view = finder.findRequiredView(source, R.id.tv_drive_km_unit, "field 'mDriveDistanceUnitTV'");
    target.mDriveDistanceUnitTV = finder.castView(view, R.id.tv_drive_km_unit, "field 'mDriveDistanceUnitTV'");
  }

  /**
   * Sets every bound field back to null so the target stops holding views from the released
   * header. After this call, code that reads these fields sees null.
   */
  @Override public void unbind(T target) {
    target.mHeaderTimeTV = null;
    target.mParkingLocation = null;
    target.mDriveModelRL = null;
    target.mFullscreenIV = null;
    target.mNextDayTV = null;
    target.mNoGPSLL = null;
    target.mCameraStateIV = null;
    target.mDriveDistanceTV = null;
    target.mRoundRL = null;
    target.mDriveTimeUnitTV = null;
    target.mCameraRL = null;
    target.mCarUnitTV = null;
    target.mBackgroundPicIV = null;
    target.mCarNameTV = null;
    target.mPreDayTV = null;
    target.mDriveTimeTV = null;
    target.mParkingTime = null;
    target.mDriveDistanceUnitTV = null;
  }
}
