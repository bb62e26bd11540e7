/*
 * Click handler that opens DriveAct with an explicit intent and no extras. DriveActivity is not
 * finished, so it stays on the back stack.
 */
package com.quademex.autobot.view.drive;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.view.drivenew.DriveAct;

class StartDriveActClickListener implements View.OnClickListener {

    final DriveActivity activity;

    StartDriveActClickListener(DriveActivity activity){
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        Intent t = new Intent(activity, DriveAct.class);
        activity.startActivity(t);
    }
}
