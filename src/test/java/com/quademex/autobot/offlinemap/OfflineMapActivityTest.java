/*
 * Walks from the home screen through settings to the offline-map screen and downloads city maps
 * served by the web API. The test covers one download, a delete during a second download, and two
 * downloads that fail with the server stopped before a retry succeeds. next() follows each screen
 * change by building the activity its recorded intent names. The service the screen binds is
 * created by hand and registered beforehand so the bind connects.
 */
package com.quademex.autobot.offlinemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.view.main.HomeActivity;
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

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class OfflineMapActivityTest {

    /**
     * The vehicle row gives user 9, logged in with car 5, a named car. The web API started here
     * serves the city list and the map files.
     */
    @Before
    public void setUp() {
        TestSupport.startWebApi();
        TestSupport.loginAs("9", 5, "magic");
        ContentValues car = new ContentValues();
        car.put("user_id", "9");
        car.put("car_id", 5);
        car.put("name", "Volvo XC60");
        car.put("created", System.currentTimeMillis());
        new TrackDatabase(RuntimeEnvironment.getApplication()).insertVehicle(car);
    }

    @After
    public void tearDown() {
        TestSupport.stopWebApi();
    }

    /** Follows the started screen: builds it from the intent the previous one recorded. */
    static Activity next(Activity from) {
        // A screen started from the activity records its intent there; one started through the
        // application context records it on the application, hence the fallback. setup() runs
        // create, start and resume, so the screen returned is laid out.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void settingsOpenTheOfflineMapsAndACityDownloads() throws Exception {
        // Checking the more tab and idling the looper lets its page show the settings entry before
        // it is clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.rb_more)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.tv_settings).performClick();
        Activity settings = next(home);
        settings.findViewById(R.id.setting_offlinemap).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(OfflineMapActivity.class.getName(), open.getComponent().getClassName());

        // Android creates the service the screen starts and binds.
        OfflineMapService service = Robolectric.buildService(OfflineMapService.class).create().get();
        // The binder is registered before the screen is built, because the screen binds the
        // service as it starts; it comes from the single service instance created above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), OfflineMapService.class), service.onBind(open));
        final OfflineMapActivity screen = Robolectric.buildActivity(OfflineMapActivity.class, open).setup().get();
        // Rows exist only after the city list has arrived and the list has been laid out.
        TestSupport.waitFor(() -> screen.mListView.getAdapter() != null && screen.mListView.getChildCount() > 0, 5000);

        // The rows are the stand-in map server's cities; tap the first one.
        OfflineMapItem first = screen.cityItems.get(0);
        // An item holds a city or, when city is null, a province. The row shows that name, and the
        // downloaded file is named after it.
        String name = first.city != null ? first.city.getCity() : first.province.getProvinceName();
        RecyclerView.ViewHolder row = screen.mListView.findViewHolderForAdapterPosition(0);
        assertEquals(name, ((TextView) row.itemView.findViewById(R.id.tv_city)).getText().toString());
        row.itemView.findViewById(R.id.ll_line).performClick();
        // Once isDownloaded is set, the map must lie in the screen's files folder as
        // amap/offlinemap/<name>.dat with some content.
        TestSupport.waitFor(() -> first.isDownloaded, 10000);
        assertTrue(!screen.isDownloading);
        assertTrue(new File(screen.getFilesDir(), "amap/offlinemap/" + name + ".dat").length() > 0);

        // while the next row downloads, the first map is deleted and the rows are rebuilt
        row = screen.mListView.findViewHolderForAdapterPosition(0);
        screen.mListView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_line).performClick();
        row.itemView.findViewById(R.id.ll_line).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestSupport.waitFor(() -> !screen.isDownloading, 10000);
        // After the rows are rebuilt, currentItem must be the very item of row 1, so the running
        // download stays tied to its row.
        assertSame(screen.cityItems.get(1), screen.currentItem);
        assertTrue(screen.cityItems.get(1).isDownloaded);
        assertTrue(!screen.cityItems.get(0).isDownloaded);

        // with the server gone, a download and the one queued behind it fail; later taps download again
        TestSupport.stopWebApi();
        // the next frame lays out the rebuilt rows
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The third item and the fourth holder are captured before the clicks. Clicking row 3
        // while row 2 downloads queues it, which isWaiting shows.
        OfflineMapItem third = screen.cityItems.get(2);
        RecyclerView.ViewHolder fourth = screen.mListView.findViewHolderForAdapterPosition(3);
        screen.mListView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_line).performClick();
        fourth.itemView.findViewById(R.id.ll_line).performClick();
        assertTrue(screen.cityItems.get(3).isWaiting);
        TestSupport.waitFor(() -> !screen.isDownloading, 10000);
        // After both failures, neither item is left downloading or waiting.
        assertTrue(!third.isDownloading && !screen.cityItems.get(3).isWaiting && !screen.cityItems.get(3).isDownloading);
        // Restarting the web API opens a new port and points the setting at it, so tapping row 2
        // again downloads its map.
        TestSupport.startWebApi();
        screen.mListView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_line).performClick();
        TestSupport.waitFor(() -> third.isDownloaded, 10000);
    }
}
