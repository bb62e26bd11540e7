/*
 * Applies each status reply as music, radio, aux, then header state, resets the retry count and
 * schedules the next poll.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.client.AuxStatus;
import com.actions.ibluz.client.PacketCallback;
import com.actions.ibluz.client.ResponseHeader;
import com.actions.ibluz.client.SessionConfig;
import com.actions.ibluz.client.StatusPacket;

class StatusListener implements PacketCallback {
	final BluzManager manager;
	
	StatusListener(BluzManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onPacketReceived(ResponseHeader response, SessionConfig session,
			StatusPacket status, AuxStatus aux) {
		
		// Music goes first, so a mode change or markLoaded seen in applyStatus affects song
		// tracking only from the next reply.
		manager.applyMusicState(session);
		manager.applyRadioState(status);
		manager.applyAuxState(aux);
		manager.applyStatus(response);
		manager.retryCount = 0;
		manager.scheduleRefresh();
	}
	
}
