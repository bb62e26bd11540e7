/*
 * Opens a setup guide from the Mini settings screen. The isPower extra on that screen's own launch
 * intent, which AutobotTypeClickListener sets for Magic, picks the Magic guide; otherwise the Mini
 * guide opens. Each guide receives its own boolean extra set to true.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.view.View;

/**
 * Opens the setup guide for Mini or Magic
 */
class MiniSetupClickListener implements android.view.View.OnClickListener {

    final AutoBotMiniSetingsActivity activity;

    MiniSetupClickListener(AutoBotMiniSetingsActivity autoBotMiniSetingsActivity) {
        this.activity = autoBotMiniSetingsActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.getIntent().getBooleanExtra("isPower", false))
            activity.startActivity(new Intent(activity,
                    SetMagicGuideActivity.class).putExtra(
                    "powersetquestion", true));
        else
            activity.startActivity(new Intent(activity,
                    SetAutoBotMiniGuideActivity.class).putExtra(
                    "minisetquestion", true));
    }
}
