/*
 * Click handler on the settings fragment that opens the offline map screen, built from the
 * fragment's appContext field.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.offlinemap.OfflineMapActivity;

class OfflineMapClickListener implements android.view.View.OnClickListener {
    final SettingFragment fragment;

    OfflineMapClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.appContext,
                OfflineMapActivity.class));
    }
}
