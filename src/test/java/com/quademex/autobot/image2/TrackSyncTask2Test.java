/*
 * Checks that TrackSyncTask2 uploads one stored day for car 1002 and flags it as synced. With the
 * web API running, the track, all three segments, the drive segment's photo and the car's OBD row
 * end up flagged, and the server gives back the photo's altitude. With the server stopped, no flag
 * changes. Before each test the setup stores the day, a photo, the vehicle and an OBD row, and
 * flags() reads the four results back.
 */
package com.quademex.autobot.image2;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.location.Location;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.http.HttpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import standin.web.WebApiServer;

/** Issue 3: the upload marks the day's track, its segments, photos and OBD rows as synced, and only on success. */
@RunWith(RobolectricTestRunner.class)
public class TrackSyncTask2Test {
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
    private TrackDatabase trackDb;
    private Track track;

    /**
     * The day is yesterday's. storeDay creates a stay, a drive and a stay in that order, so index
     * 1 is taken as the drive. Only the drive gets a photo, which is why the photo sum below
     * expects 1 and not 3.
     */
    @Before
    public void store() {
        TestSupport.startWebApi();
        TestSupport.loginAs("7", 1002, "pro");
        track = TestSupport.storeDay(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L),
                new double[][] {{31.20, 121.40, 30}, {31.21, 121.41, 50}, {31.22, 121.42, 40}});
        trackDb = new TrackDatabase(app);
        Segment drive = trackDb.getSegments(track.getTrackId()).get(1);
        AutobotDatabase db = new AutobotDatabase(app);
        Location at = new Location("gps");
        at.setLatitude(31.21);
        // Altitude 52 is the value the first test expects the server to return for this photo.
        at.setAltitude(52);
        db.insertMedia(track.getTrackId(), drive.getSegmentId(), at, "", "/nowhere/image/p.jpg", null, null,
                640, 480, "photo-1", System.currentTimeMillis());
        db.close();
        // The vehicle row ties car 1002 to user 7, matching the login. The OBD row belongs to that
        // car, which is what getObdRecords("7", 1002) reads back.
        ContentValues car = new ContentValues();
        car.put("car_id", 1002);
        car.put("user_id", "7");
        car.put("name", "奥迪 A4L");
        car.put("created", System.currentTimeMillis());
        trackDb.insertVehicle(car);
        ContentValues obd = new ContentValues();
        obd.put("car_id", 1002);
        obd.put("obd_id", "obd-1");
        obd.put("distance", 5000);
        obd.put("created", System.currentTimeMillis());
        trackDb.insertObd(obd);
    }

    @After
    public void close() {
        trackDb.close();
        TestSupport.stopWebApi();
    }

    /**
     * Returns {track flag, sum of the three segment flags, sum of each segment's first-photo flag,
     * first OBD row's flag}. A full upload gives {1, 3, 1, 1}; nothing synced gives all zeros.
     */
    private int[] flags() {
        int segments = 0;
        int photos = 0;
        for (Segment s : trackDb.getSegments(track.getTrackId())) {
            segments += s.getIsSync();
            photos += s.getImagelist().isEmpty() ? 0 : s.getImagelist().get(0).getSync();
        }
        return new int[] {trackDb.getTrackByTrackId(track.getTrackId()).getIsSync(), segments, photos,
                trackDb.getObdRecords("7", 1002).get(0).getSync()};
    }

    @Test
    public void anUploadMarksEverythingItSentAsSynced() throws Exception {
        // execute runs the task asynchronously, so the test runs the main looper, where HTTP
        // replies arrive, until the OBD flag is set, and only then reads the rest.
        new TrackSyncTask2(app, 1002).execute("synctrack");
        TestSupport.waitFor(() -> flags()[3] == 1, 10000);
        int[] f = flags();
        assertEquals(1, f[0]);
        assertEquals(3, f[1]);
        assertEquals(1, f[2]);
        // getSyncKeys(0, 1002) lists the car's track ids that are still unsynced; after a full
        // upload the list must be empty.
        List<String> unsynced = trackDb.getSyncKeys(0, 1002);
        assertEquals(0, unsynced.size());
        // the server keeps the photo's altitude
        String images = HttpUtil.post(app, "http://203.0.113.10:8889/autobot/timeline.cfc?method=getImage",
                Collections.singletonMap("track_id", track.getTrackId()), null);
        // Under the server-address setting the named host is replaced (see AppConfig.resolve), so
        // this query reaches the same web API the upload went to; DATA[0] is the uploaded photo.
        assertEquals(52, new JSONObject(images).getJSONArray("DATA").getJSONObject(0).getDouble("altitude"), 0);
    }

    @Test
    public void nothingIsMarkedWhenTheServerIsGone() {
        // Stops the server without resetting the setting, so requests go to a closed port.
        // syncTracks is called directly rather than through execute, and the flags are read right
        // after without waiting.
        WebApiServer.stop();
        new TrackSyncTask2(app, 1002).syncTracks("synctrack");
        int[] f = flags();
        assertEquals(0, f[0] + f[1] + f[2] + f[3]);
        // The day's track is still listed as unsynced for the car.
        assertEquals(track.getTrackId(), trackDb.getSyncKeys(0, 1002).get(0));
    }
}
