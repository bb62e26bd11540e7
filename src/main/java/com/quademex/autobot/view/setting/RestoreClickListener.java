/*
 * Asks for confirmation before a restore on the Pro settings screen. The confirm and cancel
 * buttons go to separate listeners, which reach the activity through this object.
 */
package com.quademex.autobot.view.setting;

import android.app.AlertDialog;
import android.view.View;

import com.vagoapp.autobot.R;

class RestoreClickListener implements android.view.View.OnClickListener {
    final AutoBotProSetingsActivity activity;

    RestoreClickListener(AutoBotProSetingsActivity autoBotProSetingsActivity) {
        this.activity = autoBotProSetingsActivity;
    }

    @Override
    public void onClick(View v) {
        // setCancelable(false) blocks back-press and outside-touch dismissal, so the dialog closes
        // only through one of its two buttons.
        new AlertDialog.Builder(activity, 3)
                .setCancelable(false)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.restore_alert)
                .setPositiveButton(R.string.dailog_sure,
                        new RestoreConfirmListener(this))
                .setNegativeButton(R.string.dailog_cancel,
                        new RestoreCancelListener(this)).create().show();
    }
}
