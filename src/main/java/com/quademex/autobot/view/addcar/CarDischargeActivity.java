/*
 * Walks the user through three screens of this one activity class to pick a car model: production
 * year, then engine displacement, then model. The "step" extra picks which panel is visible and
 * which request is sent. Each request posts the style id plus the choices carried so far, and
 * hands the reply to a handler that holds this activity and fills the shared lists and adapters.
 * carCall starts a new instance for the next step, forwarding the car, s_id, year, displacement
 * and qrcode extras. registerVehicle posts the final choice while a loading dialog is shown.
 */
package com.quademex.autobot.view.addcar;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.DischargeAdapter;
import com.quademex.autobot.adapter.DischargeValueAdapter;
import com.quademex.autobot.adapter.MapListAdapter;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarDischargeActivity extends Activity {
	private TextView carNameText;
	Gallery yearGallery;
	Gallery gangGallery;
	DischargeAdapter adapter;
	DischargeValueAdapter gangAdapter;
	MapListAdapter engineAdapter;
	ListView modelList;

	List<String> years;
	List<String> engines;
	List<Map<String, String>> modelMaps;

	/**
	 * Holds the three panel ids, one per step; selectedId starts at the first and is then set to
	 * the panel of the current step.
	 */
	private int[] buttonIds = { R.id.car_discharge, R.id.car_gang_number,
			R.id.car_pressure_boost, };

	private int styleId;

	String year;
	AppContext appContext;
	ImageView loadingImage;
	LinearLayout loadingLayout;
	AutobotDatabase carDb;

	String displacement;

	private int selectedId;

	public CarDischargeActivity() {
		years = new ArrayList<String>();
		engines = new ArrayList<String>();
		modelMaps = new ArrayList<Map<String, String>>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_discharge);
		carDb = new AutobotDatabase(this);
		appContext = (AppContext) getApplication();
		carNameText = (TextView) findViewById(R.id.car_choose_text);
		String carName = getIntent().getStringExtra("car");
		loadingImage = (ImageView) findViewById(R.id.discharge);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_discharge);

		// The loading indicator is shown on every step; loadEngines and loadModels show it again,
		// while loadYears does not.
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);

		styleId = getIntent().getIntExtra("s_id", 0);
		// Missing extras default to step 1 and style id 0. A step outside 1 to 3 leaves every
		// panel as laid out and sends no request.
		int step = getIntent().getIntExtra("step", 1);
		Log.e("s_id", styleId + "");
		// A zero style id only adds a toast; the current step's request is still sent with s_id
		// "0".
		if (styleId == 0) {
			Toast.makeText(this, "暂无数据显示", Toast.LENGTH_LONG).show();
		}
		carNameText.setText(carName);

		selectedId = buttonIds[0];
		if (step == 1) {
			findViewById(R.id.car_discharge).setVisibility(View.VISIBLE);
			findViewById(R.id.car_gang_number).setVisibility(View.GONE);
			findViewById(R.id.car_pressure_boost).setVisibility(View.GONE);
			yearGallery = (Gallery) findViewById(R.id.car_year_production_gallery);
			loadYears();
			yearGallery
					.setOnItemSelectedListener(new CarDischargeSelectListener(
							this));

		} else if (step == 2) {
			year = getIntent().getStringExtra("year");
			selectedId = R.id.car_gang_number;
			findViewById(R.id.car_discharge).setVisibility(View.GONE);
			findViewById(R.id.car_gang_number).setVisibility(View.VISIBLE);
			findViewById(R.id.car_pressure_boost).setVisibility(View.GONE);
			gangGallery = (Gallery) findViewById(R.id.car_gang_number_gallery);
			gangGallery
					.setOnItemSelectedListener(new CarDischargeSecondSelectListener(
							this));
			loadEngines();
		} else if (step == 3) {
			year = getIntent().getStringExtra("year");
			displacement = getIntent().getStringExtra("displacement");
			selectedId = R.id.car_pressure_boost;

			findViewById(R.id.car_discharge).setVisibility(View.GONE);
			findViewById(R.id.car_gang_number).setVisibility(View.GONE);

			findViewById(R.id.car_pressure_boost).setVisibility(View.VISIBLE);
			modelList = (ListView) findViewById(R.id.car_disch_lv);
			modelList
					.setOnItemClickListener(new DischargeItemClickListener(this));

			loadModels();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adapter.notifyDataSetChanged();
	}

	public void carCall(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.car_choose_callback:
			finish();
			break;
		// On step 1, year is not read from the intent, so the value forwarded is whatever was
		// stored in the field since onCreate, or null if nothing set it.
		case R.id.car_discharge_next:
			intent = new Intent(this, CarDischargeActivity.class);
			intent.putExtra("step", 2);
			intent.putExtra("car", getIntent().getStringExtra("car"));
			intent.putExtra("s_id", styleId);
			intent.putExtra("year", year);
			intent.putExtra("qrcode", getIntent().getStringExtra("qrcode"));
			startActivity(intent);
			break;
		// displacement is likewise not read from the intent on step 2, so step 3 gets only what
		// was stored in the field before this click.
		case R.id.car_gang_number_next:
			intent = new Intent(this, CarDischargeActivity.class);
			intent.putExtra("step", 3);
			intent.putExtra("car", getIntent().getStringExtra("car"));
			intent.putExtra("s_id", styleId);
			intent.putExtra("year", year);
			intent.putExtra("displacement", displacement);
			intent.putExtra("qrcode", getIntent().getStringExtra("qrcode"));
			startActivity(intent);
			break;
		}
	}

	private List<String> loadYears() {
		RequestParams params = new RequestParams();
		params.put("s_id", Integer.toString(styleId));
		HttpUtil.post("http://api.service.example/server/cars.cfc?method=getYears", params,
				new DischargeListResponseHandler(this));
		// Returns the years list as it stands when the request is sent, not the values from the
		// reply.
		return years;

	}

	private void loadEngines() {
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		RequestParams params = new RequestParams();
		params.put("s_id", Integer.toString(styleId));
		params.put("year", year);
		HttpUtil.post("http://api.service.example/server/cars.cfc?method=getEngine", params,
				new DischargeSecondResponseHandler(this));

	}

	private void loadModels() {
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		RequestParams params = new RequestParams();
		params.put("s_id", Integer.toString(styleId));
		params.put("year", year);
		// Appending "" turns a null displacement into the text "null" rather than a null
		// parameter.
		params.put("displacement", displacement + "");
		HttpUtil.post("http://api.service.example/server/cars.cfc?method=getCarModels", params,
				new DischargeMapResponseHandler(this));
	}

	/**
	 * The qrcode argument is sent as userid and prvcid as name. The save handler gets the same
	 * values and the dialog, so it can close the dialog later; touches outside the dialog do not
	 * cancel it.
	 */
	public void registerVehicle(String qrcode, int s_id, String prvcid) {
		final Dialog loadingDialog = LoadingDialogHelper
				.createLoadingDialog(this, "");
		loadingDialog.show();
		loadingDialog.setCanceledOnTouchOutside(false);
		RequestParams params = new RequestParams();
		params.put("userid", qrcode);
		params.put("carid", String.valueOf(s_id));
		params.put("name", prvcid);
		HttpUtil.post("http://api.service.example/server//vehicle.cfc?method=regVerhicle", params,
				new CarDischargeSaveHandler(this, s_id, qrcode, prvcid,
						loadingDialog));

	}

}
