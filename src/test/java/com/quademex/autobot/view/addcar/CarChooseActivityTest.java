/*
 * Walks the add-car wizard under the zh-rCN qualifier against the stubbed web API. setUp logs in
 * user 7 with car 1002 and stores that vehicle, so the user starts with one car. The first test
 * compares CarChooseActivity's brand list with the cars.json asset: each brand appears under its
 * own letter group, the total matches, and letters never descend. The second test starts at the
 * settings fragment and follows each started intent with next(), waiting for each screen's adapter
 * before picking brand, series, year, displacement and model. It then checks that the new model id
 * became the user's current car, that two vehicles are stored, and that the car list marks the new
 * one as current.
 */
package com.quademex.autobot.view.addcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.model.Car;
import com.quademex.autobot.view.common.ShowFragment;
import com.quademex.autobot.view.setting.SettingFragment;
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
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

/** Issue 8: settings → my vehicles → brand (pinyin order) → series → year → engine → model registers the car. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CarChooseActivityTest {
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        TestSupport.loginAs("7", 1002, "pro");
        // The car this user already owns; the wizard's car becomes the second vehicle counted
        // later.
        ContentValues car = new ContentValues();
        car.put("car_id", 1002);
        car.put("user_id", "7");
        car.put("name", "奥迪 A4L");
        car.put("created", System.currentTimeMillis());
        TrackDatabase trackDb = new TrackDatabase(app);
        trackDb.insertVehicle(car);
        trackDb.close();
    }

    @After
    public void tearDown() {
        TestSupport.stopWebApi();
    }

    /**
     * Takes the intent the given activity started, asserts its target class, and builds that
     * activity from it through setup, so each screen receives the extras its predecessor put.
     * getNextStartedActivity removes the intent from the queue, so each started intent can be
     * followed only once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Rows are maps with a "name" key when map is true, otherwise Car or CarStyle objects. A
     * missing name throws an AssertionError that names it, instead of returning an index such as
     * -1.
     */
    private static int indexOf(ListView list, String name, boolean map) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            String rowName = map ? ((java.util.Map<?, ?>) row).get("name").toString()
                    : row instanceof Car ? ((Car) row).getName() : ((com.quademex.autobot.model.CarStyle) row).getName();
            if (name.equals(rowName)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void theBrandsAreSortedByPinyinUnderTheirLetters() throws Exception {
        final CarChooseActivity choose = Robolectric.buildActivity(CarChooseActivity.class).setup().get();
        // Brands load asynchronously; a non-null adapter is the sign that sortedCars is filled.
        TestSupport.waitFor(() -> choose.adapter != null, 10000);
        List<Car> brands = choose.sortedCars;
        InputStream in = app.getAssets().open("cars.json");
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // asset. Its DATA object maps each letter to an array of brands.
        JSONObject groups = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("DATA");
        in.close();
        int count = 0;
        for (Iterator<String> letters = groups.keys(); letters.hasNext(); ) {
            count += groups.getJSONArray(letters.next()).length();
        }
        // The sorted list must hold exactly as many brands as all of the asset's letter groups
        // together.
        assertEquals(count, brands.size());
        for (int i = 0; i < brands.size(); i++) {
            Car brand = brands.get(i);
            JSONArray group = groups.optJSONArray(brand.getLetter());
            boolean listed = false;
            // optJSONArray gives null for a letter the asset lacks, so listed stays false and the
            // assertion names the brand and its letter.
            for (int j = 0; group != null && j < group.length(); j++) {
                listed |= group.getJSONObject(j).getString("name").equals(brand.getName());
            }
            assertTrue(brand.getName() + " under " + brand.getLetter(), listed);
            // String compareTo on the letters: each brand's letter must be equal to or after the
            // previous one's.
            assertTrue(i == 0 || brands.get(i - 1).getLetter().compareTo(brand.getLetter()) <= 0);
        }
        assertEquals("奥迪", brands.get(0).getName());
    }

    @Test
    public void theWizardRegistersTheChosenModel() throws Exception {
        // the account the app signed up with
        java.util.Map<String, Object> account = new java.util.HashMap<String, Object>();
        account.put("userid", "7");
        account.put("password", "secret");
        account.put("email", "driver@example.com");
        // Registers user 7 with the stubbed server through HttpUtil.post, so the account exists
        // there before the wizard's requests.
        com.quademex.autobot.http.HttpUtil.post(app, "http://203.0.113.10:8889/autobot/user.cfc?method=registerUser", account, null);
        // ShowFragment reads the fragment class and title from these extras to host
        // SettingFragment.
        Intent host = new Intent().putExtra("fragment", SettingFragment.class).putExtra("title", "settings");
        ShowFragment settings = Robolectric.buildActivity(ShowFragment.class, host).setup().get();
        // Running the main looper lets the fragment attach its views before setting_car2 is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.setting_car2).performClick();
        AddCarActivity myCars = next(settings, AddCarActivity.class);
        myCars.findViewById(R.id.add_car).performClick();
        final CarChooseActivity choose = next(myCars, CarChooseActivity.class);
        TestSupport.waitFor(() -> choose.adapter != null, 10000);
        // The click passes a null view and id 0; only the position from indexOf selects the brand.
        choose.carListView.performItemClick(null, indexOf(choose.carListView, "奥迪", false), 0);

        final CarActivity series = next(choose, CarActivity.class);
        TestSupport.waitFor(() -> series.adapter != null, 10000);
        series.carListView.performItemClick(null, indexOf(series.carListView, "A6L", false), 0);

        final CarDischargeActivity years = next(series, CarDischargeActivity.class);
        TestSupport.waitFor(() -> years.gangAdapter != null, 10000);
        // A6L offers three production years; selecting index 1 must set year to "2018" once the
        // looper has delivered the selection.
        assertEquals(3, years.gangAdapter.getCount());
        Gallery yearGallery = (Gallery) years.findViewById(R.id.car_year_production_gallery);
        yearGallery.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2018", years.year);
        years.findViewById(R.id.car_discharge_next).performClick();

        // The same activity class serves the engine step; only the intent from the year screen
        // differs.
        final CarDischargeActivity engines = next(years, CarDischargeActivity.class);
        TestSupport.waitFor(() -> engines.adapter != null, 10000);
        Gallery engineGallery = (Gallery) engines.findViewById(R.id.car_gang_number_gallery);
        engineGallery.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.0T", engines.displacement);
        engines.findViewById(R.id.car_gang_number_next).performClick();

        final CarDischargeActivity models = next(engines, CarDischargeActivity.class);
        TestSupport.waitFor(() -> models.engineAdapter != null, 10000);
        // Exactly one model matches A6L, 2018 and 2.0T.
        assertEquals(1, models.modelMaps.size());
        assertEquals("A6L 2018款 2.0T", models.modelMaps.get(0).get("name"));
        models.modelList.performItemClick(null, 0, 0);
        // Choosing the model finishes the activity, which only happens once the registration is
        // done.
        TestSupport.waitFor(() -> models.isFinishing(), 10000);

        // The chosen model's m_id must now be the logged-in user's carid.
        int carId = Integer.parseInt(models.modelMaps.get(0).get("m_id"));
        assertEquals(carId, app.loadUserInfo().getCarid());
        TrackDatabase trackDb = new TrackDatabase(app);
        List<Vehicles> mine = trackDb.getVehiclesByUserId("7");
        trackDb.close();
        // The setUp car plus the new one make two vehicles, and the new model is listed first.
        assertEquals(2, mine.size());
        assertEquals("A6L 2018款 2.0T", mine.get(0).getName());
        // After finishing, the model screen has started AddCarActivity again.
        AddCarActivity back = next(models, AddCarActivity.class);
        TestSupport.waitFor(() -> back.carListView.getAdapter() != null, 10000);
        assertEquals(2, back.carListView.getAdapter().getCount());
        // the new car is the current one
        ListView list = back.carListView;
        // getView with a null convertView inflates fresh rows: the first row shows the current
        // marker and the second hides it.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.my_car_current).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.my_car_current).getVisibility());
    }
}
