/*
 * Login screen that wires its submit, cancel and forgot-password buttons to separate listener
 * classes, then focuses the email field and opens the keyboard after a short delay. Two helpers
 * serve what follows a successful login: saveDefaultSettings writes the starting setting flags,
 * and saveVehicles copies the user's car list from a JSON answer into the local vehicle table.
 * Both database fields point to one AutobotDatabase instance, which is closed once in onDestroy.
 */
package com.quademex.autobot.view.login;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.analytics.agent.StatisticsAgent;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.util.DateUtils;
import com.quademex.autobot.util.SettingsPrefs;
import com.vagoapp.autobot.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;

/**
 * Log in with an email (or the phone number registered with) and a password. The submit listener
 * posts user.cfc?method=loginUser; LoginResponseHandler stores the session and opens the home
 * screen.
 */
public class LoginActivity extends Activity {

	AppContext appContext;
	InputMethodManager inputMethodManager;
	String username;
	EditText emailInput;
	EditText passwordInput;
	ImageView loadingImage;
	LinearLayout loadingLayout;
	UserInfo userInfo;
	Integer carId;
	/** The device rows (table autobot) of the user who logs in. */
	AutobotDatabase vehicleDb;
	AutobotDatabase userDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		appContext = (AppContext) getApplication();
		vehicleDb = new AutobotDatabase(this);
		// userDb shares the vehicleDb instance, so closing one closes the database for both.
		userDb = vehicleDb;

		emailInput = (EditText) findViewById(R.id.login_email);
		passwordInput = (EditText) findViewById(R.id.login_password);
		loadingImage = (ImageView) findViewById(R.id.loginloading);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loginloading);

		findViewById(R.id.login_submit).setOnClickListener(new LoginSubmitListener(this));
		findViewById(R.id.login_cancel).setOnClickListener(new LoginCancelListener(this));
		findViewById(R.id.login_forget).setOnClickListener(new LoginForgetListener(this));

		emailInput.requestFocus();
		// ShowKeyboardTask runs 500 ms later on the Timer's own background thread, after the field
		// has taken focus.
		new Timer().schedule(new ShowKeyboardTask(this), 500);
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
		vehicleDb.close();
	}

	/** The settings a newly logged-in user starts with (the same as with no device bound). */
	void saveDefaultSettings() {
		// Six flags start on; over speed, drive and edog start off.
		SettingsPrefs.putBoolean2(appContext, "sp_setting_parking", true);
		SettingsPrefs.putBoolean2(appContext, "sp_setting_weather", true);
		SettingsPrefs.putBoolean2(appContext, "sp_setting_start_sound", true);
		SettingsPrefs.putBoolean2(appContext, "sp_setting_track", true);
		SettingsPrefs.putBoolean2(appContext, "sp_setting_over_speed", false);
		SettingsPrefs.putBoolean2(appContext, "sp_setting_drive", false);
		SettingsPrefs.putBoolean2(appContext, "sp_setting_edog", false);
		SettingsPrefs.putBoolean2(appContext, "sp_setting_report", true);
		SettingsPrefs.putBoolean2(appContext, "sp_setting_take_pic_when_stop", true);
	}

	/**
	 * Stores the user's cars listed under {@code key} ({"carid", "name", "created"} each) in the
	 * vehicle table, skipping those already there, and returns the first car's id.
	 *
	 * @throws JSONException when the list is missing or empty
	 */
	Integer saveVehicles(JSONObject data, String key) throws JSONException {
		JSONArray cars = data.getJSONArray(key);
		// An empty list is thrown as a JSONException, so callers handle it the same way as a
		// missing key, which getJSONArray already reports that way.
		if (cars.length() == 0) {
			throw new JSONException("no " + key);
		}
		// userInfo must be set before this runs; every inserted row belongs to its uid.
		String uid = userInfo.getUid();
		for (int i = 0; i < cars.length(); i++) {
			JSONObject car = cars.getJSONObject(i);
			int id = car.getInt("carid");
			boolean stored = false;
			// The table is queried again for every car, so a car id that appears twice in the
			// answer is inserted only once.
			Cursor cursor = vehicleDb.queryVehicle(uid);
			while (cursor.moveToNext()) {
				if (cursor.getInt(cursor.getColumnIndex("car_id")) == id) {
					stored = true;
				}
			}
			cursor.close();
			if (!stored) {
				ContentValues values = new ContentValues();
				values.put("car_id", id);
				values.put("user_id", uid);
				values.put("name", car.optString("name"));
				long created = DateUtils.parseDateTime(car.optString("created"));
				// A parsed time of 0 or less is replaced by the current time.
				values.put("created", created > 0 ? created : System.currentTimeMillis());
				vehicleDb.insertVehicle(values);
			}
		}
		// The first listed car's id is returned even when it was already stored; for example, cars
		// [7, 9] return 7.
		return Integer.valueOf(cars.getJSONObject(0).getInt("carid"));
	}
}
