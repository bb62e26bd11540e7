/*
 * Negative-button handler for the restore dialog. It does nothing, so the button just closes the
 * dialog through AlertDialog's default dismissal.
 */
package com.quademex.autobot.view.setting;

import android.content.DialogInterface;

class RestoreCancelListener implements DialogInterface.OnClickListener {
    final RestoreClickListener parent;

    RestoreCancelListener(RestoreClickListener restoreClickListener) {
        this.parent = restoreClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
