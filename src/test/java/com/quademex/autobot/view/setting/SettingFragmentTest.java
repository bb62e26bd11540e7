/*
 * Robolectric tests open the settings screen the way a user does, from the home screen's more tab
 * into ShowFragment. They then check log-out, device binding through the AutoBot C guide, cache
 * clearing and the track-recording switch. Setup registers a user with the running web API, logs
 * in as that user and stores the car row, so screens that query the server or the database see one
 * account. The follow helper takes the next activity from Robolectric's queue, checks its class
 * and builds it, so each step consumes one started intent in order.
 */
package com.quademex.autobot.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.DeviceItem;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.service.GeoLoggerService;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.util.TrackManager;
import com.quademex.autobot.view.common.ShowFragment;
import com.quademex.autobot.view.guide.GuideLsActivity;
import com.quademex.autobot.view.main.HomeActivity;
import com.quademex.autobot.view.main.HomeActivity2;
import com.vagoapp.autobot.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

/** Issues 5 and 9: the settings screen reached from the home screen's "more" tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SettingFragmentTest {
    /**
     * Base of the web API that the tests post to directly, to register the user and later to read
     * the account back.
     */
    private static final String API = "http://203.0.113.10:8889/autobot/";
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        TestSupport.startWebApi();
        // a user the server knows, logged in, with the car stored as the login stores it
        HttpUtil.post(app, API + "user.cfc?method=registerUser",
                Map.of("userid", "u5", "email", "u5@example.com", "password", "x"), null);
        // The login's car id, 310, matches the car row stored below.
        TestSupport.loginAs("u5", 310, "");
        ContentValues car = new ContentValues();
        car.put("car_id", 310);
        car.put("user_id", "u5");
        car.put("name", "Golf");
        car.put("created", System.currentTimeMillis());
        AutobotDatabase db = new AutobotDatabase(app);
        db.insertVehicle(car);
        db.close();
    }

    @After
    public void stopServer() {
        TestSupport.stopWebApi();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Takes the next started activity off the queue, so calls must follow the order in which
        // the screens start activities.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Home screen → "more" tab → settings. */
    private SettingFragment openSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tapping the more tab and then idling lets its page appear before the settings row is
        // tapped.
        home.findViewById(R.id.rb_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tv_settings).performClick();
        FragmentActivity shown = follow(home, ShowFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The settings fragment is looked up in ShowFragment's container.
        return (SettingFragment) shown.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Taps a button on the most recently shown ConfirmDialog, the one the last action opened.
     */
    private static void press(int button) {
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(button).performClick();
    }

    @Test
    public void logOutDeletesTheSessionAndReturnsToTheGuide() {
        SettingFragment settings = openSettings();
        settings.getView().findViewById(R.id.setting_quit).performClick();
        // Confirming log-out starts GuideLsActivity with FLAG_ACTIVITY_CLEAR_TASK, and the stored
        // user's uid is left empty.
        press(R.id.confirm);

        Intent next = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals(GuideLsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(app.isLoggedIn());
        assertEquals("", app.loadUserInfo().getUid());
    }

    @Test
    public void aGuideBindsTheDeviceAndTheDeviceListShowsIt() throws Exception {
        SettingFragment settings = openSettings();
        settings.getView().findViewById(R.id.setting_new_device).performClick();
        Activity choose = follow(settings.getActivity(), ChooseSetAutoBotActivity.class);
        // Choosing C opens the first page of the C guide.
        choose.findViewById(R.id.choose_c).performClick();

        // the AutoBot C guide: step 2 offers "ordinary car charger", which skips step 3
        SetAutoBotCGuideActivity page = follow(choose, SetAutoBotCGuideActivity.class);
        // Each page starts the next page as a new activity; on step 2 the second button is used,
        // which skips step 3, and the loop stops at step 6.
        while (page.guideStep < 6) {
            (page.guideStep == 2 ? page.mNext2TV : page.mNextTV).performClick();
            page = follow(page, SetAutoBotCGuideActivity.class);
        }
        // The last Next finishes the guide and then opens the home screen; waitFor allows up to 10
        // s for it to finish.
        page.mNextTV.performClick();
        SetAutoBotCGuideActivity last = page;
        TestSupport.waitFor(last::isFinishing, 10000);
        follow(last, HomeActivity.class);
        assertTrue(last.hasAutoBotC());
        assertTrue(CommonUtils2.hasCamera(app));
        // Logging in through the API shows that the server kept the binding: the account's first
        // device has qrcode AutoBot C.
        JSONObject account = new JSONObject(HttpUtil.post(app, API + "user.cfc?method=loginUser",
                Map.of("email", "u5@example.com", "password", "x"), null)).getJSONObject("DATA");
        assertEquals("AutoBot C", account.getJSONArray("autobot").getJSONObject(0).getString("qrcode"));

        // A fresh HomeActivity2 lists the bound devices, which must be exactly one, titled AutoBot
        // C.
        HomeActivity2 devicesHome = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        ListView list = devicesHome.findViewById(R.id.lv_devices);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("AutoBot C", ((DeviceItem) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        File cached = new File(AppConfig.cacheDir, "tile.png");
        File gpx = new File(AppConfig.gpxDir, "trip.gpx");
        // Writes 4096 bytes into each of the cache and GPX dirs, so the size shown before clearing
        // differs from the size after.
        for (File f : new File[] {cached, gpx}) {
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[4096]);
            }
        }
        SettingFragment settings = openSettings();
        settings.getView().findViewById(R.id.setting_general_settings).performClick();
        GeneralSetingsActivity general = follow(settings.getActivity(), GeneralSetingsActivity.class);
        String before = general.cacheSizeText.getText().toString();

        general.findViewById(R.id.setting_delete).performClick();
        press(R.id.confirm);

        assertFalse(cached.exists());
        assertFalse(gpx.exists());
        // The files are deleted, but the cache directory itself remains.
        assertTrue(new File(AppConfig.cacheDir).isDirectory());
        // After clearing, the shown size is recomputed from the whole root dir, not only from the
        // cache dir.
        assertEquals(CommonUtils2.getDirSizeFormatted(AppConfig.autobotRootDir), general.cacheSizeText.getText().toString());
        assertFalse(before.equals(general.cacheSizeText.getText().toString()));
        assertEquals(general.getString(R.string.clean_cache_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTrackSwitchChoosesHowTheLoggingRuns() {
        // Starts with the track setting off, so turning the switch on opens the confirm dialog.
        SettingsPrefs.putBoolean2(app, "sp_setting_track", false);
        SettingFragment settings = openSettings();
        assertFalse(settings.gpsRecordSwitch.isChecked());

        // on, confirmed: the logging runs as the background service
        settings.gpsRecordSwitch.setChecked(true);
        press(R.id.confirm);
        assertTrue(SettingsPrefs.getBoolean(app, "sp_setting_track"));
        // Drains the start-up services so that the next getNextStartedService returns the one
        // startTrackingService starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the home screen started
        }
        // With the setting on, startTrackingService starts GeoLoggerService.
        CommonUtils2.startTrackingService(app);
        assertEquals(GeoLoggerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // while the service runs the switch snaps back, with no dialog
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, GeoLoggerService.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(running));
        // Resets the dialog record, so the null check below proves that switching off opened no
        // dialog.
        ShadowDialog.reset();
        settings.gpsRecordSwitch.setChecked(false);
        assertTrue(settings.gpsRecordSwitch.isChecked());
        assertNull(ShadowDialog.getLatestDialog());
        // Drains earlier stops, so the next one read comes from stopTrackingService.
        while (shadowOf(app).getNextStoppedService() != null) {
            // earlier stops
        }
        CommonUtils2.stopTrackingService(app);
        assertEquals(GeoLoggerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Reports nothing running again, so the switch can be turned off in the steps below.
        shadowOf(am).setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());

        // off, cancelled: the switch goes back once and asks nothing more
        settings.gpsRecordSwitch.setChecked(false);
        ConfirmDialog asked = (ConfirmDialog) ShadowDialog.getLatestDialog();
        press(R.id.cancel);
        assertTrue(settings.gpsRecordSwitch.isChecked());
        // assertSame shows that putting the switch back on opened no second dialog.
        assertSame(asked, ShadowDialog.getLatestDialog());
        assertTrue(SettingsPrefs.getBoolean(app, "sp_setting_track"));

        // off, confirmed: the logging runs in the app's process
        settings.gpsRecordSwitch.setChecked(false);
        press(R.id.confirm);
        assertFalse(SettingsPrefs.getBoolean(app, "sp_setting_track"));
        // With the setting off, startTrackingService sets TrackManager.recording and starts no
        // service, and stopTrackingService clears the flag.
        CommonUtils2.startTrackingService(app);
        assertTrue(TrackManager.recording);
        assertNull(shadowOf(app).getNextStartedService());
        CommonUtils2.stopTrackingService(app);
        assertFalse(TrackManager.recording);
    }
}
