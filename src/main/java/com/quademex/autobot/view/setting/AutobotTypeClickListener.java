/*
 * Opens a settings screen chosen by the device-type label in the settings view. The label is
 * trimmed and then matched case-insensitively against three known names.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vagoapp.autobot.R;

/**
 * 根据AutoBot型号打开对应的设置页面
 */
class AutobotTypeClickListener implements android.view.View.OnClickListener {
    private final View view;
    final SettingFragment fragment;

    AutobotTypeClickListener(SettingFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Reads the label from the view passed at construction, not from the clicked view v, so
        // that layout must contain setting_autobot_type.
        String deviceType = ((TextView) view.findViewById(R.id.setting_autobot_type)).getText().toString().trim();

        // Any other text, including an empty label, opens nothing.
        if ("mini".equalsIgnoreCase(deviceType)) {
            fragment.startActivity(new Intent(fragment.appContext, AutoBotMiniSetingsActivity.class));
        } else if ("pro".equalsIgnoreCase(deviceType)) {
            fragment.startActivity(new Intent(fragment.appContext, AutoBotProSetingsActivity.class));
        } else if ("magic".equalsIgnoreCase(deviceType)) {
            // Magic reuses the Mini settings screen. The isPower extra is what
            // MiniSetupClickListener reads there to pick the Magic guide.
            fragment.startActivity(new Intent(fragment.appContext, AutoBotMiniSetingsActivity.class).putExtra("isPower", true));
        }
    }
}
