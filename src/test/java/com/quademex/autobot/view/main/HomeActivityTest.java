/*
 * Checks that the home screen offers an app update only when a newer version is reported, and that
 * tapping the offer downloads the package and opens the installer. updateOffer() builds
 * HomeActivity, waits for the UpdateChecker thread to end, then looks through the posted
 * notifications for the one whose tap intent targets DownloadService. Setting the system property
 * autobot.app.version to "2" is what makes the second check find an offer; tearDown clears it and
 * destroys services so later tests start without it.
 */
package com.quademex.autobot.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.common.AppPaths;
import com.quademex.autobot.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The home screen's app update check against the update server (the web API stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        TestSupport.loginAs("7008", 12, "phone");
    }

    @After
    public void tearDown() {
        System.clearProperty("autobot.app.version");
        TestSupport.destroyServices();
        TestSupport.stopWebApi();
    }

    /** Opens the home screen and returns the notification whose tap starts the download, if one is posted. */
    private Notification updateOffer() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // the check runs on its own thread
        TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("UpdateChecker")), 10000);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // getSavedIntent returns the intent wrapped by the PendingIntent; notifications whose
            // intent has no component are skipped.
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            if (tap.getComponent() != null && tap.getComponent().getClassName().equals(DownloadService.class.getName())) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void onlyANewerVersionIsOfferedAndItsTapDownloadsThePackage() throws Exception {
        // Without the version property no notification targets DownloadService, so the result is
        // null.
        assertNull(updateOffer());

        System.setProperty("autobot.app.version", "2");
        // Sending the pending intent only records a start of DownloadService; runStartedServices
        // then actually runs it.
        updateOffer().contentIntent.send();
        TestSupport.runStartedServices(DownloadService.class);
        // The download counts as finished once an ACTION_VIEW with the package archive MIME type
        // is started.
        TestSupport.waitFor(() -> {
            Intent install = shadowOf(app).getNextStartedActivity();
            return install != null && Intent.ACTION_VIEW.equals(install.getAction())
                    && "application/vnd.android.package-archive".equals(install.getType());
        }, 10000);
        // The expected length is that of the text "AutoBot update autobot.apk", which the server
        // returns as the package body, so this checks that the whole body was written to the file.
        assertEquals("AutoBot update autobot.apk".length(), new File(AppPaths.downloadDir, "autobot.apk").length());
    }
}
