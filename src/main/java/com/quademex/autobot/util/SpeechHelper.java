/*
 * Singleton that plays spoken output one item at a time, pausing music meanwhile: text goes to the
 * iFlytek cloud synthesizer and batches of raw audio resources go to a MediaPlayer. Items wait in
 * the static speechQueue, where the marker "wav_speak" stands for the next batch in audioQueue. An
 * item starts only when neither the synthesizer nor the media player is busy. Each finished item
 * calls speak again to advance, through SpeechListener after one second or through
 * PlaybackCompletionListener. Once the queue is empty, speak resumes music unless the music
 * service is stopped.
 */
package com.quademex.autobot.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.quademex.autobot.service.MusicPlayService;

import java.util.ArrayList;
import java.util.List;

@TargetApi(16)
public class SpeechHelper implements InitListener {

	// 语音合成对象
	static SpeechSynthesizer synthesizer;
	Context context;

	private static SpeechHelper instance;
	private boolean busy = false;

	private MediaPlayer mediaPlayer = new MediaPlayer();
	private List<Integer> pendingAudioIds;
	private List<List<Integer>> audioQueue;
	private SynthesizerListener speechListener = new SpeechListener(this);;

	private static String countryCode;

	private static List<String> speechQueue = new ArrayList<String>();;

	/**
	 * The first call creates and configures the synthesizer with that context; later calls only
	 * replace the stored context, which the toasts and MediaPlayer.create then use.
	 */
	public static SpeechHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SpeechHelper();
			instance.context = context;
			instance.initSynthesizer();
		}
		instance.context = context;
		return instance;
	}

	private SpeechHelper() {

	}

	private void initSynthesizer() {
		System.out.println("=====================");
		// This instance is the InitListener, so onInit receives the engine's start result.
		synthesizer = SpeechSynthesizer.createSynthesizer(this.context, this);
		synthesizer.setParameter("voice_name", "xiaoyan");
		synthesizer.setParameter("speed", "50");
		synthesizer.setParameter("volume", "80");
		synthesizer.setParameter("engine_type",
				"cloud");

		pendingAudioIds = new ArrayList<Integer>();
		audioQueue = new ArrayList<List<Integer>>();

		// The voice chosen here by locale replaces the one set above: CN and TW keep xiaoyan, and
		// every other country uses vimary.
		countryCode = context.getResources().getConfiguration().locale
				.getCountry();

		if (countryCode.equals("CN") || countryCode.equals("TW")) {
			synthesizer.setParameter("voice_name", "xiaoyan");
		} else {
			synthesizer.setParameter("voice_name", "vimary");
		}

	}

	/**
	 * Ids collect here until flushAudio turns them into one batch.
	 */
	public void addAudioId(int audioResId) {
		pendingAudioIds.add(audioResId);
	}

	/**
	 * Copies the pending ids so that clearing them doesn't touch the queued batch. The marker then
	 * goes to the front of the queue through speakNext, so this batch plays ahead of waiting text.
	 */
	public void flushAudio() {
		if (pendingAudioIds.size() > 0) {
			audioQueue.add(new ArrayList<Integer>(pendingAudioIds));
			pendingAudioIds.clear();
			speakNext("wav_speak");
		}
	}

	/**
	 * Appends non-empty text, while null or empty content only tries to advance the queue, as the
	 * completion callbacks do. For example, with the synthesizer idle, speak("A") then speak("B")
	 * starts A at once and leaves B queued until A's completion calls speak(null).
	 */
	public void speak(String content) {
		if (content != null && !content.equals("")) {
			speechQueue.add(content);
		}
		// An empty queue means nothing is left to say, so music resumes unless the music service
		// reports it is stopped.
		if (speechQueue.size() <= 0) {
			if(!MusicPlayService.isStopped){
		    CommonUtils2.resumeMusic();}
		} 
		System.out.println("--1-------" + content + " "+synthesizer.isSpeaking()+" "+busy+" "+speechQueue.size());
		if (speechQueue.size() > 0 && !synthesizer.isSpeaking()
				&& !mediaPlayer.isPlaying()) {
			System.out.println("--2-------" + speechQueue.get(0));
			CommonUtils2.pauseMusic();
			String nextSpeak = speechQueue.remove(0);
			if (nextSpeak.equals("wav_speak")) {
				playNextAudio();
			} else {
				synthesizer.startSpeaking(nextSpeak, speechListener);
			}
		}
	}

	/**
	 * Like speak, but inserts at the front and doesn't resume music when the queue is empty.
	 */
	public void speakNext(String content) {
		if (content != null && !content.equals("")) {
			speechQueue.add(0, content);
		}
		 
		System.out.println("--1-------" + content + " "+synthesizer.isSpeaking()+" "+busy+" "+speechQueue.size());
		if (speechQueue.size() > 0 && !synthesizer.isSpeaking()
				&& !mediaPlayer.isPlaying()) {
			System.out.println("--2-------" + speechQueue.get(0));
			String nextSpeak = speechQueue.remove(0);
			CommonUtils2.pauseMusic();
			if (nextSpeak.equals("wav_speak")) {
				playNextAudio();
			} else {
				synthesizer.startSpeaking(nextSpeak, speechListener);
			}
		}
	}

	/**
	 * Takes the oldest batch; an empty queue or empty batch returns without calling speak, so
	 * nothing else starts from here.
	 */
	private void playNextAudio() {
		if (audioQueue.size() == 0)
			return;
		List<Integer> arrayList = audioQueue.remove(0);

		if (arrayList == null || arrayList.size() == 0)
			return;

		playAudio(arrayList);
	}

	/**
	 * Plays the ids in order, removing each one as it starts, and shares the list with the
	 * completion listener so it shrinks as clips finish. An empty list calls speak("") to move on
	 * to the next queued item. A clip whose start throws is skipped by recursing on the rest.
	 */
	void playAudio(List<Integer> ids) {
		if (ids == null || ids.size() == 0) {
			speak("");
		} else {
			// Each clip gets its own MediaPlayer, so the previous one is released first.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(context, ids.remove(0));
			mediaPlayer
					.setOnCompletionListener(new PlaybackCompletionListener(
							this, ids));
			try {
				mediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
				playAudio(ids);
			}
		}
	}

	@Override
	public void onInit(int arg0) {
		if (arg0 == -1)
			Toast.makeText(context, "TTS初始化失败", Toast.LENGTH_SHORT).show();
	}
}
