/*
 * Sends one stored day to the server and back. storeDay writes a track with its segments and
 * points the way the recorders do, and UploadTrackService uploads it. The local database file is
 * then deleted and SyncDataService must rebuild an identical day from the server. describe()
 * reduces a track to one line of text so the day before upload and after download can be compared
 * with a single equality. Both services are run by hand through TestSupport and polled until they
 * stop themselves. Every test runs as user 7005 with car 35 while the web API stub is up.
 */
package com.quademex.autobot.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Upload of the unsynced days (UploadTrackService) and download of the user's days (SyncDataService). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class SyncDataServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        TestSupport.loginAs("7005", 35, "phone");
    }

    @After
    public void tearDown() {
        TestSupport.destroyServices();
        TestSupport.stopWebApi();
    }

    /** A day as the loggers store it: parked, 4 km driving, parked. */
    private String storeDay(long start) {
        TrackDatabase tracks = new TrackDatabase(app);
        AutobotDatabase points = new AutobotDatabase(app);
        // The same string serves as trackid and sync_key; is_sync 0 below is what makes the track
        // a candidate for upload.
        String trackId = "day-" + start;
        ContentValues day = new ContentValues();
        day.put("car_id", 35);
        day.put("creationtime", start);
        day.put("name", "yesterday");
        day.put("user_id", "7005");
        day.put("sync_key", trackId);
        day.put("trackid", trackId);
        // 4000 m matches the only moving segment's total_distance, so the track and its segments
        // agree.
        day.put("distance", 4000);
        day.put("is_sync", 0);
        tracks.insertTrack(day);
        // Each row is {segment_type, start, end, distance}: a type 4 segment of 10 minutes, a type
        // 1 segment of 10 minutes covering 4000 m, then a type 4 segment of 40 minutes, so the day
        // spans exactly one hour.
        long[][] segments = {{4, start, start + 600000, 0}, {1, start + 600000, start + 1200000, 4000},
                {4, start + 1200000, start + 3600000, 0}};
        for (int i = 0; i < segments.length; i++) {
            long[] s = segments[i];
            ContentValues v = new ContentValues();
            v.put("track_id", trackId);
            v.put("segment_type", s[0]);
            v.put("starttime", s[1]);
            v.put("endtime", s[2]);
            // Stored in seconds: 600000 ms becomes 600 s and the last segment's 2400000 ms becomes
            // 2400 s.
            v.put("total_time", (s[2] - s[1]) / 1000);
            v.put("total_distance", s[3]);
            v.put("creationtime", s[1]);
            // timeline_id numbers the segments 1 to 3 in order and is also the id each segment's
            // points are filed under in insertTrackPoint.
            v.put("timeline_id", i + 1);
            v.put("place_type", "");
            tracks.insertSegment(v);
            // The type 1 segment gets 20 points 30 s apart (offsets 0 to 570 s, inside its 600 s);
            // each type 4 segment gets one stationary point.
            for (int p = 0; p < (s[0] == 1 ? 20 : 1); p++) {
                Location l = new Location("gps");
                l.setLatitude(31.23 + 0.002 * p);
                l.setLongitude(121.47 + 0.001 * p);
                // Location speed is in metres per second, so 6.7 is the speed recorded for the
                // moving points.
                l.setSpeed(s[0] == 1 ? 6.7f : 0);
                l.setTime(s[1] + p * 30000L);
                points.insertTrackPoint(trackId, i + 1, l);
            }
        }
        tracks.close();
        points.close();
        return trackId;
    }

    /**
     * Builds the track's name and car id, then for each segment its type, distance rounded to
     * whole metres, total time in seconds and point count. Locale.US keeps the number format
     * fixed, so the strings compare equal whatever the locale.
     */
    private static String describe(TrackDatabase db, String trackId) {
        StringBuilder s = new StringBuilder();
        Track t = db.getTrackByTrackId(trackId);
        s.append(t.getName()).append(' ').append(t.getCarId());
        for (Segment segment : db.getSegments(trackId)) {
            s.append(String.format(Locale.US, " | %d %.0f m %d s %d points", segment.getType(),
                    segment.getTotalDistance(), segment.getTotalTime(),
                    db.getTrackPoints(trackId, segment.getSegmentId()).size()));
        }
        return s.toString();
    }

    /**
     * Runs the started service, then polls for up to 20 s until it either stops itself or
     * allUploaded() sees everything flagged. The final idle runs main-thread work the service
     * posted before stopping.
     */
    private <T extends android.app.Service> void runUntilStopped(Class<T> type) throws Exception {
        T service = TestSupport.runStartedServices(type);
        TestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf() || allUploaded(), 20000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Done only when getSyncKeys(0, 35) returns nothing and every segment of the tracks listed by
     * getSyncKeys(1, 35) has isSync 1. With no tracks at all the result is true.
     */
    private boolean allUploaded() {
        TrackDatabase db = new TrackDatabase(app);
        boolean done = db.getSyncKeys(0, 35).isEmpty();
        for (String trackId : db.getSyncKeys(1, 35)) {
            for (Segment s : db.getSegments(trackId)) {
                done &= s.getIsSync() == 1;
            }
        }
        db.close();
        return done;
    }

    @Test
    public void anUploadedDayComesBackOnAnotherPhone() throws Exception {
        // Starting 26 hours back always puts the day on an earlier calendar date than today.
        String trackId = storeDay(System.currentTimeMillis() - 26 * 3600 * 1000L);
        TrackDatabase db = new TrackDatabase(app);
        // The snapshot is taken before upload, so any change the round trip makes shows up in the
        // final comparison.
        String before = describe(db, trackId);
        db.close();

        // a device disconnects: the day goes up
        app.startService(new Intent(app, UploadTrackService.class));
        runUntilStopped(UploadTrackService.class);

        // another phone: empty store, the user logs in and the days come down
        TestSupport.destroyServices();
        // Services are destroyed first. Removing the database file then leaves the server copy as
        // the only source of the day.
        app.deleteDatabase("AUTOBOT.db");
        app.startService(new Intent(app, SyncDataService.class));
        // The downloaded day is polled for, since the service works until it stops itself.
        SyncDataService download = TestSupport.runStartedServices(SyncDataService.class);
        TestSupport.waitFor(() -> shadowOf(download).isStoppedBySelf(), 20000);

        db = new TrackDatabase(app);
        List<String> days = new ArrayList<>();
        for (Track t : db.getTracksByCar(35)) {
            days.add(describe(db, t.getTrackId()));
        }
        db.close();
        // List.of(before) requires exactly one day for car 35, equal in name, car, segment order,
        // distances, times and point counts; a duplicate or a lost point fails.
        assertEquals(List.of(before), days);
    }
}
