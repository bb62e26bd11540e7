/*
 * Click handler that calls DriveActivity.navigateTo with the localized gas-station string and 5 as
 * the second argument.
 */
package com.quademex.autobot.view.drive;

import android.view.View;

import com.vagoapp.autobot.R;

class GasStationClickListener implements View.OnClickListener {

    final DriveSecondPageFragment fragment;

    GasStationClickListener(DriveSecondPageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.driveActivity.navigateTo(fragment.driveActivity.getResources().getString(
                R.string.gas_station),5);
    }
}
