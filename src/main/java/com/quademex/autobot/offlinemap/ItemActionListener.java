/*
 * Callbacks through which the row listeners pass the chosen item to the screen's logic.
 */
package com.quademex.autobot.offlinemap;

public abstract interface ItemActionListener {

	void onItemClick(OfflineMapItem item);

	void onItemLongClick(OfflineMapItem item);
}
