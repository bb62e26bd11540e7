/*
 * Receives one value-list reply; BluzClient then clears the listener.
 */
package com.actions.ibluz.client;

import java.util.List;

/**
 * called when list of int values received
 */
public interface ValueListListener {
	public void onValues(List<IntValue> values);
}
