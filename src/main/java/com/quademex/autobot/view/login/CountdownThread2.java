/*
 * Background thread that drives the get-code countdown. While the activity's canSubmit flag stays
 * true, it posts a tick message to the handler, sleeps one second, then decrements countdown. The
 * handler clears the flag at zero, which ends the loop.
 */
package com.quademex.autobot.view.login;

import android.os.Message;

class CountdownThread2 extends Thread {
	
	final SendCodeListener outer;
	
	CountdownThread2(SendCodeListener listener) {
		this.outer = listener;
	}
	
	@Override
	public void run() {
		while (outer.activity.canSubmit) {
			Message m = new Message();
			// countdown tick
			m.what = 2;
			outer.activity.messageHandler.sendMessage(m);
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			outer.activity.countdown--;
		}
	}
}
