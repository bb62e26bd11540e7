/*
 * Advances sequenceNumber only after a sync frame was actually sent, so a failed send reuses the
 * same number.
 */
package com.quademex.autobot.service.magics;

/**
 * Sends the listener's polls: each sync frame carries the next sequence number.
 */
class CommandSender {
	boolean sendSync() {
		boolean sent = MagicSService.sendSyncCommand();
		if (sent) {
			MagicSService.sequenceNumber++;
		}
		return sent;
	}
}
