/*
 * Click handler that opens the about screen, building the intent from the owning settings
 * fragment's appContext field.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements android.view.View.OnClickListener {
    final SettingFragment fragment;

    AboutClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.appContext,
                AboutAutoBotActivity.class));
    }
}
