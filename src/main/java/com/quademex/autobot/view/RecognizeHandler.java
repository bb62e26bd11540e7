/*
 * Runs on the UI thread and turns message codes from the recognition worker threads into screen
 * and speech updates for SoundRecognize. Codes 1, 2, 4 and 5 apply only while listeningState is 1.
 * Codes 1, 4 and 5 set it back to 0, so only the first result, network error or silence report of
 * a session takes effect. Code 3 closes the screen, code 6 reports a recognition error, and code 7
 * advances the animated dots. SearchEditorActionListener shifts the same history keys in the same
 * way.
 */
package com.quademex.autobot.view;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.view.drive.DriveSecondPageFragment;

class RecognizeHandler extends Handler {
    final SoundRecognize soundRecognize;

    RecognizeHandler(SoundRecognize soundRecognize1) {
        soundRecognize = soundRecognize1;
    }

    public void handleMessage(Message message) {
        // A recognised result: the four history slots shift down one, dropping soundHistory4, and
        // the new text goes into slot 1. All four views are then refreshed from prefs, the result
        // is spoken, and a daemon thread running recognizeRunnable is started.
        if (message.what == 1 && soundRecognize.listeningState == 1) {
            soundRecognize.listeningState = 0;
            SharedPreferences.Editor editor = SoundRecognize.prefs.edit();
            // Each slot is read before commit, so the editor's pending writes don't disturb the
            // reads. With slots A, B, C, D and result R, the slots become R, A, B, C.
            editor.putString("soundHistory4", SoundRecognize.prefs.getString("soundHistory3", ""));
            editor.putString("soundHistory3", SoundRecognize.prefs.getString("soundHistory2", ""));
            editor.putString("soundHistory2", SoundRecognize.prefs.getString("soundHistory1", ""));
            editor.putString("soundHistory1", soundRecognize.recognizer.recognizedText);
            editor.commit();
            soundRecognize.historyView1.setText(SoundRecognize.prefs.getString("soundHistory1", ""));
            soundRecognize.historyView2.setText(SoundRecognize.prefs.getString("soundHistory2", ""));
            soundRecognize.historyView3.setText(SoundRecognize.prefs.getString("soundHistory3", ""));
            soundRecognize.historyView4.setText(SoundRecognize.prefs.getString("soundHistory4", ""));
            soundRecognize.topHintView.setText(soundRecognize.getResources().getString(R.string.click2speak));
            soundRecognize.speechHelper.speak((new StringBuilder(String.valueOf(soundRecognize.getResources().getString(R.string.recognize_finish)))).append(soundRecognize.recognizer.recognizedText).toString());
            soundRecognize.topNextHintView.setText("");
            soundRecognize.voiceButton.setImageResource(R.drawable.btn_yuyin_maitain);
            soundRecognize.recognizeThread = new Thread(soundRecognize.recognizeRunnable);
            soundRecognize.recognizeThread.setDaemon(true);
            soundRecognize.recognizeThread.start();
        }
        // Code 2 shows the pressed button image with the idle animation and the analyse hint,
        // unless the click-to-speak hint is already showing.
        if (message.what == 2 && soundRecognize.listeningState == 1) {
            soundRecognize.topNextHintView.setText("");
            if (soundRecognize.topHintView.getText() == soundRecognize.getResources().getString(R.string.click2speak)) {
                soundRecognize.topHintView.setText(R.string.click2speak);
            } else {
                soundRecognize.topHintView.setText(soundRecognize.getResources().getString(R.string.analyse));
            }
            soundRecognize.voiceButton.clearAnimation();
            soundRecognize.voiceButton.setAnimation(soundRecognize.idleAnimation);
            soundRecognize.voiceButton.setImageResource(R.drawable.btn_yuyin_pressed);
        }
        // Code 3 does not check listeningState; it posts code 12 to
        // DriveSecondPageFragment.messageHandler and finishes the activity.
        if (message.what == 3) {
            Message msg = new Message();
            msg.what = 12;
            DriveSecondPageFragment.messageHandler.sendMessage(msg);
            soundRecognize.finish();
        }
        // Network failure ends the session, shows a long toast and speaks the same message.
        if (message.what == 4 && soundRecognize.listeningState == 1) {
            soundRecognize.listeningState = 0;
            Toast.makeText(soundRecognize, soundRecognize.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            soundRecognize.topHintView.setText(soundRecognize.getResources().getString(R.string.click2speak));
            soundRecognize.speechHelper.speak(soundRecognize.getResources().getString(R.string.network_error));
            soundRecognize.topNextHintView.setText("");
            soundRecognize.voiceButton.setImageResource(R.drawable.btn_yuyin_pressed);
        }
        // No speech heard: besides resetting the UI, this releases the recognizer and increments
        // toggleCount. That flips the parity ToggleRecognizeClickListener uses, so the next press
        // of the voice button starts a new recognition.
        if (message.what == 5 && soundRecognize.listeningState == 1) {
            soundRecognize.listeningState = 0;
            Toast.makeText(soundRecognize, soundRecognize.getResources().getString(R.string.didntspeak), Toast.LENGTH_SHORT).show();
            soundRecognize.topHintView.setText(soundRecognize.getResources().getString(R.string.click2speak));
            soundRecognize.speechHelper.speak(soundRecognize.getResources().getString(R.string.didntspeak));
            soundRecognize.recognizer.release();
            soundRecognize.toggleCount++;
            soundRecognize.topNextHintView.setText("");
            soundRecognize.voiceButton.setImageResource(R.drawable.btn_yuyin_pressed);
            soundRecognize.voiceButton.setAnimation(soundRecognize.idleAnimation);
        }
        // Code 6 resets the screen whatever listeningState is, so it also applies after a result
        // or an earlier error.
        if (message.what == 6) {
            soundRecognize.listeningState = 0;
            Toast.makeText(soundRecognize, soundRecognize.getResources().getString(R.string.re_error), Toast.LENGTH_LONG).show();
            soundRecognize.speechHelper.speak(soundRecognize.getResources().getString(R.string.re_error));
            soundRecognize.topHintView.setText(soundRecognize.getResources().getString(R.string.click2speak));
            soundRecognize.voiceButton.setImageResource(R.drawable.btn_yuyin_pressed);
            soundRecognize.topNextHintView.setText("");
        }
        // Each branch pairs one dot state with the next: "" to ".", "." to "..", ".." to "..." and
        // "..." back to "". This happens only while the top hint shows the speak or
        // click_edit_show text; otherwise the dots are left as they are.
        if (message.what == 7) {
            if ((soundRecognize.topHintView.getText() == soundRecognize.getResources().getString(R.string.speak)
                    || soundRecognize.topHintView.getText() == soundRecognize.getResources().getString(R.string.click_edit_show))
                    && soundRecognize.topNextHintView.getText() == "") {
                soundRecognize.topNextHintView.setText(".");
            } else if ((soundRecognize.topHintView.getText() == soundRecognize.getResources().getString(R.string.speak)
                    || soundRecognize.topHintView.getText() == soundRecognize.getResources().getString(R.string.click_edit_show))
                    && soundRecognize.topNextHintView.getText() == ".") {
                soundRecognize.topNextHintView.setText("..");
            } else if ((soundRecognize.topHintView.getText() == soundRecognize.getResources().getString(R.string.speak)
                    || soundRecognize.topHintView.getText() == soundRecognize.getResources().getString(R.string.click_edit_show))
                    && soundRecognize.topNextHintView.getText() == "..") {
                soundRecognize.topNextHintView.setText("...");
            } else if ((soundRecognize.topHintView.getText() == soundRecognize.getResources().getString(R.string.speak) || soundRecognize.topHintView.getText() == soundRecognize.getResources()
                    .getString(R.string.click_edit_show))
                    && soundRecognize.topNextHintView.getText() == "...") {
                soundRecognize.topNextHintView.setText("");
            }
        }
    }
}
