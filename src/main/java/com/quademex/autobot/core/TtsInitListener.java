/*
 * Finishes TextToSpeech setup: on a successful init it switches the prompter's engine to
 * Locale.CHINA and shows a long toast if that language lacks data or support; failed inits do
 * nothing.
 */
package com.quademex.autobot.core;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

class TtsInitListener implements TextToSpeech.OnInitListener {
    final VoicePrompter prompter;
    private final Context context;

    TtsInitListener(VoicePrompter prompter, Context context) {
        this.prompter = prompter;
        this.context = context;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // tts is read at callback time; if releaseTts has already nulled it, nothing is set.
            if (prompter.tts != null) {
                int result = prompter.tts.setLanguage(Locale.CHINA);
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(context, "Language is not available", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
