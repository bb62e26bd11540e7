/*
 * Robolectric test for the refuel records reached from my car. setUp logs in user "7" with car
 * 1002, saves a first refuel 40 days back and stores last month's 87 km of drives. The test walks
 * MyCarFragment to GasStatisticsActivity to AddGasActivity, submits a record, and checks it
 * locally and on the web API. Back on the statistics, it edits the new row and deletes it through
 * EditGasActivity, then checks both counts again. Each screen is reached by taking the intent the
 * previous one started.
 */
package com.quademex.autobot.view.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.GasStationUtils;
import com.quademex.autobot.view.common.ShowFragment;
import com.quademex.autobot.view.mycar.MyCarFragment;
import com.vagoapp.autobot.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Scanner;

/** Issue 8: a refuel record added from my car's refuel statistics is uploaded, then deleted here and there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GasStatisticsActivityTest {
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
    private long firstTime;

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        TestSupport.loginAs("7", 1002, "pro");
        ContentValues car = new ContentValues();
        car.put("car_id", 1002);
        car.put("user_id", "7");
        car.put("name", "奥迪 A4L");
        car.put("created", System.currentTimeMillis());
        TrackDatabase trackDb = new TrackDatabase(app);
        trackDb.insertVehicle(car);
        trackDb.close();
        // the first refuel only starts the count; then the car drives 87 km
        firstTime = System.currentTimeMillis() - 40L * 24 * 3600 * 1000;
        GasStationUtils.saveGasStation(app, new GasStationInfo("first", "7", 1002, firstTime, 0, 0, "Sinopec A", 0, 0, 7f, 280f));
        BarChartFragmentTest.storeLastMonth();
    }

    @After
    public void tearDown() {
        TestSupport.stopWebApi();
    }

    private JSONArray serverRecords() throws Exception {
        // The server's records for user 7, taken from the JSON "result" array. The \A delimiter
        // makes Scanner read the whole body as one token; an empty body makes next() throw.
        InputStream in = HttpUtil.openStream(app, "http://203.0.113.20:8080/autobot/phpServer/php/fuelstation.php?user_id=7");
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return new JSONObject(body).getJSONArray("result");
    }

    private int localRecords() {
        AutobotDatabase db = new AutobotDatabase(app);
        // This counts every locally stored refuel row; it opens and closes its own database
        // handle.
        int n = db.countGasStations();
        db.close();
        return n;
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // This takes the most recent intent started by the given activity, asserts its target
        // class, and builds the screen through setup. If no activity was started, the class check
        // throws a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    @Test
    public void aRefuelIsAddedAndDeletedThroughTheServer() throws Exception {
        Intent host = new Intent().putExtra("fragment", MyCarFragment.class).putExtra("title", "car");
        ShowFragment myCar = Robolectric.buildActivity(ShowFragment.class, host).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        myCar.findViewById(R.id.caritem4).performClick();
        ActivityController<GasStatisticsActivity> statsScreen = next(myCar, GasStatisticsActivity.class);
        GasStatisticsActivity stats = statsScreen.get();

        stats.findViewById(R.id.img_oildata_add).performClick();
        AddGasActivity add = next(stats, AddGasActivity.class).get();
        // The distance field is filled in as 87, the total of last month's three drives.
        assertEquals("87", ((EditText) add.findViewById(R.id.et_km_num)).getText().toString());
        ((EditText) add.findViewById(R.id.et_gas_name)).setText("Sinopec B");
        ((EditText) add.findViewById(R.id.et_fuel_cost_num)).setText("300");
        ((EditText) add.findViewById(R.id.et_fuel_price_num)).setText("7.5");
        add.findViewById(R.id.btn_sure).performClick();
        // The save finishes the add screen, after which the local table holds the first and the
        // new refuel.
        assertTrue(add.isFinishing());
        assertEquals(2, localRecords());
        // The upload is not awaited by the click, so the test polls until the server lists exactly
        // one record, the new one.
        TestSupport.waitFor(() -> serverRecords().length() == 1, 10000);
        JSONObject uploaded = serverRecords().getJSONObject(0);
        assertEquals("Sinopec B", uploaded.getString("name"));
        // 87 km is uploaded as 87000 metres.
        assertEquals(87000, uploaded.getInt("distance"));
        assertEquals(300.0, uploaded.getDouble("cost"), 0.01);
        // startdate is the first refuel's time at minute precision with ":00" seconds appended.
        assertEquals(CommonUtils2.formatTimeWithPattern(firstTime, "yyyy-MM-dd HH:mm") + ":00", uploaded.getString("startdate"));

        // back on the statistics: the new record is the list's second row, under the distance since
        statsScreen.pause().resume();
        ListView list = (ListView) stats.findViewById(R.id.listview);
        // Pausing and resuming reloads the list, which shows three rows for the two stored
        // records.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Sinopec B", ((GasStationInfo) list.getAdapter().getItem(1)).getName());
        // Row 1's view is built fresh and its edit icon clicked; ll_gas_no on the edit screen
        // deletes the record and finishes the screen.
        list.getAdapter().getView(1, null, list).findViewById(R.id.img_xiugai).performClick();
        final EditGasActivity edit = next(stats, EditGasActivity.class).get();
        edit.findViewById(R.id.ll_gas_no).performClick();
        TestSupport.waitFor(() -> edit.isFinishing(), 10000);
        // After the delete the server holds no record, and only the first refuel remains locally.
        assertEquals(0, serverRecords().length());
        assertEquals(1, localRecords());
    }
}
