/*
 * Starts voice input. Music is paused and MusicPlayService.isStopped is set first. A China locale
 * then launches the SoundRecognize activity, while any other locale uses the fragment's own voice
 * search.
 */
package com.quademex.autobot.view.drive;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.service.MusicPlayService;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.SoundRecognize;

class VoiceRecognizeClickListener implements View.OnClickListener {

    final DriveSecondPageFragment fragment;

    VoiceRecognizeClickListener(DriveSecondPageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils2.pauseMusic();
        MusicPlayService.isStopped = true;
        if (CommonUtils2.isChinaLocale(fragment.getActivity())) {
            Intent intent = new Intent(fragment.driveActivity.getApplicationContext(),
                    SoundRecognize.class);
            fragment.startActivity(intent);
        } else {
            fragment.startVoiceSearch();
        }
    }
}
