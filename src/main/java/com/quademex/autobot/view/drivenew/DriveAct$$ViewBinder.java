/*
 * Wires nine views from a layout into DriveAct's package-visible fields through ButterKnife's
 * ViewBinder: bind looks up each id in the source and casts the view to the field's type, and
 * unbind sets the same nine fields back to null. The description strings repeat the @Bind field
 * names declared in DriveAct, so the two must change together.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class DriveAct$$ViewBinder<T extends com.quademex.autobot.view.drivenew.DriveAct> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails with its description string when the id is absent from
   * source, and castView fails when the found view does not fit the field's type, so a layout
   * lacking any of these ids stops binding at that field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_left, "field 'mLeftRL'");
    target.mLeftRL = finder.castView(view, R.id.rl_left, "field 'mLeftRL'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'mLeftBT'");
    target.mLeftBT = finder.castView(view, R.id.btn_left, "field 'mLeftBT'");
    view = finder.findRequiredView(source, R.id.pc_drive_avgSpeed, "field 'mProgressCircle'");
    target.mProgressCircle = finder.castView(view, R.id.pc_drive_avgSpeed, "field 'mProgressCircle'");
    view = finder.findRequiredView(source, R.id.tv_drive_meilage, "field 'mMileageView'");
    target.mMileageView = finder.castView(view, R.id.tv_drive_meilage, "field 'mMileageView'");
    view = finder.findRequiredView(source, R.id.tv_drive_time, "field 'mTimeTV'");
    target.mTimeTV = finder.castView(view, R.id.tv_drive_time, "field 'mTimeTV'");
    view = finder.findRequiredView(source, R.id.tv_drive_time_unit, "field 'mTimeUnitTV'");
    target.mTimeUnitTV = finder.castView(view, R.id.tv_drive_time_unit, "field 'mTimeUnitTV'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'mRightRL'");
    target.mRightRL = finder.castView(view, R.id.rl_right, "field 'mRightRL'");
    view = finder.findRequiredView(source, R.id.tv_drive_avgSpeed, "field 'mAvgSpeedTV'");
    target.mAvgSpeedTV = finder.castView(view, R.id.tv_drive_avgSpeed, "field 'mAvgSpeedTV'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'mRightBT'");
    target.mRightBT = finder.castView(view, R.id.btn_right, "field 'mRightBT'");
  }

  /**
   * After this the target's view fields are null, so DriveAct code that touches them must not run
   * until bind is called again.
   */
  @Override public void unbind(T target) {
    target.mLeftRL = null;
    target.mLeftBT = null;
    target.mProgressCircle = null;
    target.mMileageView = null;
    target.mTimeTV = null;
    target.mTimeUnitTV = null;
    target.mRightRL = null;
    target.mAvgSpeedTV = null;
    target.mRightBT = null;
  }
}
