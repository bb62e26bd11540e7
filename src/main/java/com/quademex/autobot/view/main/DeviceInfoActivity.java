/*
 * Shows details for one AutoBot model, chosen by the "deviceName" extra that launch puts in the
 * intent ("magic", "pro" or "mini"). onCreate binds the views, requests version info, then fills
 * in the model name, firmware text and image for the matching model. The same deviceName later
 * decides which connection check the upgrade handler runs and which guide screen the help handler
 * opens. Only "pro" makes the sync view visible and only "mini" hides the upgrade view; any other
 * state comes from the layout.
 */
package com.quademex.autobot.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vagoapp.autobot.R;
import com.quademex.autobot.oad.OadUtil;
import com.quademex.autobot.oad.PreFwUpdateActivity;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DeviceUtils;
import com.quademex.autobot.view.BaseActivity;
import com.quademex.autobot.view.guide.OnlineGuideActivity;
import com.quademex.autobot.view.setting.SetAutoBotMiniGuideActivity;
import com.quademex.autobot.view.setting.SetMagicGuideActivity;

public class DeviceInfoActivity extends BaseActivity {

    /**
     * Set once in onCreate from the intent extra and read by every click handler; null when the
     * extra is absent.
     */
    String deviceName;

    /**
     * Stays null when deviceName matches none of the three models, and is then passed as-is to
     * setTitleText.
     */
    String deviceTitle;

    @Bind(R.id.tv_firmware_upgrade)
    TextView mFirmwareUpgradeTV;

    @Bind(R.id.iv_device)
    ImageView mDeviceIV;

    @Bind(R.id.tv_help)
    TextView mHelpTV;

    @Bind(R.id.tv_device_name)
    TextView mDeviceNameTV;

    @Bind(R.id.tv_sync)
    TextView mSyncTV;

    @Bind(R.id.tv_version_code)
    TextView mVersionCodeTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_info);

        // Must run after setContentView, so the views exist, and before the model branches below
        // write to the bound fields.
        ButterKnife.bind(this);

        // Started before the extra is read, so it runs whichever model is shown.
        OadUtil.requestVersionInfo(this, CommonUtils2.getUserInfo(this));

        deviceName = getIntent().getStringExtra("deviceName");
        // The constant comes first in each comparison, so a missing extra (null) simply matches no
        // branch, and the views keep their layout defaults.
        if ("magic".equals(deviceName)) {
            deviceTitle = "AutoBot Magic";
            mDeviceNameTV.setText("Magic");
            mVersionCodeTV.setText(DeviceUtils.getFwInfoMagic(this));
            mDeviceIV.setImageResource(R.drawable.pic_dock_magic_next);
        } else if ("pro".equals(deviceName)) {
            deviceTitle = "AutoBot Pro";
            mDeviceNameTV.setText("Pro");
            mVersionCodeTV.setText(DeviceUtils.getFwInfoPro(this));
            mSyncTV.setVisibility(View.VISIBLE);
            mDeviceIV.setImageResource(R.drawable.pic_dock_pro_next);
        } else if ("mini".equals(deviceName)) {
            deviceTitle = "AutoBot Mini";
            mDeviceNameTV.setText("Mini");
            mVersionCodeTV.setText(DeviceUtils.getFwInfoMini(this));
            mFirmwareUpgradeTV.setVisibility(View.GONE);
            mDeviceIV.setImageResource(R.drawable.pic_dock_mini_next);
        }

        showBackButton();
        setTitleText(deviceTitle);
    }

    /**
     * The extra key here must match the one onCreate reads, or the screen opens with no model
     * selected.
     */
    public static void launch(Context context, String deviceName) {
        Intent intent = new Intent(context, DeviceInfoActivity.class);
        intent.putExtra("deviceName", deviceName);
        context.startActivity(intent);
    }

    /**
     * Each model checks its own link before the firmware screen opens: "magic" the power service,
     * "pro" BLE, "mini" the mini BLE link. All three show the same prompt string on failure, and a
     * name outside the three goes straight to PreFwUpdateActivity.
     */
    @OnClick(R.id.tv_firmware_upgrade) void onClickUpgrade() {
        if ("magic".equals(deviceName)) {
            if (!DeviceUtils.isPowerServiceConnected()) {
                Toast.makeText(this, R.string.prompt_make_sure_mini_is_on, Toast.LENGTH_SHORT).show();
                return;
            }
        } else if ("pro".equals(deviceName)) {
            if (!DeviceUtils.isBleConnected()) {
                Toast.makeText(this, R.string.prompt_make_sure_mini_is_on, Toast.LENGTH_SHORT).show();
                return;
            }
        } else if ("mini".equals(deviceName)) {
            if (!DeviceUtils.isMiniBleConnected()) {
                Toast.makeText(this, R.string.prompt_make_sure_mini_is_on, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        Intent updateAction = new Intent(this, PreFwUpdateActivity.class);
        startActivity(updateAction);
    }

    /**
     * Picks the guide screen by model: "magic" opens SetMagicGuideActivity, "pro"
     * OnlineGuideActivity and "mini" SetAutoBotMiniGuideActivity.
     */
    @OnClick(R.id.tv_help) void onClickHelp() {
        Intent guideAction = null;
        if ("magic".equals(deviceName)) {
            guideAction = new Intent(this, SetMagicGuideActivity.class);
        } else if ("pro".equals(deviceName)) {
            guideAction = new Intent(this, OnlineGuideActivity.class);
        } else if ("mini".equals(deviceName)) {
            guideAction = new Intent(this, SetAutoBotMiniGuideActivity.class);
        }
        startActivity(guideAction);
    }

    /**
     * Reachable only for "pro", the one model whose onCreate branch makes the sync view visible;
     * the answer is handled by DeviceBluetoothDialogListener.
     */
    @OnClick(R.id.tv_sync) void onClickSync() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, 
                        getString(R.string.sync_alert),
                        getString(R.string.sure),
                        getString(R.string.cancel), false, 
        		        new DeviceBluetoothDialogListener(this));
	    confirmDialog.show();
	    // Applied after show, so a touch outside the dialog does not dismiss it and the user must
	    // pick one of its buttons.
	    confirmDialog.setCanceledOnTouchOutside(false);
    }
}
