/*
 * Home screen with a navigation drawer, a custom title and three tabs (timeline, data, more). Each
 * tab, when checked, swaps a new fragment into the container. onCreate binds the views, sets up
 * the drawer, checks the timeline tab, runs update and device checks, and shows a prompt dialog
 * while the "PromptOfUser" preference is not true. Back first closes an open drawer. Otherwise a
 * first press only arms exitPending and shows a toast, and a further press while it is set
 * finishes the screen and starts UploadTrackService.
 */
package com.quademex.autobot.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.analytics.agent.StatisticsAgent;
import com.loveplusplus.update.UpdateChecker;
import com.vagoapp.autobot.R;
import com.quademex.autobot.service.BleHelperService;
import com.quademex.autobot.service.UploadTrackService;
import com.quademex.autobot.util.DeviceUtils;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.BaseActivity;
import com.quademex.autobot.view.data.BarChartFragment;

public class HomeActivity extends BaseActivity {

    /**
     * Each fragment is added to the container under its tab's tag.
     */
    final String dataTag = "DATA";

    final String trackTag = "TRACK";

    final String moreTag = "MORE";

    /**
     * Set by the first back press; the next press while it is true exits. A HomeResetFlagRunnable
     * is posted 2500 ms after the press is armed.
     */
    boolean exitPending;

    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @Bind(R.id.iv_menu)
    ImageView mMenuIV;

    @Bind(R.id.tv_title)
    TextView mTitleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        ButterKnife.bind(this);

        setupDrawer();

        checkUpdates();

        // Defaults to false, so the prompt appears on every start until this preference is stored
        // as true.
        boolean promptOfUser = SettingsPrefs.getBooleanWithDefault(this, "PromptOfUser", false);
        if (!promptOfUser) {
        	showPromptDialog();
        }
    }

    void showPromptDialog() {
    	// Inflated with no parent because the AlertDialog supplies the container.
    	View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_prompt_info, null);
    	CheckBox cb = (CheckBox) dialogView.findViewById(R.id.checkbox);
    	TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancle);
    	TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tv_sure);
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setView(dialogView);
    	// Not cancelable, so back and outside touches do nothing and the user must use the
    	// dialog's own cancel or confirm views.
    	builder.setCancelable(false);
    	// show() builds and shows the dialog and returns it, so the listeners below can be given
    	// the instance they need to close.
    	AlertDialog dialog = builder.show();
    	
    	cb.setOnCheckedChangeListener(new PromptOfUserSwitchListener(this));
        tvCancel.setOnClickListener(new ExitDialogConfirmListener(this, dialog));
        tvConfirm.setOnClickListener(new DialogDismissListener(this, dialog));
    }

    void setupDrawer() {
        mMenuIV.setVisibility(View.VISIBLE);
        mDrawerLayout.setDrawerListener(new HomeDrawerListener(this));

        ((RadioButton) findViewById(R.id.rb_timeline)).setChecked(true);
    }

    void checkUpdates() {
        // The update notification needs the network, but the setup check, GPS reminder and BLE
        // scan below run either way.
        if (UpdateChecker.isNetworkAvailable(this))
            UpdateChecker.checkForNotification(this);

        DeviceUtils.checkAutoBotSetup(this);
        DeviceUtils.checkGpsRemind(this);
        BleHelperService.startBleScan(this);
    }

    @OnClick(R.id.iv_menu) void onClickMenu() {
        mDrawerLayout.openDrawer(findViewById(R.id.navigation_drawer));
    }

    /**
     * Checked-change listeners fire for unchecking too; the guard lets only the newly selected tab
     * act. Each selection builds a fresh fragment.
     */
    @OnCheckedChanged(R.id.rb_data) void onCheckedData(boolean checked) {
        if (checked) {
        	StatisticsAgent.onEvent(this, "datastatics");
        	hideShareButton();
            setTitle(R.string.tab_data);
            switchFragment(new BarChartFragment(), dataTag);
        }
    }

    @OnCheckedChanged(R.id.rb_timeline) void onCheckedTimeline(boolean checked) {
        if (checked) {
        	showShareButton();
            setTitle(R.string.tab_timeline);
            switchFragment(new TrackRecordFragment(), trackTag);
        }
    }

    @OnCheckedChanged(R.id.rb_more) void onCheckedMore(boolean checked) {
        if (checked) {
        	hideShareButton();
            setTitle(R.string.tab_more);
            switchFragment(new OtherFunctionFragment(), moreTag);
        }
    }

    /**
     * replace drops whatever fragment the container held, and nothing is added to the back stack,
     * so back never returns to a previous tab.
     */
    void switchFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commit();
    }

    @Override
    public void setTitle(int resId) {
        mTitleTV.setText(resId);
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open drawer takes the back press first, then the double-press exit
        // check runs.
        if (mDrawerLayout.isDrawerOpen(findViewById(R.id.navigation_drawer))) {
            mDrawerLayout.closeDrawer(findViewById(R.id.navigation_drawer));
        } else if (exitPending) {
            super.onBackPressed();
            // Started after super.onBackPressed has begun finishing the activity, so the upload
            // runs as the user leaves.
            Intent uploadService = new Intent(this, UploadTrackService.class);
            startService(uploadService);
        } else {
            exitPending = true;
            Toast.makeText(this, getResources().getString(R.string.quit_client), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new HomeResetFlagRunnable(this), 2500);
        }
    }
}
