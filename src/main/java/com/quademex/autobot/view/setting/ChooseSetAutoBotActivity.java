/*
 * Device chooser in which three parallel arrays map each row view to a guide activity and a device
 * code, by index. Clicking a row starts that guide with the code as the qrcode extra and finishes
 * the chooser. The later view only closes the screen.
 */
package com.quademex.autobot.view.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.analytics.agent.StatisticsAgent;
import com.quademex.autobot.view.guide.OnlineGuideActivity;
import com.vagoapp.autobot.R;

/**
 * Choose the device to set up. Each row opens that device's set-up guide with the device's code
 * ("qrcode"), which the guide's last step binds to the account and stores as the user's device.
 */
public class ChooseSetAutoBotActivity extends Activity {

	/**
	 * ROWS, GUIDES and CODES must keep the same length and order; index i of each array describes
	 * one device.
	 */
	private static final int[] ROWS = { R.id.choose_pro, R.id.choose_mini, R.id.choose_magic,
			R.id.choose_magics, R.id.choose_eye, R.id.choose_c, R.id.choose_g, R.id.choose_s };
	private static final Class<?>[] GUIDES = { OnlineGuideActivity.class, SetAutoBotMiniGuideActivity.class,
			SetMagicGuideActivity.class, SetMagicSGuideActivity.class, SetAutoBotCameraGuideActivity.class,
			SetAutoBotCGuideActivity.class, SetAutoBotGGuideActivity.class, SetAutoBotSGuideActivity.class };
	/** The device codes, as the device list and the login reply name the devices. */
	private static final String[] CODES = { "AutoBotpro", "AutoBotmini", "AutoBotmagic", "MagicS",
			"AutoBoteye", "AutoBot C", "AutoBot G", "AutoBot S" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_set_autobot);
		findViewById(R.id.choose_later).setOnClickListener(new BackClickListener(this));
		// The loop runs over ROWS, so extra GUIDES or CODES entries are never used, and a shorter
		// array throws only when that row is clicked.
		for (int i = 0; i < ROWS.length; i++) {
			// Copied into a final local because the anonymous listener can only capture final or
			// effectively final variables, which the loop counter is not.
			final int index = i;
			findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(ChooseSetAutoBotActivity.this, GUIDES[index])
							.putExtra("qrcode", CODES[index]));
					// Finishing removes the chooser, so pressing back in the guide does not return
					// here.
					finish();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}
}
