/*
 * Binds the CalibrateActivity view fields to their layout views and clears them again. bind looks
 * up each id in source through the ButterKnife finder, casts the view to the field's declared type
 * and assigns it. unbind nulls the same thirteen fields, so views used after unbind are null. Any
 * id that is missing from the layout fails the whole bind.
 */
package com.quademex.autobot.view.camera;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vagoapp.autobot.R;

public class CalibrateActivity$$ViewBinder<T extends CalibrateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView requires every id to be present, and its description string names the field
   * in the error. castView converts the found view to the field type. mInstructionVideoTV is
   * filled from R.id.tv_share, as written.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mDownIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_down, "field 'mDownIV'"), R.id.iv_down, "field 'mDownIV'");
    target.mLeftIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_left, "field 'mLeftIV'"), R.id.iv_left, "field 'mLeftIV'");
    target.mMarkIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_mark, "field 'mMarkIV'"), R.id.iv_mark, "field 'mMarkIV'");
    target.mInstructionVideoTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_share, "field 'mInstructionVideoTV'"), R.id.tv_share, "field 'mInstructionVideoTV'");
    target.mUpIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_up, "field 'mUpIV'"), R.id.iv_up, "field 'mUpIV'");
    target.mExampleRL = finder.castView((View) finder.findRequiredView(source, R.id.rl_example, "field 'mExampleRL'"), R.id.rl_example, "field 'mExampleRL'");
    target.mCalibrateRL = finder.castView((View) finder.findRequiredView(source, R.id.rl_calibrate, "field 'mCalibrateRL'"), R.id.rl_calibrate, "field 'mCalibrateRL'");
    target.mConfrimBT = finder.castView((View) finder.findRequiredView(source, R.id.bt_calibrate, "field 'mConfrimBT'"), R.id.bt_calibrate, "field 'mConfrimBT'");
    target.mTitleTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTV'"), R.id.tv_title, "field 'mTitleTV'");
    target.mBackIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'mBackIV'"), R.id.iv_back, "field 'mBackIV'");
    target.mRightIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_right, "field 'mRightIV'"), R.id.iv_right, "field 'mRightIV'");
    target.mHorizontalIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_horizontal, "field 'mHorizontalIV'"), R.id.iv_horizontal, "field 'mHorizontalIV'");
    target.mSurfaceView = finder.castView((View) finder.findRequiredView(source, R.id.surface, "field 'mSurfaceView'"), R.id.surface, "field 'mSurfaceView'");
  }

  /**
   * Drops each view reference so the target holds no views after it is unbound, for example after
   * the activity's layout goes away.
   */
  @Override public void unbind(T target) {
    target.mDownIV = null;
    target.mLeftIV = null;
    target.mMarkIV = null;
    target.mInstructionVideoTV = null;
    target.mUpIV = null;
    target.mExampleRL = null;
    target.mCalibrateRL = null;
    target.mConfrimBT = null;
    target.mTitleTV = null;
    target.mBackIV = null;
    target.mRightIV = null;
    target.mHorizontalIV = null;
    target.mSurfaceView = null;
  }
}
