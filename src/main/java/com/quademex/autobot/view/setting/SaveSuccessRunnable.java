/*
 * Runs on the UI thread once the save response has parsed as JSON. It closes the dialog and toasts
 * success or failure according to the response's SUCCESS field.
 */
package com.quademex.autobot.view.setting;

import android.app.Dialog;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class SaveSuccessRunnable implements Runnable {
    final SaveCallback parent;
    private final Dialog dialog;
    private final JSONObject response;

    SaveSuccessRunnable(SaveCallback saveCallback, Dialog dialog, JSONObject response) {
        this.parent = saveCallback;
        this.dialog = dialog;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // The dialog is dismissed before the field is read, so it closes even if SUCCESS is
            // missing or not boolean. In that case getBoolean throws, and no toast appears.
            dialog.dismiss();
            if (response.getBoolean("SUCCESS")) {
                Toast.makeText(parent.activity.getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(parent.activity.getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
