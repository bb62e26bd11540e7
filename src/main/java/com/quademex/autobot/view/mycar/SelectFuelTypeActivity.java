/*
 * Lets the user pick a fuel grade (90, 93 or 97) and edit each grade's price, all kept in the
 * FUELTYPE shared preferences. initViews restores the chosen grade's highlight and the saved
 * prices, or, with no grade stored, seeds the prices from the layout's texts. One shared listener
 * then handles all grade and edit buttons, and price edits go through showPriceDialog with the
 * grade passed along.
 */
package com.quademex.autobot.view.mycar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.ui.ConfirmDialog;

/**
 * 选择汽油类型、修改汽油价格
 * 
 */
@SuppressWarnings("deprecation")
public class SelectFuelTypeActivity extends Activity {

	/**
	 * Preference keys: the selected grade is stored as an int (90, 93 or 97) and each grade's
	 * price as a float.
	 */
	public static String KEY_SELECT_FUEL = "SelectFuel";
	public static String KEY_SELECT_TYPE = "SelectType";
	public static String KEY_FUEL_90_PRICE = "Fuel90Price";
	public static String KEY_FUEL_93_PRICE = "Fuel93Price";
	public static String KEY_FUEL_97_PRICE = "Fuel97Price";
	public static String PREFS_FUEL_TYPE = "FUELTYPE";
	ImageView btn90, btn93, btn97;
	private ImageView modify90, modify93, modify97;
	TextView price90, price93, price97;
	SharedPreferences prefs;
	AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectfueltype);
		appContext = (AppContext) getApplication();
		initViews();
	}

	private void initViews() {
		btn90 = (ImageView) findViewById(R.id.img_90);
		btn93 = (ImageView) findViewById(R.id.img_93);
		btn97 = (ImageView) findViewById(R.id.img_97);
		modify90 = (ImageView) findViewById(R.id.img_90modify);
		modify93 = (ImageView) findViewById(R.id.img_93modify);
		modify97 = (ImageView) findViewById(R.id.img_97modify);
		price90 = (TextView) findViewById(R.id.tv_90);
		price93 = (TextView) findViewById(R.id.tv_93);
		price97 = (TextView) findViewById(R.id.tv_97);
		prefs = getSharedPreferences(PREFS_FUEL_TYPE, 0);

		// load updated price
		int fuel = prefs.getInt(KEY_SELECT_TYPE, -1);
		if (fuel != -1) {
			// All three buttons are reset to unpressed before the stored grade is pressed, so only
			// one shows as selected. Any other stored value leaves none pressed.
			resetButtons();
			if (fuel == 90) {
				btn90.setImageResource(R.drawable.btn_pressed_90);
			}
			else if (fuel == 93) {
				btn93.setImageResource(R.drawable.btn_pressed_93);
			}
			else if (fuel == 97) {
				btn97.setImageResource(R.drawable.btn_pressed_97);
			}
			// A missing price reads as 0 and shows as "0.00". A stored 6.5 shows as "6.50".
			price90.setText(String.format("%.2f", prefs.getFloat(KEY_FUEL_90_PRICE, 0)));
			price93.setText(String.format("%.2f", prefs.getFloat(KEY_FUEL_93_PRICE, 0)));
			price97.setText(String.format("%.2f", prefs.getFloat(KEY_FUEL_97_PRICE, 0)));
		} else {
			// With no grade stored, the prices the layout shows are parsed and saved, and a text
			// that isn't a number makes parseFloat throw. The grade is not written here, so this
			// branch runs on every creation until something else stores it.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putFloat(KEY_FUEL_90_PRICE, Float.parseFloat(price90.getText().toString()));
			editor.putFloat(KEY_FUEL_93_PRICE, Float.parseFloat(price93.getText().toString()));
			editor.putFloat(KEY_FUEL_97_PRICE, Float.parseFloat(price97.getText().toString()));
			editor.commit();				
		}
		
		bindListeners();
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		// One listener instance receives the clicks of all six buttons.
		FuelTypeImageClickListener listener = new FuelTypeImageClickListener(this);
		btn90.setOnClickListener(listener);
		btn93.setOnClickListener(listener);
		btn97.setOnClickListener(listener);
		modify90.setOnClickListener(listener);
		modify93.setOnClickListener(listener);
		modify97.setOnClickListener(listener);
	}

	/**
	 * 修改汽油价格之弹出框
	 */
	final void showPriceDialog(final int type) {
		// type is the grade whose price is being edited and goes to FuelPriceDialogListener.
		// Touching outside does not close the dialog.
		final ConfirmDialog cd = new ConfirmDialog(this,
				getString(R.string.fuel_price), getString(R.string.sure),
				getString(R.string.cancel), true, new FuelPriceDialogListener(this, type));
		cd.show();
		cd.getInput().setInputType(8194);
		cd.setCanceledOnTouchOutside(false);
	}

	final void resetButtons() {
		btn90.setImageResource(R.drawable.btn_maitain_90);
		btn93.setImageResource(R.drawable.btn_maitain_93);
		btn97.setImageResource(R.drawable.btn_maitain_97);
	}
}
