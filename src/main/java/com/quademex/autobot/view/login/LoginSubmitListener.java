/*
 * Click handler for the login button. It hides the keyboard, reads the trimmed email and password,
 * and stops with a toast if either is blank. Otherwise it hashes the password with
 * CommonUtils2.md5 and posts the email and hash to the login endpoint. It also gives the activity
 * a new UserInfo holding the hash, which LoginResponseHandler fills in from the reply.
 */
package com.quademex.autobot.view.login;

import com.loopj.android.http.RequestParams;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils2;

class LoginSubmitListener implements View.OnClickListener {
	
	final LoginActivity activity;
	
	LoginSubmitListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// hideInput
		if (activity.inputMethodManager.isActive()) {
			activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		// username is stored on the activity rather than in a local, so the rest of the login flow
		// can read it.
		activity.username = activity.emailInput.getText().toString().trim();
		String password = activity.passwordInput.getText().toString().trim();

		if ("".equals(activity.username) || "".equals(password)) {
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.login_information), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		password = CommonUtils2.md5(password);

		RequestParams params = new RequestParams();
		params.put("email", activity.username);
		params.put("password", password);

		// The UserInfo is created before the request, so the response handler always has a
		// non-null object to fill; this also discards any profile left from an earlier attempt.
		activity.userInfo = new UserInfo();
		activity.userInfo.setPwd(password);

		CommonUtils2.showLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
		HttpUtil.post("http://203.0.113.10:8889/autobot/user.cfc?method=loginUser", params, new LoginResponseHandler(this));
	}
}
