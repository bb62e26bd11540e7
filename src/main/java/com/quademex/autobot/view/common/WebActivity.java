/*
 * Full-screen WebView page opened through start() with a "uri" extra. onCreate wires up the views,
 * attaches LinkWebViewClient and ProgressWebChromeClient, and either loads the URI or, for the
 * value "servicehall", asks for a location and lets ServiceHallLocationListener build and load the
 * page later. These helpers read and change the package-private view fields directly. The back key
 * walks WebView history before closing the screen, and onDestroy detaches and destroys the WebView
 * and sets it to null.
 */
package com.quademex.autobot.view.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.agent.StatisticsAgent;
import com.vagoapp.autobot.R;
import com.quademex.autobot.common.ActivityManager2;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.bbs.AddWeekViewActivity;

public class WebActivity extends Activity implements OnClickListener {
	ProgressBar progressBar;
	LinearLayout loadingLayout;
	ImageView loadingImage;
	WebView webView;
	TextView titleView;
	ImageButton addButton;
	private TextView backButton;

	AppContext appContext;

	public static void start(Context context, String uri) {
		System.out.println("URL : " + uri);
		context.startActivity(new Intent(context, WebActivity.class).putExtra("uri", uri));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		appContext = (AppContext) getApplication();
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.kalading_webview);
		loadingImage = (ImageView) findViewById(R.id.imageloading);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_imageloading);
		// The overlay stays up until ProgressWebChromeClient sees progress of 90 or more.
		CommonUtils2.showLoading(this, loadingImage, loadingLayout);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.kalading_web);
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (TextView) findViewById(R.id.btn_back);
		addButton = (ImageButton) findViewById(R.id.img_bbs_add);
		addButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The optional eventName sets the initial header, which is later replaced by any non-empty
		// page title.
		String eventName = getIntent().getStringExtra("eventName");
		if (eventName != null && !"".equals(eventName)) {
			titleView.setText(eventName);
		}
		webView.setWebViewClient(new LinkWebViewClient(this));
		progressBar.setProgress(10);
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setAllowFileAccess(false);

		// The "uri" extra is required; without it this line throws.
		String uri = getIntent().getStringExtra("uri").toString();
		if (uri.equals("servicehall")) {
			loadServiceHall();
		} else {
			webView.loadUrl(uri);
		}
	}

	/**
	 * 定位后加载服务大厅页面
	 */
	private void loadServiceHall() {
		// Nothing loads here; the page appears only when the location callback runs.
		CommonUtils2.requestLocation(appContext, new ServiceHallLocationListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the channel page reloads it and shows the add button.
		if (webView.getUrl() != null) {
			if (webView.getUrl().contains("app_zj_channel.html")) {
				addButton.setVisibility(View.VISIBLE);
				webView.reload();
			}
		}
		StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isOnDown;
		// Back moves through page history first and only falls back to the default behaviour,
		// which closes the screen, when there is no history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();// 返回前一个页面
			isOnDown = true;
		} else {
			isOnDown = super.onKeyDown(keyCode, event);
		}
		return isOnDown;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((ViewGroup) this.findViewById(R.id.root)).removeView(webView);
		// The view was removed from the root layout just before; setting it to null afterwards
		// makes ServiceHallLocationListener skip loading.
		webView.removeAllViews();
		webView.destroy();
		webView = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_bbs_add:
			startActivity(new Intent(appContext, AddWeekViewActivity.class).putExtra("AddFromActivity", true));
			ActivityManager2.getInstance().finishCurrentActivity();
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
