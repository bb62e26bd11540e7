/*
 * Binds SetResurceOfMusicActivity's gallery, Sure text and back icon by resource id, and nulls the
 * same three fields in unbind. Each lookup fails with the quoted field description if the id is
 * missing or the view has the wrong type.
 */
package com.quademex.autobot.view.magic2;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class SetResurceOfMusicActivity$$ViewBinder<T extends SetResurceOfMusicActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gallery, "field 'mGallery'");
    target.mGallery = finder.castView(view, R.id.gallery, "field 'mGallery'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'mSureTV'");
    target.mSureTV = finder.castView(view, R.id.tv_sure, "field 'mSureTV'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIV'");
    target.mBackIV = finder.castView(view, R.id.iv_back, "field 'mBackIV'");
  }

  @Override public void unbind(T target) {
    target.mGallery = null;
    target.mSureTV = null;
    target.mBackIV = null;
  }
}
