/*
 * Connects TrackFragment's eight view fields to views found by resource id inside a given source,
 * and clears them again. bind looks up each required view and casts it to the type of the field
 * that receives it. unbind sets the same eight fields to null, so the fragment no longer holds
 * references to those views.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class TrackFragment$$ViewBinder<T extends TrackFragment> implements ViewBinder<T> {
  /**
   * Every lookup is required: if an id is absent from source, the Finder reports an error that
   * names the quoted field. source is whatever was passed to ButterKnife.bind, which TrackFragment
   * calls with its header view.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.open_gps, "field 'mOpenGps'");
    target.mOpenGps = finder.castView(view, R.id.open_gps, "field 'mOpenGps'");
    view = finder.findRequiredView(source, R.id.rl_camera, "field 'mCameraRL'");
    target.mCameraRL = finder.castView(view, R.id.rl_camera, "field 'mCameraRL'");
    view = finder.findRequiredView(source, R.id.iv_parking_picture, "field 'mBackgroundPicIV'");
    target.mBackgroundPicIV = finder.castView(view, R.id.iv_parking_picture, "field 'mBackgroundPicIV'");
    view = finder.findRequiredView(source, R.id.rl_parking, "field 'mDriveModelRL'");
    target.mDriveModelRL = finder.castView(view, R.id.rl_parking, "field 'mDriveModelRL'");
    view = finder.findRequiredView(source, R.id.iv_camera_state, "field 'mCameraStateIV'");
    target.mCameraStateIV = finder.castView(view, R.id.iv_camera_state, "field 'mCameraStateIV'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mParkingLocation'");
    target.mParkingLocation = finder.castView(view, R.id.tv_location, "field 'mParkingLocation'");
    view = finder.findRequiredView(source, R.id.rl_map, "field 'mMapRL'");
    target.mMapRL = finder.castView(view, R.id.rl_map, "field 'mMapRL'");
    view = finder.findRequiredView(source, R.id.tv_parking_time, "field 'mParkingTime'");
    target.mParkingTime = finder.castView(view, R.id.tv_parking_time, "field 'mParkingTime'");
  }

  /**
   * Must clear exactly the fields that bind assigns.
   */
  @Override public void unbind(T target) {
    target.mOpenGps = null;
    target.mCameraRL = null;
    target.mBackgroundPicIV = null;
    target.mDriveModelRL = null;
    target.mCameraStateIV = null;
    target.mParkingLocation = null;
    target.mMapRL = null;
    target.mParkingTime = null;
  }
}
