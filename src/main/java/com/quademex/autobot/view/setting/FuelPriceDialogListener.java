/*
 * Validates the fuel price typed into the data settings dialog and stores it through
 * CommonUtils2.saveFuelPrice. The dialog closes only after a positive price is saved; empty or
 * non-positive input shows a toast and keeps the dialog open for correction.
 */
package com.quademex.autobot.view.setting;

import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.FloatUtils;

final class FuelPriceDialogListener implements ConfirmDialogListener {

	final SetDataClickListener parent;

    FuelPriceDialogListener(SetDataClickListener parent) {
		this.parent = parent;
	}

    @Override
    public void onCancel(ConfirmDialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(ConfirmDialog dialog) {
		String mInputMileage = dialog.getInput().getText().toString();

		if (!"".equals(mInputMileage) && mInputMileage != null) {
			// Unparseable text becomes 0, so it is rejected by the same check as zero or negative
			// prices.
			float price = FloatUtils.parseFloatOrZero(mInputMileage);
			if (price <= 0) {
				Toast.makeText(parent.activity.appContext, parent.activity.getString(R.string.modify_no_match), Toast.LENGTH_LONG).show();
			} else {
				CommonUtils2.saveFuelPrice(parent.activity.appContext, price);
				dialog.dismiss();
			}
		} else {
			Toast.makeText(parent.activity.appContext, parent.activity.getResources().getString(R.string.modify_null), Toast.LENGTH_LONG).show();
		}
	}
}
