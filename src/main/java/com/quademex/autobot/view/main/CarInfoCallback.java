/*
 * Action that fills the activity's two car labels from a car-info map keyed by carId, falling back
 * to the local vehicle table when the map is null.
 */
package com.quademex.autobot.view.main;

import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.db.TrackDatabase;

import java.util.Map;

import rx.functions.Action1;

/**
 * TrackRecordActivity's car labels once the car info is loaded: brand and model from the map, or,
 * when the map is null, from the stored vehicle record.
 */
class CarInfoCallback implements Action1<Map<String, String>> {
	final TrackRecordActivity activity;
	private final int carId;
	private final UserInfo userInfo;

	CarInfoCallback(TrackRecordActivity activity, int carId, UserInfo userInfo) {
		this.activity = activity;
		this.carId = carId;
		this.userInfo = userInfo;
	}

	@Override
	public void call(Map<String, String> carMap) {
		if (carMap != null) {
			// Keys carry the car id; for example, carId 5 reads sp_car_info_brand_5 and
			// sp_car_info_name_5.
			String brand = carMap.get("sp_car_info_brand_" + carId);
			// Example: brand "Foo" and name "Foo X1" give the labels "Foo" and " X1", with the
			// leading space kept.
			activity.roundCarName.setText(brand);
			// The model line drops the brand so it is not shown twice.
			activity.roundCarUnit.setText(carMap.get("sp_car_info_name_" + carId).replaceAll(brand, ""));
		} else {
			try {
				TrackDatabase db = new TrackDatabase(activity.appContext);
				// Looked up by userInfo's car id rather than by carId.
				Vehicles vehicle = db.getVehicleByCarId(userInfo.getCarid());
				db.close();
				// The first word of the stored name is the brand, the third (if any) the model.
				String[] car = vehicle.getName().split(" ");
				activity.roundCarName.setText(car[0]);
				// A name "Foo 2015 X1" gives Foo and X1; a name of one or two words sets only the
				// brand label.
				if (car.length > 2) {
					activity.roundCarUnit.setText(car[2]);
				}
			} catch (Exception e) {
				// vehicle info unavailable; leave the labels unchanged
			}
		}
	}
}
