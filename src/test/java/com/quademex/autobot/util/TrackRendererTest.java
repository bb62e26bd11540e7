/*
 * Checks that TrackRenderer.drawTrack colours a track by speed. drawn builds one point per given
 * speed, reads the map's private polylines list by reflection and draws. It then waits for new
 * lines and returns only the ones this call added, so a single map can be reused across several
 * calls. The tests cover the two end colours, the three-point windows used between them, where a
 * long slow run ends, and that a fresh map carries no markers from an earlier draw.
 */
package com.quademex.autobot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Polyline;
import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.TrackPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Tracks are drawn in colours that follow the speed. */
@RunWith(RobolectricTestRunner.class)
public class TrackRendererTest {

    @SuppressWarnings("unchecked")
    static List<Polyline> drawn(AMap map, double... speeds) throws Exception {
        ArrayList<TrackPoint> points = new ArrayList<TrackPoint>();
        for (int i = 0; i < speeds.length; i++) {
            TrackPoint p = new TrackPoint();
            // Each point lies 0.001° of latitude north of the one before, on a fixed longitude, so
            // the points are distinct and in order.
            p.setLat(39.90 + i * 0.001);
            p.setLng(116.40);
            p.setSpeed(speeds[i]);
            points.add(p);
        }
        // The test depends on AMap keeping its drawn lines in a private field named polylines;
        // renaming that field breaks every test here.
        Field f = AMap.class.getDeclaredField("polylines");
        f.setAccessible(true);
        final List<Polyline> lines = (List<Polyline>) f.get(map);
        // Lines already on the map are skipped: with 1 old line and 3 new ones, subList(1, 4)
        // returns just the 3 new lines.
        final int before = lines.size();
        TrackRenderer.drawTrack(RuntimeEnvironment.getApplication(), map, points);
        // Lines can appear after drawTrack returns, so the test waits up to 5 s for the count to
        // grow.
        TestSupport.waitFor(() -> lines.size() > before, 5000);
        synchronized (lines) {
            // Copies the new lines while holding the list's lock, so the returned list no longer
            // changes along with the map.
            return new ArrayList<Polyline>(lines.subList(before, lines.size()));
        }
    }

    @Test
    public void coloursFollowTheSpeed() throws Exception {
        AMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        // At or below 10 km/h, and above 45, a run is one line in the end colour.
        List<Polyline> slow = drawn(map, 5, 6, 5, 6, 5);
        assertEquals(1, slow.size());
        assertEquals(5, slow.get(0).getPoints().size());
        assertEquals(0xFFF04F26, slow.get(0).getColor());
        List<Polyline> fast = drawn(map, 60, 61, 60, 61);
        assertEquals(1, fast.size());
        assertEquals(0xFFD3F527, fast.get(0).getColor());

        // In between, each window of three points is its own line, coloured between the two.
        List<Polyline> middle = drawn(map, 27, 28, 27, 28, 27);
        // Five points between 10 and 45 km/h give three sliding windows, points 0–2, 1–3 and 2–4,
        // and each window becomes a line of 3 points.
        assertEquals(3, middle.size());
        float[] hsv = new float[3];
        Color.colorToHSV(middle.get(0).getColor(), hsv);
        float[] low = new float[3], high = new float[3];
        Color.colorToHSV(0xFFF04F26, low);
        Color.colorToHSV(0xFFD3F527, high);
        for (Polyline line : middle) {
            assertEquals(3, line.getPoints().size());
        }
        // Hue within 2° of the mean of the two end colours' hues: speeds of 27–28 lie near the
        // middle of 10 and 45, which is 27.5.
        assertEquals((low[0] + high[0]) / 2, hsv[0], 2);
        // The first window averages lower (27, 28, 27) than the second (28, 27, 28), so
        // neighbouring lines must get different colours.
        assertNotEquals(middle.get(0).getColor(), middle.get(1).getColor());
    }

    @Test
    public void aLongSteadyRunEndsWhereTheSpeedChanges() throws Exception {
        AMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        double[] speeds = new double[130];
        for (int i = 0; i < speeds.length; i++) {
            speeds[i] = i < 100 ? 5 : 25;
        }
        // the slow line takes the first faster point, not the faster stretch after it
        assertEquals(101, drawn(map, speeds).get(0).getPoints().size());
    }

    @Test
    public void aTrackWithFewSpeedLabelsShowsNoneOfTheLastTracks() throws Exception {
        double[] speeds = new double[32];
        for (int i = 0; i < speeds.length; i++) {
            // Each 16-point block has 8 points at 5 km/h and 8 at 9 km/h, all at or below 10 km/h;
            // the track is drawn twice, on two separate maps.
            speeds[i] = i % 16 < 8 ? 5 : 9;
        }
        drawn(new MapView(RuntimeEnvironment.getApplication()).getMap(), speeds);
        AMap next = new MapView(RuntimeEnvironment.getApplication()).getMap();
        drawn(next, speeds);
        Field f = AMap.class.getDeclaredField("markers");
        f.setAccessible(true);
        // The second map must hold no markers at all, so nothing placed while drawing on the first
        // map reappears on the next one.
        assertEquals(0, ((List<?>) f.get(next)).size());
    }
}
