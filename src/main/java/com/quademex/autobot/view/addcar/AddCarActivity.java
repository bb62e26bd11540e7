/*
 * Shows the user's vehicle list and lets a vehicle be removed on the server. The constructor
 * builds the click listener and handler against this instance before onCreate runs. onCreate then
 * opens two databases, wires the views to listener objects that each receive this activity, and
 * starts a background thread to load vehicles. deleteVehicle posts the selected vehicle's id and
 * the user id, with a response handler that also holds this activity.
 */
package com.quademex.autobot.view.addcar;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.VehicleListAdapter;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;

public class AddCarActivity extends Activity {

	private ImageButton backButton;
	private LinearLayout layout;
	private TextView addCarButton;

	private View.OnClickListener clickListener;

	ListView carListView;

	TrackDatabase vehicleDb;
	AppContext appContext;
	AutobotDatabase carDb;

	ArrayList<Vehicles> vehicles;

	VehicleListAdapter adapter;
	AlertDialog dialog;

	Vehicles selectedVehicle;

	Handler handler;

	/**
	 * The listeners and handler are built here, so clickListener already exists when initViews
	 * attaches it to the add button.
	 */
	public AddCarActivity() {

		vehicles = new ArrayList<Vehicles>();
		clickListener = new StartCarChooseListener(this);
		handler = new AddCarHandler(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car);
		appContext = (AppContext) getApplication();
		vehicleDb = new TrackDatabase(appContext);
		carDb = new AutobotDatabase(appContext);
		initViews();
		loadVehicles();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both databases are closed here because onCreate opened them; the null checks cover a
		// destroy that comes before onCreate assigned them.
		if (vehicleDb != null) {
			vehicleDb.close();
		}

		if (carDb != null) {
			carDb.close();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is only null-checked here, not created, so a resume before the list is ready
		// skips the refresh.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(this);
	}

	private void initViews() {

		backButton = (ImageButton) findViewById(R.id.my_car_back);
		layout = (LinearLayout) findViewById(R.id.ll_add_car);
		// The add-car row stays visible only when CommonUtils2 reports a China locale.
		if (!CommonUtils2.isChinaLocale(AddCarActivity.this)) {
			layout.setVisibility(View.GONE);
		}

		addCarButton = (TextView) findViewById(R.id.add_car);
		addCarButton.setOnClickListener(clickListener);

		carListView = (ListView) findViewById(R.id.add_car_lv);
		carListView.setDivider(null);

		backButton.setOnClickListener(new FinishActivityListener(this));

		carListView.setOnItemClickListener(new VehicleSelectListener(this));

		carListView.setOnItemLongClickListener(new VehicleLongClickListener(this));

	}

	final void loadVehicles() {

		new LoadVehiclesThread(this).start();
	}

	public void deleteVehicle() {
		// Nothing is sent unless a vehicle has first been stored in selectedVehicle.
		if (selectedVehicle != null) {
			RequestParams params = new RequestParams();
			params.put("car_id", String.valueOf(selectedVehicle.getCarid()));
			params.put("user_id", appContext.loadUserInfo().getUid());
			HttpUtil.post("http://203.0.113.10:8889/autobot/vehicle.cfc?method=delVechile", params,
					new CarBindResponseHandler(this));
		}
	}
}
