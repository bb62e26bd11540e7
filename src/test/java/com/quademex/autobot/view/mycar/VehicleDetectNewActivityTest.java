/*
 * Robolectric tests for the my-car screen working with a simulated Pro device from standin.ble.
 * setUp starts the web API, logs in user "7" with car 1002 and stores that car in TrackDatabase.
 * It then powers on a device reporting two fault codes, connects it through a BleHelperService
 * scan and hosts MyCarFragment in ShowFragment. Robolectric only queues started services, so after
 * each action the tests run BluetoothLeService with TestSupport.runStartedServices. They then
 * check the commands the device received, the screens and the stored vehicle. tearDown powers the
 * device off and stops the web API.
 */
package com.quademex.autobot.view.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.service.BleHelperService;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.view.common.ShowFragment;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import standin.ble.ProDevice;

/** Issue 8: my car's health check and odometer go to the running AutoBot Pro, whose answers fill the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class VehicleDetectNewActivityTest {
    /**
     * Taken when JUnit creates the test instance, once per test method.
     */
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
    private ProDevice device;
    private ShowFragment myCar;

    @Before
    public void setUp() throws Exception {
        TestSupport.startWebApi();
        TestSupport.loginAs("7", 1002, "pro");
        ContentValues car = new ContentValues();
        // car_id 1002 and user_id "7" match the login, and later checks read this row back by car
        // id 1002.
        car.put("car_id", 1002);
        car.put("user_id", "7");
        car.put("name", "奥迪 A4L");
        car.put("created", System.currentTimeMillis());
        TrackDatabase trackDb = new TrackDatabase(app);
        trackDb.insertVehicle(car);
        trackDb.close();
        device = new ProDevice("00:11:22:33:44:01");
        // These two codes are what FaultCodeDetails is expected to list as two rows.
        device.faults.add("P0301");
        device.faults.add("P0420");
        // Connects before the activity is built, so MyCarFragment starts with the device connected
        // and BluetoothLeService reported as running.
        connect();
        Intent host = new Intent().putExtra("fragment", MyCarFragment.class).putExtra("title", "car");
        myCar = Robolectric.buildActivity(ShowFragment.class, host).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        device.powerOff();
        TestSupport.stopWebApi();
    }

    /** The home screen's scan finds the box and the BLE service connects to it. */
    private void connect() throws Exception {
        device.powerOn();
        Intent scan = new Intent(app, BleHelperService.class);
        // The commands are given in array order: stop the BLE service, then scan.
        scan.putExtra("CMDS", new String[] {"cmd_stop_ble_service", "cmd_scan"});
        app.startService(scan);
        // For up to 5000 ms, each pass advances the main looper 500 ms and runs queued
        // BluetoothLeService starts. It stops once the device reports a connection and
        // connectionState is 2.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestSupport.runStartedServices(BluetoothLeService.class);
            return device.isConnected() && BluetoothLeService.connectionState == 2;
        }, 5000);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BluetoothLeService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    }

    @Test
    public void theHealthCheckShowsTheFaultCodesTheCarReports() throws Exception {
        // tripKm 100 and tripFuel 7.5 lead to the 7.5 expected as the stored average fuel below:
        // 7.5 per 100 km.
        device.car.tripKm = 100;
        device.car.tripFuel = 7.5;
        myCar.findViewById(R.id.img_check).performClick();
        Intent check = shadowOf(myCar).getNextStartedActivity();
        final VehicleDetectNewActivity screen = Robolectric.buildActivity(VehicleDetectNewActivity.class, check).setup().get();
        // BluetoothLeService is run again on each poll so requests queued during the check reach
        // the device; the wait lasts up to 10000 ms for checkView.
        TestSupport.waitFor(() -> {
            TestSupport.runStartedServices(BluetoothLeService.class);
            return screen.checkView.getVisibility() == View.VISIBLE;
        }, 10000);
        assertTrue(device.commands.contains("AAEA"));
        assertEquals(View.GONE, screen.checkingView.getVisibility());
        assertEquals(2, screen.stepIndex);
        TrackDatabase trackDb = new TrackDatabase(app);
        assertEquals(7.5, trackDb.getVehicleByCarId(1002).getAvgfuel(), 0.01);
        trackDb.close();

        screen.checkView.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        FaultCodeDetails list = Robolectric.buildActivity(FaultCodeDetails.class, details).setup().get();
        assertEquals(2, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void aNewOdometerIsSentToTheBoxAndStored() throws Exception {
        myCar.findViewById(R.id.img_mileage_modify).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.getInput().setText("12345");
        dialog.findViewById(R.id.confirm).performClick();
        TestSupport.runStartedServices(BluetoothLeService.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(device.commands.contains("AAE9"));
        assertEquals("12345", ((TextView) myCar.findViewById(R.id.tv_mileage_num)).getText().toString());
        TrackDatabase trackDb = new TrackDatabase(app);
        // The stored distance is the entered 12345 times 1000, 12345000, allowed within 0.5.
        assertEquals(12345000f, trackDb.getVehicleByCarId(1002).getDistance(), 0.5f);
        trackDb.close();
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void aLoneDecimalPointIsNotAFuelPrice() throws Exception {
        myCar.findViewById(R.id.caritem3).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // A lone "." must be refused with the modify_no_match toast in the en-US locale.
        dialog.getInput().setText(".");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(app.getString(R.string.modify_no_match), ShadowToast.getTextOfLatestToast());
    }
}
