/*
 * iFlytek recognizer callback for voice POI search on the map; only results and errors act. A
 * usable result starts a search, speaks a confirmation, hides the listening animation and cancels
 * recognition. An error does the same cleanup with a spoken prompt instead of a search.
 */
package com.quademex.autobot.view.drivenew;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class VoiceRecognizerListener implements RecognizerListener {
    final MapFragment fragment;

    VoiceRecognizerListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        Log.d(MapFragment.TAG, "onResult: " + SpeechUtils.parseResult(result.getResultString()));
        String keyword = SpeechUtils.parseResult(result.getResultString());
        // An empty result or a lone full stop returns early, so the animation and the recognizer
        // keep running.
        if (TextUtils.isEmpty(keyword) || "。".equals(keyword)) {
            return;
        } else {
            // Page 0 is requested, and the spoken confirmation appends the keyword to a fixed
            // phrase.
            fragment.search(keyword, 0);
            SpeechUtils.speak("正在为您搜索" + keyword);
            fragment.mVoiceAnimIV.clearAnimation();
            fragment.mVoiceAnimIV.setVisibility(View.INVISIBLE);
            fragment.speechRecognizer.cancel();
        }

    }

    @Override
    public void onError(SpeechError arg0) {
        // Mirrors the success cleanup so the animation never stays visible after a failure.
        fragment.mVoiceAnimIV.clearAnimation();
        fragment.mVoiceAnimIV.setVisibility(View.INVISIBLE);
        SpeechUtils.speak("您好象没有说话");
        fragment.speechRecognizer.cancel();
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
