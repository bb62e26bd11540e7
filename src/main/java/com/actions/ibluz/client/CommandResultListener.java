package com.actions.ibluz.client;

/**
 * callback when command completed.
 */
public interface CommandResultListener {
	/**
	 * called when result received
	 * @param err   - first argument of the response
	 * @param data  - command result
	 */
	public void onCommandResult(int err, byte[] data);
}
