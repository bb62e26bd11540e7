/*
 * When the dialog button is clicked, joins the command parts in order with no separators and
 * passes the result to the activity's sendCommand.
 */
package com.quademex.autobot.oad;

import android.content.DialogInterface;

/**
 * Sends the confirmed command parts to the device as one command.
 */
class SendClickListener implements DialogInterface.OnClickListener {
	final TestBleCmdActivity activity;
	final String[] cmds;

	SendClickListener(TestBleCmdActivity activity, String[] cmds) {
		this.activity = activity;
		this.cmds = cmds;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StringBuilder cmd = new StringBuilder();
		// Example: the parts "AT" and "+V" are sent as "AT+V", and an empty array sends an empty
		// string.
		for (String part : cmds) {
			cmd.append(part);
		}
		activity.sendCommand(cmd.toString());
	}
}
