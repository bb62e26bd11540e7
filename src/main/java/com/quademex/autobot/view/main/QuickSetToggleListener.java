/*
 * Handles a tap on one quick-setting icon: it flips that setting's stored boolean and swaps the
 * icon to match, opening the speed-limit dialog or the edog notice when those settings are turned
 * on.
 */
package com.quademex.autobot.view.main;

import android.view.View;
import android.widget.ImageView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.SettingsPrefs;

class QuickSetToggleListener implements View.OnClickListener {
    final QuickSetFragment fragment;
    private final ImageView icon;
    private final int index;

    QuickSetToggleListener(QuickSetFragment quicksetfragment, int i, ImageView imageview)
    {
        fragment = quicksetfragment;
        index = i;
        icon = imageview;
    }

    public void onClick(View view)
    {
        // The stored value is read here to choose the branch and read again when writing its
        // inverse, so a setting stored as true shows its off icon and is saved as false.
        if (SettingsPrefs.getBoolean(fragment.getContext(), fragment.settingPrefKeys[index]))
        {
            icon.setImageResource(fragment.settingIconsOff[index]);
        } else
        {
            // The extra dialog or notice appears only on the off-to-on path; turning a setting off
            // shows nothing extra.
            if (fragment.settingIconIds[index] == R.id.iv_set_speed_limit)
                fragment.showSpeedLimitDialog();
            else
            if (fragment.settingIconIds[index] == R.id.iv_set_edog)
                fragment.showEdogNotice();
            icon.setImageResource(fragment.settingIconsOn[index]);
        }
        // settingPrefKeys, settingIconIds, settingIconsOn and settingIconsOff must line up by index.
        // For example, index 2 must refer to the same setting in all four arrays.
        SettingsPrefs.putBoolean2(fragment.getContext(), fragment.settingPrefKeys[index], !SettingsPrefs.getBoolean(fragment.getContext(), fragment.settingPrefKeys[index]));
    }
}
