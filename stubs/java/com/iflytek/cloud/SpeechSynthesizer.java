// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): text to speech. The cloud engine
// can't be had; this one "speaks" a text for a time that grows with its length (logged under the
// tag SpeechSynthesizer) and then reports it completed, on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final String TAG = "SpeechSynthesizer";
    /** Speaking time per character at speed 50. */
    private static final long MILLIS_PER_CHAR = 120;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private volatile boolean speaking;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /** Returns 0 when speaking starts. */
    public int startSpeaking(final String text, final SynthesizerListener listener) {
        speaking = true;
        Log.i(TAG, "speak [" + parameters.get("voice_name") + "]: " + text);
        int speed = 50;
        try {
            speed = Math.max(1, Integer.parseInt(parameters.get("speed")));
        } catch (Exception e) {
        }
        // Nothing is played; the wait only imitates speaking. For example, 10 characters take
        // 10*120*50/50 = 1200 ms at speed 50 and 600 ms at speed 100, and a missing or unparsable
        // speed counts as 50.
        final long duration = text.length() * MILLIS_PER_CHAR * 50 / speed;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, text.length(), null);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                speaking = false;
                listener.onSpeakProgress(100, 0, text.length());
                listener.onCompleted(null);
            }
        }, duration);
        return 0;
    }
}
