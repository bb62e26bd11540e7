/*
 * Item handler for the province picker on the car info screen: it copies the tapped province into
 * the province button and hides the picker.
 */
package com.quademex.autobot.view.setting;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.autobot.adapter.PlateProvinceAdapter;

class CarInfoItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CarInfoActivity activity;

    CarInfoItemClickListener(CarInfoActivity carInfoActivity) {
        this.activity = carInfoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position indexes the adapter's static provinces array directly, so the list must
        // show that array in the same order.
        activity.provinceButton.setText(PlateProvinceAdapter.provinces[position]);
        activity.provinceLayout.setVisibility(View.GONE);
    }
}
