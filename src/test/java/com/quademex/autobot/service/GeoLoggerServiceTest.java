/*
 * Each test logs in as user 7004 with car 34, switches tracking on, starts logging the way the app
 * does, and pushes fixes through Robolectric's LocationManager shadow. The fields lat, lon and
 * clock hold the simulated car's position and fix time. drive() and fix() advance them together,
 * one fix per 5 s of fix time and looper time. After logging stops, the tracks and segments stored
 * for car 34 are read back through TrackDatabase. The camera test instead starts EdogServer,
 * collects camera broadcasts, and drives toward a known camera until one fires.
 */
package com.quademex.autobot.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.model.LatLng;
import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.LatLngUtils;
import com.quademex.autobot.util.SettingsPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.edog.EdogServer;

/** The GPS loggers (China's locales: AMap location, elsewhere the phone's GPS), and the speed-camera engine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GeoLoggerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * Fix time. It starts an hour back so that the longest run, 1700 s of driving and parking,
     * ends before now.
     */
    private long clock;
    /**
     * Starting position: drive() moves it, and the camera test overwrites it.
     */
    private double lat = 39.9087;
    private double lon = 116.3750;

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        TestSupport.loginAs("7004", 34, "phone");
        ContentValues car = new ContentValues();
        car.put("car_id", 34);
        car.put("user_id", "7004");
        car.put("created", System.currentTimeMillis());
        AutobotDatabase db = new AutobotDatabase(app);
        db.insertVehicle(car);
        db.close();
        setting("sp_setting_track", true);
        // Enables the GPS provider on the shadow so that fixes simulated on it are delivered.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        clock = System.currentTimeMillis() - 3600 * 1000L;
    }

    @After
    public void tearDown() {
        TestSupport.destroyServices();
        EdogServer.stop();
        TestSupport.stopWebApi();
    }

    private void setting(String key, boolean on) {
        // Writes the flag through SettingsPrefs and also directly into the sp_setting preferences
        // with a synchronous commit, so both places hold it before any service starts.
        SettingsPrefs.putBoolean2(app, key, on);
        app.getSharedPreferences("sp_setting", Context.MODE_PRIVATE).edit().putBoolean(key, on).commit();
    }

    /** What a device connection (or the tracking switch) does: the logger of the locale starts. */
    private void startLogging() throws Exception {
        CommonUtils2.startTrackingService(app);
        // Robolectric only records started services, so this runs whichever one was started.
        TestSupport.runStartedServices(Service.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drives east-north-east (80 degrees) at the speed (m/s) for the seconds, one fix every 5 s. */
    private void drive(double speed, int seconds) {
        // For example, at 12 m/s each step moves 60 m: about 10.4 m north (60·cos 80°) and 59.1 m
        // east (60·sin 80°). These are turned into degrees using 111320 m per degree of latitude,
        // scaled by cos(lat) for longitude.
        for (int s = 0; s < seconds; s += 5) {
            clock += 5000;
            lat += speed * 5 * Math.cos(Math.toRadians(80)) / 111320;
            lon += speed * 5 * Math.sin(Math.toRadians(80)) / (111320 * Math.cos(Math.toRadians(lat)));
            // s steps by 5, so s % 2 alternates between 0 and 1, and the reported speed alternates
            // between speed and speed + 0.1.
            fix(speed + (s % 2) * 0.1);
        }
    }

    private void fix(double speed) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setSpeed((float) speed);
        l.setBearing(80);
        l.setAccuracy(8);
        l.setTime(clock);
        // Advancing the looper 5 s before stamping elapsed realtime puts each fix 5 s after the
        // previous one, in step with the 5 s added to clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(l);
        // Idles so that the work the fix triggers on the main thread finishes before the next fix.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fixesBecomeADayOfDrivingAndParking() throws Exception {
        dayOfDrivingAndParking();
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideChinaThePhonesGpsLoggerStoresTheDay() throws Exception {
        dayOfDrivingAndParking();
    }

    private void dayOfDrivingAndParking() throws Exception {
        startLogging();
        drive(12, 300);
        // Only the fix clock jumps here: no fixes are sent and the looper does not advance during
        // these 20 minutes.
        clock += 20 * 60 * 1000L; // parked 20 minutes
        drive(15, 200);
        CommonUtils2.stopTrackingService(app);
        // Runs the stop request so the service finishes the day before it is read.
        TestSupport.runStartedServices(Service.class);

        TrackDatabase db = new TrackDatabase(app);
        List<Track> tracks = db.getTracksByCar(34);
        assertEquals(1, tracks.size());
        StringBuilder day = new StringBuilder();
        List<Float> drives = new ArrayList<>();
        Segment previous = null;
        for (Segment s : db.getSegments(tracks.get(0).getTrackId())) {
            day.append(s.getType());
            // Types are appended one at a time, so this matches once, at the third segment, if the
            // first three types are 4, 1, 4.
            if (day.toString().equals("414")) {
                // The stay starts where the first drive ended; the service times it on the
                // phone's clock, on which no stop passes here.
                assertEquals(previous.getEndtime(), s.getStarttime());
                assertTrue(s.getTotalTime() < 60);
            }
            previous = s;
            if (s.getType() == 1) {
                drives.add(s.getTotalDistance());
                assertTrue(db.getTrackPoints(s.getTrackId(), s.getSegmentId()).size() > 30);
            }
        }
        db.close();
        // The day must begin 4, 1, 4, 1: a stay, the first drive, the 20-minute stay, then the
        // second drive. The day's text is the failure message.
        assertTrue(day.toString(), day.toString().startsWith("4141"));
        // The expected distance is the span from the first fix to the last. 60 fixes 60 m apart
        // give 59·60 = 3540 m = 12·295, and 40 fixes 75 m apart give 39·75 = 2925 m = 15·195, each
        // within 60 m.
        assertEquals(12 * 295, drives.get(0), 60);
        assertEquals(15 * 195, drives.get(1), 60);
    }

    @Test
    public void drivingDueNorthAtASteadySpeedKeepsItsFixes() throws Exception {
        drivingDueNorth();
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideChinaDrivingDueNorthKeepsItsFixes() throws Exception {
        drivingDueNorth();
    }

    private void drivingDueNorth() throws Exception {
        startLogging();
        for (int i = 0; i < 60; i++) {
            clock += 5000;
            // Sends 60 fixes, each 60 m due north (12 m/s for 5 s), so the longitude never
            // changes.
            lat += 12 * 5 / 111320.0;
            fix(12);
        }
        CommonUtils2.stopTrackingService(app);
        TestSupport.runStartedServices(Service.class);

        TrackDatabase db = new TrackDatabase(app);
        int points = 0;
        for (Segment s : db.getSegments(db.getTracksByCar(34).get(0).getTrackId())) {
            if (s.getType() == 1) {
                points += db.getTrackPoints(s.getTrackId(), s.getSegmentId()).size();
            }
        }
        db.close();
        // More than 30 of the 60 fixes must be kept as points across the drive segments, and the
        // count is the failure message.
        assertTrue(String.valueOf(points), points > 30);
    }

    @Test
    public void aPositionNearACameraGivesItsAlert() throws Exception {
        // Switches on the voice and speed-camera settings before logging starts.
        setting("sp_setting_voice", true);
        setting("sp_setting_edog", true);
        // the clips the alert plays last a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        EdogServer.start(0, 20150601);
        List<Integer> cameras = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 marks a broadcast that carries no camera id.
                cameras.add(intent.getIntExtra("extra_edog_camera", -1));
            }
        }, new IntentFilter("action_edog_camera"));
        startLogging();

        // 600 m before camera 1 of the data file (fixed camera, eastbound, at 116.397128,
        // 39.908721 in the engine's coordinates), heading towards it
        LatLng shift = LatLngUtils.toLatLng(app, 39.908721, 116.397128);
        lat = 39.908721 - (shift.latitude - 39.908721);
        // Steps back 600 m along the 80° heading, about 104 m south and 591 m west, so driving
        // forward heads for the camera.
        lat -= 600 * Math.cos(Math.toRadians(80)) / 111320;
        lon = 116.397128 - (shift.longitude - 116.397128) - 600 * Math.sin(Math.toRadians(80)) / (111320 * Math.cos(Math.toRadians(lat)));
        TestSupport.waitFor(() -> {
            // Each poll sends one fix 25 m further on and sleeps 200 ms, so covering 600 m takes
            // 24 fixes.
            drive(5, 5);
            Thread.sleep(200);
            return !cameras.isEmpty();
        }, 20000);
        assertEquals(1, (int) cameras.get(0));
        // After the alert, the camera server must also have logged a successful login within 5 s.
        TestSupport.waitFor(() -> EdogServer.requests.contains("login ok"), 5000);
    }
}
