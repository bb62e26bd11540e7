/*
 * Lets the user pick a car brand from a list bundled in the app's assets. onCreate shows a loading
 * indicator and passes the asset text to a CarChooseLoadTask, using the thread pool executor on
 * API 11 and above. The task holds this activity, which offers parseCars to turn the text into Car
 * objects and sortCars to attach index letters. The side bar's letter picks and list clicks go to
 * listeners that also receive this activity. The result, cars, sortedCars and selection fields are
 * state those callers share.
 */
package com.quademex.autobot.view.addcar;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.CarChooseAdapter;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.model.Car;
import com.quademex.autobot.ui.SideBar;
import com.quademex.autobot.util.CarLetterComparator;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.JsonUtils;
import com.quademex.autobot.util.PinyinUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CarChooseActivity extends Activity {
	CarLetterComparator letterSorter;
	CarChooseAdapter adapter;
	private PinyinUtil pinyinUtil;
	private SideBar sideBar;

	ListView carListView;

	Map<String, Object> result;

	List<Car> cars;
	List<Car> sortedCars;

	int selectedIndex;
	int selectedPosition;
	ImageView loadingImage;
	LinearLayout loadingLayout;

	AppContext appContext;

	public CarChooseActivity() {
		result = new HashMap<String, Object>();
		cars = new ArrayList<Car>();
		sortedCars = new ArrayList<Car>();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_choose);
		appContext = (AppContext) getApplication();

		initViews();

		// readCarsJson runs on the main thread, before the task starts; only the task's own work
		// leaves the main thread.
		CarChooseLoadTask carTask = new CarChooseLoadTask(this);

		if (Build.VERSION.SDK_INT >= 11) {
			carTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					readCarsJson());

		} else {
			carTask.execute(readCarsJson());

		}

	}

	private void initViews() {
		pinyinUtil = PinyinUtil.getInstance();
		letterSorter = new CarLetterComparator();
		carListView = (ListView) findViewById(R.id.car_choose_lv);
		sideBar = (SideBar) findViewById(R.id.car_choose_sideBar);
		loadingImage = (ImageView) findViewById(R.id.choose_car_imageloading);
		loadingLayout = (LinearLayout) findViewById(R.id.choose_car_layout_imageloading);
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		sideBar.setOnLetterSelectListener(new LetterSelectListener(this));
		carListView.setOnItemClickListener(new CarBrandClickListener(this));
	}

	public void carCall(View v) {
		switch (v.getId()) {
		case R.id.car_choose_callback:
			finish();
			break;
		}
	}

	/**
	 * Reads the whole of cars.json into one string, with the buffer sized by available() and bytes
	 * decoded in the platform default charset; on an IOException it returns null.
	 */
	public String readCarsJson() {
		String json = null;
		InputStream inputStream = null;
		try {
			inputStream = getAssets().open("cars.json");
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			json = new String(buffer);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return json;
	}

	/**
	 * Builds new Car copies that keep icon, name and brand id, and leaves the input list
	 * untouched. Each copy gets a letter from the first character of its name's pinyin; an empty
	 * pinyin makes substring throw.
	 */
	List<Car> sortCars(List<Car> data) {
		List<Car> brands = new ArrayList<Car>();
		for (int i = 0; i < data.size(); i++) {
			Car b = new Car();
			b.setIcon(data.get(i).getIcon());
			b.setName(data.get(i).getName());
			b.setBrand_id(data.get(i).getBrand_id());
			String pinyin = pinyinUtil.toPinyin(data.get(i).getName()
					.toString());
			// index letter from the first pinyin character, anything else goes under "#"
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				b.setLetter(sortString.toUpperCase());
			} else {
				b.setLetter("#");
			}
			brands.add(b);
		}
		return brands;
	}

	/**
	 * SUCCESS and ERRORS are read with org.json and DATA is read again with Gson. Every brand
	 * key's array is flattened into one list, so "DATA" maps to the cars of all brands. If DATA
	 * has no keys the map gets no "DATA" entry. A missing DATA object throws in the Gson step,
	 * because only the first step catches errors.
	 */
	Map<String, Object> parseCars(String response) {
		Map<String, Object> map = new HashMap<String, Object>();
		List<Car> cars = new ArrayList<Car>();
		try {
			JSONObject object = new JSONObject(response);
			boolean isSuccess = object.getBoolean("SUCCESS");
			map.put("ERRORS", object.getJSONArray("ERRORS"));
			map.put("SUCCESS", isSuccess);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Gson gson = new Gson();
		JsonObject data = new JsonParser().parse(response).getAsJsonObject()
				.getAsJsonObject("DATA");
		Set<String> brands = JsonUtils.parseJsonToMap(data.toString()).keySet();
		for (String key : brands) {
			JsonArray js_cars = data.getAsJsonArray(key);
			for (int i = 0; i < js_cars.size(); i++) {
				// Each array element is mapped onto Car by Gson through matching field names.
				Car car = gson.fromJson(js_cars.get(i),
						Car.class);
				cars.add(car);
			}
			map.put("DATA", cars);
		}
		return map;
	}

}
