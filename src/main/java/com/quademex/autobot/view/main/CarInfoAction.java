/*
 * Fills the car name and model labels of TrackRecordFragment, either from a settings map emitted
 * by an Rx stream or, when that map is null, from the local vehicle table.
 */
package com.quademex.autobot.view.main;

import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.db.TrackDatabase;

import java.util.Map;

import rx.functions.Action1;

class CarInfoAction implements Action1 {

    final TrackRecordFragment fragment;
    /**
     * Suffix that picks which brand and name pair in the map belongs to this car.
     */
    private final int brandIndex;
    private final UserInfo userInfo;

    CarInfoAction(TrackRecordFragment fragment, int brandIndex, UserInfo userInfo) {
        this.fragment = fragment;
        this.brandIndex = brandIndex;
        this.userInfo = userInfo;
    }

    public void call(Object value) {
        showCarInfo((Map<String, String>) value);
    }

    public void showCarInfo(Map<String, String> carMap) {
        if (carMap != null) {
            String carBrand = carMap.get("sp_car_info_brand_"
                    + brandIndex);
            fragment.mCarNameTV.setText(carBrand);
            String carSeries = carMap.get("sp_car_info_name_"
                    + brandIndex);
            // replaceAll treats the brand as a regular expression and strips every match, so a
            // series "B M" with brand "B" shows as " M".
            fragment.mCarUnitTV.setText(carSeries.replaceAll(carBrand,
                    ""));
        } else {
            try {
                TrackDatabase db = new TrackDatabase(fragment.appContext);
                Vehicles vehicle = db
                        .getVehicleByCarId(userInfo
                                .getCarid());
                db.close();

                // The stored vehicle name is split on single spaces. Word 0 becomes the name, and
                // word 2 becomes the model when there are at least three words; word 1 is skipped.
                String[] car = vehicle.getName().split(" ");
                fragment.mCarNameTV.setText(car[0]);
                if (car.length > 2) {
                    fragment.mCarUnitTV.setText(car[2]);
                }
            } catch (Exception e) {
                // vehicle info unavailable; leave the fields unchanged
            }
        }
    }
}
