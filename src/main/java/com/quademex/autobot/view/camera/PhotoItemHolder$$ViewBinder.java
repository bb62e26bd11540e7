/*
 * Copies the six widget references of a PhotoItemHolder out of its item view by resource id and
 * nulls them again on unbind.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.vagoapp.autobot.R;

public class PhotoItemHolder$$ViewBinder<T extends PhotoItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView throws when an id is missing from source, and castView throws
   * when the view is not of the field's declared type. The quoted field name appears in either
   * error, so a layout that lacks one of these ids fails here at bind time.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    target.mDownloadStateTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_download_state, "field 'mDownloadStateTV'"), R.id.tv_download_state, "field 'mDownloadStateTV'");
    target.mTimeTV = finder.castView((View) finder.findRequiredView(source, R.id.item_tv_time, "field 'mTimeTV'"), R.id.item_tv_time, "field 'mTimeTV'");
    target.mVideoIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_video, "field 'mVideoIV'"), R.id.iv_video, "field 'mVideoIV'");
    target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'"), R.id.progress_bar, "field 'mProgressBar'");
    target.mDownloadIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_download, "field 'mDownloadIV'"), R.id.iv_download, "field 'mDownloadIV'");
    target.mEditeCB = finder.castView((View) finder.findRequiredView(source, R.id.cb_edite, "field 'mEditeCB'"), R.id.cb_edite, "field 'mEditeCB'");
  }

  /**
   * Nulls the same six fields so the holder stops referencing the item's views.
   */
  @Override public void unbind(T target) {
    target.mDownloadStateTV = null;
    target.mTimeTV = null;
    target.mVideoIV = null;
    target.mProgressBar = null;
    target.mDownloadIV = null;
    target.mEditeCB = null;
  }
}
