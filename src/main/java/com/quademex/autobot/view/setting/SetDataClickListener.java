/*
 * Dispatches taps on the three data settings rows to their editors. Distance and mileage each open
 * a numeric ConfirmDialog. Fuel opens SelectFuelTypeActivity in a Chinese locale and a decimal
 * price dialog elsewhere. Each dialog gets a listener that keeps this object as its parent, which
 * it uses to reach the activity's context and fields.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.mycar.SelectFuelTypeActivity;

final class SetDataClickListener implements View.OnClickListener {

	final SetDataActivity activity;

    SetDataClickListener(SetDataActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.setdata1:

			showDistanceDialog();

			break;

		case R.id.setdata2:
			if (CommonUtils2.isChinaLocale(activity.appContext)) {//如果是中文环境，则增加选择加油类型
				activity.startActivity(new Intent(activity.appContext,SelectFuelTypeActivity.class));

			} else {

				showFuelPriceDialog();
			}

			break;

		case R.id.setdata3:
			showMileageDialog();

			break;

		}
	}

    private void showFuelPriceDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.fuel_price),
				activity.getString(R.string.sure), activity.getString(R.string.cancel), true,
                new FuelPriceDialogListener(this));
		dialog.show();
		// Input type and prefilled text are applied after show. Only the price accepts a decimal
		// point; the other dialogs take whole digits.
		dialog.getInput().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// This prefills the stored price, so the user edits the current value instead of typing it
		// from scratch.
		dialog.getInput().setText(String.valueOf(CommonUtils2.getFuelPrice(activity.appContext)));
		dialog.setCanceledOnTouchOutside(false);

	}

	private void showDistanceDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.input_distance_alert),
				activity.getString(R.string.sure), activity.getString(R.string.cancel), true,
                new DistanceDialogListener(this));
		dialog.show();
		dialog.getInput().setInputType(InputType.TYPE_CLASS_NUMBER);
		// Outside taps are ignored, so input ends only through the dialog's buttons.
		dialog.setCanceledOnTouchOutside(false);

	}

	private void showMileageDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.check_pre_mileage),
				activity.getString(R.string.sure), activity.getString(R.string.cancel), true,
                new MileageDialogListener(this));
		dialog.show();
		dialog.getInput().setInputType(InputType.TYPE_CLASS_NUMBER);
		dialog.setCanceledOnTouchOutside(false);

	}
}
