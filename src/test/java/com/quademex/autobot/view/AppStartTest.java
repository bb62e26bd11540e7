/*
 * Starts the AppStart splash activity and checks where it leads. A logged-out user goes to
 * GuideLsActivity and a logged-in one to HomeActivity; under the en-rUS qualifier it starts
 * nothing and shows a dialog. startAndWait builds the activity, advances one second of virtual
 * time, requires the splash to be finishing, and returns the intent it launched. The last test
 * checks that a .gpx file in the external storage root is moved into autobot/gpx only at the first
 * start.
 */
package com.quademex.autobot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.view.guide.GuideLsActivity;
import com.quademex.autobot.view.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Intent startAndWait() {
        ActivityController<AppStart> splash = Robolectric.buildActivity(AppStart.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.get().isFinishing());
        // Returns null when nothing was started; the callers read getComponent on it, so a missing
        // launch fails there.
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void loggedOutUserReachesTheGuide() {
        Intent next = startAndWait();
        assertEquals(GuideLsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void loggedInUserReachesHome() {
        UserInfo user = new UserInfo();
        user.setUid("42");
        ((AppContext) RuntimeEnvironment.getApplication()).login(user);
        Intent next = startAndWait();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideChinaWithoutPlayServicesTheSplashStops() {
        ActivityController<AppStart> splash = Robolectric.buildActivity(AppStart.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // No activity is launched, and a dialog is the only visible result of the start.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void gpxFilesMoveOnceAtTheFirstStart() throws Exception {
        // The file is created in the root of the external storage that the test environment
        // provides.
        File root = Environment.getExternalStorageDirectory();
        File first = new File(root, "gpx_trip_1.gpx");
        assertTrue(first.createNewFile());
        startAndWait();
        File moved = new File(root, "autobot/gpx/gpx_trip_1.gpx");
        // The move may happen off the main thread, so this polls up to 50 times 20 ms, about one
        // second.
        for (int i = 0; i < 50 && !moved.exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(moved.exists());
        assertFalse(first.exists());

        File second = new File(root, "gpx_trip_2.gpx");
        assertTrue(second.createNewFile());
        // A second start must leave the new file where it is; the 200 ms sleep gives any
        // background move time to happen before the check.
        startAndWait();
        Thread.sleep(200);
        assertTrue(second.exists());
    }
}
