/*
 * Main-looper handler for VoicePrompter: message 1 takes the first pending wav id, creates its
 * player, lets playChained link the rest, then starts playback.
 */
package com.quademex.autobot.core;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

class VoiceHandler extends Handler {
    final VoicePrompter prompter;

    VoiceHandler(VoicePrompter prompter, Looper looper) {
        super(looper);
        this.prompter = prompter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A null or empty queue clears busy, so a later enqueueWav can post again.
                if (VoicePrompter.pendingWavs == null || VoicePrompter.pendingWavs.size() == 0) {
                    prompter.busy = false;
                    break;
                }
                Map item = VoicePrompter.pendingWavs.remove(0);
                int id = (Integer) item.get("wavId");
                prompter.currentPlayer = MediaPlayer.create(VoicePrompter.appContext, id);
                prompter.playChained(prompter.currentPlayer);
                // If create returned null, start throws; this catch clears busy and moves on to
                // the remaining ids.
                try {
                    prompter.currentPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    prompter.busy = false;
                    prompter.enqueueWav(0);
                }
                break;
        }
    }
}
