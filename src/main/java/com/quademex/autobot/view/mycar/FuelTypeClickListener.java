/*
 * In a China locale this opens SelectFuelTypeActivity to choose among grade prices. Elsewhere it
 * shows the fragment's single fuel-price dialog directly.
 */
package com.quademex.autobot.view.mycar;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.util.CommonUtils2;

class FuelTypeClickListener implements View.OnClickListener {
FuelTypeClickListener(MyCarFragment myCarFragment) {
	fragment=myCarFragment;
}

final MyCarFragment fragment;

@Override
public void onClick(View v) {
	if (CommonUtils2.isChinaLocale(fragment.appContext)) {
		Intent intent1 = new Intent(fragment.appContext,
				SelectFuelTypeActivity.class);
		fragment.startActivity(intent1);
	} else {
		fragment.showFuelPriceDialog();
	}
}
}
