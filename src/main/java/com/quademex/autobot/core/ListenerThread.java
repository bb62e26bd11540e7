/*
 * Calls the owner's listener every 500 ms while EDogState.running is true. Until a listener is
 * set, each pass only sleeps.
 */
package com.quademex.autobot.core;

class ListenerThread extends Thread {

	final EdogController owner;

	ListenerThread(EdogController owner) {
		this.owner = owner;
	}

	public void run() {
		super.run();

		while (EDogState.running) {
			if (owner.listener != null) {
				owner.listener.onUpdate();
			}

			try {
				sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
