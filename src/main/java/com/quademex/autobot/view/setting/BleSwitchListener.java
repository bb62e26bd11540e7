/*
 * Handles the Pro settings switch that sends one of two on/off commands to the Bluetooth LE
 * service. The command is sent only when the OS is API 18 or newer, the activity's connector
 * reports BLE supported and enabled, and the service is running. In every other case a toast
 * explains the reason and the switch is flipped back. Both paths store the resulting state under
 * the isBea preference.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.util.CommonUtils2;

class BleSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final AutoBotProSetingsActivity activity;
    /**
     * True only during revert()'s own setChecked call. Without it, that call would re-enter this
     * handler, fail the same checks and revert again, bouncing the switch without end.
     */
    private boolean reverting;

    BleSwitchListener(AutoBotProSetingsActivity autoBotProSetingsActivity) {
        this.activity = autoBotProSetingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A change made by revert() below is not a user's toggle.
        if (reverting) {
            return;
        }
        // Bluetooth LE APIs exist only from API level 18, so older devices only get the long
        // toast.
        if (Build.VERSION.SDK_INT < 18) {

            Toast.makeText(activity,
                    activity.getResources().getString(R.string.please_bluetooth),
                    Toast.LENGTH_LONG).show();
            revert(isChecked);
        } else {
            if (activity.bleConnector != null
                    && activity.bleConnector.isBleSupported()
                    && activity.bleConnector.isEnabled()) {
                if (CommonUtils2.isServiceRunning(activity.getApplicationContext(),
                                                  "com.quademex.autobot.service.BluetoothLeService")) {
                    Intent intent = new Intent(activity,
                            BluetoothLeService.class);
                    // Each requested state maps to its own fixed command string, which the service
                    // receives in the CMD extra.
                    if (isChecked)
                        intent.putExtra("CMD", "AA5601");
                    else
                        intent.putExtra("CMD", "AA5600");
                    activity.startService(intent);
                    // If beaCheckBox already holds this state, setChecked fires no further change
                    // callback.
                    activity.beaCheckBox.setChecked(isChecked);
                    // commit() writes synchronously, so the preference is stored before the
                    // handler returns.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean("isBea", isChecked).commit();
                } else {
                    Toast.makeText(
                            activity,
                            activity.getResources().getString(
                                    R.string.no_bluetooth),
                            Toast.LENGTH_SHORT).show();
                    revert(isChecked);
                }
            } else {
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                R.string.check_bluetooth),
                        Toast.LENGTH_SHORT).show();
                revert(isChecked);
            }
        }
    }

    /** Puts the switch back to the device's state, and stores that state. */
    private void revert(boolean isChecked) {
        reverting = true;
        // The opposite of the requested value is the state the switch had before the user's
        // toggle.
        activity.beaCheckBox.setChecked(!isChecked);
        reverting = false;
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("isBea", !isChecked).commit();
    }
}
