/*
 * Passes a tap on a city row to the adapter's listener as onItemClick with that row's item; with
 * no listener set, the tap does nothing.
 */
package com.quademex.autobot.offlinemap;

import android.view.View;

class CityClickListener implements View.OnClickListener {
	final CityListViewHolder holder;

	CityClickListener(CityListViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		ItemActionListener listener = (ItemActionListener) holder.getListener();
		if (listener != null) {
			listener.onItemClick(holder.getItem());
		}
	}
}
