/*
 * Shows one step of a camera-device setup guide per activity instance. The "step" extra (default
 * 1) picks the background image and the button labels. The "qrcode" and "magic_qrcode" extras are
 * kept in fields. One CameraGuideClickListener built with this activity handles all three buttons.
 * bindAutoBot posts the user id and a QR code to a bind endpoint while a loading indicator shows,
 * and CameraGuideResponseHandler receives the reply together with the isEyeFlow flag. Both
 * databases are opened in onCreate and closed in onDestroy.
 */
package com.quademex.autobot.view.setting;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils2;

public class SetAutoBotCameraGuideActivity extends Activity {
	private RelativeLayout rootLayout;
	private TextView nextText;
	private TextView nextMagicText;
	private TextView nextCameraText;
	/**
	 * The guide step, from 1 to 6. Any other value leaves the layout's default background and
	 * label untouched.
	 */
	int step;
	String qrCode;
	String magicQrCode;
	ImageView uploadingImage;
	LinearLayout uploadingLayout;

	AutobotDatabase database;
	private TrackDatabase dataStore;
	AppContext appContext;
	UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_autobotcameraguide);

		uploadingImage = (ImageView) findViewById(R.id.siguploading);
		uploadingLayout = (LinearLayout) findViewById(R.id.layout_siguploading);
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		nextText = (TextView) findViewById(R.id.tv_next);

		nextMagicText = (TextView) findViewById(R.id.tv_next_magic);
		nextCameraText = (TextView) findViewById(R.id.tv_next_camera);

		database = new AutobotDatabase(SetAutoBotCameraGuideActivity.this);
		dataStore = new TrackDatabase(SetAutoBotCameraGuideActivity.this);
		// restoreSession runs before loadUserInfo. The resulting userInfo supplies the uid that
		// bindAutoBot sends, so a null userInfo would fail there.
		appContext = (AppContext) this.getApplication();
		appContext.restoreSession();
		userInfo = appContext.loadUserInfo();
		step = getIntent().getIntExtra("step", 1);
		qrCode = getIntent().getStringExtra("qrcode");
		magicQrCode = getIntent().getStringExtra("magic_qrcode");

		switch (step) {
		case 1:
			rootLayout.setBackgroundResource(R.drawable.bg_tutorial_eye_install);
			nextText.setText(R.string.next);
			break;
		// Step 2 is a choice screen: the single next button is hidden, and two option buttons with
		// their own labels are shown instead.
		case 2:
			nextText.setVisibility(View.GONE);

			nextMagicText.setVisibility(View.VISIBLE);
			nextCameraText.setVisibility(View.VISIBLE);

			nextMagicText.setText(R.string.autobot_magic);
			nextCameraText.setText(R.string.ordinary_car_charge);
			rootLayout.setBackgroundResource(R.drawable.bg_tutorial_eye_choice);
			break;
		case 3:
			rootLayout.setBackgroundResource(R.drawable.bg_tutorial_eye_bluetooth);
			nextText.setText(R.string.ble_connected);
			break;
		case 4:
			rootLayout.setBackgroundResource(R.drawable.bg_tutorial_eye_start);
			nextText.setText(R.string.next);
			break;
		case 5:
			rootLayout.setBackgroundResource(R.drawable.bg_tutorial_eye_wifi);
			nextText.setText(R.string.next);
			break;
		case 6:
			rootLayout.setBackgroundResource(R.drawable.bg_tutorial_eye_finish);
			nextText.setText(R.string.complete);
			break;
		// An unknown step changes no background or label, but the listeners below are still
		// attached.
		default:
			break;
		}

		// A single listener instance is shared by all three buttons, including the two that are
		// visible only on step 2.
		CameraGuideClickListener clickListener = new CameraGuideClickListener(SetAutoBotCameraGuideActivity.this);
		nextText.setOnClickListener(clickListener);
		nextMagicText.setOnClickListener(clickListener);
		nextCameraText.setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(this);
	}

	/**
	 * Sends "userid" from the loaded user info and the given qrCode. This parameter shadows the
	 * field of the same name, so the caller chooses which stored code to pass. The loading
	 * indicator is shown before the post starts. The response handler is built with this activity
	 * and isEyeFlow.
	 */
	public void bindAutoBot(String qrCode, boolean isEyeFlow) {
		Log.e("url", "http://203.0.113.10:8889/autobot/user.cfc?method=bindUserAuto");
		RequestParams params = new RequestParams();
		params.put("userid", userInfo.getUid());
		params.put("qrcode", qrCode);
		CommonUtils2.showLoading(appContext, uploadingImage, uploadingLayout);
		HttpUtil.post("http://203.0.113.10:8889/autobot/user.cfc?method=bindUserAuto", params, new CameraGuideResponseHandler(SetAutoBotCameraGuideActivity.this, isEyeFlow));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
		dataStore.close();
	}
}
