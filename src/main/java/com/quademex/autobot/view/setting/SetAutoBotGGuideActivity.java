/*
 * Shows one step of a seven-step setup guide, chosen by the intent's step extra, by swapping the
 * background image and the labels of the next buttons. It uses the same layout as the C guide but
 * different background drawables. All three buttons share one SetAutoBotGGuideClickListener built
 * on this activity, which can reach hasAutoBotG, bindAutoBot and the qrcode extras kept in fields.
 * The two DAOs opened in onCreate are closed in onDestroy, and the analytics session follows
 * onResume and onPause.
 */
package com.quademex.autobot.view.setting;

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

import com.analytics.agent.StatisticsAgent;
import com.loopj.android.http.RequestParams;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.AutoBot;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutoBotDao;
import com.quademex.autobot.db.DailyStatDao;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;

public class SetAutoBotGGuideActivity extends Activity{

	/**
	 * Filled by ButterKnife.bind in onCreate and null before that call.
	 */
	@Bind(R.id.tv_next)TextView mNextTV;
	@Bind(R.id.tv_next_magic)TextView mNext1TV;
	@Bind(R.id.tv_next_camera)TextView mNext2TV;
	@Bind(R.id.layout_siguploading)LinearLayout mLoadingLL;
	@Bind(R.id.siguploading)ImageView mLoadingIV;
	@Bind(R.id.root)RelativeLayout mRootRL;
	
	UserInfo userInfo;
	AppContext appContext;
	DailyStatDao database;
	private AutoBotDao autoBotDao;
	
	
	
	/**
	 * Guide step taken from the intent; it is 1 when the extra is missing.
	 */
	int guideStep;
	
	String qrCode;
	String magicQrCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_autobotcameraguide);
		ButterKnife.bind(this);
		
		database = new DailyStatDao(this);
		autoBotDao = new AutoBotDao(this);
		
		appContext = (AppContext)getApplication();
		appContext.loadUserInfo();
		userInfo = appContext.loadUserInfo();
		
		guideStep = getIntent().getIntExtra("step", 1);
		qrCode = getIntent().getStringExtra("qrcode");
		magicQrCode = getIntent().getStringExtra("magic_qrcode");
		
		// Step 2 hides the single next button and shows two choice buttons instead. Steps 1 and 3
		// to 6 keep the single button labelled next or connected, and step 7 is labelled complete.
		// Any other step leaves the layout's own background and labels.
		switch (guideStep) {
		case 1:
			mRootRL.setBackgroundResource(R.drawable.guide_g_1);
			mNextTV.setText(R.string.next);
			break;
		case 2:
			mNextTV.setVisibility(View.GONE);
			mNext1TV.setVisibility(View.VISIBLE);
			mNext2TV.setVisibility(View.VISIBLE);
			mNext1TV.setText(R.string.autobot_magic);
			mNext2TV.setText(R.string.ordinary_car_charge);
			mRootRL.setBackgroundResource(R.drawable.guide_g_2);
			break;
		case 3:	
			mRootRL.setBackgroundResource(R.drawable.guide_g_3);
			mNextTV.setText(R.string.ble_connected);
			break;
		case 4:	
			mRootRL.setBackgroundResource(R.drawable.guide_g_4);
			mNextTV.setText(R.string.next);
			break;
		case 5:	
			mRootRL.setBackgroundResource(R.drawable.guide_g_5);
			mNextTV.setText(R.string.next);
			break;
		case 6:
			mRootRL.setBackgroundResource(R.drawable.guide_g_6);
			mNextTV.setText(R.string.next);
			break;
		case 7:
			mRootRL.setBackgroundResource(R.drawable.guide_g_7);
			mNextTV.setText(R.string.complete);
			break;
		default:
			break;
		}
		
		SetAutoBotGGuideClickListener listener = new SetAutoBotGGuideClickListener(this);
		mNextTV.setOnClickListener(listener);
		mNext1TV.setOnClickListener(listener);
		mNext2TV.setOnClickListener(listener);
	}
	
	/**
	 * Loads the stored devices for the current user and returns true at the first name equal to
	 * "AutoBot G", ignoring case. An empty list gives false.
	 */
	final boolean hasAutoBotG(){
		
		boolean isExist = false;
		
		ArrayList<AutoBot> autoBots = autoBotDao.getAutoBots(userInfo.getUid());
		for(int i = 0; i < autoBots.size(); i ++){
			if(autoBots.get(i).getName().equalsIgnoreCase("AutoBot G")){
				isExist = true;
				break;
			}
		}
		
		return isExist;
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}
	
	/**
	 * 绑定智行宝
	 * 
	 * @param qrcode
	 */
	public void bindAutoBot(String qrcode, final boolean isCamera) {
		// 开始绑定
		String url = "http://203.0.113.10:8889/autobot/user.cfc?method=bindUserAuto";
		Log.e("url",url);
		RequestParams params = new RequestParams();
		// Sends the user id and the scanned code as form parameters. The loading indicator is
		// shown before the post, and SetAutoBotGBindHandler receives isCamera and the code to
		// handle the response.
		params.put("userid", userInfo.getUid());
		params.put("qrcode", qrcode);
		CommonUtils2.showLoading(appContext, mLoadingIV, mLoadingLL);
		HttpUtil.post(url, params, new SetAutoBotGBindHandler(this, isCamera, qrcode));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the two DAOs opened in onCreate.
		database.close();
		autoBotDao.close();
	}

}
