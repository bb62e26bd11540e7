/*
 * Maps the three radio buttons to analysis types 3, 2 and 1, stores the chosen type on the
 * activity, and requests statistics for that type and the current car.
 */
package com.quademex.autobot.view.data;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.vagoapp.autobot.R;

class DriveAnalysisCheckedListener implements OnCheckedChangeListener {
	final DriveAnalysisActivity activity;

	DriveAnalysisCheckedListener(DriveAnalysisActivity daa) {
		this.activity = daa;
	}

	@Override
	public void onCheckedChanged(RadioGroup rg, int cid) {
		// Any other id leaves the type unchanged and sends no request.
		switch (cid) {
		case R.id.rb_1:
			activity.analysisType = 3;
			activity.requestStatistics(3, activity.carId);
			break;
		case R.id.rb_2:
			activity.analysisType = 2;
			activity.requestStatistics(2, activity.carId);
			break;
		case R.id.rb_3:
			activity.analysisType = 1;
			activity.requestStatistics(1, activity.carId);
			break;
		}
	}
}
