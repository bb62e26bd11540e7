/*
 * Passes a long press on a city row to the adapter's listener as onItemLongClick with that row's
 * item.
 */
package com.quademex.autobot.offlinemap;

import android.view.View;

class CityLongClickListener implements View.OnLongClickListener {
	final CityListViewHolder holder;

	CityLongClickListener(CityListViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View v) {
		ItemActionListener listener = (ItemActionListener) holder.getListener();
		if (listener != null) {
			listener.onItemLongClick(holder.getItem());
		}
		// Returning true consumes the long press, so the row's click listener does not also fire
		// for it.
		return true;
	}
}
