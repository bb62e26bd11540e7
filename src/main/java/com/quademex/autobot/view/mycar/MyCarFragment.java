/*
 * Shows the current car's summary screen: name, brand image, score, mileage and totals derived
 * from tracks. Each onResume re-binds the views, picking the layout by the user's autobot mode,
 * then loads the user and vehicle through the dao and fills the texts. updateTrackStats adds up
 * the car's tracks into distance, time and a speed or fuel figure. loadCarImage looks up the brand
 * icon in two asset JSON files and posts its drawable id to a handler. The dao opened in
 * onCreateView is shared by these methods and closed in onDestroy.
 */
package com.quademex.autobot.view.mycar;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ble.BleHelper;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.MyCarItem;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车子页面，显示车子的基本资料
 * 
 */
@SuppressWarnings("deprecation")
public class MyCarFragment extends Fragment {

	/**
	 * Four summary tiles: total distance, total time, a speed or fuel figure, and the gas station
	 * count.
	 */
	private MyCarItem mileageItem, costItem, speedItem, trackCountItem;
	private TextView scoreText, carNameText, carFullNameText;
	TextView mileageText;
	private ImageView checkButton;
	ImageView carImage;
	private TextView checkText;
	
	AppContext appContext;
	TrackDatabase dao;
	private RelativeLayout device1Layout, device2Layout;
	BleHelper bluetooth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_mycar, null);
		appContext = (AppContext) getActivity().getApplication();
		com.analytics.agent.StatisticsAgent.onEvent(appContext, "mycars");
		dao = new TrackDatabase(appContext);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshCarInfo();
	}

	/**
	 * View lookups repeat on every resume, so the fields follow the current view tree and the
	 * layout variant for the current autobot mode.
	 */
	void refreshCarInfo() {
		bindDeviceViews(getView());
		bindItemViews(getView());
		// The Bluetooth LE helper is only created on API 18 and above, where the platform offers
		// BLE.
		if (Build.VERSION.SDK_INT >= 18)
			bluetooth = new BleHelper(appContext);
		// Any exception while loading the user, the car or its name is swallowed. Those views then
		// stay unchanged and the track stats are skipped, but the gas station count below still
		// runs.
		try {
			UserInfo user = appContext.loadUserInfo();
			Vehicles car = dao.getVehicleByCarId(user.getCarid());

			String fullName = car.getName();
			// The first space-separated word is taken as the brand, so "Audi A4 2.0T" shows "Audi"
			// and looks up Audi's image.
			carNameText.setText(fullName.split(" ")[0]);
			loadCarImage(fullName.split(" ")[0]);
			carFullNameText.setText(fullName);
			String f = String.format("%.0f", car.getScores());
			// A score that formats to "0", from 0 up to below 0.5, is shown as 99.
			if ("0".equals(f))
				scoreText.setText("99");
			else
				scoreText.setText(f);
			// Distance is divided by 1000 and rounded to a whole number, so 12345 shows as "12".
			mileageText.setText(String.format("%.0f", car.getDistance() / 1000.0F));

			updateTrackStats(user, car);
		} catch (Exception e) {
		}

		// The gas station count comes from a separate database, opened and closed just for this
		// read.
		AutobotDatabase db = new AutobotDatabase(appContext);
		trackCountItem.setValue(db.countGasStations() + "");
		db.close();
		com.analytics.agent.StatisticsAgent.onResume(appContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(appContext);
	}

	private void updateTrackStats(UserInfo user, Vehicles car) {
		Date today = new Date(System.currentTimeMillis());
		DateUtils.daysBetween(new Date(user.getCreated()), today);
		long start = user.getCreated();
		int distance = 0;
		float duration = 0f;

		List<Track> tracks = dao.getTracksByCar(user.getCarid());
		// Each track adds its distance to the total and its getEndTime value to duration, which
		// then serves as the total time.
		for (Track track : tracks) {
			distance += track.getDistance();
			duration += (float) track.getEndTime();
			// Each track's create time is overwritten in memory with the user's creation time plus
			// one day per earlier track, so the third track gets created + 2 days. The list is not
			// stored back here.
			track.setCreateTime(start);
			// one day in milliseconds
			start += 86400000L;
		}

		// Totals below 1000 show in metres. Larger ones use integer division, so 2500 shows as 2
		// km.
		if (distance < 1000) {
			mileageItem.setValue(distance + "");
			mileageItem.setUnit("m");
		} else {
			mileageItem.setValue(distance / 1000 + "");
			mileageItem.setUnit("km");
		}
		costItem.setValue(CommonUtils2.formatDurationShort(appContext, (int) duration));
		costItem.setUnit(CommonUtils2.getDurationUnit(appContext, (int) duration));

		String autobot = appContext.loadUserInfo().getAutobot();
		if ("magic".equals(autobot) || "phone".equals(autobot)) {
			speedItem.setClickable(false);
			speedItem.setTitle(getString(R.string.avgspeed));
			speedItem.hideArrow();
			// A zero total time shows "0.0" rather than dividing by zero.
			if (duration <= 0)
				speedItem.setValue("0.0");
			else {
				// The factor 3.6 converts metres per second to km/h, so a distance of 36000 and a
				// duration of 3600 give "36.0".
				String text = String.format("%.1f",
						(distance * 3.6d) / (duration));
				speedItem.setValue(text);
			}
			speedItem.setUnit("km/h");
		} else {
			// Outside magic or phone mode, the stored average fuel value is scaled by 1.1 and
			// shown with one decimal, so 5.0 shows as "5.5". The tile's title and unit are left as
			// the layout set them.
			String text = String.format("%.1f", car.getAvgfuel() * 1.1f);
			speedItem.setValue(text);
		}
	}

	/**
	 * 绑定检测界面的控件
	 * 
	 * @param v
	 */
	private void bindDeviceViews(View v) {
		device1Layout = (RelativeLayout) v.findViewById(R.id.rl_device1);
		device2Layout = (RelativeLayout) v.findViewById(R.id.rl_device2);
		checkButton = (ImageView) v.findViewById(R.id.img_check);
		checkText = (TextView) v.findViewById(R.id.tv_check);
		scoreText = (TextView) v.findViewById(R.id.tv_check_score);

		// Magic or phone mode shows the second device layout, hides the check button and text, and
		// takes the car views from that layout. Any other mode uses the first layout's views and
		// wires the check button to start detection.
		String autobot = appContext.loadUserInfo().getAutobot();
		if ("magic".equals(autobot) || "phone".equals(autobot)) {
			device2Layout.setVisibility(View.VISIBLE);
			device1Layout.setVisibility(View.GONE);
			checkButton.setVisibility(View.GONE);
			checkText.setVisibility(View.GONE);
			carImage = (ImageView) v.findViewById(R.id.img_car2);
			carNameText = (TextView) v.findViewById(R.id.tv_car_name2);
			carFullNameText = (TextView) v.findViewById(R.id.tv_car_allname2);
		} else {
			carImage = (ImageView) v.findViewById(R.id.img_car);
			carNameText = (TextView) v.findViewById(R.id.tv_car_name);
			carFullNameText = (TextView) v.findViewById(R.id.tv_car_allname);
			checkButton.setOnClickListener(new StartDetectClickListener(this));
		}
	}

	/**
	 * 绑定itemview的子视图
	 * 
	 * @param v
	 */
	private void bindItemViews(View v) {
		mileageText = (TextView) v.findViewById(R.id.tv_mileage_num);
		ImageView refresh = (ImageView) v.findViewById(R.id.img_mileage_modify);
		refresh.setOnClickListener(new RefreshClickListener(this));
		mileageItem = (MyCarItem) v.findViewById(R.id.caritem1);
		costItem = (MyCarItem) v.findViewById(R.id.caritem2);
		speedItem = (MyCarItem) v.findViewById(R.id.caritem3);
		trackCountItem = (MyCarItem) v.findViewById(R.id.caritem4);

		// The speed tile's click listener is set on every bind, but updateTrackStats makes it
		// unclickable again in magic or phone mode.
		trackCountItem.setOnClickListener(new GasStatsClickListener(this));
		speedItem.setOnClickListener(new FuelTypeClickListener(this));
	}

	/**
	 * 修改汽油价格之弹出框
	 */
	final void showFuelPriceDialog() {
		// The input is prefilled with the stored fuel price, and the result goes to
		// ModifyValueDialogListener. Touching outside does not close the dialog.
		final ConfirmDialog cd = new ConfirmDialog(getActivity(),
				getString(R.string.fuel_price), getString(R.string.sure),
				getString(R.string.cancel), true, new ModifyValueDialogListener(this));
		cd.show();
		cd.getInput().setInputType(8194);
		cd.getInput().setText(
				CommonUtils2.getFuelPrice(appContext) + "");
		cd.setCanceledOnTouchOutside(false);
	}

	/**
	 * 重新设置里程
	 */
	final void showDistanceDialog() {
		final ConfirmDialog cd = new ConfirmDialog(getActivity(),
				getString(R.string.input_distance_alert),
				getString(R.string.sure), getString(R.string.cancel), true, new DistanceDialogListener(this));
		cd.show();
		cd.getInput().setInputType(2);
		cd.setCanceledOnTouchOutside(false);
	}

	/**
	 * Finds the brand id whose name matches in carstyle.json, then the first entry with that brand
	 * id in cars.json. It posts that icon's drawable id to the handler as message 1. Nothing is
	 * posted if no entry matches, and IO and JSON errors are printed and end the lookup.
	 */
	public void loadCarImage(String name) {
		try {
			// find the brand id by name
			InputStream is = appContext.getAssets().open("carstyle.json");
			int len = is.available();
			byte[] c = new byte[len];
			is.read(c);
			String jsonStr = new String(c);
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONObject obj = jsonObj.getJSONObject("DATA");
			boolean isBreak = true;
			// brandid stays 0 when no name matches, and the second search then looks for brand_id
			// 0.
			int brandid = 0;
			// Brand groups are the keys "1" to "133" under DATA, and a missing key throws
			// JSONException. The first matching name sets brandid and stops both loops.
			for (int i = 1; i < 134 && isBreak; i++) {
				JSONArray array = obj.getJSONArray("" + i);
				for (int j = 0; j < array.length(); j++) {
					if (array.getJSONObject(j).getString("name").equals(name)) {
						isBreak = false;
						brandid = i;
						break;
					}
				}
			}
			// load image
			is = appContext.getAssets().open("cars.json");
			len = is.available();
			c = new byte[len];
			is.read(c);
			jsonStr = new String(c);
			jsonObj = new JSONObject(jsonStr);
			obj = jsonObj.getJSONObject("DATA");
			// Letter groups under DATA are searched in this fixed order, and the first entry with
			// the brand id wins.
			String[] az = { "F", "G", "D", "B", "C", "A", "N", "O", "L", "M",
					"J", "K", "H", "W", "P", "Z", "Y", "X", "Q", "R", "S", "T" };
			isBreak = true;
			for (int i = 0; i < az.length && isBreak; i++) {
				JSONArray array = obj.getJSONArray(az[i]);
				for (int j = 0; j < array.length(); j++) {
					JSONObject json = array.getJSONObject(j);
					if (json.getInt("brand_id") == brandid) {
						// The icon file name is cut before ".png" and resolved to a drawable in
						// this package. getIdentifier returns 0 when no such drawable exists.
						String imagename = json.getString("icon").split(".png")[0];
						int imageid = appContext.getResources().getIdentifier(
								imagename, "drawable", appContext.getPackageName());
						Message msg = new Message();
						msg.what = 1;
						msg.obj = imageid;
						handler.sendMessage(msg);
						isBreak = false;
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created together with the fragment, so the handler exists before onResume first calls
	 * loadCarImage.
	 */
	private Handler handler = new ImageUpdateHandler(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dao != null) {
			dao.close();
		}
	}
}
