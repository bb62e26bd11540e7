/*
 * Builds and refreshes the settings tab. onCreateView inflates the layout, finds its rows, and
 * gives each row a listener object that holds this fragment. onResume reloads everything that can
 * change while the user is away: the track switch, the masked account name, the firmware badge,
 * the avatar, the vehicle name, and the bot type row with its last connect or sync time. Some rows
 * are hidden outside the China locale. The two databases opened at creation are closed in
 * onDestroy.
 */
package com.quademex.autobot.view.setting;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ble.BleHelper;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.image.BitmapUtils;
import com.quademex.autobot.image2.ImageLoadTask;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.SettingsPrefs;

import java.io.File;

public class SettingFragment extends Fragment {

	private RelativeLayout dataLayout;
	private Handler handler;
	/**
	 * Refreshed on each onResume after the session is restored; package-visible rather than
	 * private.
	 */
	boolean isLoggedIn;
	private RelativeLayout loginLayout;
	private RelativeLayout car2Layout;
	private TextView carUserName;
	private BleHelper deviceHelper;
	AppContext appContext;
	private ImageView autobotImage;
	private TextView autobotTypeText;
	private TextView carNameText;
	private Vehicles vehicle;
	AutobotDatabase localDatabase;
	private TrackDatabase vehicleDatabase;
	private TextView updateTimeText;
	private ImageView photoImage;
	private Bitmap avatar = null;
	private RelativeLayout firmwareUpgradeLayout;
	private ImageView newImage;
	private RelativeLayout notificationLayout;
	private RelativeLayout generalSettingsLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout autobotLayout;
	private RelativeLayout carInfoLayout;
	private View notificationLine;
	private View carInfoLine;
	private RelativeLayout newDeviceLayout;
	private View firmwareUpgradeLine;
	private TextView quitButton;
	private RelativeLayout offlineMapLayout;
	SwitchCompat gpsRecordSwitch;
	private NotificationManager notificationManager;
	boolean pendingSync = false;

	private static final String TAG = SettingFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout attributes on the root element of
		// activity_setting are not applied from a container.
		View view = inflater.inflate(R.layout.activity_setting, null);
		appContext = (AppContext) getActivity().getApplication();
		// Both databases opened in this method are closed in onDestroy.
		localDatabase = new AutobotDatabase(appContext);
		loginLayout = (RelativeLayout) view.findViewById(R.id.setting_login2);
		carUserName = (TextView) view.findViewById(R.id.setting_car_user_name);
		notificationManager = (NotificationManager) getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		handler = new Handler();
		aboutLayout = (RelativeLayout) view
				.findViewById(R.id.setting_about_autobot);
		generalSettingsLayout = (RelativeLayout) view
				.findViewById(R.id.setting_general_settings);
		notificationLayout = (RelativeLayout) view
				.findViewById(R.id.setting_notification);
		carInfoLayout = (RelativeLayout) view
				.findViewById(R.id.setting_car_info);
		notificationLine = view.findViewById(R.id.v_notification_line);
		carInfoLine = view.findViewById(R.id.v_car_info_line);
		autobotLayout = (RelativeLayout) view
				.findViewById(R.id.setting_autobot);
		offlineMapLayout = (RelativeLayout) view
				.findViewById(R.id.setting_offlinemap);
		newDeviceLayout = (RelativeLayout) view
				.findViewById(R.id.setting_new_device);
		firmwareUpgradeLayout = (RelativeLayout) view
				.findViewById(R.id.setting_firmware_upgrade);
		firmwareUpgradeLine = view
				.findViewById(R.id.firmware_upgrade_line);
		quitButton = (TextView) view.findViewById(R.id.setting_quit);
		dataLayout = (RelativeLayout) view.findViewById(R.id.setting_data);
		autobotTypeText = (TextView) view
				.findViewById(R.id.setting_autobot_type);
		updateTimeText = (TextView) view.findViewById(R.id.setting_update_time);
		carNameText = (TextView) view.findViewById(R.id.setting_car_name);
		autobotImage = (ImageView) view.findViewById(R.id.setting_autobot_img);
		photoImage = (ImageView) view.findViewById(R.id.img_photo);
		newImage = (ImageView) view.findViewById(R.id.iv_new);
		gpsRecordSwitch = (SwitchCompat) view.findViewById(R.id.sc_gps_record);

		// GONE removes the offline map row from the layout entirely outside the China locale, so
		// it takes no space.
		if (!CommonUtils2.isChinaLocale(appContext)) {
			offlineMapLayout.setVisibility(View.GONE);
		}

		vehicleDatabase = new TrackDatabase(appContext);
		// Each row gets its own listener object constructed with this fragment, which gives the
		// listener access to the fragment's package-visible fields.
		firmwareUpgradeLayout
				.setOnClickListener(new SettingFragmentUpdateClickListener(this));
		aboutLayout.setOnClickListener(new AboutClickListener(this));
		dataLayout.setOnClickListener(new SetDataClickListener2(this));
		generalSettingsLayout
				.setOnClickListener(new GeneralSettingsClickListener(this));
		offlineMapLayout
				.setOnClickListener(new OfflineMapClickListener(this));
		notificationLayout
				.setOnClickListener(new NotificationClickListener(this));
		carInfoLayout.setOnClickListener(new CarInfoClickListener(this));
		// Unlike the other listeners, the bot type listener also receives the inflated root view.
		autobotLayout
				.setOnClickListener(new AutobotTypeClickListener(this, view));
		newDeviceLayout
				.setOnClickListener(new ChooseAutobotClickListener(this));
		quitButton.setOnClickListener(new LogoutClickListener(this));
		loginLayout.setOnClickListener(new LoginEntryClickListener(this));

		// car2
		car2Layout = (RelativeLayout) view.findViewById(R.id.setting_car2);

		car2Layout.setOnClickListener(new AddCarClickListener(this));
		return view;

	}

	/**
	 * Shows a confirm dialog and passes enabled to TrackDialogCallback along with the result. Neither
	 * the back key nor an outside tap can dismiss it, so the user must press one of the two
	 * buttons.
	 */
	final void showConfirmDialog(String title, boolean enabled) {
		ConfirmDialog dialog = new ConfirmDialog(this.getActivity(), title,
				this.getString(R.string.sure),
				this.getString(R.string.cancel), false,
				new TrackDialogCallback(this, enabled));
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The saved track preference is applied to the switch each time the screen returns. A new
		// TrackSwitchListener then replaces the one set on the previous resume.
		gpsRecordSwitch.setChecked(SettingsPrefs.getBoolean(appContext,
				"sp_setting_track"));
		gpsRecordSwitch.setOnCheckedChangeListener(new TrackSwitchListener(
				this));
		UserInfo userInfo = appContext.loadUserInfo();

		// Here the bot type only affects notificationLine. "pro" hides the divider, and the other
		// four listed types show it. MagicS is matched case-insensitively and the rest exactly. An
		// unlisted type leaves the divider as it was.
		if (userInfo.getAutobot().equalsIgnoreCase("MagicS")) {

			notificationLine.setVisibility(View.VISIBLE);
		} else if (userInfo.getAutobot().equals("pro")) {

			notificationLine.setVisibility(View.GONE);
		} else if (userInfo.getAutobot().equals("mini")) {
			notificationLine.setVisibility(View.VISIBLE);
		} else if (userInfo.getAutobot().equals("magic")) {
			notificationLine.setVisibility(View.VISIBLE);
		} else if (userInfo.getAutobot().equals("phone")) {
			notificationLine.setVisibility(View.VISIBLE);
		}

		// Nothing in this class makes the car info row or its divider visible again, so once
		// hidden here they stay hidden for this view.
		if (!CommonUtils2.isChinaLocale(getActivity())) {
			carInfoLayout.setVisibility(View.GONE);
			carInfoLine.setVisibility(View.GONE);
		}

		AppContext context = (AppContext) getActivity().getApplication();
		context.restoreSession();

		isLoggedIn = context.isLoggedIn();
		if (isLoggedIn) {
			// A null or blank phone shows the email instead. Otherwise the phone is masked by
			// keeping its first three characters and everything from index 7 on. For example,
			// 12345678901 becomes 123****8901.
			if (context.loadUserInfo().getPhone() == null
					|| "".equals(context.loadUserInfo().getPhone().toString()
							.trim())) {
				carUserName.setText(context.loadUserInfo().getEmail());
			} else {
				String phone = context.loadUserInfo().getPhone();
				String result = phone.substring(0, 3) + "****"
						+ phone.substring(7);
				carUserName.setText(result);
			}
		} else {
			carUserName.setText("");
		}

		// BleHelper is created only on API 18 and above, the level where Android added Bluetooth
		// Low Energy support; on older versions it is not created here.
		if (Build.VERSION.SDK_INT >= 18) {
			deviceHelper = new BleHelper(getActivity());
		}

		// The new badge shows while an upgrade is reported in progress. INVISIBLE rather than GONE
		// keeps its space in the row.
		if (CommonUtils2.isFirmwareUpgrading(getActivity())) {
			newImage.setVisibility(View.VISIBLE);
		} else {
			newImage.setVisibility(View.INVISIBLE);
		}

		vehicle = vehicleDatabase.getVehicleByCarId(userInfo.getCarid());

		avatar = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.setting_defaultavatar);

		// If the avatar value contains "http:", it is fetched from that address. An empty value
		// leaves the image unchanged. Any other value is treated as a local file, decoded scaled
		// to 100 by 100 and cropped to a circle. If that file is missing or does not decode, the
		// value is appended to the server avatar path and fetched instead.
		if (appContext.loadUserInfo().getAvatar().indexOf("http:") != -1) {
			new ImageLoadTask(photoImage, appContext).execute(appContext
					.loadUserInfo().getAvatar().toString());
		} else {
			if (!appContext.loadUserInfo().getAvatar().equalsIgnoreCase("")) {

				if (!new File(appContext.loadUserInfo().getAvatar()).exists()) {
					avatar = null;
				} else {
					avatar = BitmapUtils.decodeFileScaled(appContext
							.loadUserInfo().getAvatar(), 100, 100);
				}

				if (avatar == null) {
					new ImageLoadTask(photoImage, appContext)
							.execute("http://app.example/server/upload/avatar/"
									+ appContext.loadUserInfo().getAvatar()
											.toString());
				} else {
					photoImage
							.setImageBitmap(BitmapUtils.cropToCircle(avatar));
				}
			}
		}

		carNameText.setText(vehicle.getName());

		// The bot row is shown only when a type is stored; a null or empty type hides the row.
		if (userInfo.getAutobot() != null
				&& !"".equals(userInfo.getAutobot())) {
			autobotLayout.setVisibility(View.VISIBLE);
			autobotTypeText.setText(appContext.loadUserInfo().getAutobot());

			// Last times are read from synTimeSetting, one key per type. A missing key returns "",
			// which shows the not-connected text.
			SharedPreferences sp = getActivity().getSharedPreferences(
					"synTimeSetting", Context.MODE_PRIVATE);

			// MagicS, mini and magic are matched case-insensitively against the trimmed text just
			// put into autobotTypeText. Pro and phone are matched against the stored value itself.
			if ("MagicS".equalsIgnoreCase(autobotTypeText.getText().toString()
					.trim())) {

				autobotImage.setImageResource(R.drawable.setting_magic);
				String time = sp.getString("AutoBotMagicSTime", "");
				if ("".equals(time)) {
					updateTimeText.setText(getResources().getString(
							R.string.no_connected));
				} else {
					updateTimeText.setText(getResources().getString(
							R.string.connect)
							+ time);

				}
			} else if ("mini".equalsIgnoreCase(autobotTypeText.getText()
					.toString().trim())) {

				autobotImage.setImageResource(R.drawable.setting_mini);
				String time = sp.getString("AutoBotminiTime", "");
				if ("".equals(time)) {
					updateTimeText.setText(getResources().getString(
							R.string.no_connected));
				} else {
					// Only the mini branch puts a space between the connect label and the time.
					// For example, a label plus time T gives "label T" here but "labelT" in the
					// other branches.
					updateTimeText.setText(getResources().getString(
							R.string.connect)
							+ " " + time);
				}
			} else if ("magic".equalsIgnoreCase(autobotTypeText.getText()
					.toString().trim())) {

				autobotImage.setImageResource(R.drawable.setting_magic);
				String time = sp.getString("AutoBotMagicTime", "");
				if ("".equals(time)) {
					updateTimeText.setText(getResources().getString(
							R.string.no_connected));
				} else {
					updateTimeText.setText(getResources().getString(
							R.string.connect)
							+ time);
				}
			} else if ("pro".equalsIgnoreCase(appContext.loadUserInfo()
					.getAutobot())) {

				autobotImage.setImageResource(R.drawable.setting_pro);
				// Pro uses the synchronize wording and no_synchronized, not the connect texts used
				// by the other types.
				String time = sp.getString("AutoBotproTime", "");
				if ("".equals(time)) {
					updateTimeText.setText(getResources().getString(
							R.string.no_synchronized));
				} else {
					updateTimeText.setText(getResources().getString(
							R.string.synchronize)
							+ time);
				}
			} else if ("phone".equalsIgnoreCase(appContext.loadUserInfo()
					.getAutobot())) {

				autobotImage.setImageResource(R.drawable.setting_moblie);
				String time = sp.getString("AutoBotPhoneTime", "");
				if ("".equals(time)) {
					updateTimeText.setText(getResources().getString(
							R.string.no_connected));
				} else {
					updateTimeText.setText(getResources().getString(
							R.string.connect)
							+ time);
				}
			}
		} else {
			autobotLayout.setVisibility(View.GONE);
		}

		// Paired with StatisticsAgent.onPause in onPause; keep the two calls matched.
		com.analytics.agent.StatisticsAgent.onResume(getActivity());

	}

	@Override
	public void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null checks cover onDestroy running when onCreateView never ran, so no database was
		// opened.
		if (vehicleDatabase != null) {
			vehicleDatabase.close();
		}
		if (localDatabase != null) {
			localDatabase.close();
		}
	}
}
