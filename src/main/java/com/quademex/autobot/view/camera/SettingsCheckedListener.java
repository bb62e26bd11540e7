/*
 * Saves the camera settings switches as they are toggled. It finds which switch fired by comparing
 * it against the activity's fields and writes the boolean to the camera preferences, except the
 * stop-photo switch, which goes through SettingsPrefs. Some switches also log an analytics event.
 */
package com.quademex.autobot.view.camera;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.SettingsPrefs;

class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SetCameraActivity activity;

    SettingsCheckedListener(SetCameraActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SharedPreferences.Editor editor = activity.cameraPrefs.edit();
        // Buttons are compared by reference, so a switch that matches none of the four only
        // commits an empty edit.
        if (button == activity.mAutoDownSC) {
            editor.putBoolean("sp_camera_auto_download_pic", isChecked);
        } else if (button == activity.mStopTakePictureSC) {
            // This switch skips the editor, so the commit below writes nothing for it.
            SettingsPrefs.putBoolean2(activity, "sp_setting_take_pic_when_stop", isChecked);
            if (isChecked) {
                com.analytics.agent.StatisticsAgent.onEvent(activity, "stopcamera");
            }
        } else if (button == activity.mAutoTripsSC) {
            editor.putBoolean("sp_camera_auto_trips_model", isChecked);
            if (isChecked) {
                com.analytics.agent.StatisticsAgent.onEvent(activity, "autotrip");
            }
        } else if (button == activity.mOpenWifiAPSC) {
            // Wi-Fi AP is the only switch that shows a toast and logs its event whether it is
            // turned on or off.
            editor.putBoolean("sp_camera_open_wifiAP_model", isChecked);
            Toast.makeText(activity, R.string.modify_success, Toast.LENGTH_LONG).show();
            com.analytics.agent.StatisticsAgent.onEvent(activity, "wifiAP");
        }
        editor.commit();
    }
}
