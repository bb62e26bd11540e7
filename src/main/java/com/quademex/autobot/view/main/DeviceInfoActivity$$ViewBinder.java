/*
 * Wires DeviceInfoActivity's views for ButterKnife. bind looks up each required view in the source
 * by id, casts it into the matching target field, and attaches click listeners that send taps on
 * the upgrade, help and sync views to the activity. unbind clears the six fields again. The
 * description strings given to the finder name the field and handler, for ButterKnife to report if
 * a required view is missing.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import butterknife.ButterKnife;

import com.vagoapp.autobot.R;

public class DeviceInfoActivity$$ViewBinder<T extends com.quademex.autobot.view.main.DeviceInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached before the next
    // findRequiredView call overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_firmware_upgrade, "field 'mFirmwareUpgradeTV' and method 'onClickUpgrade'");
    target.mFirmwareUpgradeTV = finder.castView(view, R.id.tv_firmware_upgrade, "field 'mFirmwareUpgradeTV'");
    // The listener receives both this binder and the target, so the tap can reach the activity's
    // onClickUpgrade handler.
    view.setOnClickListener(new DeviceUpgradeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.iv_device, "field 'mDeviceIV'");
    target.mDeviceIV = finder.castView(view, R.id.iv_device, "field 'mDeviceIV'");
    view = finder.findRequiredView(source, R.id.tv_help, "field 'mHelpTV' and method 'onClickHelp'");
    target.mHelpTV = finder.castView(view, R.id.tv_help, "field 'mHelpTV'");
    view.setOnClickListener(new HelpClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'mDeviceNameTV'");
    target.mDeviceNameTV = finder.castView(view, R.id.tv_device_name, "field 'mDeviceNameTV'");
    view = finder.findRequiredView(source, R.id.tv_sync, "field 'mSyncTV' and method 'onClickSync'");
    target.mSyncTV = finder.castView(view, R.id.tv_sync, "field 'mSyncTV'");
    view.setOnClickListener(new SyncButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tv_version_code, "field 'mVersionCodeTV'");
    target.mVersionCodeTV = finder.castView(view, R.id.tv_version_code, "field 'mVersionCodeTV'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mFirmwareUpgradeTV = null;
    target.mDeviceIV = null;
    target.mHelpTV = null;
    target.mDeviceNameTV = null;
    target.mSyncTV = null;
    target.mVersionCodeTV = null;
  }
}
