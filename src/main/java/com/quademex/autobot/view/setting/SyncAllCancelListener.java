/*
 * Negative-button handler for the sync-all dialog. It does nothing, so the button just closes the
 * dialog through AlertDialog's default dismissal.
 */
package com.quademex.autobot.view.setting;

import android.content.DialogInterface;

class SyncAllCancelListener implements DialogInterface.OnClickListener {
    final SyncAllClickListener parent;

    SyncAllCancelListener(SyncAllClickListener syncAllClickListener) {
        this.parent = syncAllClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
