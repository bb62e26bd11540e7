/*
 * Exercises TrackDatabase and AutobotDatabase against the Robolectric SQLite store. Each test logs
 * in as user "7" with car 1002, writes through the public insert and update methods, and then
 * reads back through the getters and through raw COUNT(*) queries. Both helpers are opened before
 * every test and closed after it, so writes made through one are read through the other. Tracks
 * and segments come from TrackManager or TestSupport.storeDay, dated by day() so that their rows
 * fall on a chosen calendar day.
 */
package com.quademex.autobot.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.common.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Issue 3: each TrackDatabase write lands in the table its name says; a segment's delete takes only its own rows. */
@RunWith(RobolectricTestRunner.class)
public class TrackDatabaseTest {
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
    private TrackDatabase trackDb;
    private AutobotDatabase db;

    @Before
    public void open() {
        // Later reads pass user "7" and car 1002, which must match this login.
        TestSupport.loginAs("7", 1002, "pro");
        trackDb = new TrackDatabase(app);
        db = new AutobotDatabase(app);
    }

    @After
    public void close() {
        trackDb.close();
        db.close();
    }

    /**
     * Counts every row of a table through the raw connection, with no WHERE clause. The table name
     * is joined into the SQL text, so only the fixed names used below are passed.
     */
    private int rows(String table) {
        Cursor c = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * Gives the day daysAgo days back in local time, at hour 12 with the current minutes kept. For
     * example, daysAgo 2 run at 09:41 on the 10th gives the 8th at 12:41, which stays clear of
     * both midnights.
     */
    private static Date day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, 12);
        return c.getTime();
    }

    /**
     * Inserts one photo row at a fixed spot, with key used both as the file name and as the sync
     * key. It returns the new row id, which the tests ignore.
     */
    private long photo(String trackId, int segmentId, String key) {
        Location at = new Location("gps");
        at.setLatitude(31.2);
        at.setLongitude(121.4);
        return db.insertMedia(trackId, segmentId, at, "", "/sdcard/autobot/image/" + key + ".jpg", null, null,
                640, 480, key, System.currentTimeMillis());
    }

    @Test
    public void writesLandInTheTablesTheirNamesSay() {
        ContentValues car = new ContentValues();
        car.put("car_id", 1002);
        car.put("user_id", "7");
        car.put("name", "奥迪 A4L");
        car.put("created", System.currentTimeMillis());
        trackDb.insertVehicle(car);
        ContentValues odometer = new ContentValues();
        odometer.put("distance", 123000);
        // updateVehicle takes the car id and returns the count of changed rows, so 1 means only
        // the car inserted above was touched.
        assertEquals(1, trackDb.updateVehicle(1002, odometer));
        assertEquals(123000f, trackDb.getVehicleByCarId(1002).getDistance(), 0.1f);

        ContentValues obd = new ContentValues();
        obd.put("car_id", 1002);
        obd.put("obd_id", "obd-1");
        obd.put("created", System.currentTimeMillis());
        trackDb.insertObd(obd);
        ContentValues synced = new ContentValues();
        synced.put("is_sync", 1);
        // updateByKey finds the OBD row by its obd_id, and reading the sync flag back through
        // getObdRecords shows that the update reached that row.
        assertEquals(1, trackDb.updateByKey("obd-1", synced));
        assertEquals(1, trackDb.getObdRecords("7", 1002).get(0).getSync());

        ContentValues dtc = new ContentValues();
        dtc.put("car_id", 1002);
        dtc.put("code", "P0300");
        dtc.put("created", 1L);
        dtc.put("end_date", 2L);
        trackDb.insertObdDtc(dtc);
        assertEquals("P0300", trackDb.getDtcs(1002, 0).get(0).getCode());

        // getOrCreateTrack makes today's track, and the media row below is attached to its id and
        // to segment 1.
        Track track = com.quademex.autobot.util.TrackManager.getOrCreateTrack(app, day(0));
        ContentValues image = new ContentValues();
        image.put("segment", 1);
        image.put("track_id", track.getTrackId());
        image.put("sync_key", "img-1");
        image.put("width", 640);
        image.put("height", 480);
        image.put("create_time", 5L);
        long imageId = trackDb.insertMedia(image);
        // The same is_sync values are reused for the media row here and for the track below.
        trackDb.updateMedia((int) imageId, synced);
        List<MediaImage> images = trackDb.getMediaImages(track.getTrackId(), 1, 4);
        assertEquals("img-1", images.get(0).getSyncKey());
        assertEquals(1, images.get(0).getSync());
        trackDb.updateTrack(track.getTrackId(), synced);
        assertEquals(1, trackDb.getTrackByTrackId(track.getTrackId()).getIsSync());

        // One row in each table shows that each write reached its own table, and the empty autobot
        // table shows that none of them went there.
        assertEquals(1, rows("vehicle"));
        assertEquals(1, rows("obd"));
        assertEquals(1, rows("obddtc"));
        assertEquals(1, rows("media"));
        assertEquals(1, rows("landbook"));
        assertEquals(0, rows("autobot"));
    }

    @Test
    public void deletingASegmentTakesItsOwnPointsAndPhotosOnly() {
        double[][] drive = {{31.20, 121.40, 30}, {31.21, 121.41, 50}, {31.22, 121.42, 40}};
        Track older = TestSupport.storeDay(day(2), drive);
        Track newer = TestSupport.storeDay(day(1), drive);
        // Index 1 is the second segment of each day. storeDay leaves three segments per day, as
        // the count of two after the delete shows.
        Segment gone = trackDb.getSegments(older.getTrackId()).get(1);
        Segment kept = trackDb.getSegments(newer.getTrackId()).get(1);
        // both drives are the second segment of their day: the same timeline id
        assertEquals(gone.getSegmentId(), kept.getSegmentId());
        photo(older.getTrackId(), gone.getSegmentId(), "a");
        photo(newer.getTrackId(), kept.getSegmentId(), "b");

        // The expected count is one segment row plus its three points plus its one photo; the
        // newer day's rows that share this segment id must not be counted.
        assertEquals(1 + 3 + 1, db.deleteSegment(db.getWritableDatabase(), older.getTrackId(), gone.getId()));

        // Only the older day loses the segment. The newer day's segment with the same segment id
        // keeps all three points and photo b, so the delete also matches on the track.
        assertEquals(2, trackDb.getSegments(older.getTrackId()).size());
        assertEquals(0, trackDb.getTrackPoints(older.getTrackId(), gone.getSegmentId()).size());
        assertEquals(0, trackDb.getMediaImages(older.getTrackId(), gone.getSegmentId(), 1).size());
        Segment still = trackDb.getSegments(newer.getTrackId()).get(1);
        assertEquals(3, still.getPoints().size());
        assertEquals("b", still.getImagelist().get(0).getSyncKey());
    }

    @Test
    public void aDriveOfAnHourAndThirtySecondsShowsAsOneHour() {
        Track track = com.quademex.autobot.util.TrackManager.getOrCreateTrack(app, day(0));
        Segment drive = com.quademex.autobot.util.TrackManager.createSegment(app, track.getTrackId(), day(0), 1);
        ContentValues time = new ContentValues();
        time.put("total_time", 3630);
        trackDb.updateSegment(drive.getId(), time);
        // 3630 s is 1 h 0 min 30 s. The duration text shows hours and whole minutes, so the 30 s
        // drop out and the text is "1h0".
        assertEquals("1h0", trackDb.getSegments(track.getTrackId()).get(0).getDuration());
    }

    @Test
    public void writingBackASegmentKeepsItsAverageSpeed() {
        Track track = com.quademex.autobot.util.TrackManager.getOrCreateTrack(app, day(0));
        Segment drive = com.quademex.autobot.util.TrackManager.createSegment(app, track.getTrackId(), day(0), 1);
        ContentValues speed = new ContentValues();
        speed.put("avg_speed", 42.9);
        trackDb.updateSegment(drive.getId(), speed);
        // Writes the Segment bean back exactly as it was read. The stored average speed must then
        // come back as 42.9 to within 0.001.
        trackDb.updateSegment(trackDb.getSegmentById(drive.getId()));
        assertEquals(42.9, trackDb.getSegmentById(drive.getId()).getSpeed(), 1e-3);
    }
}
