/*
 * Tests the drive screens under Robolectric by sending the broadcasts they listen for. miniPacket
 * sends the Mini's BLE text packets and gpsFix sends the GPS logger's fixes. The checks then read
 * tile texts and the stored car row. Static state set by the tests (the Mini's connection state,
 * TrackManager.recording and the speech input property) is cleared in tearDown. The voice tests
 * drive SoundRecognize through say and follow the search through the map into route guidance.
 */
package com.quademex.autobot.view.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.iflytek.cloud.SpeechRecognizer;
import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.fragment.MapFragment;
import com.quademex.autobot.fragment.NavFragment;
import com.quademex.autobot.service.MiniBluetoothLeService;
import com.quademex.autobot.ui.ProgressCircle;
import com.quademex.autobot.util.TrackManager;
import com.quademex.autobot.view.SoundRecognize;
import com.quademex.autobot.view.drivenew.DriveAct;
import com.quademex.autobot.view.drivenew.MusicFragment;
import com.quademex.autobot.view.drivenew.MusicPlayerService;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DriveActivityTest {
    /**
     * Prefix of the action and extra names broadcast by the Mini's BLE service.
     */
    private static final String MINI = "com.quademex.autobotmini.bluetooth.le.";

    @Before
    public void setUp() {
        TestSupport.startWebApi();
    }

    @After
    public void tearDown() {
        // These are static fields, so without this reset the next test would start connected,
        // recording or with a queued voice phrase.
        MiniBluetoothLeService.connectionState = 0;
        TrackManager.recording = false;
        System.clearProperty(SpeechRecognizer.INPUT_PROPERTY);
        TestSupport.stopWebApi();
    }

    /** A user with a car (as the login stores it), driving with a Mini stick connected. */
    private static void miniUserDriving() {
        TestSupport.loginAs("7", 1, "mini");
        ContentValues car = new ContentValues();
        // car_id 1 is the id the tests later pass to getVehicleByCarId.
        car.put("car_id", 1);
        car.put("user_id", "7");
        car.put("name", "car");
        car.put("created", System.currentTimeMillis());
        new TrackDatabase(RuntimeEnvironment.getApplication()).insertVehicle(car);
        // State 2 is the value these tests use for a connected Mini.
        MiniBluetoothLeService.connectionState = 2;
    }

    /** Home's timeline tab opens the drive screen from its parking tile. */
    private static DriveActivity openDriveFromHome() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling lets home finish its posted setup before the tile is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.rl_parking).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The click may start other screens first. Intents are consumed until one targets
        // DriveActivity, and assertNotNull fails if none does.
        while (next != null && !DriveActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(next);
        DriveActivity drive = Robolectric.buildActivity(DriveActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return drive;
    }

    /** What the Mini's BLE service broadcasts for a text packet of its FFFA characteristic. */
    private static void miniPacket(Context c, String text) {
        Intent data = new Intent(MINI + "ACTION_DATA_AVAILABLE");
        data.putExtra(MINI + "EXTRA_UUID_CHAR", "0000fffa-0000-1000-8000-00805f9b34fb");
        // The packet travels as raw bytes with a trailing newline, keyed by its characteristic
        // UUID.
        data.putExtra(MINI + "EXTRA_DATA_RAW", (text + "\n").getBytes());
        c.sendBroadcast(data);
        // Idling delivers the broadcast to the screen's receivers before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the GPS logger broadcasts on a fix. */
    private static void gpsFix(Context c, float speed, double km, double altitude, long seconds) {
        Intent fix = new Intent("com.quademex.autobot.gps.ACTION_GPS_FIXED");
        fix.putExtra("Latitude", 39.9288);
        fix.putExtra("Longitude", 116.4160);
        fix.putExtra("Speed", speed);
        fix.putExtra("Distance", km);
        fix.putExtra("Altitude", altitude);
        fix.putExtra("Time", seconds);
        c.sendBroadcast(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String middle(Activity a, int id) {
        // Trip tiles are composite views; the value sits in the tv_middle child of each tile.
        return ((TextView) a.findViewById(id).findViewById(R.id.tv_middle)).getText().toString();
    }

    @Test
    public void obdAndGpsBroadcastsShowOnTheTripPage() {
        miniUserDriving();
        DriveActivity drive = openDriveFromHome();

        miniPacket(drive, "$OBD-RT=13.8,2500,62,85,0,7.3,12.4");
        // The assertions map the real-time packet's fields as follows: 62 is the speed, 2500 the
        // rpm, 7.3 the instant consumption and 12.4 the mileage.
        assertEquals("62", text(drive, R.id.tv_drive_speed));
        assertEquals("2500 RPM", text(drive, R.id.tv_drive_rotation_speed));
        assertEquals("12.4", middle(drive, R.id.drive_mileage));
        assertEquals("7.3", middle(drive, R.id.drive_instant_oil_used));
        // The rpm is also written to the stored car row.
        assertEquals(2500f, new TrackDatabase(drive).getVehicleByCarId(1).getObdrpm(), 0f);

        gpsFix(drive, 71f, 15.3, 44, 1500);
        // A later GPS fix replaces the OBD speed and mileage on the same tiles: 71 and 15.3.
        assertEquals("71", text(drive, R.id.tv_drive_speed));
        assertEquals("15.3", middle(drive, R.id.drive_mileage));
    }

    @Test
    public void tripTotalsKeepTheStoredMaximaAndAddUpIdleTime() {
        miniUserDriving();
        DriveActivity drive = openDriveFromHome();
        // warm, idle min, drive min, km, km, oil A, oil B, top speed, top rpm, volts
        miniPacket(drive, "$OBD-TT=85,5,20,25,25,1.5,0.5,90,3200,14.1,12.6");
        // Oil A plus oil B is 1.5 + 0.5 = 2 L, and 2 / 25 × 100 = 8.0 per 100 km.
        assertEquals("8.0", middle(drive, R.id.drive_avg_oil_used)); // 2 L over 25 km
        assertEquals("25", middle(drive, R.id.drive_time));
        miniPacket(drive, "$OBD-TT=85,3,10,8,8,0.5,0.1,80,2900,14.1,12.6");

        Vehicles car = new TrackDatabase(drive).getVehicleByCarId(1);
        // The second packet's top speed (80) and rpm (2900) are lower, so the stored 90 and 3200
        // stay.
        assertEquals(90f, car.getMaxspeed(), 0f);
        assertEquals(3200f, car.getMaxrpm(), 0f);
        // Idle minutes are added, not replaced: 5 + 3 = 8.
        assertEquals(8f, car.getIdeltime(), 0f);
    }

    @Test
    public void forPhoneUsersTheTripPageShowsSpeedsFromTheGpsLogger() {
        TestSupport.loginAs("8", 2, "phone");
        // With TrackManager.recording set, a user without a Mini gets trip values from GPS fixes.
        TrackManager.recording = true;
        DriveActivity drive = openDriveFromHome();
        gpsFix(drive, 71f, 15.3, 44, 1800);
        gpsFix(drive, 40f, 16.0, 46, 1920);
        // The last fix is at 1920 s, or 32 min. 16 km in 32 min is 30 km/h.
        assertEquals("30", middle(drive, R.id.drive_avg_oil_used)); // 16 km in 32 min
        // On this page the cost tile shows the top speed, max(71, 40) = 71, and the instant tile
        // shows the latest altitude, 46.
        assertEquals("71", middle(drive, R.id.drive_cost)); // top speed
        assertEquals("46", middle(drive, R.id.drive_instant_oil_used)); // altitude
        assertEquals("32", middle(drive, R.id.drive_time));
    }

    @Test
    public void theFullscreenDriveScreenShowsTheSameTrip() {
        miniUserDriving();
        DriveActivity drive = openDriveFromHome();
        drive.findViewById(R.id.iv_fullscreen).performClick();
        Intent full = shadowOf(drive).getNextStartedActivity();
        // the music page binds the phone's player
        MusicPlayerService player = Robolectric.buildService(MusicPlayerService.class).create().get();
        Intent bind = new Intent(drive, MusicPlayerService.class);
        // The player service is created by hand and registered for this intent, so the music
        // page's bindService gets its binder.
        shadowOf(drive.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), player.onBind(bind));
        DriveAct act = Robolectric.buildActivity(DriveAct.class, full).setup().get();
        miniPacket(act, "$OBD-RT=13.8,2500,62,85,0,7.3,12.4");
        assertEquals("12.4", text(act, R.id.tv_drive_meilage));
        // The speed from the packet, 62, becomes the progress of the fullscreen speed ring.
        assertEquals(62, ((ProgressCircle) act.findViewById(R.id.pc_drive_avgSpeed)).getProgress());
        act.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The right button swaps the container to the music page and relabels the left button so
        // it leads back to the map.
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MusicFragment);
        assertEquals(act.getString(R.string.land_map), text(act, R.id.btn_left));
    }

    /** The drive screen without a device (only the search page), with a GPS position. */
    private static ActivityController<DriveActivity> openDriveWithPosition() {
        TestSupport.loginAs("9", 3, "");
        ActivityController<DriveActivity> controller = Robolectric.buildActivity(DriveActivity.class,
                new Intent().putExtra("ConnectionState", 2)).setup();
        gpsFix(controller.get(), 0f, 0, 40, 0);
        return controller;
    }

    /** The user taps the voice button, says the phrase and comes back to the drive screen. */
    private static void say(ActivityController<DriveActivity> drive, String phrase) throws Exception {
        // The speech recognizer takes its result from this property; tearDown clears it.
        System.setProperty(SpeechRecognizer.INPUT_PROPERTY, phrase);
        drive.get().findViewById(R.id.iv_voice_search).performClick();
        Intent listen = shadowOf(drive.get()).getNextStartedActivity();
        // The drive screen is paused as if the recognizer screen covered it, and resumed at the
        // end as on returning.
        drive.pause();
        ActivityController<SoundRecognize> sound = Robolectric.buildActivity(SoundRecognize.class, listen).setup();
        // 1600 ms of simulated main-looper time pass, during which the recognizer produces the
        // phrase.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)); // the user speaks
        assertEquals(phrase, text(sound.get(), R.id.sound1));
        // The recognizer screen finishes by itself once it has the phrase. The test then tears it
        // down before resuming the drive screen.
        TestSupport.waitFor(() -> sound.get().isFinishing(), 3000);
        sound.pause().stop().destroy();
        drive.resume();
    }

    @Test
    public void aVoicePhraseBecomesASearchAndItsResultARoute() throws Exception {
        ActivityController<DriveActivity> controller = openDriveWithPosition();
        DriveActivity drive = controller.get();
        say(controller, "加油站");

        // the map shows the results and opens the first one's info window
        MapFragment map = (MapFragment) drive.mapFragment;
        // A one-element array lets the anonymous adapter record the marker that the test later
        // reads.
        Marker[] shown = new Marker[1];
        // The wrapper delegates to the map fragment's own views and only records which marker
        // asked for an info window.
        map.aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                shown[0] = marker;
                return map.getInfoWindow(marker);
            }

            @Override
            public View getInfoContents(Marker marker) {
                return map.getInfoContents(marker);
            }
        });
        View mapView = drive.findViewById(R.id.map);
        TestSupport.waitFor(() -> {
            // Drawing the map view into a bitmap on each poll is what makes the map request the
            // info window.
            mapView.draw(new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888)));
            return shown[0] != null;
        }, 5000);
        // Result titles end with the spoken phrase; the title doubles as the failure message.
        assertTrue(shown[0].getTitle(), shown[0].getTitle().endsWith("加油站"));

        // a tap on the info window calculates the route and opens guidance along it
        map.onInfoWindowClick(shown[0]);
        shadowOf(Looper.getMainLooper()).idle();
        Intent nav = shadowOf(drive).getNextStartedActivity();
        // Guidance opens as an activity, although the class is named NavFragment.
        assertEquals(NavFragment.class.getName(), nav.getComponent().getClassName());
        NavFragment guidance = Robolectric.buildActivity(NavFragment.class, nav).setup().get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9288);
        here.setLongitude(116.4160);
        here.setTime(System.currentTimeMillis());
        // The simulated fix uses the same coordinates as gpsFix, so the remaining distance is
        // measured from the search position.
        shadowOf((LocationManager) guidance.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        String left = text(guidance, R.id.tv_nav_distance);
        // The distance is a positive whole number of metres, for example "350 m".
        assertTrue(left, left.matches("[1-9][0-9]* m"));
    }

    @Test
    public void aPhraseWithNoPlaceNearbyReportsTheFailure() throws Exception {
        ActivityController<DriveActivity> controller = openDriveWithPosition();
        DriveActivity drive = controller.get();
        say(controller, "火星基地");
        String failed = drive.getString(R.string.search_fail);
        // When the search finds nothing, a search_fail toast appears and no screen is started.
        TestSupport.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(shadowOf(drive).getNextStartedActivity());
    }
}
