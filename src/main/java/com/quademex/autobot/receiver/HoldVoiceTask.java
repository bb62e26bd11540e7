/*
 * Timer task that queues the hold audio clip on the shared SpeechHelper instance and flushes it,
 * using the context supplied when the task was created.
 */
package com.quademex.autobot.receiver;

import android.content.Context;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.SpeechHelper;

import java.util.TimerTask;

class HoldVoiceTask extends TimerTask {

	private final Context context;
	final VoiceBroadcastReceiver receiver;

	HoldVoiceTask(VoiceBroadcastReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	public void run() {
		SpeechHelper.getInstance(context).addAudioId(R.raw.hold);
		SpeechHelper.getInstance(context).flushAudio();
	}
}
