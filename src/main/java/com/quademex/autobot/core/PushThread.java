/*
 * Calls pushData every 500 ms while EDogState.running is true. An exception from one push is
 * printed and the loop goes on to the next.
 */
package com.quademex.autobot.core;

class PushThread extends Thread {

	final EdogController owner;

	PushThread(EdogController owner) {
		this.owner = owner;
	}

	public void run() {
		super.run();
		while (EDogState.running) {
			try {
				owner.pushData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
	}
}
