/*
 * Binds MapFragment's views. It finds the voice-animation image and stores it in mVoiceAnimIV, and
 * gives the voice button a debouncing click listener that calls onClickVoice. The button is not
 * kept in any field, so unbind only clears the image reference.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.vagoapp.autobot.R;

public class MapFragment$$ViewBinder<T extends MapFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_voice_anim, "field 'mVoiceAnimIV'");
    target.mVoiceAnimIV = finder.castView(view, R.id.iv_voice_anim, "field 'mVoiceAnimIV'");
    view = finder.findRequiredView(source, R.id.iv_voice, "method 'onClickVoice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickVoice();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mVoiceAnimIV = null;
  }
}
