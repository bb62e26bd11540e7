/*
 * Binds MusicPlayActivity's twelve view fields from the inflated layout, and clears them again on
 * unbind. For each field, findRequiredView looks the resource id up in source and castView casts
 * the result to the field's type. Each call carries the quoted field description, which
 * ButterKnife uses in its error when the id is missing or the view has the wrong type. unbind sets
 * the same twelve fields back to null, so the activity no longer holds its views.
 */
package com.quademex.autobot.view.magic2;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class MusicPlayActivity$$ViewBinder<T extends MusicPlayActivity> implements ViewBinder<T> {
  /**
   * Runs after the content view is set, because ButterKnife.bind in onCreate calls it after
   * setContentView.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_play, "field 'mPlayIV'");
    target.mPlayIV = finder.castView(view, R.id.iv_play, "field 'mPlayIV'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.tv_title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.seekbar, "field 'mSeekbar'");
    target.mSeekbar = finder.castView(view, R.id.seekbar, "field 'mSeekbar'");
    // The id and the field name differ here: the random-mode button fills the loop-mode icon
    // field.
    view = finder.findRequiredView(source, R.id.iv_music_play_random, "field 'mPlayLoopIV'");
    target.mPlayLoopIV = finder.castView(view, R.id.iv_music_play_random, "field 'mPlayLoopIV'");
    // The artist text field is bound to the people-name view.
    view = finder.findRequiredView(source, R.id.tv_people_name, "field 'mCurrMusicArtistTV'");
    target.mCurrMusicArtistTV = finder.castView(view, R.id.tv_people_name, "field 'mCurrMusicArtistTV'");
    view = finder.findRequiredView(source, R.id.iv_music_play_list, "field 'mMusicListIV'");
    target.mMusicListIV = finder.castView(view, R.id.iv_music_play_list, "field 'mMusicListIV'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIV'");
    target.mBackIV = finder.castView(view, R.id.iv_back, "field 'mBackIV'");
    view = finder.findRequiredView(source, R.id.iv_last, "field 'mLastIV'");
    target.mLastIV = finder.castView(view, R.id.iv_last, "field 'mLastIV'");
    view = finder.findRequiredView(source, R.id.tv_music_name, "field 'mCurrMusicNameTV'");
    target.mCurrMusicNameTV = finder.castView(view, R.id.tv_music_name, "field 'mCurrMusicNameTV'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'mRightIV'");
    target.mRightIV = finder.castView(view, R.id.iv_right, "field 'mRightIV'");
    view = finder.findRequiredView(source, R.id.iv_next, "field 'mNextIV'");
    target.mNextIV = finder.castView(view, R.id.iv_next, "field 'mNextIV'");
    // Cast to the app's own CircleViewMusicPlay type, so the view in the layout must be of that
    // class.
    view = finder.findRequiredView(source, R.id.cv_process, "field 'mMusicProcessCV'");
    target.mMusicProcessCV = finder.castView(view, R.id.cv_process, "field 'mMusicProcessCV'");
  }

  /**
   * Must null exactly the fields that bind sets, or views would outlive the activity.
   */
  @Override public void unbind(T target) {
    target.mPlayIV = null;
    target.mTitleTV = null;
    target.mSeekbar = null;
    target.mPlayLoopIV = null;
    target.mCurrMusicArtistTV = null;
    target.mMusicListIV = null;
    target.mBackIV = null;
    target.mLastIV = null;
    target.mCurrMusicNameTV = null;
    target.mRightIV = null;
    target.mNextIV = null;
    target.mMusicProcessCV = null;
  }
}
