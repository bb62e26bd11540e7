/*
 * Tracks the choice in the selector backed by activity.adapter, the DischargeAdapter over the
 * years list. It marks the position on the adapter and stores the item text in displacement;
 * clearing the selection leaves displacement unchanged.
 */
package com.quademex.autobot.view.addcar;

import android.view.View;
import android.widget.AdapterView;

class CarDischargeSecondSelectListener implements AdapterView.OnItemSelectedListener {
	
	final CarDischargeActivity activity;
	CarDischargeSecondSelectListener(CarDischargeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		activity.adapter.setSelectedPosition(arg2);
		activity.displacement = (String) activity.adapter
				.getItem(arg2);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
