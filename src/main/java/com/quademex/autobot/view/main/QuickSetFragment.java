/*
 * Shows the phone's radio states, the device kinds the user has registered with their connection
 * state, and twelve setting toggles. onCreateView inflates the layout and runs the ButterKnife
 * bindings. onActivityCreated opens the "sp_setting" preferences, hides region-limited settings
 * and attaches a toggle listener to each setting icon. onResume then calls refreshAll, which
 * redraws every icon from current device state and stored settings. The four setting arrays are
 * parallel, so one index picks the view id, the on and off drawables and the preference key of a
 * single setting.
 */
package com.quademex.autobot.view.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DeviceStateUtil;
import com.quademex.autobot.util.DeviceUtils;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.camera.CameraFragment;
import com.quademex.autobot.view.common.ShowFragment;
import com.quademex.autobot.view.magic2.MusicPlayActivity;
import com.quademex.autobot.view.setting.ChooseSetAutoBotActivity;

import java.util.Map;

/**
 * 快捷设置页面
 */
public class QuickSetFragment extends Fragment {
	@Bind(R.id.iv_ble_status) ImageView mStatusBleIV;
	@Bind(R.id.vg_status_pro) View mAutoBotProV;
	@Bind(R.id.iv_check_eye) ImageView mAutoBotEyeIV;
	@Bind(R.id.vg_status_eye) View mAutoBotEyeV;
	@Bind(R.id.vg_status_mini) View mAutoBotMiniV;
	@Bind(R.id.tv_status_mini) TextView mAutoBotMiniTV;
	@Bind(R.id.iv_check_magics) ImageView mAutoBotMagicSIV;
	@Bind(R.id.iv_check_mini) ImageView mAutoBotMiniIV;
	@Bind(R.id.tv_status_pro) TextView mAutoBotProTV;
	@Bind(R.id.iv_3g_status) ImageView mStatus3gIV;
	@Bind(R.id.vg_status_magics) View mAutoBotMagicSV;
	@Bind(R.id.vg_status_magic) View mAutoBotMagicV;
	@Bind(R.id.iv_check_magic) ImageView mAutoBotMagicIV;
	@Bind(R.id.iv_wifi_status) ImageView mStatusWifiIV;
	@Bind(R.id.tv_status_magics) TextView mAutoBotMagicSTV;
	@Bind(R.id.tv_status_magic) TextView mAutoBotMagicTV;
	@Bind(R.id.iv_gps_status) ImageView mStatusGpsIV;
	@Bind(R.id.tv_status_eye) TextView mAutoBotEyeTV;
	@Bind(R.id.iv_check_pro) ImageView mAutoBotProIV;
	/**
	 * Indexes are shared with settingIconsOn, settingIconsOff and settingPrefKeys, and the loops
	 * run to settingPrefKeys.length, so all four arrays must keep the same length (twelve) and
	 * order. For example, index 3 links iv_set_music, btn_dock_music_pressed or btn_dock_music,
	 * and "sp_setting_music".
	 */
	int[] settingIconIds = {R.id.iv_set_parking_time, R.id.iv_set_weather, R.id.iv_set_start_sound, R.id.iv_set_music, R.id.iv_set_track,
		R.id.iv_set_speed_limit, R.id.iv_set_zzz, R.id.iv_set_edog, R.id.iv_set_report, R.id.iv_set_take_picture, R.id.iv_set_gas, R.id.iv_set_maintenance};
	int[] settingIconsOn = {R.drawable.btn_dock_parktime_pressed, R.drawable.btn_dock_weather_pressed, R.drawable.btn_dock_sound_pressed,
		R.drawable.btn_dock_music_pressed, R.drawable.btn_dock_locus_pressed, R.drawable.btn_dock_limit_pressed, R.drawable.btn_dock_zzz_pressed,
		R.drawable.btn_dock_dog_pressed, R.drawable.btn_dock_dataall_pressed, R.drawable.btn_dock_parkpic_pressed, R.drawable.btn_dock_gas_pressed,
		R.drawable.btn_dock_maintenance_pressed
	};
	int[] settingIconsOff = {R.drawable.btn_dock_parktime, R.drawable.btn_dock_weather, R.drawable.btn_dock_sound, R.drawable.btn_dock_music,
		R.drawable.btn_dock_locus, R.drawable.btn_dock_limit, R.drawable.btn_dock_zzz, R.drawable.btn_dock_dog, R.drawable.btn_dock_dataall,
		R.drawable.btn_dock_parkpic, R.drawable.btn_dock_gas, R.drawable.btn_dock_maintenance
	};
	String[] settingPrefKeys = {"sp_setting_parking", "sp_setting_weather", "sp_setting_start_sound", "sp_setting_music",
		"sp_setting_track", "sp_setting_over_speed", "sp_setting_drive", "sp_setting_edog", "sp_setting_report", "sp_setting_take_pic_when_stop",
		"sp_setting_gas", "sp_setting_mantenace"
	};
	/**
	 * Assigned in onActivityCreated and null before that callback runs.
	 */
	SharedPreferences prefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view to the
		// container.
		View v = inflater.inflate(R.layout.fragment_quick_set, null);
		// Fills the @Bind fields and click handlers; those fields stay null until this line runs.
		ButterKnife.bind(this, v);
		return v;
	}

	/**
	 * Redraws the whole screen, and each step reads fresh values, so it can be called again at any
	 * time after the view is bound.
	 */
	public void refreshAll() {
		updateStatusIcons();
		updateConnectionStatus();
		updateDeviceVisibility();
		updateSettingIcons();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume picks up changes the user made in the system settings or
		// device screens that the click handlers open.
		refreshAll();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so getView() is non-null in hideUnsupportedSettings;
		// bindSettingClicks finds the icons through the activity, so the fragment's view must
		// already be in the activity's hierarchy here.
		prefs = getContext().getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
		hideUnsupportedSettings();
		bindSettingClicks();
	}

	/**
	 * Shares its id with onClickDeviceEye, and the binder calls this one first on each click of
	 * the eye group.
	 */
	@OnClick(R.id.vg_status_eye) void onClickEye() {}

	/**
	 * 更新状态栏图标
	 */
	void updateStatusIcons() {
		// Each radio icon has three states: open when the phone's radio is on, off when the radio
		// is off but a registered device uses it, and no otherwise. For example, with Wi-Fi off
		// and AutoBoteye registered, the icon becomes ic_dock_off_wifi.
		if (DeviceStateUtil.isWifiEnabled2(getContext())) {
			mStatusWifiIV.setImageResource(R.drawable.ic_dock_open_wifi);
		} else if (isEyeEnabled()) {
			mStatusWifiIV.setImageResource(R.drawable.ic_dock_off_wifi);
		} else {
			mStatusWifiIV.setImageResource(R.drawable.ic_dock_no_wifi);
		}
		if (DeviceStateUtil.isMobileConnected(getContext())) {
			mStatus3gIV.setImageResource(R.drawable.ic_dock_open_signal);
		} else if (isSignalDeviceOn()) {
			mStatus3gIV.setImageResource(R.drawable.ic_dock_off_signal);
		} else {
			mStatus3gIV.setImageResource(R.drawable.ic_dock_no_signal);
		}
		if (DeviceStateUtil.isGpsEnabled(getContext())) {
			mStatusGpsIV.setImageResource(R.drawable.ic_dock_open_gps);
		} else if (isGpsTrackOn()) {
			mStatusGpsIV.setImageResource(R.drawable.ic_dock_off_gps);
		} else {
			mStatusGpsIV.setImageResource(R.drawable.ic_dock_no_gps);
		}
		if (DeviceStateUtil.isBluetoothEnabled()) {
			mStatusBleIV.setImageResource(R.drawable.ic_dock_open_blue);
		} else if (isBluetoothDeviceOn()) {
			mStatusBleIV.setImageResource(R.drawable.ic_dock_off_blue);
		} else {
			mStatusBleIV.setImageResource(R.drawable.ic_dock_no_blue);
		}
	}

	boolean isEyeEnabled() {
		// The registered-device map must hold an "AutoBoteye" entry, because a missing key unboxes
		// null and throws NullPointerException.
		return CommonUtils2.getAutoBotTypes(getContext()).get("AutoBoteye");
	}

	boolean isSignalDeviceOn() {
		Map<String, Boolean> types = CommonUtils2.getAutoBotTypes(getContext());
		// || stops at a true "magic" flag, so "mini" is only read when magic is false; both keys
		// still need entries for that case.
		return types.get("magic") || types.get("mini");
	};

	boolean isGpsTrackOn() {
		Map<String, Boolean> types = CommonUtils2.getAutoBotTypes(getContext());
		// The track setting is checked first, and when it is false the device flags are not
		// consulted and the GPS icon falls through to the no state.
		return SettingsPrefs.getBoolean(getContext(), "sp_setting_track") && (types.get("magic") || types.get("mini"));
	};

	boolean isBluetoothDeviceOn() {
		Map<String, Boolean> types = CommonUtils2.getAutoBotTypes(getContext());
		return types.get("magic") || types.get("mini");
	};

	void updateDeviceVisibility() {
		Map<String, Boolean> types = CommonUtils2.getAutoBotTypes(getContext());
		// Sections are only ever made visible here and never hidden, so a device group that has
		// been shown stays shown for the life of this view; the layout sets the starting
		// visibility.
		if (types.get("AutoBoteye")) {
			mAutoBotEyeV.setVisibility(View.VISIBLE);
		}
		if (types.get("magic")) {
			mAutoBotMagicV.setVisibility(View.VISIBLE);
		}
		if (types.get("MagicS")) {
			mAutoBotMagicSV.setVisibility(View.VISIBLE);
			((ImageView) getActivity().findViewById(settingIconIds[3])).setVisibility(View.VISIBLE);
		}
		if (types.get("mini")) {
			mAutoBotMiniV.setVisibility(View.VISIBLE);
		}
		if (types.get("pro")) {
			mAutoBotProV.setVisibility(View.VISIBLE);
		}
		// All four check marks are cleared before one is shown again, so at most one is visible.
		// The choice comes from the stored user info compared ignoring case, so "magics" shows
		// mAutoBotMagicSIV, and a value matching none of the four leaves them all hidden.
		mAutoBotMagicIV.setVisibility(View.INVISIBLE);
		mAutoBotMagicSIV.setVisibility(View.INVISIBLE);
		mAutoBotMiniIV.setVisibility(View.INVISIBLE);
		mAutoBotProIV.setVisibility(View.INVISIBLE);
		UserInfo userInfo = ((AppContext) getActivity().getApplication()).loadUserInfo();
		if ("MagicS".equalsIgnoreCase(userInfo.getAutobot())) {
			mAutoBotMagicSIV.setVisibility(View.VISIBLE);
		} else if ("magic".equalsIgnoreCase(userInfo.getAutobot())) {
			mAutoBotMagicIV.setVisibility(View.VISIBLE);
		} else if ("mini".equalsIgnoreCase(userInfo.getAutobot())) {
			mAutoBotMiniIV.setVisibility(View.VISIBLE);
		} else if ("pro".equalsIgnoreCase(userInfo.getAutobot())) {
			mAutoBotProIV.setVisibility(View.VISIBLE);
		}
	}

	void updateConnectionStatus() {
		// Each device label shows connected on blue or disconnected on gray. Eye follows the
		// camera link, magic and MagicS follow the two power services, mini follows the mini BLE
		// link and pro follows the general BLE link.
		if (DeviceUtils.isCameraConnected()) {
			mAutoBotEyeTV.setText(R.string.connected);
			mAutoBotEyeTV.setBackgroundResource(R.drawable.bg_round_corner_blue);
		} else {
			mAutoBotEyeTV.setText(R.string.disconnected);
			mAutoBotEyeTV.setBackgroundResource(R.drawable.bg_round_corner_gray);
		}
		if (DeviceUtils.isPowerServiceConnected()) {
			mAutoBotMagicTV.setText(R.string.connected);
			mAutoBotMagicTV.setBackgroundResource(R.drawable.bg_round_corner_blue);
		} else {
			mAutoBotMagicTV.setText(R.string.disconnected);
			mAutoBotMagicTV.setBackgroundResource(R.drawable.bg_round_corner_gray);
		}
		if (DeviceUtils.isPowerService2Connected()) {
			mAutoBotMagicSTV.setText(R.string.connected);
			mAutoBotMagicSTV.setBackgroundResource(R.drawable.bg_round_corner_blue);
		} else {
			mAutoBotMagicSTV.setText(R.string.disconnected);
			mAutoBotMagicSTV.setBackgroundResource(R.drawable.bg_round_corner_gray);
		}
		if (DeviceUtils.isMiniBleConnected()) {
			mAutoBotMiniTV.setText(R.string.connected);
			mAutoBotMiniTV.setBackgroundResource(R.drawable.bg_round_corner_blue);
		} else {
			mAutoBotMiniTV.setText(R.string.disconnected);
			mAutoBotMiniTV.setBackgroundResource(R.drawable.bg_round_corner_gray);
		}
		if (DeviceUtils.isBleConnected()) {
			mAutoBotProTV.setText(R.string.connected);
			mAutoBotProTV.setBackgroundResource(R.drawable.bg_round_corner_blue);
		} else {
			mAutoBotProTV.setText(R.string.disconnected);
			mAutoBotProTV.setBackgroundResource(R.drawable.bg_round_corner_gray);
		}
	}

	void updateSettingIcons() {
		// For each index, the stored boolean under settingPrefKeys[i] picks the on or off drawable
		// for the icon settingIconIds[i]. For example, with i=5 and "sp_setting_over_speed" true,
		// iv_set_speed_limit gets btn_dock_limit_pressed.
		for (int i = 0; i < settingPrefKeys.length; i++) {
			// Looked up through the activity rather than the bound view, so the icon must be
			// reachable from the activity's view tree.
			ImageView settingV = (ImageView) getActivity().findViewById(settingIconIds[i]);
			if (SettingsPrefs.getBoolean(getContext(), settingPrefKeys[i])) {
				settingV.setImageResource(settingIconsOn[i]);
			} else {
				settingV.setImageResource(settingIconsOff[i]);
			}
		}
	}

	/**
	 * Status icons open system screens through DeviceStateUtil; nothing is returned to this
	 * fragment, and onResume redraws the icons when the user comes back.
	 */
	@OnClick(R.id.iv_wifi_status) void onClickWifiStatus() {
		DeviceStateUtil.openWifiSettings(getContext());
	}

	@OnClick(R.id.iv_3g_status) void onClick3gStatus() {
		DeviceStateUtil.openSettings(getContext());
	}

	@OnClick(R.id.iv_gps_status) void onClickGpsStatus() {
		DeviceStateUtil.openLocationSettings(getContext());
	}

	@OnClick(R.id.iv_ble_status) void onClickBluetoothStatus() {
		DeviceStateUtil.openBluetoothSettings(getContext());
	}

	@OnClick(R.id.vg_status_eye) void onClickDeviceEye() {
		ShowFragment.start(getContext(), CameraFragment.class, getString(R.string.camera_camera));
	}

	@OnClick(R.id.vg_status_mini) void onClickDeviceMini() {
		// The device kind passed is the same string used as a key in the registered-device map.
		DeviceInfoActivity.launch(getContext(), "mini");
	}

	@OnClick(R.id.vg_status_magic) void onClickDeviceMagic() {
		DeviceInfoActivity.launch(getContext(), "magic");
	}

	@OnClick(R.id.vg_status_magics) void onClickDeviceMagicS() {
		// MagicS opens the music playback screen, not DeviceInfoActivity, and starts it through
		// the context rather than through the fragment.
		Intent intent = new Intent(getContext(), MusicPlayActivity.class);
		getContext().startActivity(intent);
	}

	@OnClick(R.id.vg_status_pro) void onClickDevicePro() {
		DeviceInfoActivity.launch(getContext(), "pro");
	}

	@OnClick(R.id.vg_status_new_device) void onClickAddNewDevice() {
		startActivity(new Intent(getContext(), ChooseSetAutoBotActivity.class));
	}

	@OnClick(R.id.iv_set_track_info) void onClickTrackInfo() {
		showInfoDialog(R.id.iv_set_track_info, R.string.prompt_info_track_record);
	}

	@OnClick(R.id.iv_set_speed_limit_info) void onClickSpeedLimitInfo() {
		showInfoDialog(R.id.iv_set_speed_limit_info, R.string.prompt_info_speed_limit);
	}

	@OnClick(R.id.iv_set_report_info) void onClickReportInfo() {
		showInfoDialog(R.id.iv_set_report_info, R.string.prompt_info_report);
	}

	@OnClick(R.id.iv_set_take_picture_info) void onClickTakePictureInfo() {
		showInfoDialog(R.id.iv_set_take_picture_info, R.string.prompt_info_take_picture);
	}

	void showInfoDialog(int buttonId, int stringId) {
		// The positive button has no listener, so pressing it only closes the dialog.
		new AlertDialog.Builder(getContext()).setMessage(stringId).setPositiveButton(R.string.sure, null).show();
	}

	void showSpeedLimitDialog() {
		final String[] items = {"40", "60", "80", "100", "120"};
		int selected = 0;
		// Maps the stored limit to its position in items and reads 60 when nothing is stored. A
		// stored 100 selects index 3, while a value not in the list, such as 50, falls back to
		// index 1, the "60" entry.
		switch (SettingsPrefs.getPrefs(getContext()).getInt("sp_setting_speed_limit", 60)) {
		case 40:
			selected = 0;
			break;
		case 60:
			selected = 1;
			break;
		case 80:
			selected = 2;
			break;
		case 100:
			selected = 3;
			break;
		case 120:
			selected = 4;
			break;
		default:
			selected = 1;
			break;
		}
		// SpeedLimitDialogListener receives the same items array, so an index it gets back from a
		// pick maps to one of these strings.
		new AlertDialog.Builder(getContext()).setSingleChoiceItems(items, selected, new SpeedLimitDialogListener(getContext(), items)).setTitle("限速设置(km/h)").create()
			.show();
	}

	void bindSettingClicks() {
		for (int i = 0; i < settingPrefKeys.length; i++) {
			ImageView settingV = (ImageView) getActivity().findViewById(settingIconIds[i]);
			// Each listener gets its index i, which ties a click back to the same position in the
			// parallel setting arrays, together with the fragment and the icon view itself.
			settingV.setOnClickListener(new QuickSetToggleListener(this, i, settingV));
		}
	}

	void showEdogNotice() {
		// Uses fixed text rather than string resources and has one button that only closes the
		// dialog.
		new AlertDialog.Builder(getContext()).setTitle("电子狗功能提醒").setMessage("电子狗功能暂处测试阶段，可能存在错误或出现某些区域电子狗数据不全或者不准确情况，使用前敬请知晓注意，多谢支持!")
			.setPositiveButton("确定", null).show();
	}

	void hideUnsupportedSettings() {
		// Outside China the edog icon and the vg_set_other group are set GONE; this uses
		// getView(), so it must run after onCreateView.
		if (!CommonUtils2.isChinaCountry(getContext())) {
			getView().findViewById(R.id.iv_set_edog).setVisibility(View.GONE);
			getView().findViewById(R.id.vg_set_other).setVisibility(View.GONE);
		}
	}
}
