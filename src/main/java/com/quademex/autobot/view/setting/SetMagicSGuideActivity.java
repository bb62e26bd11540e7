/*
 * Drives a second magic-device guide that mirrors SetMagicGuideActivity but uses its own click
 * listener and callback classes. The step comes from the "step" extra and defaults to 2. Back
 * presses lower the step and restore that step's background and label. bindAutoBot shows the
 * loading views, then posts the user id and the given QR code. SetMagicSGuideCallback receives the
 * reply along with the code. The session is restored before the user info is loaded, and the two
 * databases are closed when the activity is destroyed.
 */
package com.quademex.autobot.view.setting;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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

public class SetMagicSGuideActivity extends Activity {
	RelativeLayout rootLayout;
	TextView nextText;
	int step;
	String qrCode;
	ImageView uploadingImage;
	LinearLayout uploadingLayout;

	AutobotDatabase database;
	private TrackDatabase dataStore;
	AppContext appContext;
	UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_autobotchechongguide);

		uploadingImage = (ImageView) findViewById(R.id.siguploading);
		uploadingLayout = (LinearLayout) findViewById(R.id.layout_siguploading);
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		nextText = (TextView) findViewById(R.id.tv_next);

		database = new AutobotDatabase(SetMagicSGuideActivity.this);
		dataStore = new TrackDatabase(SetMagicSGuideActivity.this);
		appContext = (AppContext) this.getApplication();
		appContext.restoreSession();
		userInfo = appContext.loadUserInfo();
		step = getIntent().getIntExtra("step", 2);
		qrCode = getIntent().getStringExtra("qrcode");

		// The listener is constructed with this activity, so it reaches step, nextText and
		// bindAutoBot through it.
		nextText.setOnClickListener(new SetMagicSGuideClickListener(SetMagicSGuideActivity.this));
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			step--;
			if (step >= 2) {
				if (step == 3) {
					rootLayout.setBackgroundResource(R.drawable.bg_magic3);
					nextText.setText(getString(R.string.open_flashlight));
				} else if (step == 4) {
					rootLayout.setBackgroundResource(R.drawable.bg_magic4);
					nextText.setText(getString(R.string.accessed));
				} else if (step == 2) {
					rootLayout.setBackgroundResource(R.drawable.bg_magic2);
					nextText.setText(getString(R.string.open_booluse));
				}
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Uses the passed qrCode rather than the field. showLoading runs before the post, so the
	 * loading views are visible while the request is in flight.
	 */
	public void bindAutoBot(String qrCode) {
		Log.e("url", "http://203.0.113.10:8889/autobot/user.cfc?method=bindUserAuto");
		RequestParams params = new RequestParams();
		params.put("userid", userInfo.getUid());
		params.put("qrcode", qrCode);
		CommonUtils2.showLoading(appContext, uploadingImage, uploadingLayout);
		HttpUtil.post("http://203.0.113.10:8889/autobot/user.cfc?method=bindUserAuto", params, new SetMagicSGuideCallback(SetMagicSGuideActivity.this, qrCode));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
		dataStore.close();
	}
}
