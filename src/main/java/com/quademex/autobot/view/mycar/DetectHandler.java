package com.quademex.autobot.view.mycar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.vagoapp.autobot.R;

/**
 * Main-thread handler for the detection screen: what 1 shows the result (0, no vehicle, and -1, a
 * failed load, show it too, with the score left at 0), what 2 advances the scanning animation,
 * and what 3 starts the first check step.
 */
class DetectHandler extends Handler {
DetectHandler(VehicleDetectNewActivity vehicleDetectNewActivity) {
	activity=vehicleDetectNewActivity;
	
}

final VehicleDetectNewActivity activity;

@Override
public void handleMessage(Message msg) {
	if (msg.what == 1 || msg.what == 0 || msg.what == -1) {
		activity.checkingView.setVisibility(View.GONE);
		activity.lineImage.clearAnimation();
		activity.lineImage.setVisibility(View.GONE);
		activity.checkView.setVisibility(View.VISIBLE);
		// stepIndex holds the fault code count; any codes turn the result into a tappable
		// fault-code view.
		if (activity.stepIndex > 0) {
			activity.checkView.setTitle(activity.getResources().getString(
					R.string.Fault_code));
			activity.checkView.setValue(activity.stepIndex + "");
			activity.checkView.setUnit(activity.getString(R.string.click_view));
				activity.checkView.setOnClickListener(new FaultCodeLinkClickListener(this));
		} else {
			activity.checkView.setTitle(activity.getResources().getString(
					R.string.test_score));
			// A progress of 0 displays as 99; otherwise the int part of progress is shown.
			if (activity.progress == 0) {
				activity.checkView.setValue("99");
			} else {
				activity.checkView.setValue(((int) activity.progress) * 10 / 10 + "");
			}
			activity.checkView
					.setUnit(activity.getResources().getString(R.string.conditon_text_title_unit));
		}
	}
	int count = msg.what;
	if (msg.what == 2) {
		activity.checkingView.setSweepAngle(activity.checkedCount);
		activity.checkingView.setLabel(activity.partNames[activity.index]);
		activity.checkingView.invalidate();
	}
	if (msg.what == 3) {
		// Step 0 starts only if a data broadcast has not already set bluetoothError.
		if (activity.bluetoothError == false) {
			activity.startCheckStep(0);
		}
	}
};
}
