/*
 * Looks up the five views that MusicListActivity binds by id, casts each to its field's type and
 * assigns it to the target; unbind sets the same fields back to null.
 */
package com.quademex.autobot.view.radio;

import android.view.View;

import butterknife.ButterKnife;

import com.vagoapp.autobot.R;

public class MusicListActivity$$ViewBinder<T extends com.quademex.autobot.view.radio.MusicListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted field name is
    // what that error message reports.
    view = finder.findRequiredView(source, R.id.iv_play, "field 'mPlayIV'");
    target.mPlayIV = finder.castView(view, R.id.iv_play, "field 'mPlayIV'");
    view = finder.findRequiredView(source, R.id.tv_music_name, "field 'mCurrMusicNameTV'");
    target.mCurrMusicNameTV = finder.castView(view, R.id.tv_music_name, "field 'mCurrMusicNameTV'");
    view = finder.findRequiredView(source, R.id.iv_next, "field 'mNextIV'");
    target.mNextIV = finder.castView(view, R.id.iv_next, "field 'mNextIV'");
    view = finder.findRequiredView(source, R.id.tv_people_name, "field 'mCurrMusicArtistTV'");
    target.mCurrMusicArtistTV = finder.castView(view, R.id.tv_people_name, "field 'mCurrMusicArtistTV'");
    view = finder.findRequiredView(source, R.id.cv_process, "field 'mMusicProcessCV'");
    target.mMusicProcessCV = finder.castView(view, R.id.cv_process, "field 'mMusicProcessCV'");
  }

  /**
   * Clearing the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.mPlayIV = null;
    target.mCurrMusicNameTV = null;
    target.mNextIV = null;
    target.mCurrMusicArtistTV = null;
    target.mMusicProcessCV = null;
  }
}
