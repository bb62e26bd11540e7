/*
 * Wires the views of one video list row into a VideoListViewHolder and releases them again. bind
 * looks up each of nine view ids in the given source, casts each view to its field's type and
 * stores it in the holder. unbind clears the same nine fields. The holder's constructor calls
 * ButterKnife.bind, which reaches bind, so these fields are set before any other holder method
 * runs.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.vagoapp.autobot.R;

public class VideoListViewHolder$$ViewBinder<T extends VideoListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without one of these ids makes ButterKnife throw. The
   * quoted field text then names the missing field in the error message.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.iv_download, "field 'mDownloadIV'");
    target.mDownloadIV = finder.castView(view, R.id.iv_download, "field 'mDownloadIV'");
    view = finder.findRequiredView(source, R.id.iv_video_icon, "field 'mVideoIconIV'");
    target.mVideoIconIV = finder.castView(view, R.id.iv_video_icon, "field 'mVideoIconIV'");
    view = finder.findRequiredView(source, R.id.tv_time2, "field 'mTime2TV'");
    target.mTime2TV = finder.castView(view, R.id.tv_time2, "field 'mTime2TV'");
    view = finder.findRequiredView(source, R.id.cb_edite, "field 'mEditeCB'");
    target.mEditeCB = finder.castView(view, R.id.cb_edite, "field 'mEditeCB'");
    view = finder.findRequiredView(source, R.id.iv_video, "field 'mVideoIV'");
    target.mVideoIV = finder.castView(view, R.id.iv_video, "field 'mVideoIV'");
    view = finder.findRequiredView(source, R.id.tv_download_state, "field 'mDownloadStateTV'");
    target.mDownloadStateTV = finder.castView(view, R.id.tv_download_state, "field 'mDownloadStateTV'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'mSizeTV'");
    target.mSizeTV = finder.castView(view, R.id.tv_size, "field 'mSizeTV'");
    view = finder.findRequiredView(source, R.id.tv_time1, "field 'mTime1TV'");
    target.mTime1TV = finder.castView(view, R.id.tv_time1, "field 'mTime1TV'");
  }

  /**
   * Only drops the holder's references to the row views; after this, any code that touches these
   * fields must not run until the row is bound again.
   */
  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mDownloadIV = null;
    target.mVideoIconIV = null;
    target.mTime2TV = null;
    target.mEditeCB = null;
    target.mVideoIV = null;
    target.mDownloadStateTV = null;
    target.mSizeTV = null;
    target.mTime1TV = null;
  }
}
