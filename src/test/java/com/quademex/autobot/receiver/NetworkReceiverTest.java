/*
 * Checks how the app reacts to DashCamera's push messages once the phone has joined the camera's
 * Wi-Fi. setUp starts the web API and DashCamera, logs in as user 42 and pairs the camera under
 * CameraFragmentTest's network. It also empties AppConfig.cameraDir, so photo counts start at
 * zero. joinCamera reuses CameraFragmentTest to open the card host and fake the Wi-Fi join, then
 * waits until DashCamera has a listener before any push is sent. tearDown closes every screen
 * CameraFragmentTest.open started, then stops both servers.
 */
package com.quademex.autobot.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.TrackManager;
import com.quademex.autobot.view.camera.CameraFragmentTest;
import com.quademex.autobot.view.camera.SetCameraActivity;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;

import standin.camera.DashCamera;

/** Joining the camera's Wi-Fi: the camera's push messages, and the photo taken when it powers off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkReceiverTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startWebApi();
        TestSupport.startCamera();
        TestSupport.loginAs("42", 1, "AutoBoteye");
        TestSupport.pairCamera("42", CameraFragmentTest.SSID, CameraFragmentTest.BSSID, CameraFragmentTest.KEY);
        // Both tests count JPG files under cameraPictureDir, so a photo left by an earlier test
        // would break the expected counts of one and zero.
        CameraFragmentTest.deleteTree(new File(AppConfig.cameraDir));
    }

    @After
    public void tearDown() {
        CameraFragmentTest.closeAll();
        TestSupport.stopCamera();
        TestSupport.stopWebApi();
    }

    static File[] photos() {
        // listFiles returns null when the folder does not exist, which is the case right after
        // setUp deletes it; that case becomes an empty array, so the caller sees length 0.
        File[] files = new File(AppConfig.cameraPictureDir).listFiles((d, n) -> n.endsWith(".JPG"));
        return files == null ? new File[0] : files;
    }

    /** Opens the camera card, then joins the camera's Wi-Fi; the app then listens to the camera's messages. */
    static Activity joinCamera() throws Exception {
        Activity host = CameraFragmentTest.openCardHost().get();
        CameraFragmentTest.wifiConnected(CameraFragmentTest.SSID, CameraFragmentTest.BSSID);
        // Waits up to 5 s until the app has registered with DashCamera, so the pushes the tests
        // send next have a receiver.
        TestSupport.waitFor(() -> DashCamera.listenerCount() > 0, 5000);
        return host;
    }

    @Test
    public void cameraPoweringOffTakesALastPhotoWhenAskedTo() throws Exception {
        // the stay the recorder has open now
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        Track track = TrackManager.getOrCreateTrack(app, new Date(now));
        // Stores a segment that began a minute ago and ends an hour from now, with a single point,
        // so the day's track has a segment covering the current time for the photo to join.
        TestSupport.storeSegment(app, track, 4, now - 60000, now + 3600000L, new double[][] {{31.2, 121.4, 0}}, 0);

        Activity host = joinCamera();
        // The tv_share view on the card host starts SetCameraActivity; the test opens that
        // activity from the started intent rather than building a fresh one.
        host.findViewById(R.id.tv_share).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        SetCameraActivity settings = CameraFragmentTest.open(SetCameraActivity.class, next).get();
        View takePhotoAtStop = settings.findViewById(R.id.sc_stop_take_picture);
        takePhotoAtStop.performClick();
        // Both switches are turned on: the photo at stop, and the auto-trips mode that the later
        // segment check relies on.
        settings.findViewById(R.id.sc_auto_trial_model).performClick();
        // Runs the work the two clicks posted to the main looper, so the settings are in effect
        // before the push arrives.
        shadowOf(Looper.getMainLooper()).idle();

        // Message 2001 with value 9 must lead to exactly one photo. The wait passes once one JPG
        // is on the phone, and the next line checks that the camera's PHOTO folder holds exactly
        // one file as well.
        DashCamera.push("2001", 9);
        TestSupport.waitFor(() -> photos().length == 1, 5000);
        assertEquals(1, new File(DashCamera.folder(), "NOVATEK/PHOTO").list().length);
        // in auto-trips mode the photo joins the day's open stay
        TrackDatabase trackDb = new TrackDatabase(app);
        TestSupport.waitFor(() -> trackDb.getSegments(track.getTrackId()).get(0).getImagelist().size() == 1, 5000);
    }

    @Test
    public void cameraWarningsAreShown() throws Exception {
        joinCamera();
        // The same message code with -10 must show the camera_notify_battery_low toast instead.
        DashCamera.push("2001", -10);
        String low = RuntimeEnvironment.getApplication().getString(R.string.camera_notify_battery_low);
        TestSupport.waitFor(() -> low.equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Checked as soon as the toast shows: no JPG reached the phone for this value.
        assertEquals(0, photos().length);
    }
}
