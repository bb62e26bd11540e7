/*
 * Aux-mode facade over the shared protocol, whose state changes reach the listener through
 * BluzManager.applyAuxState.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.OnAuxUIChangedListener;

class AuxManagerImpl implements IAuxManager {
	
	final BluzManager manager;

	AuxManagerImpl(BluzManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void mute() {
		manager.protocol.command5301();
	}

	@Override
	public void setOnAuxUIChangedListener(OnAuxUIChangedListener listener) {
		// -1 never matches a mapped state, so the next status fires the new listener.
		manager.auxState = -1;
		manager.auxUIListener = listener;
	}
}
