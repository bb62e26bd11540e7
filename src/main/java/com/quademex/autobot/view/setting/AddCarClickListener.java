/*
 * Click handler that starts the add-car screen. Unlike most sibling listeners, it builds the
 * intent from the fragment's host activity rather than from its appContext field.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.view.addcar.AddCarActivity;

class AddCarClickListener implements android.view.View.OnClickListener {
    final SettingFragment fragment;

    AddCarClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(),
                AddCarActivity.class));
    }
}
