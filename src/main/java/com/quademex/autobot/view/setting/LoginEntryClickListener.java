/*
 * Account entry handler for the settings fragment. The fragment's isLoggedIn flag picks the target
 * screen, and both screens are launched from the fragment's host activity.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.view.login.LoginActivity;
import com.quademex.autobot.view.login.SigninActivity;

class LoginEntryClickListener implements android.view.View.OnClickListener {
    final SettingFragment fragment;

    LoginEntryClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Logged-in users go to SigninActivity, and everyone else goes to LoginActivity.
        if (fragment.isLoggedIn) {
            Intent it = new Intent(fragment.getActivity(), SigninActivity.class);
            fragment.startActivity(it);
        } else {
            Intent it = new Intent(fragment.getActivity(), LoginActivity.class);
            fragment.startActivity(it);
        }

    }
}
