/*
 * Handler that turns voice search messages into navigation in two steps. Messages 12 to 15 and 26
 * only record a choice in the activity's pendingRefresh, as 2 to 6, and 26 also keeps the places
 * text from its data bundle. A later message 1 acts on the choice. Values 2 to 5 navigate to
 * stored sound history entries 1 to 4; 6 speaks the finish prompt with the places text and
 * navigates to it.
 */
package com.quademex.autobot.view.drive;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vagoapp.autobot.R;

class VoiceSearchHandler extends Handler {

    /**
     * 当前这个 Hander 所封装的 Fragment
     */
    final DriveSecondPageFragment fragment;
    /**
     * Held between message 26 and the message 1 that uses it; a second 26 overwrites it.
     */
    private String placesResult;

    VoiceSearchHandler(DriveSecondPageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any what value not tested here is ignored.
        if (msg.what == 12) {
            fragment.driveActivity.pendingRefresh = 2;
        }
        if (msg.what == 13) {
            fragment.driveActivity.pendingRefresh = 3;
        }
        if (msg.what == 14) {
            fragment.driveActivity.pendingRefresh = 4;
        }
        if (msg.what == 15) {
            fragment.driveActivity.pendingRefresh = 5;
        }
        if (msg.what == 26) {
            placesResult = msg.getData().getString("places");
            fragment.driveActivity.pendingRefresh = 6;
        }

        if (msg.what == 1) {
            Log.i(fragment.TAG,"search something...");
            // navigateTo clears pendingRefresh, so a further what 1 does nothing. A missing
            // history entry yields "".
            if (fragment.driveActivity.pendingRefresh == 2) {
                fragment.driveActivity.navigateTo(DriveSecondPageFragment.preferences.getString("soundHistory1", ""), 0);
            }
            if (fragment.driveActivity.pendingRefresh == 3) {
                fragment.driveActivity.navigateTo(DriveSecondPageFragment.preferences.getString("soundHistory2", ""), 0);
            }
            if (fragment.driveActivity.pendingRefresh == 4) {
                fragment.driveActivity.navigateTo(DriveSecondPageFragment.preferences.getString("soundHistory3", ""), 0);
            }
            if (fragment.driveActivity.pendingRefresh == 5) {
                fragment.driveActivity.navigateTo(DriveSecondPageFragment.preferences.getString("soundHistory4", ""), 0);
            }
            if (fragment.driveActivity.pendingRefresh == 6) {
                // The spoken text is the recognize_finish string followed directly by the places
                // text, with no separator.
                fragment.deviceManager.speak(new StringBuilder(String.valueOf(
                        fragment.getResources().getString(R.string.recognize_finish))).append(placesResult)
                        .toString());
                fragment.driveActivity.navigateTo(placesResult,0);
            }
        }

    }
}
