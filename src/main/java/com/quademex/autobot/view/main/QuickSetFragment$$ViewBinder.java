/*
 * Wires the quick-settings fragment to its layout through ButterKnife. bind looks up each view
 * under the given source root by id, stores nineteen of them in the fragment's fields, and
 * attaches click listeners that call the fragment's handler methods. A failed lookup throws with
 * the quoted field or method description, so every id listed must exist in the layout passed in.
 * unbind only nulls the nineteen fields and leaves the listeners on the views. Fields are written
 * directly, so the fragment must keep them non-private and in this package.
 */
package com.quademex.autobot.view.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vagoapp.autobot.R;

/**
 * T may be QuickSetFragment or any subclass, so the same bindings apply to a fragment that extends
 * it.
 */
public class QuickSetFragment$$ViewBinder<T extends com.quademex.autobot.view.main.QuickSetFragment> implements butterknife.ButterKnife.ViewBinder<T> {

	/**
	 * source is the root view handed to ButterKnife.bind; findRequiredView searches below it, and
	 * castView narrows the result to the field's declared type, failing with the quoted
	 * description if the type does not match.
	 */
	@Override
	public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.iv_ble_status, "field 'mStatusBleIV' and method 'onClickBluetoothStatus'");
		// Status icons like this one are both a field and a click target, so the single looked-up
		// view is cast for the field and then given a listener.
		target.mStatusBleIV = finder.castView(view, R.id.iv_ble_status, "field 'mStatusBleIV'");
		// A DebouncingOnClickListener ignores clicks that arrive before it re-arms on the main
		// thread, so a rapid double tap runs onClickBluetoothStatus once.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View view) {
				target.onClickBluetoothStatus();
			}
		});
		view = finder.findRequiredView(source, R.id.vg_status_pro, "field 'mAutoBotProV' and method 'onClickDevicePro'");
		// Group views like this one are stored as plain View, since the fragment only changes
		// their visibility and reacts to their clicks.
		target.mAutoBotProV = view;
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View view) {
				target.onClickDevicePro();
			}
		});
		// Views with no handler are looked up and cast in one expression, and no listener is
		// attached to them.
		target.mAutoBotEyeIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_check_eye, "field 'mAutoBotEyeIV'"), R.id.iv_check_eye,
			"field 'mAutoBotEyeIV'");
		// One id carries two handlers: a click on this group calls onClickEye first and then
		// onClickDeviceEye, always in that order.
		view = finder.findRequiredView(source, R.id.vg_status_eye, "field 'mAutoBotEyeV', method 'onClickEye', and method 'onClickDeviceEye'");
		target.mAutoBotEyeV = view;
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View view) {
				target.onClickEye();
				target.onClickDeviceEye();
			}
		});
		view = finder.findRequiredView(source, R.id.vg_status_mini, "field 'mAutoBotMiniV' and method 'onClickDeviceMini'");
		target.mAutoBotMiniV = view;
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View view) {
				target.onClickDeviceMini();
			}
		});
		target.mAutoBotMiniTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_status_mini, "field 'mAutoBotMiniTV'"), R.id.tv_status_mini,
			"field 'mAutoBotMiniTV'");
		target.mAutoBotMagicSIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_check_magics, "field 'mAutoBotMagicSIV'"),
			R.id.iv_check_magics, "field 'mAutoBotMagicSIV'");
		target.mAutoBotMiniIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_check_mini, "field 'mAutoBotMiniIV'"), R.id.iv_check_mini,
			"field 'mAutoBotMiniIV'");
		target.mAutoBotProTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_status_pro, "field 'mAutoBotProTV'"), R.id.tv_status_pro,
			"field 'mAutoBotProTV'");
		view = finder.findRequiredView(source, R.id.iv_3g_status, "field 'mStatus3gIV' and method 'onClick3gStatus'");
		target.mStatus3gIV = finder.castView(view, R.id.iv_3g_status, "field 'mStatus3gIV'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View view) {
				target.onClick3gStatus();
			}
		});
		view = finder.findRequiredView(source, R.id.vg_status_magics, "field 'mAutoBotMagicSV' and method 'onClickDeviceMagicS'");
		target.mAutoBotMagicSV = view;
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View view) {
				target.onClickDeviceMagicS();
			}
		});
		view = finder.findRequiredView(source, R.id.vg_status_magic, "field 'mAutoBotMagicV' and method 'onClickDeviceMagic'");
		target.mAutoBotMagicV = view;
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View view) {
				target.onClickDeviceMagic();
			}
		});
		target.mAutoBotMagicIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_check_magic, "field 'mAutoBotMagicIV'"),
			R.id.iv_check_magic, "field 'mAutoBotMagicIV'");
		view = finder.findRequiredView(source, R.id.iv_wifi_status, "field 'mStatusWifiIV' and method 'onClickWifiStatus'");
		target.mStatusWifiIV = finder.castView(view, R.id.iv_wifi_status, "field 'mStatusWifiIV'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View view) {
				target.onClickWifiStatus();
			}
		});
		target.mAutoBotMagicSTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_status_magics, "field 'mAutoBotMagicSTV'"),
			R.id.tv_status_magics, "field 'mAutoBotMagicSTV'");
		target.mAutoBotMagicTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_status_magic, "field 'mAutoBotMagicTV'"), R.id.tv_status_magic,
			"field 'mAutoBotMagicTV'");
		view = finder.findRequiredView(source, R.id.iv_gps_status, "field 'mStatusGpsIV' and method 'onClickGpsStatus'");
		target.mStatusGpsIV = finder.castView(view, R.id.iv_gps_status, "field 'mStatusGpsIV'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View view) {
				target.onClickGpsStatus();
			}
		});
		target.mAutoBotEyeTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_status_eye, "field 'mAutoBotEyeTV'"), R.id.tv_status_eye,
			"field 'mAutoBotEyeTV'");
		target.mAutoBotProIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_check_pro, "field 'mAutoBotProIV'"), R.id.iv_check_pro,
			"field 'mAutoBotProIV'");
		// The next five views are bound to methods only; no field is assigned, so unbind has
		// nothing to clear for them, while their listeners keep capturing target.
		view = finder.findRequiredView(source, R.id.vg_status_new_device, "method 'onClickAddNewDevice'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View view) {
				target.onClickAddNewDevice();
			}
		});
		view = finder.findRequiredView(source, R.id.iv_set_speed_limit_info, "method 'onClickSpeedLimitInfo'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View view) {
				target.onClickSpeedLimitInfo();
			}
		});
		view = finder.findRequiredView(source, R.id.iv_set_track_info, "method 'onClickTrackInfo'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View view) {
				target.onClickTrackInfo();
			}
		});
		view = finder.findRequiredView(source, R.id.iv_set_take_picture_info, "method 'onClickTakePictureInfo'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View view) {
				target.onClickTakePictureInfo();
			}
		});
		view = finder.findRequiredView(source, R.id.iv_set_report_info, "method 'onClickReportInfo'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View view) {
				target.onClickReportInfo();
			}
		});
	}

	/**
	 * Clears exactly the nineteen fields set in bind and leaves the click listeners attached;
	 * after this the fragment's view fields are null, so code touching them must run between bind
	 * and unbind.
	 */
	@Override
	public void unbind(T target) {
		target.mStatusBleIV = null;
		target.mAutoBotProV = null;
		target.mAutoBotEyeIV = null;
		target.mAutoBotEyeV = null;
		target.mAutoBotMiniV = null;
		target.mAutoBotMiniTV = null;
		target.mAutoBotMagicSIV = null;
		target.mAutoBotMiniIV = null;
		target.mAutoBotProTV = null;
		target.mStatus3gIV = null;
		target.mAutoBotMagicSV = null;
		target.mAutoBotMagicV = null;
		target.mAutoBotMagicIV = null;
		target.mStatusWifiIV = null;
		target.mAutoBotMagicSTV = null;
		target.mAutoBotMagicTV = null;
		target.mStatusGpsIV = null;
		target.mAutoBotEyeTV = null;
		target.mAutoBotProIV = null;
	}
}
