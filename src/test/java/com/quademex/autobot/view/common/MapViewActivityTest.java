/*
 * Tests MapViewActivity under Robolectric with one stored day: a stay, the five-fix DRIVE and
 * another stay. Each test reaches the map through the home timeline's drive row, as
 * openDriveFromHome does, and openMap waits until the day is drawn. The map object's markers,
 * polylines and camera are read by reflection through field and shown. Those reads are checked
 * against DRIVE with a 1e-4 degree tolerance.
 */
package com.quademex.autobot.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.AmapMarkerTimeline;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.main.HomeActivity;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MapViewActivityTest {
    /** A drive of five fixes {lat, lng, km/h}; the stored day has a stay before and after it. */
    static final double[][] DRIVE = {
            {39.9000, 116.4000, 5}, {39.9035, 116.4027, 6}, {39.9070, 116.4055, 5},
            {39.9105, 116.4082, 6}, {39.9140, 116.4110, 5}};

    /**
     * The activity under test, set by openMap or directly by a test, and read by driveLine.
     */
    MapViewActivity map;

    @Before
    public void setUp() throws Exception {
        TestSupport.startWebApi();
        TestSupport.loginAs("7", 3, "magic");
        // The day is stored under the current date, so it is the timeline that home shows first.
        TestSupport.storeDay(new Date(), DRIVE);
    }

    @After
    public void tearDown() {
        TestSupport.stopWebApi();
    }

    /** Opens today's timeline on the home screen and taps its drive row; returns the screen it starts. */
    static Intent openDriveFromHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.timeline_list);
        // At least one row beyond the list's headers has to exist before the loop below can search
        // it.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount(), 5000);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds each row anew. The first row that has an
            // img_point icon is taken as the drive row.
            View icon = list.getAdapter().getView(i, null, list).findViewById(R.id.img_point);
            if (icon != null) {
                icon.performClick();
                // The started intent is read from the application's shadow, not from home's
                // activity shadow.
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no drive row");
    }

    /** What a map stand-in holds (its markers or polylines). */
    @SuppressWarnings("unchecked")
    static <T> List<T> shown(Object map, String field) throws Exception {
        List<T> list = (List<T>) field(map, field);
        // The copy is made while holding the list's monitor, so callers iterate a snapshot rather
        // than the live list.
        synchronized (list) {
            return new ArrayList<T>(list);
        }
    }

    static Object field(Object map, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own runtime class, not on
        // its superclasses.
        Field f = map.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(map);
    }

    static void assertAt(double[] expected, double lat, double lng) {
        assertEquals(expected[0], lat, 1e-4);
        assertEquals(expected[1], lng, 1e-4);
    }

    private void openMap() throws Exception {
        Intent open = openDriveFromHome();
        assertEquals(MapViewActivity.class.getName(), open.getComponent().getClassName());
        map = Robolectric.buildActivity(MapViewActivity.class, open).setup().get();
        // Three or more polylines are taken as the sign that the day has been drawn.
        TestSupport.waitFor(() -> MapViewActivityTest.<Polyline>shown(map.aMap, "polylines").size() >= 3, 5000);
    }

    private Polyline driveLine() throws Exception {
        for (Polyline line : MapViewActivityTest.<Polyline>shown(map.aMap, "polylines")) {
            // The drive is the first polyline with more than one point.
            if (line.getPoints().size() > 1) {
                return line;
            }
        }
        throw new AssertionError("no drive line");
    }

    @Test
    public void dayFromHomeShowsSegmentsAsMarkersAndPointsAsALine() throws Exception {
        openMap();
        List<LatLng> line = driveLine().getPoints();
        assertEquals(DRIVE.length, line.size());
        for (int i = 0; i < DRIVE.length; i++) {
            assertAt(DRIVE[i], line.get(i).latitude, line.get(i).longitude);
        }
        // The two stays are markers, and the selected drive has start and finish markers.
        List<Marker> markers = shown(map.aMap, "markers");
        // Four markers are expected: one per stay, plus the start and finish of the selected
        // drive.
        assertEquals(4, markers.size());
        int atStart = 0, atEnd = 0;
        for (Marker m : markers) {
            // Markers are matched by latitude alone. The first stay and the drive start share
            // DRIVE[0]'s latitude, and the second stay and the finish share DRIVE[4]'s, so each
            // count is 2.
            if (Math.abs(m.getPosition().latitude - DRIVE[0][0]) < 1e-4) atStart++;
            if (Math.abs(m.getPosition().latitude - DRIVE[4][0]) < 1e-4) atEnd++;
        }
        assertEquals(2, atStart);
        assertEquals(2, atEnd);
        assertEquals(View.VISIBLE, map.findViewById(R.id.linearLayout_navcontent).getVisibility());
        assertTrue(((TextView) map.findViewById(R.id.nav_place_name)).getText().toString().endsWith("km"));
    }

    @Test
    public void playbackStepsThroughThePoints() throws Exception {
        openMap();
        map.findViewById(R.id.map_left_btn_play).performClick();
        List<Marker> seen = new ArrayList<Marker>();
        long end = System.currentTimeMillis() + 10000;
        // The loop runs until the timer has stopped and at least 7 markers were seen, or until 10
        // s have passed.
        while ((map.timer != null || seen.size() < 7) && System.currentTimeMillis() < end) {
            // Idling runs the tasks posted to the main thread, which is where the playback marker
            // moves.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // A marker is recorded only when firstMarker changes identity, so a step seen on
            // several passes counts once.
            if (map.firstMarker != null && (seen.isEmpty() || seen.get(seen.size() - 1) != map.firstMarker)) {
                seen.add(map.firstMarker);
            }
            // The short sleep gives the playback timer time to post its next step.
            Thread.sleep(10);
        }
        // The first stay's point, the drive's five points, the last stay's point.
        double[][] expected = {DRIVE[0], DRIVE[0], DRIVE[1], DRIVE[2], DRIVE[3], DRIVE[4], DRIVE[4]};
        assertEquals(expected.length, seen.size());
        for (int i = 0; i < expected.length; i++) {
            assertAt(expected[i], seen.get(i).getPosition().latitude, seen.get(i).getPosition().longitude);
        }
        // A null timer shows that playback stopped by itself after the last point.
        assertEquals(null, map.timer);
    }

    @Test
    public void nextAndPreviousWalkTheSegments() throws Exception {
        openMap();
        TextView title = (TextView) map.findViewById(R.id.nav_place_name);
        String drive = title.getText().toString();
        // From the drive, Next selects the following stay and moves the camera to the drive's end
        // at DRIVE[4].
        map.findViewById(R.id.nav_next).performClick();
        assertEquals(map.getString(R.string.stay_place), title.getText().toString());
        CameraPosition camera = (CameraPosition) field(map.aMap, "camera");
        assertAt(DRIVE[4], camera.target.latitude, camera.target.longitude);
        // The stay is the day's last segment, so a second Next leaves the title unchanged.
        map.findViewById(R.id.nav_next).performClick();
        assertEquals(map.getString(R.string.stay_place), title.getText().toString());
        map.findViewById(R.id.nav_pre).performClick();
        assertEquals(drive, title.getText().toString());
    }

    @Test
    public void myLocationShowsTheLatestFix() throws Exception {
        openMap();
        map.findViewById(R.id.map_left_btn_mylocation).performClick();
        // Before any fix arrives, the first tap creates no location marker.
        assertEquals(null, map.secondMarker);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling delivers the simulated GPS fix to the activity's listener before the second tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        map.findViewById(R.id.map_left_btn_mylocation).performClick();
        assertNotNull(map.secondMarker);
        assertEquals(31.2304, map.secondMarker.getPosition().latitude, 1e-6);
    }

    @Test
    public void aPhotoOfTheDayOpensFullScreenOnTheSecondTap() throws Exception {
        // A photo taken at the end of the drive: its file, and its row as the camera screen stores it.
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.jpg");
        ByteArrayOutputStream thumb = new ByteArrayOutputStream();
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        // The 80×60 JPEG bytes serve both as the file's content and as the thumbnail stored with
        // the media row.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, thumb);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(thumb.toByteArray());
        }
        Location at = new Location("gps");
        at.setLatitude(DRIVE[4][0]);
        at.setLongitude(DRIVE[4][1]);
        Track track = CommonUtils2.getTrackForDate(RuntimeEnvironment.getApplication(), System.currentTimeMillis());
        // The media row is stored under today's track, at the drive's end, with the caption
        // "lunch", the file path and the 80×60 thumbnail.
        new AutobotDatabase(RuntimeEnvironment.getApplication()).insertMedia(track.getTrackId(), 3, at, "lunch",
                picture.getPath(), null, thumb.toByteArray(), 80, 60, "photo1", System.currentTimeMillis() / 1000);
        openMap();

        Marker photoMarker = null;
        // The loop keeps the marker of the last MediaImage item, which here is the only photo.
        for (AmapMarkerTimeline item : map.markerItems) {
            if (item.getTimeline() instanceof MediaImage) {
                photoMarker = item.getMarker();
            }
        }
        // The first tap only selects the photo and shows its caption. The second tap on the same
        // marker opens the full-screen view.
        map.markerClickListener.onMarkerClick(photoMarker);
        assertEquals("lunch", ((TextView) map.findViewById(R.id.nav_place_name)).getText().toString());
        map.markerClickListener.onMarkerClick(photoMarker);
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        ActivityController<ImageDetailActivity> full = Robolectric.buildActivity(ImageDetailActivity.class, detail).setup();
        final ImageView image = (ImageView) full.get().findViewById(R.id.imagedetail);
        TestSupport.waitFor(() -> image.getDrawable() != null, 5000);
        // back from the background, nothing covers the photo
        full.pause().stop().restart().start().resume();
        assertEquals(View.GONE, full.get().findViewById(R.id.layout_imagedetailloading).getVisibility());
    }

    @Test
    public void dayWithoutEntriesCentresOnBeijing() throws Exception {
        Intent open = openDriveFromHome();
        // The home intent is reused, but its date is replaced with one that has no stored entries.
        open.putExtra("CurrDate", "2001-01-01");
        map = Robolectric.buildActivity(MapViewActivity.class, open).setup().get();
        // With nothing to show, the navigation bar becomes INVISIBLE and the map keeps its default
        // view: latitude 39.904214 at zoom 10.
        TestSupport.waitFor(() -> map.findViewById(R.id.linearLayout_navcontent).getVisibility() == View.INVISIBLE, 5000);
        CameraPosition camera = (CameraPosition) field(map.aMap, "camera");
        assertEquals(39.904214, camera.target.latitude, 1e-6);
        assertEquals(10, camera.zoom, 0);
    }
}
