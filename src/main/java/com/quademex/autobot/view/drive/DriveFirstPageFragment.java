/*
 * Shows live trip figures on the first dashboard page. The package-private string and duration
 * fields hold the latest figures, obdReceiver is built with this fragment and receives the actions
 * in createActionFilter, and updateView formats the fields into the views. The three lower tiles
 * depend on the user type: any type other than "magic" or "phone" shows average fuel, cost and
 * instant fuel plus an RPM gauge, while those two show average speed, top speed and altitude.
 * onResume registers the receiver, then calls setupLabels before updateView, so labels and zero
 * values are set first and the current figures then replace them.
 */
package com.quademex.autobot.view.drive;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.analytics.agent.StatisticsAgent;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.ui.CircleViewDrive;
import com.quademex.autobot.ui.ViewThreeLines;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.FloatUtils;

import java.text.DecimalFormat;

public class DriveFirstPageFragment extends Fragment {
    
    static final String TAG = DriveFirstPageFragment.class.getSimpleName();
    AppContext appContext;
    TrackDatabase vehicleDao;
    Vehicles vehicle;
    
    private View rootView;
    /**
     * These figures are kept as strings; updateView treats null or empty as no data and turns it
     * into "0".
     */
    String mileage;
    String avgOil;
    String cost;
    String instantOil;
    private String time;
    private String avgSpeed;
    private DriveActivity driveActivity;
    
    private ViewThreeLines mileageView;
    private ViewThreeLines timeView;
    private ViewThreeLines avgOilView;
    private ViewThreeLines costView;
    private ViewThreeLines instantOilView;
    private TextView speedLabelView;
    private TextView speedView;
    private TextView rotationSpeedView;
    private CircleViewDrive speedCircleView;

    /**
     * These follow the same rule. rotationSpeed may carry a unit after a space, which updateView
     * drops before parsing.
     */
    String speed, rotationSpeed, altitude;
    /**
     * Trip duration in seconds. updateView shows it as minutes or as hours and minutes, and uses
     * it for the average speed.
     */
    long durationSeconds;
    DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    private DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    DecimalFormat integerFormat = new DecimalFormat("0");

	/**
	 * Static, so the top speed carries over between instances of this page for as long as the
	 * class is loaded; nothing here sets it back to 0.
	 */
	private static float maxSpeed = 0;
    
    public DriveFirstPageFragment() {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Getting the rootView
    	driveActivity = (DriveActivity) getActivity();
        rootView = inflater.inflate(R.layout.viewpager_drive_first, container,
                false);
        
        mileageView = (ViewThreeLines) rootView.findViewById(R.id.drive_mileage);
        timeView = (ViewThreeLines) rootView.findViewById(R.id.drive_time);
        avgOilView = (ViewThreeLines) rootView.findViewById(R.id.drive_avg_oil_used);
        costView = (ViewThreeLines) rootView.findViewById(R.id.drive_cost);
        instantOilView = (ViewThreeLines) rootView.findViewById(R.id.drive_instant_oil_used);
        speedLabelView = (TextView) rootView.findViewById(R.id.tv_speed_rpm);
        speedView = (TextView) rootView.findViewById(R.id.tv_drive_speed);
        rotationSpeedView = (TextView) rootView.findViewById(R.id.tv_drive_rotation_speed);
        speedCircleView = (CircleViewDrive) rootView.findViewById(R.id.drive_speed_circle_view);
        appContext = (AppContext) getActivity().getApplication();
        
        
        vehicleDao = new TrackDatabase(getActivity());
        // The vehicle row of the logged-in user's car is loaded on every view creation.
        int orderCode = appContext.loadUserInfo().getCarid();
        vehicle = vehicleDao.getVehicleByCarId(orderCode);
        return rootView;
    }
    
    
    
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each page resizes the shared pager from its own view once that view exists.
		driveActivity.resizeViewPager(view);
	}



    
    
    @Override
	public void onResume() {
		super.onResume();
		// Registered before the views are filled and unregistered in onPause, so broadcasts reach
		// this page only while it is resumed.
		getActivity().registerReceiver(obdReceiver, createActionFilter());;
		setupLabels();
		updateView();
		StatisticsAgent.onResume(driveActivity);
	}
    
    @Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(obdReceiver);
		StatisticsAgent.onPause(driveActivity);
	}
    
    /**
     * Replaces missing values with "0", then fills the tiles for the user type, and finally the
     * time and speed fields that both layouts share. Between calls it keeps only avgSpeed, time
     * and the static maxSpeed.
     */
    final void updateView() {
    	
        Log.i(TAG, "update view after received obd data");
    	if(mileage==null||mileage.equals("")){
    		mileage="0";
    	}
    	if(avgOil==null||avgOil.equals("")){
    		avgOil="0";
    	}
    	if(cost==null||cost.equals("")){
    		cost="0";
    	}
    	if(instantOil==null||instantOil.equals("")){
    		instantOil="0";
    	}
    	if (speed == null || speed.equals("")) {
    		speed="0";
    	}
    	if (rotationSpeed == null || rotationSpeed.equals("")) {
    		rotationSpeed = "0";
    	}
    	if (avgSpeed == null || avgSpeed.equals("")) {
    		avgSpeed = "0";
    	}
    	if (altitude == null || altitude.equals("")) {
    		altitude = "0";
    	}
    	String userType = CommonUtils2.getUserType(appContext);
    	if (!userType.equals("magic") && !userType.equals("phone")) {
    		avgOilView.setMiddleText(avgOil);
    		costView.setMiddleText(cost);
    		instantOilView.setMiddleText(instantOil);
    		rotationSpeedView.setText(rotationSpeed);
    		// Only the text before the first space is parsed for the gauge; for example, "2500
    		// rpm" gives 2500.
    		float rpmFloat = FloatUtils.parseFloatOrZero(rotationSpeed.split(" ")[0]);
			speedCircleView.setValue(rpmFloat);
    	} else {
    		// Duration in hours; for example, 5400 s / 60 / 60 = 1.5.
    		float duration = ((float) ((float) durationSeconds / 60)/60);
    		float speedFloat = FloatUtils.parseFloatOrZero(speed);
    		if (maxSpeed < speedFloat) {
    			maxSpeed = speedFloat;
    		}
    		// Average speed is mileage per hour rounded to a whole number; for example, 30 over
    		// 1.5 hours gives "20". A zero duration gives "0" instead of dividing by zero.
    		if (duration > 0) {
    			avgSpeed = integerFormat.format(FloatUtils.parseFloatOrZero(mileage) / duration) + "";
    		} else {
    			avgSpeed = "0";
    		}
    		
    		avgOilView.setMiddleText(avgSpeed); // avg. speed
    		costView.setMiddleText(integerFormat.format(maxSpeed)); // max. speed
    		instantOilView.setMiddleText(altitude); // altitude
    	}
    	// The tile is written only when mileage is not "0.0"; in that case it keeps its previous
    	// text. An empty value has already become "0" above, and "0" is still written.
    	if (mileage != null && !mileage.equals("") && !mileage.equals("0.0")) {
    		mileageView.setMiddleText(mileage);
    	}
    	
		// Under an hour the text is plain minutes, for example 45 gives "45". From 60 minutes on
		// it is hours, "h", then the remaining minutes, for example 125 gives "2h5". The bottom
		// label stays "min" in both cases.
		int timeInMins = (int) (durationSeconds / 60);
		if (timeInMins < 60) {
    		time = "" + timeInMins;
    	} else {
    		time = "" + (timeInMins / 60) + "h" + (timeInMins % 60);
    	}
		
    	timeView.setMiddleText(time);
    	timeView.setBottomText("min");
    	
    	// A speed of "0" leaves the view showing its previous text.
    	if (speed != null && !speed.equals("") && !speed.equals("0")) {
    		speedView.setText(speed);
    	}
    }
 
    /**
     * Covers the same set of Bluetooth LE actions for two prefixes, only the data action for the
     * power prefix, and the GPS fix action.
     */
    private static IntentFilter createActionFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        // Bluetooth LE
        intentFilter.addAction("com.quademex.autobot.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.quademex.autobot.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.quademex.autobot.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.quademex.autobot.bluetooth.le.ACTION_TIME_DATA_AVAILABLE");
        // Mini
        intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_TIME_DATA_AVAILABLE");
        // Power
        intentFilter.addAction("com.quademex.autobotpower.bluetooth.le.ACTION_DATA_AVAILABLE");

        intentFilter.addAction("com.quademex.autobot.gps.ACTION_GPS_FIXED");
        return intentFilter;
    }

       
    /**
     * Sets the icon, title, unit and a "0" value on the three lower tiles for the user type. It
     * uses the same user-type test as updateView, and the two must stay in step so that each value
     * lands under the right label.
     */
    private void setupLabels() {
    	String userType = CommonUtils2.getUserType(appContext);
    	if (!userType.equals("magic") && !userType.equals("phone")) {
    		// setup labels for first page bottom view
    		avgOilView.setIcon(R.drawable.bg_fuel);
    		avgOilView.setRightTopText(getResources().getString(
    				R.string.avgfuel));
    		avgOilView.setMiddleText("0");
    		avgOilView.setBottomText("L/100km");
    		costView.setIcon(R.drawable.bg_spending);
    		costView.setRightTopText(getResources().getString(R.string.cost));
    		costView.setMiddleText("0");
    		costView.setBottomText(getResources().getString(R.string.RMBunit));
    		instantOilView.setIcon(R.drawable.bg_momentspending);
    		instantOilView.setRightTopText(getResources().getString(R.string.oil));
    		instantOilView.setMiddleText("0");
    		instantOilView.setBottomText("L/100km");
    		speedLabelView.setText(getResources().getString(R.string.speed_rpm));
    		rotationSpeedView.setVisibility(View.VISIBLE);
    	} else {
    		avgOilView.setIcon(R.drawable.bg_pingjunsudu);
    		avgOilView.setRightTopText(getResources().getString(R.string.avgspeed));
    		avgOilView.setMiddleText("0");
    		avgOilView.setBottomText("Km/h");
    		costView.setIcon(R.drawable.bg_zuigaoshisu);
    		costView.setRightTopText(getResources().getString(R.string.speed_max));
    		costView.setMiddleText("0");
    		costView.setBottomText("Km/h");
    		instantOilView.setIcon(R.drawable.bg_haiba);
    		instantOilView.setRightTopText(getResources().getString(R.string.altitude));
    		instantOilView.setMiddleText("0");
    		instantOilView.setBottomText(getString(R.string.meter));
    		speedLabelView.setText(getResources().getString(R.string.speed));
    		rotationSpeedView.setVisibility(View.INVISIBLE);
    	}
    }
    
 	// Receives the broadcasts listed in createActionFilter()
 	private final BroadcastReceiver obdReceiver = new DriveFirstPageReceiver(this);
}
