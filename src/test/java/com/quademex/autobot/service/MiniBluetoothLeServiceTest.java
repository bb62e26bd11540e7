/*
 * Runs MiniBluetoothLeService end to end against a simulated MiniDevice and checks what it leaves
 * in the databases and notifications. setUp starts the test web API, logs in user 7002 with car
 * 32, stores that car's vehicle row and binds the device to the user. Each test then powers the
 * device on, starts a scan through BleHelperService and waits until both sides report a
 * connection. A trip is simulated by starting the engine, advancing the main looper two minutes of
 * virtual time and stopping it. tearDown destroys services and powers the device off before
 * stopping the API, so no test inherits a live link.
 */
package com.quademex.autobot.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.OBDDtc;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.SettingsPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ble.MiniDevice;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MiniBluetoothLeServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MiniDevice device;

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        TestSupport.loginAs("7002", 32, "mini");
        ContentValues car = new ContentValues();
        car.put("car_id", 32);
        car.put("user_id", "7002");
        car.put("created", System.currentTimeMillis());
        // The tests read car 32 back through TrackDatabase and expect the service to have updated
        // it, so the row must exist before the service connects.
        AutobotDatabase db = new AutobotDatabase(app);
        db.insertVehicle(car);
        db.close();
        device = new MiniDevice("00:11:22:33:44:02");
        // Binding to user 7002 makes this the logged-in user's device, which the scan in connect()
        // depends on.
        device.bindTo("7002", "autobot mini 0002");
    }

    @After
    public void tearDown() {
        TestSupport.destroyServices();
        device.powerOff();
        TestSupport.stopWebApi();
    }

    /** What the home screen does at start: a bound Mini and Bluetooth on start the scan. */
    private void connect() throws Exception {
        device.powerOn();
        BleHelperService.startBleScan(app);
        // Polls for up to 20000 ms. Each round advances the main looper 500 ms and runs any
        // MiniBluetoothLeService start queued so far, because a started service does no work until
        // TestSupport runs it. It ends once the device reports the link and the service's static
        // connectionState reads 2.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestSupport.runStartedServices(MiniBluetoothLeService.class);
            return device.isConnected() && MiniBluetoothLeService.connectionState == 2;
        }, 20000);
    }

    @Test
    public void tripFramesGiveTheTripReportAndCarTotals() throws Exception {
        // The ticker assertion below expects the trip report notification, which this setting
        // turns on.
        SettingsPrefs.putBoolean2(app, "sp_setting_report", true);
        // The 45 passed here is the value later expected as the car's stored maxspeed.
        device.startEngine(45);
        connect();
        // Two minutes of virtual time let the device stream trip frames without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        device.stopEngine();
        // Runs the main-thread work queued by the engine stop before anything is read back.
        shadowOf(Looper.getMainLooper()).idle();

        // Rounds to two decimals as a float, so 1.2345 km gives round(123.45) = 123, then 1.23,
        // and 1.5 km gives "1.5" rather than "1.50"; the ticker must contain that text followed by
        // "km".
        String trip = String.valueOf((float) Math.round(device.car.tripKm * 100) / 100);
        List<String> tickers = new ArrayList<>();
        // String.valueOf turns a missing ticker into "null", so a notification without one cannot
        // break the loop.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            tickers.add(String.valueOf(n.tickerText));
        }
        assertTrue(tickers + " / " + trip, tickers.toString().contains(trip + "km"));

        TrackDatabase db = new TrackDatabase(app);
        Vehicles car = db.getVehicleByCarId(32);
        db.close();
        assertEquals(45, car.getMaxspeed(), 0.01);
        // The stored distance is in metres: odometer km times 1000, allowing 100 m either way.
        assertEquals(device.car.odometerKm * 1000, car.getDistance(), 100);
    }

    @Test
    public void aSlowerTripKeepsTheStoredTopRpm() throws Exception {
        // Seeds a max_rpm of 5000 before the trip; the test expects this trip not to replace it.
        TrackDatabase db = new TrackDatabase(app);
        ContentValues top = new ContentValues();
        top.put("max_rpm", 5000);
        db.updateVehicle(32, top);
        device.startEngine(45);
        connect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        device.stopEngine();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads through the handle opened before the trip and closes it only afterwards.
        assertEquals(5000, db.getVehicleByCarId(32).getMaxrpm(), 0.01);
        db.close();
    }

    @Test
    public void faultCodesAreStoredAndScored() throws Exception {
        // Codes are queued on the device before it connects, so they are present when the service
        // asks for them.
        device.faults.add("P0301");
        device.faults.add("P0420");
        connect();
        // as the car check screen asks
        Intent check = new Intent(app, MiniBluetoothLeService.class);
        // The CMD extra carries the command text, including its CR LF ending; the new start intent
        // has to be run explicitly like the first one.
        check.putExtra("CMD", "ATDTC\r\n");
        app.startService(check);
        TestSupport.runStartedServices(MiniBluetoothLeService.class);

        TrackDatabase db = new TrackDatabase(app);
        List<String> codes = new ArrayList<>();
        for (OBDDtc dtc : db.getDtcs(32, 0)) {
            codes.add(dtc.getCode());
        }
        float score = db.getVehicleByCarId(32).getScores();
        db.close();
        // Carriage returns are stripped before comparing, and the codes must appear in the order
        // the device listed them.
        assertEquals("[P0301, P0420]", codes.toString().replace("\r", ""));
        assertEquals(97, score, 0.01);
    }
}
