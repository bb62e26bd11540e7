// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): dictation. There is no microphone
// and no cloud engine here; what the user "says" is fed by the run through the system property
// autobot.speech.input (the words). Listening hears it, then returns it as the SDK's JSON result;
// with nothing fed it reports the no-speech error 10118.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Listening never uses a microphone: what is "heard" is only the text in the system property
 * INPUT_PROPERTY, read when listening starts.
 */
public class SpeechRecognizer {
    /** The system property that holds what the user says. */
    public static final String INPUT_PROPERTY = "autobot.speech.input";
    private static final long SPEECH_MILLIS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private RecognizerListener listener;
    private String heard;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Initialisation always reports 0 (success) here, whereas the SDK reports its
                    // own error code when the engine cannot start.
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        // Parameters are stored but never read, so settings such as language or end-of-speech
        // timeout change nothing here, unlike the SDK.
        parameters.put(key, value);
        return true;
    }

    /** Returns 0 when listening starts. */
    public int startListening(RecognizerListener recognizerListener) {
        cancel();
        listener = recognizerListener;
        heard = System.getProperty(INPUT_PROPERTY);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBeginOfSpeech();
                }
            }
        });
        // Listening always ends after SPEECH_MILLIS (1500 ms), whatever was fed, rather than when
        // the SDK detects the end of speech.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopListening();
            }
        }, SPEECH_MILLIS);
        return 0;
    }

    /** Ends listening and delivers what was heard. */
    public void stopListening() {
        final RecognizerListener target = listener;
        if (target == null) {
            return;
        }
        listener = null;
        handler.removeCallbacksAndMessages(null);
        final String words = heard;
        target.onEndOfSpeech();
        if (words == null || words.trim().length() == 0) {
            target.onError(new SpeechError(SpeechError.ERROR_NO_SPEECH, "No speech was heard"));
            return;
        }
        // The whole utterance arrives as one result marked last, whereas the SDK may deliver
        // several partial results first.
        target.onResult(new RecognizerResult(toJson(words.trim())), true);
    }

    /** Ends listening without a result. */
    public void cancel() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    /** The SDK's dictation result, the words in one slot. */
    private static String toJson(String words) {
        try {
            JSONObject candidate = new JSONObject();
            candidate.put("w", words);
            candidate.put("sc", 0);
            JSONObject slot = new JSONObject();
            slot.put("bg", 0);
            slot.put("cw", new JSONArray().put(candidate));
            JSONObject result = new JSONObject();
            result.put("sn", 1);
            result.put("ls", true);
            result.put("bg", 0);
            result.put("ed", 0);
            result.put("ws", new JSONArray().put(slot));
            return result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
