/*
 * Shows one stored refuelling record for editing. onCreate finds the record through the FID extra,
 * fills the time, station name, distance, cost and price views, and gives the cancel layout and
 * confirm button one shared EditGasClickListener; onDestroy closes the database opened there.
 */
package com.quademex.autobot.view.data;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.util.CommonUtils2;

public class EditGasActivity extends Activity {
	@Bind(R.id.et_fuel_cost_num)EditText mFuelCostET;
	@Bind(R.id.btn_sure)Button mSureBT;
	@Bind(R.id.et_fuel_price_num)EditText mFuelPriceET;
	@Bind(R.id.tv_gas_name)TextView mGasNameTV;
	@Bind(R.id.tv_time)TextView mTimeTV;
	@Bind(R.id.ll_gas_no)LinearLayout mCancleLL;
	@Bind(R.id.tv_gas_distance_num) TextView mDistanceTV;
	private AutobotDatabase database;
	String fid;
	GasStationInfo gasStation;
	AppContext appContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editgas);
		// Binding has to follow setContentView, because the views are looked up in the layout it
		// inflates.
		ButterKnife.bind(this);
		appContext = (AppContext) this.getApplication();
		fid = this.getIntent().getStringExtra("FID");
		System.out.println("----EditGasActivity-"+fid);
		database = new AutobotDatabase(EditGasActivity.this);
		gasStation = database.queryGasStation(fid);
		// A record deleted in the meantime leaves nothing to edit.
		if (gasStation == null) {
			finish();
			return;
		}
		mTimeTV.setText(CommonUtils2.formatTimeWithPattern(gasStation.getDateTime(), "yyyy.MM.dd HH:mm"));
		mGasNameTV.setText(gasStation.getName());
		// distance is stored in metres, shown in kilometres
		mDistanceTV.setText(String.format("%.1f",gasStation.getDistance() / 1000));
		// The cost is rounded to a whole number, so 256.7 is shown as 257.
		mFuelCostET.setText(String.format("%.0f",gasStation.getCost()));
		// fall back to the configured fuel price when the record has none
		if(gasStation.getFuelPrice()>0){
			// Appending to an empty string uses the number's default text form, so 7.5 appears as
			// 7.5 with no fixed count of decimals.
			mFuelPriceET.setText(gasStation.getFuelPrice()+"");
		}else{
			mFuelPriceET.setText(CommonUtils2.getFuelPrice(appContext)+"");
		}
		EditGasClickListener listener = new EditGasClickListener(this);
		mCancleLL.setOnClickListener(listener);
		mSureBT.setOnClickListener(listener);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause, so the analytics agent sees each period the screen is
		// visible.
		com.analytics.agent.StatisticsAgent.onResume(this);
	}



	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(this);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database is opened before the early finish in onCreate, and onDestroy still runs
		// after that finish, so the connection is closed on both paths.
		if (database != null) {
			database.close();
		}
	}



}
