/*
 * Edits the current car's registration fields and the user's phone number. onCreate loads the
 * matching vehicle row, moving a leading province character of the plate onto provinceButton. It
 * also registers an SMS event handler, which onDestroy removes. save either saves at once or,
 * while the verification section is visible, first submits the SMS code. Saving writes the fields
 * to TrackDatabase and the phone to the session, then posts the same values to the server behind a
 * loading dialog.
 */
package com.quademex.autobot.view.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.analytics.agent.StatisticsAgent;
import com.loopj.android.http.RequestParams;
import com.quademex.autobot.adapter.PlateProvinceAdapter;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.LoadingDialogHelper;
import com.vagoapp.autobot.R;

import java.util.Arrays;
import java.util.Timer;

/**
 * The current car's registration data (plate, frame and engine numbers, owner) and the user's
 * phone number. A changed phone number is confirmed with an SMS code before anything is saved.
 * Saving stores the data in the car's vehicle row and sends it to the server.
 */
public class CarInfoActivity extends Activity {

	static final String TAG = "CarInfoActivity";

	TextView provinceButton;
	View provinceLayout;
	EditText phoneEdit;
	TextView validateButton;
	private EditText licenseEdit;
	private EditText frameEdit;
	private EditText engineEdit;
	private EditText ownerEdit;
	private EditText codeEdit;
	private View verifyLayout;
	private AppContext appContext;
	private UserInfo userInfo;
	private EventHandler smsHandler;
	/**
	 * Timer from the latest sendCode call; cancelled in onDestroy.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_info);
		appContext = (AppContext) getApplication();
		// The session user supplies the uid, car id and phone, and receives the edited phone on
		// save.
		userInfo = appContext.loadUserInfo();

		provinceButton = (TextView) findViewById(R.id.carinfo_province);
		provinceLayout = findViewById(R.id.carinfo_province_layout);
		licenseEdit = (EditText) findViewById(R.id.carinfo_license);
		frameEdit = (EditText) findViewById(R.id.carinfo_frame);
		engineEdit = (EditText) findViewById(R.id.carinfo_engine);
		ownerEdit = (EditText) findViewById(R.id.carinfo_owner);
		phoneEdit = (EditText) findViewById(R.id.carinfo_phone);
		verifyLayout = findViewById(R.id.carinfo_verify_layout);
		codeEdit = (EditText) findViewById(R.id.carinfo_code);
		validateButton = (TextView) findViewById(R.id.carinfo_get_code);

		GridView provinceGrid = (GridView) findViewById(R.id.carinfo_province_grid);
		provinceGrid.setAdapter(new PlateProvinceAdapter(this));
		provinceGrid.setOnItemClickListener(new CarInfoItemClickListener(this));

		loadCarInfo();
		phoneEdit.setText(userInfo.getPhone());
		// The watcher is attached after the phone is filled in, so that initial text is not
		// reported to it as an edit.
		phoneEdit.addTextChangedListener(new CarInfoTextWatcher(this));

		findViewById(R.id.carinfo_back).setOnClickListener(new BackClickListener(this));
		provinceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				provinceLayout.setVisibility(View.VISIBLE);
			}
		});
		validateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCode();
			}
		});
		findViewById(R.id.carinfo_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		smsHandler = new SmsEventHandler(this);
		// Stays registered for the activity's whole life; the matching unregister is in onDestroy.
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
		SMSSDK.unregisterEventHandler(smsHandler);
		// timer is still null if no code was ever requested.
		if (timer != null) {
			timer.cancel();
		}
	}

	/** Fills the fields from the current car's vehicle row. */
	private void loadCarInfo() {
		AutobotDatabase database = new AutobotDatabase(this);
		Cursor cursor = database.queryVehicle(userInfo.getUid());
		// Scans every vehicle of the user and keeps only the current car id. If several rows
		// match, the last one wins; if none match, the fields keep their layout defaults.
		while (cursor.moveToNext()) {
			if (cursor.getInt(cursor.getColumnIndex("car_id")) != userInfo.getCarid()) {
				continue;
			}
			String license = cursor.getString(cursor.getColumnIndex("license_number"));
			// If the plate's first character is one of PlateProvinceAdapter.provinces, that
			// character moves to provinceButton and the rest goes into licenseEdit. Otherwise the
			// whole plate goes into licenseEdit and the button keeps its text.
			if (license != null && license.length() > 0
					&& Arrays.asList(PlateProvinceAdapter.provinces).contains(license.substring(0, 1))) {
				provinceButton.setText(license.substring(0, 1));
				license = license.substring(1);
			}
			licenseEdit.setText(license);
			frameEdit.setText(cursor.getString(cursor.getColumnIndex("frame_number")));
			engineEdit.setText(cursor.getString(cursor.getColumnIndex("engine_number")));
			ownerEdit.setText(cursor.getString(cursor.getColumnIndex("real_name")));
		}
		cursor.close();
		database.close();
	}

	private void sendCode() {
		String phone = phoneEdit.getText().toString().trim();
		// A number that is blank after trimming only shows a prompt; no request is sent.
		if ("".equals(phone)) {
			Toast.makeText(this, getString(R.string.login_phone), Toast.LENGTH_SHORT).show();
			return;
		}
		SMSSDK.getVerificationCode("86", phone);
		// The button stops taking clicks before the countdown starts, so a second request cannot
		// be sent from it meanwhile.
		validateButton.setClickable(false);
		timer = new Timer();
		// CountdownTask receives the Timer itself. A delay of 0 and a period of 1000 ms make the
		// first tick run at once, then once per second.
		timer.schedule(new CountdownTask(this, timer), 0, 1000);
	}

	private void save() {
		// A visible verification section means the phone was changed, so the code must be
		// confirmed before anything is stored.
		if (verifyLayout.getVisibility() == View.VISIBLE) {
			String code = codeEdit.getText().toString().trim();
			// An empty code only shows a toast; nothing is saved or sent.
			if ("".equals(code)) {
				Toast.makeText(this, getString(R.string.login_code), Toast.LENGTH_SHORT).show();
				return;
			}
			// Saved once the SMS service confirms the code (SmsResultRunnable).
			SMSSDK.submitVerificationCode("86", phoneEdit.getText().toString().trim(), code);
		} else {
			// The local save must come first: submitCarInfo reads the phone from userInfo, which
			// saveCarInfo has just updated.
			saveCarInfo();
			submitCarInfo();
		}
	}

	void showVerification() {
		verifyLayout.setVisibility(View.VISIBLE);
	}

	void hideVerification() {
		verifyLayout.setVisibility(View.GONE);
	}

	private ContentValues carInfoValues() {
		ContentValues values = new ContentValues();
		// The plate is stored whole, as the province text plus the trimmed number, which reverses
		// the split in loadCarInfo.
		values.put("license_number", provinceButton.getText().toString() + licenseEdit.getText().toString().trim());
		values.put("frame_number", frameEdit.getText().toString().trim());
		values.put("engine_number", engineEdit.getText().toString().trim());
		values.put("real_name", ownerEdit.getText().toString().trim());
		return values;
	}

	/** Stores the car data in the vehicle row and the phone number in the session. */
	void saveCarInfo() {
		TrackDatabase database = new TrackDatabase(this);
		// Writes go through TrackDatabase, while loadCarInfo reads through AutobotDatabase.
		database.updateVehicle(userInfo.getCarid(), carInfoValues());
		database.close();
		userInfo.setPhone(phoneEdit.getText().toString().trim());
		// The changed phone reaches the session through appContext.login with the updated
		// userInfo.
		appContext.login(userInfo);
	}

	/** Sends the car data and phone number to the server; SaveCallback reports the answer. */
	void submitCarInfo() {
		// The dialog is passed to SaveCallback with the request.
		Dialog dialog = LoadingDialogHelper.createLoadingDialog(this, " ");
		dialog.show();
		ContentValues values = carInfoValues();
		RequestParams params = new RequestParams();
		params.put("userid", userInfo.getUid());
		params.put("carid", String.valueOf(userInfo.getCarid()));
		// The four car fields go out under their column names as parameter names.
		for (String key : values.keySet()) {
			params.put(key, values.getAsString(key));
		}
		// Taken from userInfo, so the number sent is the one saveCarInfo stored.
		params.put("phone", userInfo.getPhone());
		HttpUtil.post("http://203.0.113.10:8889/autobot/vehicle.cfc?method=updateVerhicle", params,
				new SaveCallback(this, dialog));
	}
}
