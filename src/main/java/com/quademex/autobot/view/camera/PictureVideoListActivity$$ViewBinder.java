/*
 * Binds the activity's layout views into its fields by resource id and gives six of them click
 * listeners, each built from this binder and the target activity. Calling unbind afterwards clears
 * every field that bind filled, so the activity no longer holds the views.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import butterknife.ButterKnife;

import com.vagoapp.autobot.R;

/**
 * T is bounded by the activity type so that bind and unbind can write its package-visible view
 * fields directly.
 */
public class PictureVideoListActivity$$ViewBinder<T extends PictureVideoListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is fetched with findRequiredView, so a layout that lacks any of these ids fails
   * during binding. For a view that also has a click handler, the one lookup result is cast into
   * the field and then given its listener, and the local view variable is reused for the next
   * view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'mDeleteBTN' and method 'onDeleteClick'");
    target.mDeleteBTN = finder.castView(view, R.id.btn_delete, "field 'mDeleteBTN'");
    view.setOnClickListener(new DeleteClickListener(this,target));
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'mSelectAllTV' and method 'onSelectAllClick'");
    target.mSelectAllTV = finder.castView(view, R.id.tv_select_all, "field 'mSelectAllTV'");
    view.setOnClickListener(new SelectAllClickListener(this,target));
    // Views with no click handler are looked up and cast in a single expression, and no listener
    // is attached.
    target.mButtonLL = finder.castView(finder.findRequiredView(source, R.id.ll_button, "field 'mButtonLL'"), R.id.ll_button, "field 'mButtonLL'");
    view = finder.findRequiredView(source, R.id.rb_camera_event, "field 'mCameraEventRB' and method 'onCameraEventClick'");
    target.mCameraEventRB = finder.castView(view, R.id.rb_camera_event, "field 'mCameraEventRB'");
    view.setOnClickListener(new CameraEventClickListener(this,target));
    target.mTitleTV = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTV'"), R.id.tv_title, "field 'mTitleTV'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.rv_videos, "field 'mListView'"), R.id.rv_videos, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_edite, "field 'mEditeTV' and method 'onEditeViewClick'");
    target.mEditeTV = finder.castView(view, R.id.tv_edite, "field 'mEditeTV'");
    view.setOnClickListener(new EditClickListener(this,target));
    view = finder.findRequiredView(source, R.id.rb_camera, "field 'mCameraRB' and method 'onCameraClick'");
    target.mCameraRB = finder.castView(view, R.id.rb_camera, "field 'mCameraRB'");
    view.setOnClickListener(new CameraClickListener(this,target));
    target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'"), R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.rb_phone, "field 'mPhoneRB' and method 'onPhoneClick'");
    target.mPhoneRB = finder.castView(view, R.id.rb_phone, "field 'mPhoneRB'");
    view.setOnClickListener(new PhoneClickListener(this,target));
    view = finder.findRequiredView(source, R.id.btn_download, "field 'mDownloadBTN' and method 'onDownloadClick'");
    target.mDownloadBTN = finder.castView(view, R.id.btn_download, "field 'mDownloadBTN'");
    view.setOnClickListener(new DownloadClickListener(this,target));
  }

  /**
   * Nulls the same eleven fields that bind assigns. Listeners already set on the views are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.mDeleteBTN = null;
    target.mSelectAllTV = null;
    target.mButtonLL = null;
    target.mCameraEventRB = null;
    target.mTitleTV = null;
    target.mListView = null;
    target.mEditeTV = null;
    target.mCameraRB = null;
    target.mProgressBar = null;
    target.mPhoneRB = null;
    target.mDownloadBTN = null;
  }
}
