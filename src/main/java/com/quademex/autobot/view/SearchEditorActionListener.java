/*
 * Handles the keyboard action on the search box. It takes the trimmed text as the query and
 * records it once as the newest history entry. It then sends the query to
 * DriveSecondPageFragment.messageHandler as code 26 under the places key, releases the recognizer
 * and closes SoundRecognize. It returns true for any action id, so every editor action is
 * consumed.
 */
package com.quademex.autobot.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quademex.autobot.view.drive.DriveSecondPageFragment;

/**
 * 点击软键盘搜索事件
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SoundRecognize soundRecognize;

    SearchEditorActionListener(SoundRecognize soundRecognize1) {
        soundRecognize = soundRecognize1;
    }

    public boolean onEditorAction(TextView view, int actionId,
                                  KeyEvent keyEvent) {
        soundRecognize.query = soundRecognize.searchEdit.getText().toString().trim();
        // historySaveEnabled starts true and is cleared here, so only the first submit per
        // SoundRecognize instance shifts the history; an empty query is saved too.
        if (soundRecognize.historySaveEnabled) {
            SharedPreferences.Editor editor = SoundRecognize.prefs.edit();
            // Same shift as RecognizeHandler: slot 4 is dropped and slots 1 to 3 move down one
            // place.
            editor.putString("soundHistory4", SoundRecognize.prefs.getString("soundHistory3", ""));
            editor.putString("soundHistory3", SoundRecognize.prefs.getString("soundHistory2", ""));
            editor.putString("soundHistory2", SoundRecognize.prefs.getString("soundHistory1", ""));
            editor.putString("soundHistory1", soundRecognize.query);
            editor.commit();
            soundRecognize.historyView1.setText(SoundRecognize.prefs.getString("soundHistory1", ""));
            soundRecognize.historyView2.setText(SoundRecognize.prefs.getString("soundHistory2", ""));
            soundRecognize.historyView3.setText(SoundRecognize.prefs.getString("soundHistory3", ""));
            soundRecognize.historyView4.setText(SoundRecognize.prefs.getString("soundHistory4", ""));
            soundRecognize.historySaveEnabled = false;
        }
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("places", soundRecognize.query);
        msg.setData(bundle);
        msg.what = 26;
        DriveSecondPageFragment.messageHandler.sendMessage(msg);
        soundRecognize.recognizer.release();
        soundRecognize.finish();
        return true;
    }
}
