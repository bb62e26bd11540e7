/*
 * Binds the list screen's views to its fields for ButterKnife. bind looks up each id in source
 * through the Finder, casts the view to the field's type and stores it on the target. unbind sets
 * the same eleven fields back to null. Any field added with @Bind to MusicListActivity needs a
 * matching line in both methods.
 */
package com.quademex.autobot.view.magic2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.CircleViewMusicPlay;

public class MusicListActivity$$ViewBinder<T extends MusicListActivity> implements ViewBinder<T>
{
  /**
   * findRequiredView fails with the quoted field name when the layout lacks the id, and castView
   * fails when the view has another type, so a layout mismatch shows up at bind time.
   */
  @Override
  public void bind(Finder finder, T target, Object source)
  {
    target.mCurrMusicArtistTV = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_people_name, "field 'mCurrMusicArtistTV'"), R.id.tv_people_name, "field 'mCurrMusicArtistTV'"));
    target.mRightIV = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_right, "field 'mRightIV'"), R.id.iv_right, "field 'mRightIV'"));
    target.mNoMusicLL = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_no_music, "field 'mNoMusicLL'"), R.id.ll_no_music, "field 'mNoMusicLL'"));
    target.mListView = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'"));
    target.mPlayIV = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_play, "field 'mPlayIV'"), R.id.iv_play, "field 'mPlayIV'"));
    target.mTitleTV = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTV'"), R.id.tv_title, "field 'mTitleTV'"));
    target.mBackIV = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_back, "field 'mBackIV'"), R.id.iv_back, "field 'mBackIV'"));
    target.mNextIV = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_next, "field 'mNextIV'"), R.id.iv_next, "field 'mNextIV'"));
    target.mCurrPlayUILL = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_play_ui, "field 'mCurrPlayUILL'"), R.id.ll_play_ui, "field 'mCurrPlayUILL'"));
    target.mCurrMusicNameTV = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_music_name, "field 'mCurrMusicNameTV'"), R.id.tv_music_name, "field 'mCurrMusicNameTV'"));
    target.mMusicProcessCV = ((CircleViewMusicPlay)finder.castView((View)finder.findRequiredView(source, R.id.cv_process, "field 'mMusicProcessCV'"), R.id.cv_process, "field 'mMusicProcessCV'"));
  }

  /**
   * Drops every view reference so the activity no longer holds its views.
   */
  @Override
  public void unbind(T target)
  {
    target.mCurrMusicArtistTV = null;
    target.mRightIV = null;
    target.mNoMusicLL = null;
    target.mListView = null;
    target.mPlayIV = null;
    target.mTitleTV = null;
    target.mBackIV = null;
    target.mNextIV = null;
    target.mCurrPlayUILL = null;
    target.mCurrMusicNameTV = null;
    target.mMusicProcessCV = null;
  }
}
