/*
 * Collects the old password and the new one typed twice, checks them on the device, and posts the
 * user id with both passwords as md5 hashes to the updatePassword method. validateInput and
 * resetPassword read the same three fields. A caller should run validateInput first and call
 * resetPassword only when it returns true. The answer goes to ChangePasswordResponseHandler while
 * the loading overlay is shown.
 */
package com.quademex.autobot.view.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.analytics.agent.StatisticsAgent;
import com.loopj.android.http.RequestParams;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils2;
import com.vagoapp.autobot.R;

/**
 * Changes the password: the old one and the new one (typed twice) are sent as md5 hex.
 */
public class ChangePasswordActivity extends Activity {

	AppContext appContext;
	ImageView loadingImage;
	LinearLayout loadingLayout;
	InputMethodManager inputMethodManager;
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText newPassword2Input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		appContext = (AppContext) getApplication();
		loadingImage = (ImageView) findViewById(R.id.passwordloading);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_passwordloading);
		oldPasswordInput = (EditText) findViewById(R.id.password_old);
		newPasswordInput = (EditText) findViewById(R.id.password_new);
		newPassword2Input = (EditText) findViewById(R.id.password_new2);
		findViewById(R.id.password_submit).setOnClickListener(new ChangePasswordSubmitListener(this));
		findViewById(R.id.password_cancel).setOnClickListener(new ChangePasswordCancelListener(this));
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

	boolean validateInput() {
		String oldPassword = oldPasswordInput.getText().toString().trim();
		String newPassword = newPasswordInput.getText().toString().trim();
		// Inputs are compared after trimming, so a password made only of spaces counts as empty;
		// the old password is only checked for being non-empty.
		if ("".equals(oldPassword) || "".equals(newPassword)) {
			Toast.makeText(this, getString(R.string.signin_password_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Example: new "abc" and repeat "abc " pass because both are trimmed, while "abc" and
		// "abd" fail.
		if (!newPassword.equals(newPassword2Input.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.signin_password_mismatch), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Each false return has already shown its toast, so a caller only needs to skip the
		// request.
		return true;
	}

	void resetPassword() {
		RequestParams params = new RequestParams();
		params.put("userid", appContext.loadUserInfo().getUid());
		// Both values are trimmed again here, so what is hashed matches what validateInput
		// checked.
		params.put("password", CommonUtils2.md5(oldPasswordInput.getText().toString().trim()));
		params.put("newpassword", CommonUtils2.md5(newPasswordInput.getText().toString().trim()));
		// The overlay is shown before the post; this method never hides it.
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		HttpUtil.post("http://203.0.113.10:8889/autobot/user.cfc?method=updatePassword", params,
				new ChangePasswordResponseHandler(this));
	}
}
