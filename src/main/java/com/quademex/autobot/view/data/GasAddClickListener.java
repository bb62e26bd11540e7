/*
 * Handles clicks on the add-fuel screen. The time row opens a date picker. The confirm button
 * checks the input first, then builds a GasStationInfo from the current user and the form fields,
 * saves it and closes the activity.
 */
package com.quademex.autobot.view.data;

import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;
import com.quademex.autobot.util.GasStationUtils;

class GasAddClickListener implements View.OnClickListener {

    private final AddGasActivity activity;

    GasAddClickListener(AddGasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dispatches on the view id, so one listener instance serves both the time row and the
            // confirm button.
            case R.id.rl_set_time:
                activity.showDatePicker();
                break;
            case R.id.btn_sure:
                // Nothing below runs unless validateInput passes. Each Float.parseFloat call
                // throws on empty or non-numeric text, so these lines depend on that check.
                if (activity.validateInput()) {
                    // One timestamp is used for the id and for both time arguments of the
                    // constructor, so they match.
                    long time = System.currentTimeMillis();
                    UserInfo userInfo = ((AppContext) activity.getApplication()).loadUserInfo();
                    // id of the record: hash of user, car and creation minute
                    String gasId = CommonUtils2.md5(String.valueOf(userInfo.getUid()) + userInfo.getCarid()
                            + CommonUtils2.formatTimeWithPattern(time, "yyyy-MM-dd HH:mm"));

                    // The constructor sets fixed starting values. The date, name, distance, cost
                    // and fuel price are then replaced by the form values below.
                    GasStationInfo station = new GasStationInfo(gasId, userInfo.getUid(),
                            userInfo.getCarid(), time, time, 222222f, " ",
                            0, 0, 6.5f, 300f);

                    // The shown time text must be in the "yyyy.MM.dd" pattern for DateUtils to
                    // parse it.
                    station.setDateTime(DateUtils.parseDate(
                            activity.mGasTimeTV.getText().toString(), "yyyy.MM.dd"));
                    station.setName(activity.mGasNameET.getText().toString());
                    // The distance field is multiplied by 1000 before it is stored, so an entry of
                    // 12.5 is saved as 12500.
                    station.setDistance(Float.parseFloat(activity.mDistanceET.getText().toString()) * 1000);
                    station.setCost(Float.parseFloat(activity.mFuelCostET.getText().toString()));
                    station.setFuelPrice(Float.parseFloat(activity.mFuelPriceET.getText()
                            .toString()));

                    // The record is saved before finish, so the activity closes only after the
                    // store call returns.
                    GasStationUtils.saveGasStation(activity.appContext, station);
                    activity.finish();
                }
                break;
        }
    }
}
