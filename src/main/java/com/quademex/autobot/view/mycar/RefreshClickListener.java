/*
 * Click handler that only calls MyCarFragment.showDistanceDialog.
 */
package com.quademex.autobot.view.mycar;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
RefreshClickListener(MyCarFragment myCarFragment) {
	fragment=myCarFragment;
}

final MyCarFragment fragment;

@Override
public void onClick(View v) {
	fragment.showDistanceDialog();
	
}
}
