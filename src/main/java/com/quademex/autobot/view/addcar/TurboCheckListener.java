/*
 * Stores the turbo choice from CarChooseOverseaActivity's radio group in option as the string yes
 * or no. Any other checked id, including -1 when the group is cleared, leaves option unchanged.
 */
package com.quademex.autobot.view.addcar;

import android.widget.RadioGroup;

import com.vagoapp.autobot.R;

class TurboCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	
	final CarChooseOverseaActivity activity;
	TurboCheckListener(CarChooseOverseaActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_turbo_yes) {
			activity.option = "yes";
		} else if (checkedId == R.id.rb_turbo_no) {
			activity.option = "no";
		}
	}

}
