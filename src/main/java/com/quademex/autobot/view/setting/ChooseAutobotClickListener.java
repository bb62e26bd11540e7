/*
 * Click handler on the settings fragment that opens the screen for choosing a different AutoBot
 * device.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.view.View;

/**
 * 跳转到“更换AutoBot”
 */
class ChooseAutobotClickListener implements android.view.View.OnClickListener {
    final SettingFragment fragment;

    ChooseAutobotClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.appContext, ChooseSetAutoBotActivity.class));
    }
}
