/*
 * Robolectric test for the drive analysis screen. setUp stores last month's three days, inserts
 * car 1002 with a score of 80, and posts two other drivers' tracks to the test web API. The screen
 * reads the car's name from the local vehicle row and builds its figures from the stored days. The
 * test polls until the ranking and comparison text appear.
 */
package com.quademex.autobot.view.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.widget.TextView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.http.HttpUtil;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Issue 8: the drive analysis scores the stored tracks and ranks them among the server's drivers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DriveAnalysisActivityTest {
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startWebApi();
        BarChartFragmentTest.storeLastMonth();
        ContentValues car = new ContentValues();
        car.put("car_id", 1002);
        car.put("user_id", "7");
        // The screen shows only "奥迪" from this name.
        car.put("name", "奥迪 A4L 2015款");
        car.put("scores", 80);
        car.put("created", System.currentTimeMillis());
        TrackDatabase trackDb = new TrackDatabase(app);
        trackDb.insertVehicle(car);
        trackDb.close();
        // The two other drivers average (20 + 100) / 2 = 60 km a day, which the comparison text
        // uses.
        otherDriver("u1", 20000, 1800, 60);
        otherDriver("u2", 100000, 3600, 90);
    }

    /** A day another driver's phone uploaded. */
    private void otherDriver(String uid, int metres, int seconds, int score) throws Exception {
        Map<String, Object> track = new HashMap<String, Object>();
        track.put("trackid", "t-" + uid);
        track.put("userid", uid);
        track.put("car_id", 1);
        track.put("drive_score", score);
        track.put("totaldistance", metres);
        track.put("totaltime", seconds);
        track.put("created", "2024-05-01 08:00:00");
        // The tracks are posted to the addTrack endpoint before the screen is built, so the server
        // already holds them when the screen asks.
        HttpUtil.post(app, "http://203.0.113.10:8889/autobot/track.cfc?method=addTrack", track, null);
    }

    private static String text(DriveAnalysisActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theStoredDaysAreScoredAndRanked() throws Exception {
        final DriveAnalysisActivity screen = Robolectric.buildActivity(DriveAnalysisActivity.class).setup().get();
        assertEquals("奥迪", text(screen, R.id.tv_carname));
        // Both the ranking percentage and the comparison text arrive after setup, so the test
        // waits up to 10000 ms for both.
        TestSupport.waitFor(() -> text(screen, R.id.tv_score).equals("50%")
                && text(screen, R.id.tv_show_radarchart_detail).length() > 0, 10000);
        assertEquals("80", text(screen, R.id.tv_score_num));
        assertEquals("87.0", text(screen, R.id.tv_km_num));
        // 87 km over 5700 s, which is 1.583 h.
        assertEquals("54.9", text(screen, R.id.tv_avgspeed_num)); // 87 km in 5700 s
        // The comparison is 87 km over three days, giving 29 km; 1 − 29/60 ≈ 0.517, shown as 51.7%
        // less.
        assertEquals("中级驾者", text(screen, R.id.tv_designation));
        // 29 km a day against the others' 60
        assertEquals("您平均每天的驾驶里程为：29.0公里，比其他用户每天少行驶51.7%",
                text(screen, R.id.tv_show_radarchart_detail));
    }
}
