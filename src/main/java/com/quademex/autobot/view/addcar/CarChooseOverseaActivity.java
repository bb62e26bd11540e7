/*
 * Collects a car's details typed in by hand and moves on to SigninActivity. initViews builds a
 * list of years for a popup and wires listeners that each receive this activity. yearsInput,
 * years, option and popupWindow are package-visible so those listeners can reach them. clickButton
 * reads every field and refuses empty input or an unset option. Otherwise it saves the fuel price
 * and starts SigninActivity with the brand, combined name, year and displacement.
 */
package com.quademex.autobot.view.addcar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.login.SigninActivity;

import java.util.ArrayList;
import java.util.List;

public class CarChooseOverseaActivity extends Activity {
	EditText yearsInput;
	private EditText brandInput;
	private EditText modelsInput;
	private EditText displacementInput;
	private EditText oilPriceInput;
	private ImageView narrowButton;
	private ImageView backButton;
	private RadioGroup turboGroup;
	private ListView popupList;
	private String carName;

	private String brandText;
	private String modelText;
	String yearText;
	private String displacementText;
	private String oilPriceText;

	/**
	 * Starts empty, so Next is refused until a listener stores a value here.
	 */
	String option = "";

	List<String> years;

	PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_car_choose_oversea);
		initViews();
	}

	private void readInputs() {
		brandText = brandInput.getText().toString().trim();
		modelText = modelsInput.getText().toString().trim();
		yearText = yearsInput.getText().toString().trim();
		displacementText = displacementInput.getText().toString().trim();
		oilPriceText = oilPriceInput.getText().toString().trim();
		// The name joins brand, model, year and displacement with single spaces, e.g. "A B 2012
		// 1.6"; turbo choice and fuel price are left out.
		carName = new StringBuilder().append(brandText).append(" ")
				.append(modelText).append(" ").append(yearText).append(" ")
				.append(displacementText).toString();
	}

	private void initViews() {
		yearsInput = (EditText) findViewById(R.id.et_years);
		brandInput = (EditText) findViewById(R.id.et_brand);
		modelsInput = (EditText) findViewById(R.id.et_models);
		displacementInput = (EditText) findViewById(R.id.et_displacement);
		oilPriceInput = (EditText) findViewById(R.id.et_oilprices);
		narrowButton = (ImageView) findViewById(R.id.iv_narrow);
		backButton = (ImageView) findViewById(R.id.iv_btn_back);
		turboGroup = (RadioGroup) findViewById(R.id.rg_turbo_choice);
		popupList = new ListView(getApplicationContext());
		years = new ArrayList<String>();
		// i runs from 7 to 15, giving "2007" through "2015"; the branch supplies the zero that
		// "20" + i would drop below 10.
		for (int i = 7; i < 16; i++) {
			if (i < 10) {
				years.add("200" + i);
			} else {
				years.add("20" + i);
			}
		}
		OverseaCarAdapter adapter = new OverseaCarAdapter(this);
		popupList.setAdapter(adapter);

		popupList
				.setOnItemClickListener(new OverseaItemClickListener(this));
		narrowButton.setOnClickListener(new OverseaRefreshListener(this));
		backButton.setOnClickListener(new OverseaFinishListener(this));
		turboGroup
				.setOnCheckedChangeListener(new TurboCheckListener(this));
	}

	final void showPopup() {
		// The popup is as wide as the year field and 370 pixels tall, drawn 5 pixels right of and
		// 2 pixels up from the field's lower edge on a translucent black backing. Focus and
		// outside touch let a tap elsewhere dismiss it.
		popupWindow = new PopupWindow(popupList, yearsInput.getWidth(), 370);
		ColorDrawable dw = new ColorDrawable(0x50000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(yearsInput, 5, -2);
	}

	public void clickButton(View v) {
		switch (v.getId()) {
		case R.id.bt_next:

			readInputs();

			if (brandText.equals("") || yearText.equals("")
					|| displacementText.equals("") || modelText.equals("")
					|| oilPriceText.equals("") || option.equals("")) {
				Toast.makeText(CarChooseOverseaActivity.this,
						"Input can't be empty!!!", Toast.LENGTH_SHORT).show();
			} else {

				Intent intent = new Intent(CarChooseOverseaActivity.this,
						SigninActivity.class);
				intent.putExtra("brand", brandText);
				intent.putExtra("name", carName);
				intent.putExtra("years", yearText);
				intent.putExtra("displacement", displacementText);
				// The fuel price is parsed only after the empty checks pass. A non-numeric price
				// shows a toast, and the break leaves the switch before startActivity, so the user
				// stays on this screen.
				try {
					CommonUtils2.saveFuelPrice(this, Float.parseFloat(oilPriceText));
				} catch (NumberFormatException e) {
					Toast.makeText(CarChooseOverseaActivity.this,
							"Invalid fuel price!", Toast.LENGTH_SHORT).show();
					break;
				}
				startActivity(intent);
			}

			break;
		}
	}

}
