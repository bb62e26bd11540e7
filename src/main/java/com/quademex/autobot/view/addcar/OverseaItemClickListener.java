/*
 * Applies a pick from the years popup: the chosen string is stored in yearText, copied into
 * yearsInput, and the popup is dismissed.
 */
package com.quademex.autobot.view.addcar;

import android.view.View;
import android.widget.AdapterView;

class OverseaItemClickListener implements AdapterView.OnItemClickListener {
	final CarChooseOverseaActivity activity;
	OverseaItemClickListener(CarChooseOverseaActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.yearText = (String) activity.years.get(position);
		activity.yearsInput.setText(activity.yearText);
		activity.popupWindow.dismiss();
	}

}
