/*
 * Wires CategoryActivity's three source tabs to their views. bind, run by ButterKnife.bind(this)
 * in the activity's onCreate, looks up each view by id, stores it in the matching field and sends
 * its clicks to onRGClick; unbind later clears those three fields.
 */
package com.quademex.autobot.view.radio;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.vagoapp.autobot.R;

public class CategoryActivity$$ViewBinder<T extends com.quademex.autobot.view.radio.CategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks this id, so any
    // layout the activity inflates must hold all three tabs.
    view = finder.findRequiredView(source, R.id.tv_tfcard, "field 'mTFCardTV' and method 'onRGClick'");
    target.mTFCardTV = finder.castView(view, R.id.tv_tfcard, "field 'mTFCardTV'");
    // All three tabs share onRGClick, which tells them apart by view id; the debouncing listener
    // drops further clicks until the UI thread has moved past the first one.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRGClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_native, "field 'mNativeTV' and method 'onRGClick'");
    target.mNativeTV = finder.castView(view, R.id.tv_native, "field 'mNativeTV'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRGClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_radio, "field 'mRadioTV' and method 'onRGClick'");
    target.mRadioTV = finder.castView(view, R.id.tv_radio, "field 'mRadioTV'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRGClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mTFCardTV = null;
    target.mNativeTV = null;
    target.mRadioTV = null;
  }
}
