/*
 * Receives each parsed extended reply; BluzClient keeps it registered across replies.
 */
package com.actions.ibluz.client;

import java.util.List;

/**
 * called for extended record info
 */
public interface ExtendedListener {
	public void onExtendedList(List<ExtendedEntry> data);
	
	
}
