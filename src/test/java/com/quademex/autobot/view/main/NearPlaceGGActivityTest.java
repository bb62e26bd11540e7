/*
 * Tests the en-rUS place screen with NearPlaceGDActivityTest's helpers, reached through
 * GoogleMapViewActivity. The venue list is loaded first, then a typed keyword submitted with Enter
 * replaces the list's adapter with a narrower result that ends with an entry for the keyword.
 * Picking the venue saves it on the first stay and uploads it.
 */
package com.quademex.autobot.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.view.common.GoogleMapViewActivity;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Issue 7: outside China a stay's place comes from a Foursquare search, with the user's keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class NearPlaceGGActivityTest {
    Track track;

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        TestSupport.loginAs("42", 1001, "magic");
        // Same stored day as the zh-rCN test, so the same first stay is edited.
        track = TestSupport.storeDay(TrackRecordFragmentTest.daysAgo(0), TrackRecordFragmentTest.DRIVE);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.waitForHttpIdle(10000);
        TestSupport.stopWebApi();
    }

    @Test
    public void aKeywordNarrowsTheVenuesAndThePickIsSavedAndUploaded() throws Exception {
        android.content.Intent edit = NearPlaceGDActivityTest.openFirstStay(GoogleMapViewActivity.class);
        assertEquals(NearPlaceGGActivity.class.getName(), edit.getComponent().getClassName());
        NearPlaceGGActivity screen = Robolectric.buildActivity(NearPlaceGGActivity.class, edit).setup().get();
        ListView all = NearPlaceGDActivityTest.places(screen);
        // The count and the adapter object are kept; the search is detected by the adapter being
        // replaced, not by a change in count.
        int unfiltered = all.getAdapter().getCount();
        Object unfilteredAdapter = all.getAdapter();
        // More than 2 entries, so the 2-entry result below is really a narrower list.
        assertTrue(unfiltered > 2);

        EditText search = (EditText) screen.findViewById(R.id.nearby_search_input);
        search.setText("parking");
        // A down and an up of Enter together submit the search through the field's key handling.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Reads the screen's nearbyList field on each poll and compares adapters by reference; a
        // new adapter means the search results have arrived.
        TestSupport.waitFor(() -> screen.nearbyList.getAdapter() != unfilteredAdapter, 10000);
        ListView found = screen.nearbyList;
        // the parking nearby, then the keyword itself as a last choice
        assertEquals(2, found.getAdapter().getCount());
        assertEquals("东单停车场", NearPlaceGDActivityTest.name(found, 0));
        assertEquals("使用 'parking'", NearPlaceGDActivityTest.name(found, 1));

        // Position 0 is the venue itself, not the keyword entry.
        found.performItemClick(null, 0, 0);
        screen.findViewById(R.id.nearby_save).performClick();
        Segment stay = NearPlaceGDActivityTest.firstStay(track.getTrackId());
        assertEquals("东单停车场", stay.getName());
        // The stored place type comes from the picked venue.
        assertEquals("Parking", stay.getPlaceType());
        TestSupport.waitFor(() -> NearPlaceGDActivityTest.uploaded(track), 10000);
        // Only the name is checked in the server's reply.
        assertTrue(NearPlaceGDActivityTest.uploaded(track.getTrackId()).contains("\"name\":\"东单停车场\""));
    }
}
