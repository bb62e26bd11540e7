/*
 * Binds DevicesFragment's list, more text and picture fields by id, and attaches debouncing click
 * listeners that call toWeb, toPhone, toNavigation, toTrack and toMusic. The phone, navigation,
 * track and music rows are looked up only to attach listeners and are not kept in fields. unbind
 * releases the three fields, and the listeners stay on their views.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.vagoapp.autobot.R;

public class DevicesFragment$$ViewBinder<T extends DevicesFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is missing from the view being bound, so every id used here
    // must exist in fragment_devices_home.
    target.mDevicesLV = finder.castView(finder.findRequiredView(source, R.id.lv_devices, "field 'mDevicesLV'"), R.id.lv_devices, "field 'mDevicesLV'");
    target.mMoreTV = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'mMoreTV'"), R.id.tv_more, "field 'mMoreTV'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'mPicIV' and method 'toWeb'");
    target.mPicIV = finder.castView(view, R.id.iv_pic, "field 'mPicIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toWeb();
      }
    });
    // Found only for its click; the string is what the missing-view error reports.
    view = finder.findRequiredView(source, R.id.rl_phone, "method 'toPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_navigation, "method 'toNavigation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toNavigation();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_track, "method 'toTrack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toTrack();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_music, "method 'toMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toMusic();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mDevicesLV = null;
    target.mMoreTV = null;
    target.mPicIV = null;
  }
}
