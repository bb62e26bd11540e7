/*
 * Click handler on the settings fragment that opens the data settings screen, built from the
 * fragment's appContext field.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.view.View;

class SetDataClickListener2 implements android.view.View.OnClickListener {
    final SettingFragment fragment;

    SetDataClickListener2(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.appContext,
                SetDataActivity.class));

    }
}
