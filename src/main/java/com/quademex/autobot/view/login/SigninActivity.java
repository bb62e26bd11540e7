/*
 * One screen with two modes, chosen in onCreate from the restored session. When logged out, submit
 * checks either phone plus SMS code or email, plus a password typed twice, and registerUser posts
 * a user id made on the device to registerUser. In phone mode that post waits until the SMS SDK
 * confirms the code, which reaches this screen through SmsEventHandler2 and SigninCodeHandler.
 * When logged in, only the nickname and a bind button are shown, and submit posts the new nickname
 * to updateUser. Separate listener and handler classes call back into the package-private fields
 * and methods here.
 */
package com.quademex.autobot.view.login;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.analytics.agent.StatisticsAgent;
import com.loopj.android.http.RequestParams;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.vagoapp.autobot.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

/**
 * Registration, by phone number with an SMS code or by email, for the car chosen on the screens
 * before (extras "m_id" and "name", or outside China "brand", "name", "years", "displacement").
 * A logged-in user gets the profile instead: the nickname, and binding a phone number.
 */
public class SigninActivity extends Activity {

	AppContext appContext;
	Context context;
	ImageView uploadingIcon;
	LinearLayout uploadingLayout;
	UserInfo userInfo;
	/** True while a code has been sent and its countdown runs. */
	boolean canSubmit;
	int countdown;
	/** True between sending a typed code for checking and the check's answer. */
	boolean submitPending;
	/**
	 * Chooses the branch submit takes: email and password when true, phone, code and password when
	 * false.
	 */
	boolean emailMode;
	EditText phoneInput;
	EditText codeInput;
	EditText emailInput;
	EditText passwordInput;
	EditText password2Input;
	EditText nicknameInput;
	View codeLayout;
	View codeLine;
	TextView getCodeButton;
	Handler messageHandler;
	View scrollView;
	View scrollInner;
	String defaultName;
	/** The chosen car model's id (sent as the car id). */
	String userId;
	/** The chosen car's name. */
	String userName;
	String carBrand;
	String carYears;
	String carDisplacement;
	private boolean profileMode;
	private EventHandler smsHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		context = this;
		appContext = (AppContext) getApplication();
		// The session is restored before isLoggedIn is asked, so the mode follows the stored login
		// state.
		appContext.restoreSession();
		profileMode = appContext.isLoggedIn();

		uploadingIcon = (ImageView) findViewById(R.id.signinloading);
		uploadingLayout = (LinearLayout) findViewById(R.id.layout_signinloading);
		scrollView = findViewById(R.id.signin_scroll);
		scrollInner = findViewById(R.id.signin_inner);
		nicknameInput = (EditText) findViewById(R.id.signin_nickname);
		phoneInput = (EditText) findViewById(R.id.signin_phone);
		codeLayout = findViewById(R.id.signin_code_layout);
		codeInput = (EditText) findViewById(R.id.signin_code);
		getCodeButton = (TextView) findViewById(R.id.signin_get_code);
		codeLine = findViewById(R.id.signin_code_line);
		emailInput = (EditText) findViewById(R.id.signin_email);
		passwordInput = (EditText) findViewById(R.id.signin_password);
		password2Input = (EditText) findViewById(R.id.signin_password2);
		TextView title = (TextView) findViewById(R.id.signin_title);
		View toggle = findViewById(R.id.signin_toggle);
		View bind = findViewById(R.id.signin_bind);

		findViewById(R.id.signin_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.signin_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		if (profileMode) {
			title.setText(R.string.signin_profile_title);
			userInfo = appContext.loadUserInfo();
			nicknameInput.setText(userInfo.getName());
			phoneInput.setVisibility(View.GONE);
			codeLayout.setVisibility(View.GONE);
			codeLine.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			password2Input.setVisibility(View.GONE);
			toggle.setVisibility(View.GONE);
			bind.setOnClickListener(new OpenBindListener(this));
			// Returning here leaves the SMS handler unregistered and the car extras unread, which
			// is why onDestroy checks smsHandler for null.
			return;
		}

		nicknameInput.setVisibility(View.GONE);
		bind.setVisibility(View.GONE);
		userId = getIntent().getStringExtra("m_id");
		if (userId == null) {
			// userId falls back to "0" when the m_id extra is absent.
			userId = "0";
		}
		userName = getIntent().getStringExtra("name");
		carBrand = getIntent().getStringExtra("brand");
		carYears = getIntent().getStringExtra("years");
		carDisplacement = getIntent().getStringExtra("displacement");
		// Name given to email sign-ups: the last five digits of the clock. For example, millis
		// ending in 1234567 give AutoBot34567; leading zeros drop, so an ending of 00042 gives
		// AutoBot42.
		defaultName = "AutoBot" + (System.currentTimeMillis() % 100000);

		messageHandler = new SigninCodeHandler(this);
		smsHandler = new SmsEventHandler2(this);
		SMSSDK.registerEventHandler(smsHandler);

		getCodeButton.setOnClickListener(new SendCodeListener(this));
		toggle.setOnClickListener(new ToggleInputListener(this));
		SigninTouchListener touchListener = new SigninTouchListener(this);
		phoneInput.setOnTouchListener(touchListener);
		codeInput.setOnTouchListener(touchListener);
		emailInput.setOnTouchListener(touchListener);
		passwordInput.setOnTouchListener(touchListener);
		password2Input.setOnTouchListener(touchListener);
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
		canSubmit = false;
		// smsHandler is null in profile mode, where it was never registered.
		if (smsHandler != null) {
			SMSSDK.unregisterEventHandler(smsHandler);
		}
	}

	boolean isValidPhone(String phone) {
		// Exactly 11 digits starting with 1: 12345678901 passes, while 2345678901 and +12345678901
		// fail.
		return phone.matches("1\\d{10}");
	}

	/** Scrolls the form to its end once the keyboard has opened. */
	void toggleLoadingViews(View scroll, View inner) {
		// The new Handler binds to the calling thread's looper, so this must be called from the UI
		// thread.
		new Handler().postDelayed(new ScrollToBottomTask(this, scroll, inner), 300);
	}

	private void toast(int resId) {
		Toast.makeText(context, getString(resId), Toast.LENGTH_SHORT).show();
	}

	private void submit() {
		if (profileMode) {
			String nickname = nicknameInput.getText().toString().trim();
			if ("".equals(nickname)) {
				toast(R.string.signin_nickname_empty);
				return;
			}
			// A deep copy made by serialization, so setName changes only the copy and the object
			// loadUserInfo returned stays as it was.
			userInfo = copyOf(appContext.loadUserInfo());
			userInfo.setName(nickname);
			RequestParams params = new RequestParams();
			params.put("userid", userInfo.getUid());
			params.put("nickname", nickname);
			CommonUtils2.showLoading(appContext, uploadingIcon, uploadingLayout);
			HttpUtil.post("http://203.0.113.10:8889/autobot/user.cfc?method=updateUser", params,
					new NicknameResponseHandler(this));
			return;
		}

		String password = passwordInput.getText().toString().trim();
		if (emailMode) {
			String email = emailInput.getText().toString().trim();
			// Email mode ignores the phone and code fields entirely.
			if (!CommonUtils.isEmail(email)) {
				toast(R.string.signin_email_error);
				return;
			}
			if (checkPasswords(password)) {
				// Email sign-ups get the generated defaultName and an empty phone.
				registerUser(defaultName, email, password, "");
			}
			return;
		}

		String phone = phoneInput.getText().toString().trim();
		// Checks run in the order phone, code, passwords; the first failure shows its toast and
		// stops.
		if (!isValidPhone(phone)) {
			toast(R.string.phoneError);
			return;
		}
		String code = codeInput.getText().toString().trim();
		if ("".equals(code)) {
			toast(R.string.login_code);
			return;
		}
		if (checkPasswords(password)) {
			// The registration is sent once the SMS service confirms the code (SigninCodeHandler).
			submitPending = true;
			SMSSDK.submitVerificationCode("86", phone, code);
		}
	}

	private boolean checkPasswords(String password) {
		if ("".equals(password)) {
			toast(R.string.signin_password_empty);
			return false;
		}
		if (!password.equals(password2Input.getText().toString().trim())) {
			toast(R.string.signin_password_mismatch);
			return false;
		}
		return true;
	}

	/** Registers a new account; the user id is made here and sent with it. */
	void registerUser(String name, String email, String password, String phone) {
		userInfo = new UserInfo();
		// A UUID without dashes, 32 hex characters, generated here and sent as the account's
		// userid.
		userInfo.setUid(UUID.randomUUID().toString().replace("-", ""));
		userInfo.setName(name);
		userInfo.setEmail(email);
		userInfo.setPhone(phone);
		// The password is kept and sent only as its md5 hash.
		userInfo.setPwd(CommonUtils2.md5(password));

		RequestParams params = new RequestParams();
		params.put("userid", userInfo.getUid());
		params.put("nickname", name);
		params.put("email", email);
		params.put("phone", phone);
		params.put("password", userInfo.getPwd());
		CommonUtils2.showLoading(appContext, uploadingIcon, uploadingLayout);
		HttpUtil.post("http://203.0.113.10:8889/autobot/user.cfc?method=registerUser", params,
				new SigninRegisterResponseHandler(this));
	}

	/** Stores the registered car in the vehicle table. */
	void insertCar(int carId, String uid, String name) {
		// Opens its own database instance and closes it after the insert; each call adds one row.
		AutobotDatabase database = new AutobotDatabase(this);
		ContentValues values = new ContentValues();
		values.put("car_id", carId);
		values.put("user_id", uid);
		values.put("name", name);
		values.put("created", System.currentTimeMillis());
		database.insertVehicle(values);
		database.close();
	}

	private static UserInfo copyOf(UserInfo user) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(user);
			out.close();
			// Round-trips through Java serialization; UserInfo must be Serializable, otherwise
			// writeObject throws and the error is rethrown as IllegalStateException.
			return (UserInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
