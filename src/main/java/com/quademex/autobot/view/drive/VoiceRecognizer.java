/*
 * Wraps one speech recognizer session and reports its outcome as numbered messages to
 * SoundRecognize.recognizeHandler. startListening clears the text, creates and configures the
 * recognizer, and begins listening with this object as listener. It then starts a daemon
 * RecognizerTimeoutTask that reads finished and elapsedTicks. Results are appended to
 * recognizedText before message 1 is sent, so the handler can read the field. release stops,
 * cancels and destroys the recognizer, so startListening must have created it first.
 */
package com.quademex.autobot.view.drive;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.vagoapp.autobot.R;
import com.quademex.autobot.view.SoundRecognize;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceRecognizer
		implements
			RecognizerListener
{	
	/**
	 * Grows across every onResult call in a session; only startListening clears it.
	 */
	public String recognizedText = "";

	/**
	 * Becomes 1 once a non-empty word is appended and 2 on a JSON parse failure; nothing here
	 * resets it to 0.
	 */
	int resultState = 0;
	
	public int finished = 0;

	public SpeechRecognizer recognizer;
	
	Thread listenThread;
	
	/**
	 * Written by the timeout task on its own thread, which zeroes it at start and counts each 500
	 * ms tick.
	 */
	int elapsedTicks = 0;
	
	Runnable timeoutTask = new RecognizerTimeoutTask(this);

	@Override
	public void onVolumeChanged(int value, byte[] waveData)
	{
	}

	@Override
	public void onBeginOfSpeech()
	{
	}

	@Override
	public void onEndOfSpeech()
	{
	}

	/**
	 * 在语音不合法等情况下出现错误被调用。
	 */
	@Override
	public void onError(SpeechError error)
	{
		if (error.getErrorCode() == 20002)
		{
			Message msg = new Message();
			msg.what = 4;
			SoundRecognize.recognizeHandler.sendMessage(msg);
		}
		else if (error.getErrorCode() == 10118)
		{
			Message msg = new Message();
			msg.what = 5;
			SoundRecognize.recognizeHandler.sendMessage(msg);
		}
		else
		{
			Message msg = new Message();
			msg.what = 6;
			SoundRecognize.recognizeHandler.sendMessage(msg);
		}
	}

	/**
	 * 听写结果回调接口
	 */
	@Override
	public void onResult(RecognizerResult result, boolean isLast)
	{
		try
		{
			// The result is URL-decoded as UTF-8 and parsed; the first candidate "w" of each "ws"
			// entry's "cw" array is appended, so entries "ni" and "hao" add "nihao".
			JSONObject obj = new JSONObject(URLDecoder.decode(
					result.getResultString(), "utf-8"));
			int length = obj.getJSONArray("ws").length();
			for (int i = 0; i < length; i++)
			{
				String words = obj.getJSONArray("ws").getJSONObject(i)
						.getJSONArray("cw").getJSONObject(0).getString("w");

				if (words != null && !words.isEmpty())
				{
					recognizedText += words;
					resultState = 1;
				}
			}
			// Message 1 is sent even when no word was appended, but not when parsing throws.
			Message message = new Message();
			message.what = 1;
			SoundRecognize.recognizeHandler.sendMessage(message);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			resultState = 2;
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 扩展用接口
	 */
	@Override
	public void onEvent(int eventType, int firstArg, int secondArg, Bundle extras)
	{
	}
	
	public void startListening(Context context)
	{
		recognizedText = "";
		recognizer = SpeechRecognizer.createRecognizer(context, null);
		recognizer.setParameter("language",
				context.getResources().getString(R.string.re_language));

		recognizer.setParameter("result_type", "json");

		recognizer.setParameter("nlp_version", "2.0");
		recognizer.setParameter("domain", "iat");

		recognizer.setParameter("params", "asr_ptt=0");
		
		recognizer.startListening(this);
		
		// Each session gets a new timer thread; as a daemon it does not keep the process alive.
		listenThread = new Thread(timeoutTask);
		listenThread.setDaemon(true);
		listenThread.start();
	}
	
	public void release(){
		recognizer.stopListening();
		recognizer.cancel();
		recognizer.destroy();
	}

}
