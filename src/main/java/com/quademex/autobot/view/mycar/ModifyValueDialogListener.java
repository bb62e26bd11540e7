/*
 * Confirm and cancel handler for MyCarFragment's single fuel-price dialog. Empty input shows a
 * toast and keeps the dialog open; otherwise the parsed value goes to CommonUtils2.saveFuelPrice.
 * Unlike FuelPriceDialogListener, there is no upper limit and no per-grade preference.
 */
package com.quademex.autobot.view.mycar;

import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.FloatUtils;

class ModifyValueDialogListener implements ConfirmDialogListener {

ModifyValueDialogListener(MyCarFragment fragment) {
	this.fragment=fragment;
}

final MyCarFragment fragment;
@Override
public void onCancel(ConfirmDialog dialog) {
	dialog.dismiss();
}

@Override
public void onConfirm(ConfirmDialog dialog) {
	String priceValue = dialog.getInput().getText().toString();
	if (priceValue.equals("") || priceValue == null) {
		Toast.makeText(fragment.appContext,
				fragment.getResources().getString(R.string.modify_null), Toast.LENGTH_LONG).show();
	} else {
		// Only a positive value is saved and closes the dialog. Zero or negative shows a mismatch
		// toast.
		float angle = FloatUtils.parseFloatOrZero(priceValue);
		if (angle <= 0) {
			Toast.makeText(fragment.appContext,
					fragment.getString(R.string.modify_no_match), Toast.LENGTH_LONG).show();
		} else {
			// The dialog closes only after the price has been saved.
			CommonUtils2.saveFuelPrice(fragment.appContext, angle);
			dialog.dismiss();
		}
	}
}

}
