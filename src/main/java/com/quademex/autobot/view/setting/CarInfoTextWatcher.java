/*
 * Watches the phone field on the car info screen. It shows the verification controls only when the
 * typed number differs from the stored user's phone, and hides them when the two match.
 */
package com.quademex.autobot.view.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.quademex.autobot.util.CommonUtils2;

class CarInfoTextWatcher implements TextWatcher {
    final CarInfoActivity activity;

    CarInfoTextWatcher(CarInfoActivity carInfoActivity) {
        this.activity = carInfoActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String u = CommonUtils2.getUserInfo(activity.getApplicationContext()).getPhone();
        // With no stored phone (null or empty), neither show nor hide is called, so the
        // verification area keeps whatever state it had.
        if (u != null && !u.equals("")) {
            if (!activity.phoneEdit.getText().toString().equals(u)) {
                activity.showVerification();
            } else {
                activity.hideVerification();
            }
        }
    }
}
