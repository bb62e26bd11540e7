/*
 * Checks BBSTrackActivity showing one day of a published two-day trip, as read back from the web
 * API. setUp logs in as user 22 with car 7 and stores that car locally. It then publishes a trip
 * through MakeTravelActivityTest and walks from the trips home to the channel list to the first
 * channel's day screen, waiting for each server reply. The tests drag the PullToRefreshLayout to
 * move between the two days and feed TrackListResponseHandler an empty reply directly. They also
 * open a drive on the map screen to compare its route with DAY1.
 */
package com.quademex.autobot.view.bbs;

import static com.quademex.autobot.view.bbs.MakeTravelActivityTest.DAY1;
import static com.quademex.autobot.view.bbs.MakeTravelActivityTest.follow;
import static com.quademex.autobot.view.bbs.MakeTravelActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.xlistview.PullToRefreshLayout;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** A day of a published trip, read back from the server (on a screen tall enough for the whole day). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-h1500dp")
public class BBSTrackActivityTest {
    BBSTrackActivity day;

    @Before
    public void setUp() throws Exception {
        TestSupport.startWebApi();
        TestSupport.loginAs("22", 7, "magic");
        ContentValues car = new ContentValues();
        car.put("user_id", "22");
        car.put("car_id", 7);
        car.put("name", "Volvo XC60");
        car.put("created", System.currentTimeMillis());
        // The local vehicle row uses user 22 and car id 7, the same values passed to loginAs
        // above.
        new TrackDatabase(RuntimeEnvironment.getApplication()).insertVehicle(car);
        MakeTravelActivityTest.publishTrip("Two days");
        Activity trips = MakeTravelActivityTest.tripsHome();
        trips.findViewById(R.id.bbs_channel).performClick();
        final BBSChannelActivity channel = (BBSChannelActivity) follow(started(trips));
        // Clicking position 0 needs the channel list to be filled from the server first, so the
        // test waits up to 15 s.
        TestSupport.waitFor(() -> channel.channels.size() > 0, 15000);
        ((ListView) channel.findViewById(R.id.bbsChannel_listview)).performItemClick(null, 0, 0);
        day = (BBSTrackActivity) follow(started(channel));
        // The list shows the day (its header and three rows) once its photos (none) have come too.
        TestSupport.waitFor(() -> day.listView.getCount() == 4, 15000);
    }

    @After
    public void tearDown() {
        TestSupport.stopWebApi();
    }

    /** Drags a finger over the layout by dy pixels (positive: down) and lifts it. */
    static void pull(PullToRefreshLayout layout, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the centre of the layout. With dy = -400, the ten MOVE events, 10 ms
        // apart, step 40 px up each to y - 400; UP follows at 120 ms.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private Segment drive() {
        // The second timeline entry is the day's drive; its total distance tells which day is
        // loaded.
        return (Segment) day.timelines.get(1);
    }

    @Test
    public void pullUpLoadsTheNextDayAndPullDownTheDayBefore() throws Exception {
        TextView dayNumber = (TextView) day.findViewById(R.id.date_view);
        TestSupport.waitFor(() -> "第1天".equals(dayNumber.getText().toString()), 15000);
        // Kept so the test can tell when the drive shown has been replaced by the other day's
        // drive.
        final float firstDrive = drive().getTotalDistance();

        // A negative dy drags the finger up, which must load the next day.
        pull(day.refreshLayout, -400);
        // The day's header and its timeline come in two replies.
        TestSupport.waitFor(() -> day.hasPrevious && drive().getTotalDistance() != firstDrive
                && "第2天".equals(dayNumber.getText().toString()), 15000);
        // The day-2 drive is longer than 4000, and hasNext is false: the trip has only two days.
        assertTrue(drive().getTotalDistance() > 4000);
        assertTrue(!day.hasNext);

        // The footer closes half a second after the load finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Dragging down goes back a day: the label and distance return to day 1's, and hasNext is
        // true again.
        pull(day.refreshLayout, 400);
        TestSupport.waitFor(() -> day.hasNext && drive().getTotalDistance() == firstDrive
                && "第1天".equals(dayNumber.getText().toString()), 15000);

        // the server's reply for a day without trips
        day.pageNum = 1;
        // The handler is called directly, with no web API round trip; after this empty reply with
        // pageNum 1, the label reads 第2天.
        new TrackListResponseHandler(day).onSuccess("{\"SUCCESS\":true,\"DATA\":[]}");
        assertEquals("第2天", dayNumber.getText().toString());
    }

    @Test
    public void aDriveOpensOnTheMapWithItsRoute() throws Exception {
        // Row 0 is the header; row 2 is the day's drive.
        day.listView.performItemClick(null, 2, 0);
        final ServerMapViewActivity map = (ServerMapViewActivity) follow(started(day));
        // The route line exists only once the server's points have arrived and been drawn, so the
        // test waits up to 15 s.
        TestSupport.waitFor(() -> map.routeLine != null, 15000);
        List<LatLng> route = map.routeLine.getPoints();
        // Same number of points as DAY1, and each latitude and longitude must match to within
        // 0.01°.
        assertEquals(DAY1.length, route.size());
        for (int i = 0; i < DAY1.length; i++) {
            assertEquals(DAY1[i][0], route.get(i).latitude, 0.01);
            assertEquals(DAY1[i][1], route.get(i).longitude, 0.01);
        }
    }
}
