/*
 * Opens GasStatisticsActivity from MyCarFragment, passing the extra isFromActivity set to true.
 */
package com.quademex.autobot.view.mycar;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.view.data.GasStatisticsActivity;

class GasStatsClickListener implements View.OnClickListener {
GasStatsClickListener(MyCarFragment myCarFragment) {
	fragment=myCarFragment;
}

final MyCarFragment fragment;

@Override
public void onClick(View v) {
	Intent intent = new Intent(fragment.appContext,
			GasStatisticsActivity.class).putExtra("isFromActivity", true);
	fragment.startActivity(intent);
}

}
