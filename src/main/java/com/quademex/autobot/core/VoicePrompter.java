/*
 * Plays voice prompts through a process-wide singleton whose queue and handler are static.
 * enqueueWav appends a sound resource id to pendingWavs and, when nothing is playing, posts
 * message 1 to VoiceHandler on the main looper; the handler starts the first id and playChained
 * links the rest behind it. When the chain's last player ends, PlaybackCompletionListener clears
 * busy and calls enqueueWav(0) to play ids queued meanwhile. destroy releases the engine, the
 * player and the statics.
 */
package com.quademex.autobot.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.util.SpeechHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class VoicePrompter {
    MediaPlayer currentPlayer;
    static Context appContext;
    public static VoicePrompter instance;
    private Map cachedItem = null;
    private Map pendingItem = null;
    public TextToSpeech tts;
    public Queue<Map> queue;
    public static List<Map> pendingWavs;
    public static MediaPlayer audioPlayer;
    /**
     * Set when message 1 is posted and cleared when a chain ends or fails; while true, enqueueWav
     * only appends.
     */
    boolean busy = false;
    public static Handler handler;

    public VoicePrompter() {}

    /**
     * The context becomes the static appContext used by VoiceHandler and by speak, which casts it
     * to AppContext.
     */
    public VoicePrompter(Context ctx) {
        appContext = ctx;
        if (queue == null) {
            queue = new LinkedList<Map>();
        }
        if (pendingWavs == null) {
            pendingWavs = new ArrayList<Map>();
            pendingWavs.clear();
        }
        tts = new TextToSpeech(ctx, new TtsInitListener(this, ctx));
        initHandler();
    }

    public static VoicePrompter getInstance(Context ctx) {
        if (instance == null) {
            instance = new VoicePrompter(ctx);
        }
        return instance;
    }

    /**
     * With pending [a, b], a becomes player's next and b becomes a's next, both leave pendingWavs,
     * a releases itself when done and b, being last, gets PlaybackCompletionListener instead; a
     * null player ends the chain there.
     */
    void playChained(MediaPlayer player) {
        if (player == null) {
            return;
        }

        if (pendingWavs.size() > 0) {
            Map item = pendingWavs.remove(0);
            int id = (Integer) item.get("wavId");
            MediaPlayer mp = MediaPlayer.create(appContext, id);
            player.setNextMediaPlayer(mp);
            if (mp != null) {
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer done) {
                        done.release();
                    }
                });
            }
            playChained(mp);
        } else {
            player.setOnCompletionListener(new PlaybackCompletionListener(this));
        }
    }

    public void initHandler() {
        handler = new VoiceHandler(this, appContext.getMainLooper());
    }

    /**
     * tts only gates the call: text is dropped while it is speaking, and speakRequested is cleared
     * either way.
     */
    public void speak(String words) {
        if (tts != null && !tts.isSpeaking()) {
            SpeechHelper.getInstance((AppContext) appContext).speak(words);
            if (EDogState.debug) {
                System.out.println("tts.speak=" + words + ";" + "tts=" + tts);
            }
        }
        EDogState.speakRequested = false;
    }

    /**
     * wavId 0 adds nothing and only starts playback of ids already waiting.
     */
    public void enqueueWav(int wavId) {
        if (wavId != 0) {
            pendingItem = new HashMap();
            pendingItem.put("time", new Date().getTime());
            pendingItem.put("wavId", wavId);
            pendingWavs.add(pendingItem);
        }
        if (pendingWavs.size() != 0 && !busy) {
            if (handler != null) {
                busy = true;
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Works on the static instance, not this, so instance must be set.
     */
    public void releaseTts() {
        if (VoicePrompter.instance.tts != null) {
            if (VoicePrompter.instance.tts.isSpeaking()) {
                VoicePrompter.instance.tts.stop();
            }
            VoicePrompter.instance.tts.shutdown();
            VoicePrompter.instance.tts = null;
        }
        if (queue != null) {
            queue = null;
        }
    }

    public void releasePlayer() {
        if (VoicePrompter.audioPlayer != null) {
            try {
                VoicePrompter.audioPlayer.stop();
                VoicePrompter.audioPlayer.release();
                VoicePrompter.audioPlayer = null;
            } catch (Exception e) {
            }
        }
        if (pendingWavs != null) {
            pendingWavs = null;
        }
    }

    /**
     * releaseTts runs before instance is cleared because it reads that field.
     */
    public static void destroy() {
        if (VoicePrompter.instance != null) {
            VoicePrompter.instance.releaseTts();
            VoicePrompter.instance.releasePlayer();
            VoicePrompter.instance = null;
        }
        if (VoicePrompter.handler != null) {
            VoicePrompter.handler = null;
        }
        EDogState.voiceStarted = false;
        EDogState.voiceActive = false;
    }
}
