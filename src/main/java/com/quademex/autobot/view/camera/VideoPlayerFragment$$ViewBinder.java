/*
 * Wires the player screen's views into a VideoPlayerFragment and releases them again. bind finds
 * each of eleven view ids in the given source, casts each one to its field's type and stores it.
 * unbind clears the same eleven fields. The fragment's ButterKnife.bind call in onCreateView
 * reaches bind before findViews attaches click listeners to mSwitchPlay and mPlayBackIV.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.vagoapp.autobot.R;

public class VideoPlayerFragment$$ViewBinder<T extends VideoPlayerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes ButterKnife throw, and
   * the quoted text names the field. The views that findViews fetches by id are not part of this
   * binding.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_isplay, "field 'mSwitchPlay'");
    target.mSwitchPlay = finder.castView(view, R.id.btn_isplay, "field 'mSwitchPlay'");
    view = finder.findRequiredView(source, R.id.tv_videoplay_time, "field 'mVideoPlayTime'");
    target.mVideoPlayTime = finder.castView(view, R.id.tv_videoplay_time, "field 'mVideoPlayTime'");
    view = finder.findRequiredView(source, R.id.btn_backplay_back, "field 'mPlayBackIV'");
    target.mPlayBackIV = finder.castView(view, R.id.btn_backplay_back, "field 'mPlayBackIV'");
    view = finder.findRequiredView(source, R.id.ll_rec_recording, "field 'mRecAnimLL'");
    target.mRecAnimLL = finder.castView(view, R.id.ll_rec_recording, "field 'mRecAnimLL'");
    view = finder.findRequiredView(source, R.id.tv_endTime, "field 'mVideoEndTime'");
    target.mVideoEndTime = finder.castView(view, R.id.tv_endTime, "field 'mVideoEndTime'");
    view = finder.findRequiredView(source, R.id.rl_video_play, "field 'mVideoPlayRL'");
    target.mVideoPlayRL = finder.castView(view, R.id.rl_video_play, "field 'mVideoPlayRL'");
    view = finder.findRequiredView(source, R.id.tv_ing, "field 'mRecordTV'");
    target.mRecordTV = finder.castView(view, R.id.tv_ing, "field 'mRecordTV'");
    view = finder.findRequiredView(source, R.id.img_redot, "field 'mDotAnimIV'");
    target.mDotAnimIV = finder.castView(view, R.id.img_redot, "field 'mDotAnimIV'");
    view = finder.findRequiredView(source, R.id.rl_playing, "field 'mPlayingRL'");
    target.mPlayingRL = finder.castView(view, R.id.rl_playing, "field 'mPlayingRL'");
    view = finder.findRequiredView(source, R.id.seekbar, "field 'mSeekbar'");
    target.mSeekbar = finder.castView(view, R.id.seekbar, "field 'mSeekbar'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  /**
   * Once this runs, fields such as mSwitchPlay, mSeekbar and mProgressBar are null, so fragment
   * code that uses them must only run while the views are bound.
   */
  @Override public void unbind(T target) {
    target.mSwitchPlay = null;
    target.mVideoPlayTime = null;
    target.mPlayBackIV = null;
    target.mRecAnimLL = null;
    target.mVideoEndTime = null;
    target.mVideoPlayRL = null;
    target.mRecordTV = null;
    target.mDotAnimIV = null;
    target.mPlayingRL = null;
    target.mSeekbar = null;
    target.mProgressBar = null;
  }
}
