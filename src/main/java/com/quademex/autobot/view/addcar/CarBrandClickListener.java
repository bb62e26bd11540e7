/*
 * Opens CarActivity for the tapped brand. It passes the flag from selectedIndex, the brand id
 * under the key band_id, the brand name, and the qrcode extra this screen was started with.
 */
package com.quademex.autobot.view.addcar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quademex.autobot.model.Car;

class CarBrandClickListener implements AdapterView.OnItemClickListener {
	final CarChooseActivity activity;
	
	CarBrandClickListener(CarChooseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapt, View view, int position,
			long id) {
		Intent intent = new Intent(activity, CarActivity.class);
		
		intent.putExtra("flag", activity.selectedIndex);
		// Position indexes sortedCars, so it must match the list the adapter shows; the brand id
		// is also kept on the activity in selectedPosition.
		activity.selectedPosition = ((Car) activity.sortedCars.get(position))
				.getBrand_id();
		/** 车品牌id **/
		intent.putExtra("band_id", activity.selectedPosition);
		intent.putExtra("qrcode", activity.getIntent().getStringExtra("qrcode"));
		intent.putExtra("carname", ((Car) activity.sortedCars.get(position)).getName());
		activity.startActivity(intent);
	}

}
