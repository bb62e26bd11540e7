/*
 * A lazily created singleton; every getInstance call reattaches it to MagicMusicService's current
 * BluzManager and keeps a card-present flag from that manager's hotplug reports. All other answers
 * are read directly from MagicMusicService's static connection state and source mode.
 */
package com.quademex.autobot.view.magic2;

import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData.OnHotplugChangedListener;

/**
 * State of the MagicS audio box as the radio screens need it: linked, card present, card source
 * active, FM transmitter on. It follows the box's hotplug reports through the current manager.
 */
public class DeviceFmState implements OnHotplugChangedListener {
	private static DeviceFmState instance;

	private BluzManager attachedManager;
	private boolean cardPresent;

	public static DeviceFmState getInstance() {
		if (instance == null) {
			instance = new DeviceFmState();
		}
		instance.attach();
		return instance;
	}

	/**
	 * Listens to the hotplug reports of the box's current manager (a new one is built on every
	 * connection).
	 */
	private void attach() {
		BluzManager manager = MagicMusicService.bluzManager;
		// Only a new manager resets cardPresent, because reports from the old one no longer
		// describe the current link.
		if (manager != null && manager != attachedManager) {
			attachedManager = manager;
			cardPresent = false;
			manager.setOnHotplugChangedListener(this);
		}
	}

	public boolean isConnected() {
		// Only connectionState 2 counts as linked, and every other check here requires it.
		return MagicMusicService.connectionState == 2;
	}

	/** The box plays from its card (source mode 1). */
	public boolean isTfCardMode() {
		return isConnected() && MagicMusicService.sourceMode == 1;
	}

	public boolean hasTfCard() {
		attach();
		// Card source mode also counts as card present, which covers a card that was inserted
		// before the listener was attached.
		return isConnected() && (cardPresent || isTfCardMode());
	}

	/** The box sends its sound out on FM while it is linked. */
	public boolean isFmOn() {
		return isConnected();
	}

	/** Stops the box's own playback by switching it back to the phone source. */
	public void stopPlay() {
		if (MagicMusicService.bluzManager != null) {
			// Does nothing when no manager exists.
			MagicMusicService.bluzManager.setMode(0);
		}
	}

	@Override
	public void onCardChanged(boolean visible) {
		cardPresent = visible;
	}

	@Override
	public void onUhostChanged(boolean visible) {
	}

	@Override
	public void onLineinChanged(boolean visible) {
	}
}
