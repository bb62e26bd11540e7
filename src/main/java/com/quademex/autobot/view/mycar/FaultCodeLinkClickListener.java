/*
 * Opens FaultCodeDetails from the detection result card. DetectHandler attaches this listener only
 * when stepIndex is above zero.
 */
package com.quademex.autobot.view.mycar;

import android.content.Intent;
import android.view.View;

class FaultCodeLinkClickListener implements View.OnClickListener {

final DetectHandler handler;

FaultCodeLinkClickListener(DetectHandler handler2) {
	handler=handler2;
}

@Override
public void onClick(View v) {
	Intent intent = new Intent(handler.activity.appContext,
			FaultCodeDetails.class);
	handler.activity.startActivity(intent);
}

}
