/*
 * Confirms a price typed for one octane grade, 90, 93 or 97, on SelectFuelTypeActivity. An
 * accepted price becomes the selected fuel price and that grade's stored price, and the selected
 * type is set to the grade. The grade's label is refreshed with two decimals, then the preferences
 * are committed and the dialog closes.
 */
package com.quademex.autobot.view.mycar;

import static com.quademex.autobot.view.mycar.SelectFuelTypeActivity.KEY_FUEL_90_PRICE;
import static com.quademex.autobot.view.mycar.SelectFuelTypeActivity.KEY_FUEL_93_PRICE;
import static com.quademex.autobot.view.mycar.SelectFuelTypeActivity.KEY_FUEL_97_PRICE;
import static com.quademex.autobot.view.mycar.SelectFuelTypeActivity.KEY_SELECT_FUEL;
import static com.quademex.autobot.view.mycar.SelectFuelTypeActivity.KEY_SELECT_TYPE;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.util.FloatUtils;

class FuelPriceDialogListener implements ConfirmDialogListener {

FuelPriceDialogListener(SelectFuelTypeActivity selectFuelTypeActivity, int octane) {
	activity=selectFuelTypeActivity;
	this.octane=octane;
}

final SelectFuelTypeActivity activity;
private  final int octane;
@Override
public void onCancel(ConfirmDialog dialog) {
	dialog.dismiss();
}

@Override
public void onConfirm(ConfirmDialog dialog) {
	String  priceValue = dialog.getInput().getText().toString();
	if (priceValue.equals("") || priceValue == null) {
		Toast.makeText(activity.appContext,
				activity.getResources().getString(R.string.modify_null), Toast.LENGTH_LONG)
				.show();
	} else {
		float angle = FloatUtils.parseFloatOrZero(priceValue);
		// Only prices above 0 and at most 10 pass. For example, 7.5 is saved, while 12 or a parse
		// result of 0 shows the mismatch toast and keeps the dialog open.
		if (!(angle > 10) && !(angle <= 0)) {
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putFloat(KEY_SELECT_FUEL, angle);
			// Any other octane value still saves KEY_SELECT_FUEL but updates no grade, label or
			// type.
			if (octane == 90) {
				activity.price90.setText(String.format("%.2f", angle));
				editor.putInt(KEY_SELECT_TYPE, 90);
				editor.putFloat(KEY_FUEL_90_PRICE, angle);
			} else if(octane == 93){
				activity.price93.setText(String.format("%.2f", angle));
				editor.putInt(KEY_SELECT_TYPE, 93);
				editor.putFloat(KEY_FUEL_93_PRICE, angle);
			}else if(octane == 97){
				activity.price97.setText(String.format("%.2f", angle));
				editor.putInt(KEY_SELECT_TYPE, 97);
				editor.putFloat(KEY_FUEL_97_PRICE, angle);
			}
			// commit writes synchronously, so the values are stored before the dialog closes.
			editor.commit();
			
			dialog.dismiss();
		} else {
			Toast.makeText(activity.appContext,
					activity.getString(R.string.modify_no_match), Toast.LENGTH_LONG).show();
		}
	}
}
}
