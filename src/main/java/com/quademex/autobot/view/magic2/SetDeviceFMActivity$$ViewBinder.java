package com.quademex.autobot.view.magic2;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

/**
 * Binds SetDeviceFMActivity's four view fields by resource id, and nulls the same four in unbind.
 * Each lookup fails with the quoted field description if the id is missing or the view has the
 * wrong type.
 */
public class SetDeviceFMActivity$$ViewBinder<T extends SetDeviceFMActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fm, "field 'mFMTV'");
    target.mFMTV = finder.castView(view, R.id.tv_fm, "field 'mFMTV'");
    // Cast to the app's SeekCircle class, so the layout must use that view.
    view = finder.findRequiredView(source, R.id.seekcircle, "field 'mSeekCircle'");
    target.mSeekCircle = finder.castView(view, R.id.seekcircle, "field 'mSeekCircle'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'mSureTV'");
    target.mSureTV = finder.castView(view, R.id.tv_sure, "field 'mSureTV'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIV'");
    target.mBackIV = finder.castView(view, R.id.iv_back, "field 'mBackIV'");
  }

  @Override public void unbind(T target) {
    target.mFMTV = null;
    target.mSeekCircle = null;
    target.mSureTV = null;
    target.mBackIV = null;
  }
}
