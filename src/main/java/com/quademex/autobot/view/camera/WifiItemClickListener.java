/*
 * Click listener for the Wi-Fi list of AddWifiActivity. It looks up the tapped ScanResult by
 * position and opens a password dialog titled with its SSID, whose buttons PasswordDialogListener
 * handles.
 */
package com.quademex.autobot.view.camera;

import android.net.wifi.ScanResult;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ConfirmDialog;

class WifiItemClickListener implements AdapterView.OnItemClickListener {
    final AddWifiActivity activity;

    WifiItemClickListener(AddWifiActivity addwifiactivity) {
        activity = addwifiactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes activity.scanResults directly, so the list must show the same items in
        // the same order.
        showPasswordDialog((ScanResult) activity.scanResults.get(position));
    }

    private void showPasswordDialog(ScanResult scanResult) {
        ConfirmDialog dialog = new ConfirmDialog(activity, scanResult.SSID,
                activity.getResources().getString(R.string.menu_add), activity.getString(R.string.cancel), true,
                new PasswordDialogListener(this, scanResult));
        dialog.show();
        // The input uses the visible-password variation with a hint, and touches outside the
        // dialog do not close it.
        dialog.getInput().setInputType(
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        dialog.getInput().setHint(R.string.prompt_input_password);
        dialog.setCanceledOnTouchOutside(false);
    }
}
