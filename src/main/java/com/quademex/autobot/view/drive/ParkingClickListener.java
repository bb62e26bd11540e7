/*
 * Click handler that calls DriveActivity.navigateTo with the localized parking string and 1 as the
 * second argument.
 */
package com.quademex.autobot.view.drive;

import android.view.View;

import com.vagoapp.autobot.R;

class ParkingClickListener implements View.OnClickListener {

    final DriveSecondPageFragment fragment;

    ParkingClickListener(DriveSecondPageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.driveActivity.navigateTo(fragment.driveActivity.getResources().getString(R.string.parking
        ),1);
    }
}
