/*
 * Checks TrackManager.getOrCreateTrack and CommonUtils2.getTrackForDate against the app's
 * databases. A track id is derived from user id, car id and the yyyy-MM-dd date, so calls on the
 * same day share a track, while another day, car or user gets a new one. Reusing a day's track
 * resets its is_sync and completed flags. landbookRows counts rows in landbook to show how many
 * rows the calls created. The second test stores two days through TestSupport.storeDay and reads
 * each back by any time on its date, checking segment order, points and totals.
 */
package com.quademex.autobot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentValues;
import android.database.Cursor;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** Issue 3: the recorder's one track per user, car and day, and a day's segments and points read back. */
@RunWith(RobolectricTestRunner.class)
public class TrackManagerTest {
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();

    /**
     * Goes back daysAgo days and sets the hour; minutes and seconds keep the current values, so
     * only the date part is stable between calls. That is why day(2, 9) can be called twice on one
     * line.
     */
    private static Date day(int daysAgo, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTime();
    }

    private int landbookRows() {
        AutobotDatabase db = new AutobotDatabase(app);
        Cursor c = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM landbook", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }

    @Test
    public void oneTrackPerUserCarAndDay() {
        TestSupport.loginAs("7", 1002, "pro");
        Track morning = TrackManager.getOrCreateTrack(app, day(2, 9));
        // The expected id is CommonUtils2.md5 of "7", 1002 and the formatted date joined with no
        // separators; the hour plays no part.
        assertEquals(CommonUtils2.md5("7" + 1002 + CommonUtils.formatMillis(day(2, 9).getTime(), "yyyy-MM-dd")),
                morning.getTrackId());
        // uploaded and closed, then the recorder goes on the same day
        ContentValues synced = new ContentValues();
        synced.put("is_sync", 1);
        synced.put("completed", 1);
        TrackDatabase trackDb = new TrackDatabase(app);
        trackDb.updateTrack(morning.getTrackId(), synced);

        // An evening call on the same date returns the morning's id. The row count stays 1, and
        // the flags read back as 0, so the reused day is treated as unsynced and open again.
        Track evening = TrackManager.getOrCreateTrack(app, day(2, 20));
        assertEquals(morning.getTrackId(), evening.getTrackId());
        assertEquals(1, landbookRows());
        Track stored = trackDb.getTrackByTrackId(morning.getTrackId());
        assertEquals(0, stored.getIsSync());
        assertEquals(0, stored.getCompleted());

        // Changing the day, then the car to 2001, then the user to "8" each gives a new id. With
        // the morning track that makes the 4 rows counted below.
        assertNotEquals(morning.getTrackId(), TrackManager.getOrCreateTrack(app, day(1, 9)).getTrackId());
        TestSupport.loginAs("7", 2001, "pro");
        assertNotEquals(morning.getTrackId(), TrackManager.getOrCreateTrack(app, day(2, 9)).getTrackId());
        TestSupport.loginAs("8", 1002, "pro");
        assertNotEquals(morning.getTrackId(), TrackManager.getOrCreateTrack(app, day(2, 9)).getTrackId());
        assertEquals(4, landbookRows());
        trackDb.close();
    }

    @Test
    public void aDaysSegmentsAndPointsAreReadBackByThatDay() {
        TestSupport.loginAs("7", 1002, "pro");
        // Each inner array is {lat, lng, speed}, read back below as the points of the middle
        // segment of three.
        TestSupport.storeDay(day(3, 12), new double[][] {{31.20, 121.40, 30}, {31.21, 121.41, 50}, {31.22, 121.42, 40}});
        TestSupport.storeDay(day(2, 12), new double[][] {{30.10, 120.10, 20}, {30.11, 120.11, 60}});

        // Looking up 07:00 finds the day stored at 12:00, so lookup is by date, not exact time.
        Track first = CommonUtils2.getTrackForDate(app, day(3, 7).getTime());
        // Three stored points give a total time of 120; the two-point day below is 60 less.
        assertEquals(120f, first.getTotalTime(), 0.01f);
        TrackDatabase trackDb = new TrackDatabase(app);
        ArrayList<Segment> segments = trackDb.getSegments(first.getTrackId());
        assertEquals(3, segments.size());
        assertEquals(4, segments.get(0).getType());
        assertEquals(1, segments.get(1).getType());
        assertEquals(4, segments.get(2).getType());
        Segment drive = segments.get(1);
        assertEquals(3, drive.getPoints().size());
        assertEquals(31.21, drive.getPoints().get(1).getLat(), 1e-4);
        assertEquals(50, drive.getPoints().get(1).getSpeed(), 1e-4);
        // The track's distance must equal the moving segment's distance within 1.
        assertEquals(first.getDistance(), drive.getTotalDistance(), 1f);

        // 23:00 two days ago still belongs to the second stored day, not the first.
        Track second = CommonUtils2.getTrackForDate(app, day(2, 23).getTime());
        assertNotEquals(first.getTrackId(), second.getTrackId());
        ArrayList<Segment> other = trackDb.getSegments(second.getTrackId());
        assertEquals(2, other.get(1).getPoints().size());
        // getMLat of the moving segment equals its first point's latitude, 30.10.
        assertEquals(30.10, other.get(1).getMLat(), 1e-4);
        assertEquals(60f, first.getTotalTime() - second.getTotalTime(), 0.01f);
        trackDb.close();
    }
}
