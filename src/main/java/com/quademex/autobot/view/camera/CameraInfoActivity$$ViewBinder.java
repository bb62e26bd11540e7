/*
 * Binds the single TextView tv_camera_number to mCameraNumTV and nulls it on unbind. The lookup is
 * required, so a layout without that id throws on bind.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class CameraInfoActivity$$ViewBinder<T extends CameraInfoActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_camera_number, "field 'mCameraNumTV'");
    target.mCameraNumTV = finder.castView(view, R.id.tv_camera_number, "field 'mCameraNumTV'");
  }

  @Override public void unbind(T target) {
    target.mCameraNumTV = null;
  }
}
