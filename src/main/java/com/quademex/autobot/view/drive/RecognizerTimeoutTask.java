/*
 * Acts as a listening timeout for VoiceRecognizer on a background thread. It sleeps 500 ms up to
 * 11 times, about 5.5 seconds. If the recognizer's finished flag is still 0 afterwards, it posts
 * message 2 to the recognize handler and stops listening.
 */
package com.quademex.autobot.view.drive;

import android.os.Message;

import com.quademex.autobot.view.SoundRecognize;

class RecognizerTimeoutTask implements Runnable 
{
	final VoiceRecognizer recognizer;
	
	RecognizerTimeoutTask(VoiceRecognizer voiceRecognizer)
	{
		recognizer = voiceRecognizer;
	}

	@Override
	public void run()
	{
		recognizer.elapsedTicks = 0;
		while (recognizer.elapsedTicks < 11)
		{
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException ie)
			{
				ie.printStackTrace();
			}
			recognizer.elapsedTicks++;
			// The flag is read only after each sleep, so an early finish is noticed up to 500 ms
			// late.
			if (recognizer.finished == 1)
			{
				break;
			}
		}
		if (recognizer.finished == 0)
		{
			Message msg = new Message();
			msg.what = 2;
			SoundRecognize.recognizeHandler.sendMessage(msg);
			recognizer.recognizer.stopListening();
		}		
	}
}
