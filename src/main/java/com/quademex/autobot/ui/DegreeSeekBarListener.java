/*
 * Keeps a SeekBarWithDegree in step with its bar: touching resets every label to black, and
 * releasing stores the chosen value and highlights the matching label.
 */
package com.quademex.autobot.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.vagoapp.autobot.R;

class DegreeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SeekBarWithDegree owner;

	/**
	 * Minimum value divided by step, so bar position 0 maps to the minimum.
	 */
	private final int minOffset;

	DegreeSeekBarListener(SeekBarWithDegree owner, int minOffset) {
		this.owner = owner;
		this.minOffset = minOffset;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		for (TextView label : owner.labels) {
			label.setTextColor(owner.getResources().getColor(R.color.black));
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Example: minimum 20 and step 10 give offset 2, so position 3 stores (3 + 2) * 10 = 50.
		owner.progressValue = (owner.seekBar.getProgress() + minOffset) * owner.step;
		owner.preferences.edit().putInt(owner.preferenceKey, owner.progressValue).commit();
		owner.labels.get(owner.seekBar.getProgress()).setTextColor(owner.selectedColor);
	}
}
