/*
 * Tracks the choice in the selector backed by gangAdapter, whose items come from the engines list.
 * It passes the position to setSelectedPosition and stores the item text in year; clearing the
 * selection leaves year unchanged.
 */
package com.quademex.autobot.view.addcar;

import android.view.View;
import android.widget.AdapterView;

class CarDischargeSelectListener implements AdapterView.OnItemSelectedListener {
	final CarDischargeActivity activity;
	CarDischargeSelectListener(CarDischargeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		activity.gangAdapter.setSelectedPosition(arg2);
		activity.year = (String) activity.gangAdapter
				.getItem(arg2);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
