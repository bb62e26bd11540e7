/*
 * Keeps a reference to TestBleCmdActivity for messages handled on the thread whose looper this
 * Handler is bound to.
 */
package com.quademex.autobot.oad;

import android.os.Handler;

/**
 * The handler of TestBleCmdActivity's main thread.
 */
class MessageHandler extends Handler {
	final TestBleCmdActivity activity;

	MessageHandler(TestBleCmdActivity activity) {
		this.activity = activity;
	}
}
