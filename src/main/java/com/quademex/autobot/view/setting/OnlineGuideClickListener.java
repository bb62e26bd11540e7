/*
 * Click handler on the Pro settings screen that opens the online guide with setquestion set to
 * true. The intent is built from the activity itself.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.view.guide.OnlineGuideActivity;

class OnlineGuideClickListener implements android.view.View.OnClickListener {
    final AutoBotProSetingsActivity activity;

    OnlineGuideClickListener(AutoBotProSetingsActivity autoBotProSetingsActivity) {
        this.activity = autoBotProSetingsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity,
                OnlineGuideActivity.class).putExtra(
                "setquestion", true));
    }
}
