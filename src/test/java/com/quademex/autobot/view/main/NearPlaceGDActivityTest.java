/*
 * Tests picking a place for a stay of today's timeline in the zh-rCN locale, and deleting an
 * uploaded stay. openFirstStay() walks from HomeActivity's timeline through a map screen to the
 * edit button, and its static helpers are shared with NearPlaceGGActivityTest. The two uploaded()
 * overloads differ: the String one asks the web API for the track's timelines, while the Track one
 * checks that every local segment has isSync 1. Tests wait on the local flags first and only then
 * query the server, so the server reply reflects the finished upload.
 */
package com.quademex.autobot.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.image2.TrackSyncTask2;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Issue 7: a stay of the timeline gets a place picked from the nearby places; it is kept and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class NearPlaceGDActivityTest {
    /**
     * Today's stored day; its track id ties the local segments to the server query.
     */
    Track track;

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        TestSupport.loginAs("42", 1001, "magic");
        track = TestSupport.storeDay(TrackRecordFragmentTest.daysAgo(0), TrackRecordFragmentTest.DRIVE);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.waitForHttpIdle(10000);
        TestSupport.stopWebApi();
    }

    /** Home's timeline → the first stay's icon → the day's map → edit: the place screen's intent. */
    static Intent openFirstStay(Class<? extends Activity> map) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> TrackRecordFragmentTest.rows(home).size() > 0, 10000);
        // The stop icon on the first timeline row opens the map screen for that stay.
        TrackRecordFragmentTest.rows(home).get(0).findViewById(R.id.img_stop).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The map class is passed in because the GD and GG tests expect different map screens for
        // their locales.
        assertEquals(map.getName(), open.getComponent().getClassName());
        Activity mapScreen = Robolectric.buildActivity(map, open).setup().get();
        // The edit button is clicked only after the map screen's loading layout has gone.
        TestSupport.waitFor(() -> mapScreen.findViewById(R.id.layout_browseloading).getVisibility() == View.GONE, 10000);
        mapScreen.findViewById(R.id.edit_btn).performClick();
        // Returns the intent the edit click started without building its activity, so each caller
        // builds the place screen it expects.
        return shadowOf(mapScreen).getNextStartedActivity();
    }

    static ListView places(Activity screen) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.nearby_list);
        // Waits up to 20 s for at least one place in the list.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000);
        return list;
    }

    static String name(ListView list, int i) throws Exception {
        // Each adapter item is a JSON string with a name field; any other item type would throw a
        // ClassCastException.
        return new org.json.JSONObject((String) list.getAdapter().getItem(i)).getString("name");
    }

    /** The day's timelines as the web API holds them. */
    static String uploaded(String trackId) throws Exception {
        // The base URL comes from the autobot.server system property; the raw response is returned
        // and callers search it for substrings or count "timelineid".
        URL url = new URL(System.getProperty("autobot.server")
                + "/autobot/timeline.cfc?method=timelineList&track_id=" + trackId);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Whether the upload has sent all of the day's segments. */
    static boolean uploaded(Track track) {
        TrackDatabase db = new TrackDatabase(RuntimeEnvironment.getApplication());
        List<Segment> segments = db.getSegments(track.getTrackId());
        db.close();
        for (Segment s : segments) {
            // One segment not marked 1 means the upload is unfinished; an empty segment list
            // counts as uploaded.
            if (s.getIsSync() != 1) {
                return false;
            }
        }
        return true;
    }

    static Segment firstStay(String trackId) {
        TrackDatabase db = new TrackDatabase(RuntimeEnvironment.getApplication());
        List<Segment> segments = db.getSegments(trackId);
        db.close();
        // The first segment in the order getSegments returns them; with no segments this throws
        // IndexOutOfBoundsException.
        return segments.get(0);
    }

    @Test
    public void aPickedPlaceIsSavedAndUploaded() throws Exception {
        Intent edit = openFirstStay(com.quademex.autobot.view.common.MapViewActivity.class);
        assertEquals(NearPlaceGDActivity.class.getName(), edit.getComponent().getClassName());
        NearPlaceGDActivity screen = Robolectric.buildActivity(NearPlaceGDActivity.class, edit).setup().get();
        ListView list = places(screen);
        assertEquals("王府井小吃街", name(list, 0));
        // Picks the first nearby place, the one whose name was just checked.
        list.performItemClick(null, 0, 0);
        ((EditText) screen.findViewById(R.id.nearby_edit_text)).setText("lunch");
        screen.findViewById(R.id.nearby_save).performClick();
        assertTrue(screen.isFinishing());
        // Saving finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        Segment stay = firstStay(track.getTrackId());
        assertEquals("王府井小吃街", stay.getName());
        assertEquals("lunch", stay.getDesc());
        // The place type comes from the picked place, since only the description was typed.
        assertEquals("美食", stay.getPlaceType());
        // The server is queried only after every local segment is marked sent.
        TestSupport.waitFor(() -> uploaded(track), 10000);
        String server = uploaded(track.getTrackId());
        assertTrue(server, server.contains("\"name\":\"王府井小吃街\"") && server.contains("\"description\":\"lunch\""));
    }

    @Test
    public void removingAnUploadedStayDeletesItOnTheServerThenHere() throws Exception {
        // stays already named (an unnamed one gets named, and so marked for upload, by the timeline)
        TrackDatabase db = new TrackDatabase(RuntimeEnvironment.getApplication());
        // Every segment gets a name, so the timeline finds none unnamed and does not mark any of
        // them for upload again.
        for (Segment s : db.getSegments(track.getTrackId())) {
            ContentValues name = new ContentValues();
            name.put("name", "Home");
            db.updateSegment(s.getId(), name);
        }
        db.close();
        // Runs the sync for car 1001 directly, so all three named segments are uploaded before the
        // screen opens.
        new TrackSyncTask2((com.quademex.autobot.common.AppContext) RuntimeEnvironment.getApplication(), 1001).execute("synctrack");
        TestSupport.waitFor(() -> uploaded(track), 10000);
        // Splitting on "timelineid" and subtracting one counts its occurrences; "a timelineid b
        // timelineid c timelineid d" splits into four pieces, giving 3.
        assertEquals(3, uploaded(track.getTrackId()).split("timelineid").length - 1);
        Intent edit = openFirstStay(com.quademex.autobot.view.common.MapViewActivity.class);
        NearPlaceGDActivity screen = Robolectric.buildActivity(NearPlaceGDActivity.class, edit).setup().get();
        screen.findViewById(R.id.nearby_del_edit).performClick();
        // Item 0 of the dialog is the choice the test expects to confirm the deletion.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The screen finishes only after the deletion has gone through, so the checks below see
        // its result.
        TestSupport.waitFor(screen::isFinishing, 20000);

        // One timeline fewer on the server, 2 of the original 3.
        assertEquals(2, uploaded(track.getTrackId()).split("timelineid").length - 1);
        // Locally the first segment is still there but now has type 1.
        assertEquals(1, firstStay(track.getTrackId()).getType());
    }
}
