/*
 * Screen for choosing the FM frequency on a SeekCircle spanning 87.5 to 108.0. onCreate reads the
 * saved "FM" preference (default "87.5"), turns it into a progress value, and then relabels from
 * that progress through updateFmLabel. The Sure button sends the label's value to the bound
 * MagicMusicService. Any click finishes the screen.
 */
package com.quademex.autobot.view.magic2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.SeekCircle;
import com.quademex.autobot.util.SettingsPrefs;

import java.util.Locale;

public class SetDeviceFMActivity extends Activity implements View.OnClickListener {
	@Bind(R.id.tv_fm)
	TextView mFMTV;
	@Bind(R.id.seekcircle)
	SeekCircle mSeekCircle;
	@Bind(R.id.tv_sure)
	TextView mSureTV;
	@Bind(R.id.iv_back)
	ImageView mBackIV;
	/**
	 * onClick reads this connection's service field, so the service must be bound before Sure is
	 * pressed.
	 */
	BoxServiceConnection boxConnection = new BoxServiceConnection();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setdevicefm);
		ButterKnife.bind(this);
		bindService(new Intent(this, MagicMusicService.class), boxConnection, Context.BIND_AUTO_CREATE);
		
		String fm = SettingsPrefs.getString(this, "FM", "87.5");
		// Float.parseFloat throws NumberFormatException if the stored string is not a number.
		float fmf = Float.parseFloat(fm);
		// Maps 87.5 to 108.0 onto a progress of 0 to 100. For example, 98.0 gives (10.5 × 100 /
		// 20.5) = 51.2, rounded to 51, and 87.9 gives 1.95, rounded to 2, whose label is 87.9 again.
		int progress = Math.round((fmf-87.5f)*100/20.5f);
		mSeekCircle.setProgress(progress);
		mFMTV.setText(String.format(Locale.US, "%.1f",Float.parseFloat(fm)));
		mSureTV.setOnClickListener(this);
		mBackIV.setOnClickListener(this);
		mSeekCircle.setListener(new FmSeekListener(this));
		
		// Overwrites the label set just above with the value from the rounded progress. Progress
		// 51 gives 97.955, shown as "98.0".
		updateFmLabel();
	}
	
	final void updateFmLabel() {
		// Each progress step is 0.205, so 0 gives 87.5 and 100 gives 108.0.
		float progress = mSeekCircle.getProgress()*20.5f/100.0f;
		progress += 87.5f;
		mFMTV.setText(String.format(Locale.US, "%.1f",progress));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(boxConnection);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:	
			// Sends the shown, rounded label rather than the saved preference; this class never
			// writes the preference.
			boxConnection.service.setFmFrequency(Float.parseFloat(mFMTV.getText().toString()));
			break;

		default:
			break;
		}
		// Both Sure and back close the screen.
		finish();
	}
}
