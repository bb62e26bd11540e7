/*
 * Wires DriveAnalysisActivity's ten view fields to views found by id in the given source, and
 * clears them again. bind and unbind handle the same ten fields, so a field added to one also
 * needs adding to the other.
 */
package com.quademex.autobot.view.data;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class DriveAnalysisActivity$$ViewBinder<T extends DriveAnalysisActivity> implements ViewBinder<T> {
  /**
   * Each id goes through findRequiredView, so a layout that lacks any of these ids fails here and
   * not later at first use. The five LinearLayout fields are cast, and the five line fields are
   * stored as plain View.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_maxspeed, "field 'mMaxSpeedLL'");
    target.mMaxSpeedLL = finder.castView(view, R.id.ll_maxspeed, "field 'mMaxSpeedLL'");
    view = finder.findRequiredView(source, R.id.ll_km, "field 'mKMLL'");
    target.mKMLL = finder.castView(view, R.id.ll_km, "field 'mKMLL'");
    view = finder.findRequiredView(source, R.id.ll_h, "field 'mHLL'");
    target.mHLL = finder.castView(view, R.id.ll_h, "field 'mHLL'");
    view = finder.findRequiredView(source, R.id.v_line_maxspeed, "field 'mMaxSpeedV'");
    target.mMaxSpeedV = view;
    view = finder.findRequiredView(source, R.id.v_line_km, "field 'mKMV'");
    target.mKMV = view;
    view = finder.findRequiredView(source, R.id.v_line_hardtime, "field 'mHardTimeV'");
    target.mHardTimeV = view;
    view = finder.findRequiredView(source, R.id.v_line_avgspeed, "field 'mAvgSpeedV'");
    target.mAvgSpeedV = view;
    view = finder.findRequiredView(source, R.id.ll_avgspeed, "field 'mAvgSpeedLL'");
    target.mAvgSpeedLL = finder.castView(view, R.id.ll_avgspeed, "field 'mAvgSpeedLL'");
    view = finder.findRequiredView(source, R.id.ll_hardtime, "field 'mHardTimeLL'");
    target.mHardTimeLL = finder.castView(view, R.id.ll_hardtime, "field 'mHardTimeLL'");
    view = finder.findRequiredView(source, R.id.v_line_h, "field 'mHV'");
    target.mHV = view;
  }

  /**
   * Sets all ten fields to null so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mMaxSpeedLL = null;
    target.mKMLL = null;
    target.mHLL = null;
    target.mMaxSpeedV = null;
    target.mKMV = null;
    target.mHardTimeV = null;
    target.mAvgSpeedV = null;
    target.mAvgSpeedLL = null;
    target.mHardTimeLL = null;
    target.mHV = null;
  }
}
