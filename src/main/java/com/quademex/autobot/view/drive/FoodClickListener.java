/*
 * Click handler that calls DriveActivity.navigateTo with the localized food string and 2 as the
 * second argument.
 */
package com.quademex.autobot.view.drive;

import android.view.View;

import com.vagoapp.autobot.R;

class FoodClickListener implements View.OnClickListener {

    final DriveSecondPageFragment fragment;

    FoodClickListener(DriveSecondPageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.driveActivity.navigateTo(fragment.driveActivity.getResources().getString(R.string.food
        ),2);
    }

}
