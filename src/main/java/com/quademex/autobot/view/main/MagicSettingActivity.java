/*
 * Shows the drive settings screen as a set of toggle icons, each drawn pressed or plain from one
 * boolean preference, plus info icons that open a message dialog. The four arrays are parallel by
 * index: entry i gives the view id, its two drawables and its preference key. Adding an item means
 * extending all four at the same position. onCreate binds views, draws the icons and attaches
 * per-item click listeners, then sets the title and back button.
 */
package com.quademex.autobot.view.main;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.BaseActivity;

public class MagicSettingActivity extends BaseActivity {

	@Bind(R.id.tv_title)
	public TextView mTitleTV;
	@Bind(R.id.iv_back)
	public ImageView mBackIV;

	/**
	 * Eight entries, matching pressedIconResIds, iconResIds and settingKeys; both loops run to
	 * settingKeys.length, so every array must be at least that long.
	 */
	int[] viewIds = new int[] { R.id.iv_set_parking_time, R.id.iv_set_weather,
			R.id.iv_set_start_sound, R.id.iv_set_track,
			R.id.iv_set_speed_limit, R.id.iv_set_zzz, R.id.iv_set_report,
			R.id.iv_set_take_picture,

	};

	int[] pressedIconResIds = new int[] { R.drawable.btn_dock_parktime_pressed,
			R.drawable.btn_dock_weather_pressed,
			R.drawable.btn_dock_sound_pressed, R.drawable.btn_dock_locus_pressed,
			R.drawable.btn_dock_limit_pressed, R.drawable.btn_dock_zzz_pressed,
			R.drawable.btn_dock_dataall_pressed,
			R.drawable.btn_dock_parkpic_pressed };

	int[] iconResIds = new int[] { R.drawable.btn_dock_parktime,
			R.drawable.btn_dock_weather, R.drawable.btn_dock_sound,
			R.drawable.btn_dock_locus, R.drawable.btn_dock_limit,
			R.drawable.btn_dock_zzz, R.drawable.btn_dock_dataall,
			R.drawable.btn_dock_parkpic };

	String[] settingKeys = new String[] { "sp_setting_parking",
			"sp_setting_weather", "sp_setting_start_sound", "sp_setting_track",
			"sp_setting_over_speed", "sp_setting_drive", "sp_setting_report",
			"sp_setting_take_pic_when_stop" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magic_setting);
		ButterKnife.bind(this);
		updateIcons();
		bindItemClicks();
		mTitleTV.setText(R.string.drive_setting);
		showBackButton();
	}

	void updateIcons() {
		// Picks the pressed drawable when the key's stored boolean is true. For example, a true
		// sp_setting_track at index 3 shows btn_dock_locus_pressed.
		for (int i = 0; i < settingKeys.length; i++) {
			ImageView imageView = (ImageView) findViewById(viewIds[i]);
			if (SettingsPrefs.getBoolean(this, settingKeys[i])) {
				imageView.setImageResource(pressedIconResIds[i]);
			} else {
				imageView.setImageResource(iconResIds[i]);
			}
		}

		// Runs after the images are set, so hidden items still carry their current icon.
		hideUnsupportedItems();
	}

	void bindItemClicks() {
		for (int i = 0; i < settingKeys.length; i++) {
			ImageView imageView = (ImageView) findViewById(viewIds[i]);
			// The listener receives index i and the ImageView, which ties it to the same entry in
			// the four arrays.
			imageView.setOnClickListener(new SettingItemClickListener(this, i,
					imageView));
		}

	}

	@OnClick(R.id.iv_set_track_info)
	void onClickTrackInfo() {
		showInfoDialog(R.id.iv_set_track_info, R.string.prompt_info_track_record);
	}

	@OnClick(R.id.iv_set_speed_limit_info)
	void onClickSpeedLimitInfo() {
		showInfoDialog(R.id.iv_set_speed_limit_info, R.string.prompt_info_speed_limit);
	}

	@OnClick(R.id.iv_set_report_info)
	void onClickReportInfo() {
		showInfoDialog(R.id.iv_set_report_info, R.string.prompt_info_report);
	}

	@OnClick(R.id.iv_set_take_picture_info)
	void onClickTakePictureInfo() {
		showInfoDialog(R.id.iv_set_take_picture_info, R.string.prompt_info_take_picture);
	}

	void showInfoDialog(int ivId, int msgId) {
		// The positive button has no listener, so pressing it only closes the dialog.
		new AlertDialog.Builder(this).setMessage(msgId)
				.setPositiveButton(R.string.sure, null).show();

	}

	void showSpeedLimitDialog() {
		final String[] limitValues = { "40", "60", "80", "100", "120" };
		int intialValue = SettingsPrefs.getPrefs(this).getInt("sp_setting_speed_limit", 60);
		// Index 1 (60 km/h) is kept for the stored default and for any value not in the list. For
		// example, a stored 70 leaves checkedItem at 1.
		int checkedItem = 1;
		switch (intialValue) {
		case 40:
			checkedItem = 0;
			break;
		case 60:
			checkedItem = 1;
			break;
		case 80:
			checkedItem = 2;
			break;
		case 100:
			checkedItem = 3;
			break;
		case 120:
			checkedItem = 4;
			break;
		}

		new AlertDialog.Builder(this)
				.setSingleChoiceItems(limitValues, checkedItem,new SpeedLimitDialogListener(this, limitValues))
				.setTitle("限速设置(km/h)").create().show();
	}

	void hideUnsupportedItems() {
		if (!CommonUtils2.isChinaLocale(this)) {
			// INVISIBLE keeps each item's space in the layout, so the remaining icons stay in
			// their positions.
			findViewById(R.id.iv_set_weather).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_set_start_sound).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_set_zzz).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_set_speed_limit).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_set_edog).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_set_speed_limit_info).setVisibility(
					View.INVISIBLE);
		}
	}

}
