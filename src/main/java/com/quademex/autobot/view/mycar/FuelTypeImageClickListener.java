/*
 * Handles taps on the three grade buttons and their modify icons in SelectFuelTypeActivity. Each
 * tap highlights the tapped grade, stores the price shown on its label as the selected fuel price,
 * and stores its octane as the selected type. The modify variants then open that grade's price
 * dialog, whose listener may replace the saved price.
 */
package com.quademex.autobot.view.mycar;

import static com.quademex.autobot.view.mycar.SelectFuelTypeActivity.KEY_SELECT_FUEL;
import static com.quademex.autobot.view.mycar.SelectFuelTypeActivity.KEY_SELECT_TYPE;

import android.content.SharedPreferences;
import android.view.View;

import com.vagoapp.autobot.R;

class FuelTypeImageClickListener implements View.OnClickListener {
FuelTypeImageClickListener(SelectFuelTypeActivity selectFuelTypeActivity) {
	activity=selectFuelTypeActivity;
}

final SelectFuelTypeActivity activity;

@Override
public void onClick(View v) {
	// All buttons are reset first, so only the tapped grade appears pressed.
	activity.resetButtons();
	SharedPreferences.Editor editor = activity.prefs.edit();
	switch (v.getId()) {
	case R.id.img_90modify:
		activity.btn90.setImageResource(R.drawable.btn_pressed_90);
		// The label text is parsed back with Float.parseFloat, so it must hold a plain number such
		// as 7.25; other text throws NumberFormatException.
		editor.putFloat(
				KEY_SELECT_FUEL,
				Float.parseFloat(activity.price90.getText()
						.toString()));
		editor.putInt(KEY_SELECT_TYPE, 90);
		editor.commit();
		// The tapped grade's current price is committed before the dialog opens, so cancelling the
		// dialog leaves that grade selected.
		activity.showPriceDialog(90);
		break;

	case R.id.img_90:
		activity.btn90.setImageResource(R.drawable.btn_pressed_90);
		editor.putFloat(
				KEY_SELECT_FUEL,
				Float.parseFloat(activity.price90.getText()
						.toString()));
		editor.putInt(KEY_SELECT_TYPE, 90);
		editor.commit();

		break;

	case R.id.img_93modify:
		activity.btn93.setImageResource(R.drawable.btn_pressed_93);
		editor.putFloat(
				KEY_SELECT_FUEL,
				Float.parseFloat(activity.price93.getText()
						.toString()));
		editor.putInt(KEY_SELECT_TYPE, 93);
		editor.commit();
		activity.showPriceDialog(93);
		break;

	case R.id.img_93:
		activity.btn93.setImageResource(R.drawable.btn_pressed_93);
		editor.putFloat(
				KEY_SELECT_FUEL,
				Float.parseFloat(activity.price93.getText()
						.toString()));
		editor.putInt(KEY_SELECT_TYPE, 93);
		editor.commit();

		break;

	case R.id.img_97modify:
		activity.btn97.setImageResource(R.drawable.btn_pressed_97);
		editor.putFloat(
				KEY_SELECT_FUEL,
				Float.parseFloat(activity.price97.getText()
						.toString()));
		editor.putInt(KEY_SELECT_TYPE, 97);
		editor.commit();
		activity.showPriceDialog(97);
		break;
	// A view with any other id gets only the reset, and the editor is never committed.
	case R.id.img_97:
		activity.btn97.setImageResource(R.drawable.btn_pressed_97);
		editor.putFloat(
				KEY_SELECT_FUEL,
				Float.parseFloat(activity.price97.getText()
						.toString()));
		editor.putInt(KEY_SELECT_TYPE, 97);
		editor.commit();
		break;

	}
}

}
