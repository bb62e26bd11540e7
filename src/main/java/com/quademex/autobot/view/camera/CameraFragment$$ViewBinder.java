/*
 * Fills the camera fragment's sixteen view fields from the inflated layout, and clears them again.
 * bind looks up each view by id in the given source. Where the field's type is narrower than View,
 * it casts the view to that type, then stores it on the target. unbind sets the same sixteen
 * fields back to null. Both methods must stay in step with the @Bind fields of CameraFragment: a
 * field added there needs a lookup here and a reset in unbind.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class CameraFragment$$ViewBinder<T extends CameraFragment> implements ViewBinder<T> {
  /**
   * Each lookup is required. A layout that lacks any of these ids makes ButterKnife throw an
   * IllegalStateException naming the field, so no field is left null to fail later. castView also
   * throws if the found view is not of the field's type.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_photo_phone_num, "field 'mCountPhotoPhoneTV'");
    target.mCountPhotoPhoneTV = finder.castView(view, R.id.tv_photo_phone_num, "field 'mCountPhotoPhoneTV'");
    view = finder.findRequiredView(source, R.id.tv_video_camera_num, "field 'mCountVideoCameraTV'");
    target.mCountVideoCameraTV = finder.castView(view, R.id.tv_video_camera_num, "field 'mCountVideoCameraTV'");
    view = finder.findRequiredView(source, R.id.tv_size_idle, "field 'mSizeIdleTV'");
    target.mSizeIdleTV = finder.castView(view, R.id.tv_size_idle, "field 'mSizeIdleTV'");
    view = finder.findRequiredView(source, R.id.cv_camera, "field 'mCameraCV'");
    // Fields declared as plain View take the found view as it is, with no cast.
    target.mCameraCV = view;
    view = finder.findRequiredView(source, R.id.v_size_idle, "field 'mSizeIdleV'");
    target.mSizeIdleV = view;
    view = finder.findRequiredView(source, R.id.v_size_picture, "field 'mSizePictureV'");
    target.mSizePictureV = view;
    view = finder.findRequiredView(source, R.id.rl_picture, "field 'mPhotoRL'");
    target.mPhotoRL = finder.castView(view, R.id.rl_picture, "field 'mPhotoRL'");
    view = finder.findRequiredView(source, R.id.iv_info_status, "field 'mConnectStatusIV'");
    target.mConnectStatusIV = finder.castView(view, R.id.iv_info_status, "field 'mConnectStatusIV'");
    view = finder.findRequiredView(source, R.id.tv_photo_camera_num, "field 'mCountPhotoCameraTV'");
    target.mCountPhotoCameraTV = finder.castView(view, R.id.tv_photo_camera_num, "field 'mCountPhotoCameraTV'");
    view = finder.findRequiredView(source, R.id.tv_size_video, "field 'mSizeVideoTV'");
    target.mSizeVideoTV = finder.castView(view, R.id.tv_size_video, "field 'mSizeVideoTV'");
    view = finder.findRequiredView(source, R.id.layout_storage, "field 'mStorageV'");
    target.mStorageV = view;
    view = finder.findRequiredView(source, R.id.tv_size_picture, "field 'mSizePictureTV'");
    target.mSizePictureTV = finder.castView(view, R.id.tv_size_picture, "field 'mSizePictureTV'");
    view = finder.findRequiredView(source, R.id.info_text, "field 'mCameraConnectStateTV'");
    target.mCameraConnectStateTV = finder.castView(view, R.id.info_text, "field 'mCameraConnectStateTV'");
    view = finder.findRequiredView(source, R.id.rl_video, "field 'mVideoRL'");
    target.mVideoRL = finder.castView(view, R.id.rl_video, "field 'mVideoRL'");
    view = finder.findRequiredView(source, R.id.v_size_video, "field 'mSizeVideoV'");
    target.mSizeVideoV = view;
    view = finder.findRequiredView(source, R.id.tv_video_phone_num, "field 'mCountVideoPhoneTV'");
    target.mCountVideoPhoneTV = finder.castView(view, R.id.tv_video_phone_num, "field 'mCountVideoPhoneTV'");
  }

  /**
   * After this call every bound field is null, so the fragment no longer holds its view hierarchy.
   * Code that touches these fields may only run while they are bound.
   */
  @Override public void unbind(T target) {
    target.mCountPhotoPhoneTV = null;
    target.mCountVideoCameraTV = null;
    target.mSizeIdleTV = null;
    target.mCameraCV = null;
    target.mSizeIdleV = null;
    target.mSizePictureV = null;
    target.mPhotoRL = null;
    target.mConnectStatusIV = null;
    target.mCountPhotoCameraTV = null;
    target.mSizeVideoTV = null;
    target.mStorageV = null;
    target.mSizePictureTV = null;
    target.mCameraConnectStateTV = null;
    target.mVideoRL = null;
    target.mSizeVideoV = null;
    target.mCountVideoPhoneTV = null;
  }
}
