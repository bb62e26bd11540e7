/*
 * Receives one parsed item reply, after which BluzClient clears the listener.
 */
package com.actions.ibluz.client;

import java.util.List;

/**
 * Called when list of items received
 */
public interface ItemListListener {
	public void onItems(List<ItemEntry> items);
}
