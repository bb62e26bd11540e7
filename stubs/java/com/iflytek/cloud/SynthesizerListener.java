// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): speech synthesis callbacks.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
    void onSpeakBegin();

    void onBufferProgress(int progress, int beginPos, int endPos, String info);

    /**
     * SpeechSynthesizer here never calls onSpeakPaused, onSpeakResumed or onEvent.
     */
    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    /** error is null when the text was spoken. */
    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
