/*
 * Shows a confirmation dialog before syncing everything on the Pro settings screen. The dialog
 * cannot be cancelled by back-press or an outside touch, so the user must pick confirm, handled by
 * SyncAllConfirmListener, or cancel, which only closes it.
 */
package com.quademex.autobot.view.setting;

import android.app.AlertDialog;
import android.view.View;

import com.vagoapp.autobot.R;

class SyncAllClickListener implements android.view.View.OnClickListener {
    final AutoBotProSetingsActivity activity;

    SyncAllClickListener(AutoBotProSetingsActivity autoBotProSetingsActivity) {
        this.activity = autoBotProSetingsActivity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity, 3).setCancelable(false)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.sync_all_alert)
                .setPositiveButton(R.string.dailog_sure, new SyncAllConfirmListener(this))
                .setNegativeButton(R.string.dailog_cancel, new SyncAllCancelListener(this))
                .create().show();
    }
}
