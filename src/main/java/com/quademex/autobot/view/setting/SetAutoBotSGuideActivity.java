/*
 * Shows one screen of a step-by-step device setup guide, chosen by the integer "step" extra of the
 * starting intent, which defaults to 1. onCreate binds the views, opens two database helpers and
 * loads the session user. It then picks a background image and button texts for that step. All
 * four buttons share one GuideClickListener built with this activity. bindAutoBot posts the user
 * id and a scanned code to the server and passes the reply to BindCallback. The database helpers
 * are closed in onDestroy.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.AutoBot;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutoBotDao;
import com.quademex.autobot.db.DailyStatDao;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils2;

public class SetAutoBotSGuideActivity extends Activity {
	@Bind(R.id.root) RelativeLayout mRootRL;
	@Bind(R.id.tv_introduce_video) TextView mIntroduceVideTV;
	@Bind(R.id.tv_next) TextView mNextTV;
	@Bind(R.id.tv_next_magic) TextView mNext1TV;
	@Bind(R.id.tv_next_camera) TextView mNext2TV;
	@Bind(R.id.siguploading) ImageView mLoadingIV;
	@Bind(R.id.layout_siguploading) LinearLayout mLoadingLL;
	DailyStatDao dbHelper;
	UserInfo userInfo;
	AppContext appContext;
	private AutoBotDao autoBotDao;
	int step;
	String qrcode, magicQrcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_autobotcameraguide);
		// Must follow setContentView so the @Bind fields find views in the inflated layout.
		ButterKnife.bind(this);
		dbHelper = new DailyStatDao(this);
		autoBotDao = new AutoBotDao(this);

		appContext = (AppContext) getApplication();
		// The session is restored before loadUserInfo, and hasAutoBotS below reads userInfo's uid,
		// so a null userInfo would throw there.
		appContext.restoreSession();
		userInfo = appContext.loadUserInfo();
		hasAutoBotS();

		step = getIntent().getIntExtra("step", 1);
		qrcode = getIntent().getStringExtra("qrcode");
		magicQrcode = getIntent().getStringExtra("magic_qrcode");
		// A step outside 1 to 7 matches no case and keeps the layout's default background and
		// texts. The qrcode extras above are null when the intent lacks them.
		switch (step) {
			case 1:
				mRootRL.setBackgroundResource(R.drawable.guide_s_1);
				mNextTV.setText(R.string.next);
				break;
			case 2:
				mNextTV.setVisibility(View.VISIBLE);
				mNext1TV.setVisibility(View.GONE);
				mNext2TV.setVisibility(View.GONE);
				mNext1TV.setText(R.string.autobot_magic);
				mNextTV.setText(R.string.next);
				mRootRL.setBackgroundResource(R.drawable.guide_s_2);
				break;
			case 3:
				mRootRL.setBackgroundResource(R.drawable.guide_g_3);
				mNextTV.setText(R.string.ble_connected);
				break;
			case 4:
				mRootRL.setBackgroundResource(R.drawable.guide_s_3);
				mNextTV.setText(R.string.next);
				break;
			case 5:
				mRootRL.setBackgroundResource(R.drawable.guide_s_4);
				mNextTV.setText(R.string.next);
				break;
			case 6:
				mRootRL.setBackgroundResource(R.drawable.guide_g_6);
				mNextTV.setText(R.string.complete);
				break;
			case 7:
				// Step 7 hides the single next button and instead shows the video link plus two
				// choices: skip and start calibration.
				mRootRL.setBackgroundResource(R.drawable.guide_s_5);
				mNextTV.setVisibility(View.GONE);
				mIntroduceVideTV.setVisibility(View.VISIBLE);
				mNext1TV.setVisibility(View.VISIBLE);
				mNext2TV.setVisibility(View.VISIBLE);
				mNext1TV.setText(getString(R.string.skip));
				mNext2TV.setText(R.string.camera_start_calibrate);
				break;
		}
		GuideClickListener gc = new GuideClickListener(this);
		mNextTV.setOnClickListener(gc);
		mNext1TV.setOnClickListener(gc);
		mNext2TV.setOnClickListener(gc);
		mIntroduceVideTV.setOnClickListener(gc);
	}

	/**
	 * 检查用户是否有AutoBotS
	 *
	 * @return true:有AutoBotS, false:没有
	 */
	final boolean hasAutoBotS() {
		// Returns true on the first device whose name equals "AutoBot S" ignoring case, so
		// "autobot s" counts but "AutoBot S2" does not. An empty list gives false.
		for (AutoBot autoBot : autoBotDao.getAutoBots(userInfo.getUid())) {
			if (autoBot.getName().equalsIgnoreCase("AutoBot S")) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below, so the analytics agent sees each visible period of
		// this screen.
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(this);
	}

	public void bindAutoBot(String sn, final boolean hasAutoBotS) {
		String bindAutoBotUrl = "http://203.0.113.10:8889/autobot/user.cfc?method=bindUserAuto";
		Log.e("url", bindAutoBotUrl);
		RequestParams params = new RequestParams();
		params.put("userid", userInfo.getUid());
		params.put("qrcode", sn);
		// The loading indicator is shown before the asynchronous post starts. BindCallback
		// receives the activity, the flag and the code unchanged.
		CommonUtils2.showLoading(appContext, mLoadingIV, mLoadingLL);
		HttpUtil.post(bindAutoBotUrl, params, new BindCallback(this, hasAutoBotS, sn));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the helpers opened in onCreate.
		dbHelper.close();
		autoBotDao.close();
	}
}
