/*
 * Fills the car brand and model text views of the track record screen, either from a map of cached
 * values keyed by car id or, when no map arrives, from the local vehicle database for the user's
 * car.
 */
package com.quademex.autobot.view.data;

import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.db.TrackDatabase;

import java.util.Map;

import rx.functions.Action1;

class CarInfoSubscriber implements Action1<Object> {
	final TrackRecordActivity activity;
	private final int carId;
	private final UserInfo user;

	CarInfoSubscriber(TrackRecordActivity activity, int carId, UserInfo user) {
		this.activity = activity;
		this.carId = carId;
		this.user = user;
	}

	public void applyCarInfo(Map<String, String> car) {
		if (car != null) {
			String cartype = car.get("sp_car_info_brand_" + carId);
			activity.mCarNameTV.setText(cartype);

			String name = car.get("sp_car_info_name_" + carId);
			// The model text is the stored name with every occurrence of the brand text removed.
			activity.mCarUnitTV.setText(name.replace(cartype, ""));
		} else {

			TrackDatabase dbHelper = new TrackDatabase(activity.appContext);
			Vehicles vehicle = dbHelper.getVehicleByCarId(user.getCarid());
			dbHelper.close();
			// The database name is split on spaces: the first word becomes the brand and the third
			// word, if there is one, the model; a name of one or two words leaves the model text
			// unchanged.
			String[] name = vehicle.getName().split(" ");
			activity.mCarNameTV.setText(name[0]);
			if (name.length > 2) {
				activity.mCarUnitTV.setText(name[2]);
			}
		}
	}

	@Override
	public void call(Object car) {
		applyCarInfo((Map<String, String>) car);
	}
}
