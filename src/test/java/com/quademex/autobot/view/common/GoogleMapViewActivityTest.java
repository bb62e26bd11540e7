/*
 * Robolectric tests for the Google map screen under a US English locale. Each test starts from a
 * timeline row on the home screen and then checks the drawn drive, the marker playback and
 * screenshot sharing. setUp starts the test web API, logs in and stores today's day built from
 * DRIVE. It then follows the drive row from home into the activity and polls until at least three
 * polylines exist, so every test starts with the day already drawn. The fixture, the reflection
 * helper and the position check come from MapViewActivityTest, so both map screens are checked
 * against the same numbers.
 */
package com.quademex.autobot.view.common;

import static com.quademex.autobot.view.common.MapViewActivityTest.DRIVE;
import static com.quademex.autobot.view.common.MapViewActivityTest.assertAt;
import static com.quademex.autobot.view.common.MapViewActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.quademex.autobot.TestSupport;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Outside China the home timeline opens the day on the Google map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class GoogleMapViewActivityTest {
    GoogleMapViewActivity map;

    @Before
    public void setUp() throws Exception {
        TestSupport.startWebApi();
        TestSupport.loginAs("8", 4, "magic");
        TestSupport.storeDay(new Date(), DRIVE);
        Intent open = MapViewActivityTest.openDriveFromHome();
        // Under the en-rUS qualifier the drive row must start GoogleMapViewActivity; the same tap
        // in MapViewActivityTest must start MapViewActivity instead.
        assertEquals(GoogleMapViewActivity.class.getName(), open.getComponent().getClassName());
        map = Robolectric.buildActivity(GoogleMapViewActivity.class, open).setup().get();
        // The tests read the drawn lines straight away, so setup polls for up to 5000 ms until the
        // map object holds three or more polylines.
        TestSupport.waitFor(() -> GoogleMapViewActivityTest.<Polyline>lines(map).size() >= 3, 5000);
    }

    @After
    public void tearDown() {
        TestSupport.stopWebApi();
    }

    static <T> List<T> lines(GoogleMapViewActivity map) throws Exception {
        // This takes a snapshot of the private "polylines" list inside the map object, so later
        // drawing cannot change the list while a test walks it.
        return shown(map.googleMap, "polylines");
    }

    @Test
    public void dayShowsSegmentsAsMarkersAndPointsAsALine() throws Exception {
        List<LatLng> drive = null;
        for (Polyline line : GoogleMapViewActivityTest.<Polyline>lines(map)) {
            // Single-point polylines are skipped, and the last line with more than one point
            // counts as the drive. If there is none, drive stays null and the size check below
            // throws a NullPointerException.
            if (line.getPoints().size() > 1) {
                drive = line.getPoints();
            }
        }
        assertEquals(DRIVE.length, drive.size());
        for (int i = 0; i < DRIVE.length; i++) {
            assertAt(DRIVE[i], drive.get(i).latitude, drive.get(i).longitude);
        }
        List<Marker> markers = shown(map.googleMap, "markers");
        assertEquals(4, markers.size());
        int atEnds = 0;
        for (Marker m : markers) {
            // A marker counts when its latitude is within 1e-4 degrees of the first or the last
            // fix. All four must count, because the stays before and after the drive sit on the
            // drive's own ends.
            if (Math.abs(m.getPosition().latitude - DRIVE[0][0]) < 1e-4 || Math.abs(m.getPosition().latitude - DRIVE[4][0]) < 1e-4) {
                atEnds++;
            }
        }
        assertEquals(4, atEnds);
    }

    @Test
    public void playbackStepsThroughThePoints() throws Exception {
        map.findViewById(R.id.map_left_btn_play).performClick();
        List<Marker> seen = new ArrayList<Marker>();
        long end = System.currentTimeMillis() + 10000;
        // The loop ends once the play timer is null and seven markers have been seen, or after 10
        // s. Each pass idles the main looper so that posted playback steps run. A marker is
        // recorded only when its identity differs from the last one recorded.
        while ((map.playTimer != null || seen.size() < 7) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (map.lastMarker != null && (seen.isEmpty() || seen.get(seen.size() - 1) != map.lastMarker)) {
                seen.add(map.lastMarker);
            }
            Thread.sleep(10);
        }
        // Seven steps: the first stay at DRIVE[0], the five fixes, then the last stay at DRIVE[4].
        double[][] expected = {DRIVE[0], DRIVE[0], DRIVE[1], DRIVE[2], DRIVE[3], DRIVE[4], DRIVE[4]};
        assertEquals(expected.length, seen.size());
        for (int i = 0; i < expected.length; i++) {
            assertAt(expected[i], seen.get(i).getPosition().latitude, seen.get(i).getPosition().longitude);
        }
    }

    @Test
    public void screenshotIsSharedAsAPicture() throws Exception {
        map.findViewById(R.id.map_left_btn_screen_shot).performClick();
        // Idling lets the click's work post the share before the shadow is asked for the started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream extra's URI path must name a file on disk with at least one byte in it.
        File picture = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(picture.length() > 0);
    }
}
