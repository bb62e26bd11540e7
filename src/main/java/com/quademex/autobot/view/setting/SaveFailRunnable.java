/*
 * Runs on the UI thread after a save request fails or its response is not JSON. It dismisses the
 * dialog passed in and shows a long save-failed toast.
 */
package com.quademex.autobot.view.setting;

import android.app.Dialog;
import android.widget.Toast;

class SaveFailRunnable implements Runnable {
    final SaveCallback parent;
    private final Dialog dialog;

    SaveFailRunnable(SaveCallback saveCallback, Dialog dialog) {
        this.parent = saveCallback;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        Toast.makeText(parent.activity.getApplicationContext(), "保存失败", Toast.LENGTH_LONG).show();
    }
}
