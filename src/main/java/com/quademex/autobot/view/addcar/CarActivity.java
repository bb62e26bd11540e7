/*
 * Lists the car styles of one brand. onCreate reads the brand id and a flag from the intent and
 * shows a loading indicator. loadCars then posts the brand id with a response handler that holds
 * this activity. parseCars turns the reply into a map keyed "car", "SUCCESS" and "ERRORS", and
 * item clicks go to a listener that also receives this activity.
 */
package com.quademex.autobot.view.addcar;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.CarStyleAdapter;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.model.CarStyle;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarActivity extends Activity {
	private TextView carChooseText;
	ListView carListView;
	private int brandId;
	ImageView loadingImage;
	LinearLayout loadingLayout;

	CarStyleAdapter adapter;
	List<CarStyle> carStyles;
	Map<String, Object> result;

	AppContext appContext;

	int flag;

	public CarActivity() {
		carStyles = new ArrayList<CarStyle>();
		result = new HashMap<String, Object>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (AppContext) getApplication();
		setContentView(R.layout.activity_car);
		// When the extras are missing, flag defaults to 2 and the brand id to 0.
		flag = getIntent().getIntExtra("flag", 2);
		brandId = getIntent().getIntExtra("band_id", 0);
		// A zero brand id only adds a toast; loadCars still sends the request with brand_id "0".
		if (brandId == 0) {
			Toast.makeText(this, "暂无数据显示", Toast.LENGTH_LONG).show();
		}
		loadingImage = (ImageView) findViewById(R.id.imageloading);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_imageloading);

		initViews();
		loadCars();
	}

	public void loadCars() {
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		RequestParams params = new RequestParams();
		params.put("brand_id", brandId + "");
		HttpUtil.post("http://203.0.113.10:8889/autobot/cars.cfc?method=getcars", params,
				new CarResponseHandler(this));

	}

	private void initViews() {
		carChooseText = (TextView) findViewById(R.id.car_choose_text);
		carListView = (ListView) findViewById(R.id.car_lv);
		String carName = getIntent().getStringExtra("carname");
		carChooseText.setText(carName);
		carListView.setOnItemClickListener(new CarStyleClickListener(this));
	}

	public void carCall(View v) {
		switch (v.getId()) {
		case R.id.car_choose_callback:
			finish();
			break;
		}
	}

	/**
	 * The "car" list goes into the map before parsing, so callers always get a list, which is
	 * empty when parsing fails. "SUCCESS" and "ERRORS" are absent if the reply is not JSON or
	 * lacks those keys, because the exception is caught and the map is returned as it stands.
	 */
	final Map<String, Object> parseCars(String response) {
		Map<String, Object> map = new HashMap<String, Object>();
		List<CarStyle> cars = new ArrayList<CarStyle>();
		map.put("car", cars);
		try {
			JSONObject jsonObject = new JSONObject(response);
			String data = jsonObject.getString("DATA");
			map.put("SUCCESS", jsonObject.getBoolean("SUCCESS"));
			map.put("ERRORS", jsonObject.getJSONArray("ERRORS"));
			// DATA is read only when SUCCESS is true and ERRORS is empty; its text is parsed again
			// as an object keyed by brand id. For example, {"12":[{"name":"X","s_id":5}]} with
			// brandId 12 yields one CarStyle named X with s_id 5.
			if ((Boolean) jsonObject.get("SUCCESS")
					&& ((JSONArray) jsonObject.getJSONArray("ERRORS")).length() == 0) {
				JSONObject object = new JSONObject(data);
				Iterator<?> it = object.keys();
				while (it.hasNext()) {
					CarStyle car = new CarStyle();
					// A key that is not a number makes Integer.valueOf throw, which ends the parse
					// and keeps only the styles added so far.
					String k = (String) it.next();
					// only the entry of the selected brand is read
					if (brandId == Integer.valueOf(k)) {
						String cc = object.getString(Integer.toString(brandId));
						JSONArray array = object.getJSONArray(Integer
								.toString(brandId));
						for (int j = 0; j < array.length(); j++) {
							CarStyle car1 = new CarStyle();
							JSONObject jo = array.getJSONObject(j);
							String name = jo.getString("name");
							Integer b_id = jo.getInt("s_id");
							car1.setName(name);
							car1.setS_id(b_id);
							cars.add(car1);

						}
					}

				}
			}
			Log.e("eeee", map.size() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}
}
