/*
 * Asks the SMS SDK for a verification code for the typed number. When the SDK reports the code
 * confirmed while canBind is set, it posts the user id and the number to the server's bindPhone
 * method. SDK callbacks arrive through smsHandler, are moved to the UI thread and end in
 * onSmsEvent, the only place the request is sent. The handler is registered in onCreate and
 * unregistered in onDestroy, so it covers every code request made from this screen.
 */
package com.quademex.autobot.view.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.analytics.agent.StatisticsAgent;
import com.loopj.android.http.RequestParams;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils2;
import com.vagoapp.autobot.R;

/**
 * Binds a phone number to the account: the number is confirmed with an SMS code, then sent to
 * the server; BindResponseHandler stores it in the session.
 */
public class BindActivity extends Activity {

	AppContext appContext;
	Context context;
	ImageView loadingImage;
	LinearLayout loadingLayout;
	UserInfo userInfo;
	EditText phoneInput;
	EditText codeInput;
	/** Set by the submit button; the bind is sent when the SMS service confirms the code. */
	boolean canBind;
	private EventHandler smsHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		context = this;
		appContext = (AppContext) getApplication();
		// The logged-in user's info; its uid is the userid sent with the bind.
		userInfo = appContext.loadUserInfo();

		loadingImage = (ImageView) findViewById(R.id.bindloading);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_bindloading);
		phoneInput = (EditText) findViewById(R.id.bind_phone);
		codeInput = (EditText) findViewById(R.id.bind_code);

		findViewById(R.id.bind_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.bind_get_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneInput.getText().toString().trim();
				// Only a number that is empty after trimming is rejected here; any other text goes
				// to the SDK unchanged.
				if ("".equals(phone)) {
					Toast.makeText(appContext, getString(R.string.login_phone), Toast.LENGTH_SHORT).show();
				} else {
					SMSSDK.getVerificationCode("86", phone);
				}
			}
		});
		findViewById(R.id.bind_submit).setOnClickListener(new BindSubmitListener(this));

		smsHandler = new EventHandler() {
			@Override
			public void afterEvent(final int event, final int result, Object data) {
				// SDK events are moved to the UI thread because onSmsEvent shows toasts and
				// touches views.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onSmsEvent(event, result);
					}
				});
			}
		};
		SMSSDK.registerEventHandler(smsHandler);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the SDK from calling back into a finished activity.
		SMSSDK.unregisterEventHandler(smsHandler);
	}

	private void onSmsEvent(int event, int result) {
		// Any result other than -1 only shows codeError, whatever the event, so no request is
		// sent.
		if (result != -1) {
			Toast.makeText(appContext, getString(R.string.codeError), Toast.LENGTH_SHORT).show();
		} else if (event == 2) {
			Toast.makeText(appContext, getString(R.string.sendCode), Toast.LENGTH_SHORT).show();
		} else if (event == 3 && canBind) {
			// Cleared before posting, so a repeated confirmation event cannot send the bind twice;
			// it stays false until set again.
			canBind = false;
			String phone = phoneInput.getText().toString().trim();
			RequestParams params = new RequestParams();
			params.put("userid", userInfo.getUid());
			params.put("phone", phone);
			CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
			HttpUtil.post("http://203.0.113.10:8889/autobot/user.cfc?method=bindPhone", params,
					new BindResponseHandler(this, phone));
		}
	}
}
