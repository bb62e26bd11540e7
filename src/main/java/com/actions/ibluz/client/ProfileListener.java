/*
 * Receives a single profile reply; BluzClient then drops the listener.
 */
package com.actions.ibluz.client;

/**
 * callback for profile info
 */
public interface ProfileListener {
	public void onProfile( ProfileData profile);
}
