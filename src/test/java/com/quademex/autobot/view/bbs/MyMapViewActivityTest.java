/*
 * Checks the map screen that opens from the phone's own records. One stored day is picked through
 * MakeTravelActivityTest.pickDays, its drive row opens MyMapViewActivity, and the route is
 * compared with DAY1. The lines helper reads the map object's private polylines list through
 * reflection and copies it while holding the list's lock, so the count comes from a stable
 * snapshot. setUp only starts the web API and logs in; no vehicle is stored.
 */
package com.quademex.autobot.view.bbs;

import static com.quademex.autobot.view.bbs.MakeTravelActivityTest.DAY1;
import static com.quademex.autobot.view.bbs.MakeTravelActivityTest.follow;
import static com.quademex.autobot.view.bbs.MakeTravelActivityTest.started;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.quademex.autobot.TestSupport;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A day picked for a new trip opens on the map from the phone's own records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MyMapViewActivityTest {

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        TestSupport.loginAs("23", 8, "magic");
    }

    @After
    public void tearDown() {
        TestSupport.stopWebApi();
    }

    @SuppressWarnings("unchecked")
    static List<Polyline> lines(MyMapViewActivity map) throws Exception {
        // getDeclaredField looks only at aMap's runtime class and throws NoSuchFieldException if
        // that class has no field named polylines.
        Field f = map.aMap.getClass().getDeclaredField("polylines");
        f.setAccessible(true);
        List<Polyline> list = (List<Polyline>) f.get(map.aMap);
        // The copy is made while holding the list's monitor, so code that locks the same list
        // cannot change it partway through.
        synchronized (list) {
            return new ArrayList<Polyline>(list);
        }
    }

    @Test
    public void aDriveOfThePickedDayOpensWithTheRoutesDrawnOnce() throws Exception {
        TestSupport.storeDay(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L), DAY1);
        AddWeekViewActivity week = MakeTravelActivityTest.pickDays();
        ViewGroup days = (ViewGroup) ((ViewGroup) week.findViewById(R.id.gridview)).getChildAt(0);
        // Yesterday holds DAY1, and it is taken to be the cell just before the last.
        days.getChildAt(days.getChildCount() - 2).performClick();
        week.findViewById(R.id.tv_add_next).performClick();
        BBSMyTrackActivity day = (BBSMyTrackActivity) follow(started(week));
        // Row 0 is the header; row 2 is the drive.
        day.trackList.performItemClick(null, 2, 0);
        final MyMapViewActivity map = (MyMapViewActivity) follow(started(day));
        // The route line is set only after the map screen has loaded the drive, so the test polls
        // for it.
        TestSupport.waitFor(() -> map.routeLine != null, 15000);

        List<LatLng> route = map.routeLine.getPoints();
        assertEquals(DAY1.length, route.size());
        for (int i = 0; i < DAY1.length; i++) {
            // The points come from the phone's own store, and they are checked with a 1e-4
            // tolerance.
            assertEquals(DAY1[i][0], route.get(i).latitude, 1e-4);
            assertEquals(DAY1[i][1], route.get(i).longitude, 1e-4);
        }
        // Each of the three segments is outlined once (white under blue), plus the selected drive.
        assertEquals(7, lines(map).size());
    }
}
