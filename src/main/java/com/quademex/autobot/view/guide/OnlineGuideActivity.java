/*
 * Runs the install guide: a ViewPager of image pages whose last page, when tapped, either
 * completes sign-in directly or binds a scanned code to the user on the server.
 * OnlineGuidePagerAdapter reads guidePages, and BindAutobotCallback reads appContext, dbHelper,
 * userInfo and the uploading views, so these fields are package-visible. Both database helpers are
 * opened in onCreate and closed in onDestroy.
 */
package com.quademex.autobot.view.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.main.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装引导
 */
public class OnlineGuideActivity extends Activity {
	private ViewPager viewPager;
	private OnlineGuidePagerAdapter pagerAdapter;

	private ImageView itemImage;
	private TextView itemText;

	private View dialogView;

	AppContext appContext;// 上下文
	AutobotDatabase dbHelper;
	UserInfo userInfo;
	private TrackDatabase sessionStore;

	ImageView uploadingImage;// 上传图片
	LinearLayout uploadingLayout;// 上传布局

	/**
	 * Filled in onCreate. The adapter takes its page count from this list, so every page must be
	 * added before setAdapter is called.
	 */
	List<View> guidePages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_guide);
		uploadingImage = (ImageView) findViewById(R.id.siguploading);
		uploadingLayout = (LinearLayout) findViewById(R.id.layout_siguploading);
		viewPager = (ViewPager) findViewById(R.id.online_guide_viewPager);
		View imageFiveView = getLayoutInflater().inflate(
				R.layout.activity_item_image_five, null);
		dialogView = getLayoutInflater().inflate(R.layout.online_guide_dialog,
				null);
		itemImage = (ImageView) imageFiveView
				.findViewById(R.id.item_image_five_image);
		itemText = (TextView) imageFiveView
				.findViewById(R.id.item_image_five_text);
		appContext = (AppContext) getApplication();
		dbHelper = new AutobotDatabase(appContext);
		sessionStore = new TrackDatabase(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		appContext.restoreSession();
		userInfo = appContext.loadUserInfo();
		guidePages.add(getLayoutInflater().inflate(
				R.layout.activity_item_image_one, null));
		guidePages.add(getLayoutInflater().inflate(
				R.layout.activity_item_image_two, null));
		guidePages.add(getLayoutInflater().inflate(
				R.layout.activity_item_image_three, null));
		guidePages.add(getLayoutInflater().inflate(
				R.layout.activity_item_image_for, null));
		// When isChinaLocale is false, one extra page goes before the last, giving six pages
		// instead of five. The last page always uses the item_image_five layout.
		if (!CommonUtils2.isChinaLocale(this)) {
			guidePages.add(getLayoutInflater().inflate(
					R.layout.activity_item_image_fornext, null));
		}
		guidePages.add(getLayoutInflater().inflate(
				R.layout.activity_item_image_five, null));
		pagerAdapter = new OnlineGuidePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * Public handler that receives the clicked view. Only the item_image_five_image id is handled;
	 * any other view is ignored.
	 */
	public void onCall(View view) {
		switch (view.getId()) {
		case R.id.item_image_five_image:
			final String qrcode = getIntent().getStringExtra("qrcode");
			// A missing or empty qrcode extra skips the server: the user is marked pro, logged in
			// and sent to HomeActivity as the root of a new task. Otherwise bindAutobot posts the
			// code, and BindAutobotCallback completes the flow.
			if (qrcode == null || "".equals(qrcode)) {
				userInfo.setAutobot("pro");
				appContext.login(userInfo);
				startActivity(new Intent(appContext, HomeActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
								| Intent.FLAG_ACTIVITY_NEW_TASK));
				finish();
			} else {
				bindAutobot(qrcode);
			}
			// Runs in both branches, right after the navigation or the request has been started.
			itemImage.setVisibility(View.GONE);
			itemText.setVisibility(View.GONE);

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the guide at once and returns true, so the default key handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Sends the user id and the code as POST parameters and shows the loading indicator, which
	 * every callback path hides again.
	 */
	public void bindAutobot(String qrcode) {
		Log.e("url",
				"http://203.0.113.10:8889/autobot/user.cfc?method=bindUserAuto");
		RequestParams params = new RequestParams();
		params.put("userid", userInfo.getUid());
		params.put("qrcode", qrcode);
		CommonUtils2.showLoading(appContext, uploadingImage, uploadingLayout);
		HttpUtil.post(
				"http://203.0.113.10:8889/autobot/user.cfc?method=bindUserAuto", params,
				new BindAutobotCallback(this, qrcode));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbHelper.close();
		sessionStore.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
