/*
 * Starts VehicleDetectNewActivity from MyCarFragment with an intent that carries no extras.
 */
package com.quademex.autobot.view.mycar;

import android.content.Intent;
import android.view.View;

class StartDetectClickListener implements View.OnClickListener {
StartDetectClickListener(MyCarFragment myCarFragment) {
	fragment=myCarFragment;

}

final MyCarFragment fragment;

@Override
public void onClick(View v) {
	Intent in=new Intent(fragment.appContext, VehicleDetectNewActivity.class);
	
	fragment.startActivity(in);
	
}

}
