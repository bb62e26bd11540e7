/*
 * Tests the Pro's data sync started from its detail screen. A ProDevice at a fixed address holds
 * two recorded trips and is powered on. BleHelperService is started with the stop and scan
 * commands the device switch sends, and the test pumps the main looper and runs BluetoothLeService
 * starts until both sides report a connection. Then the detail screen's sync is confirmed,
 * SynProDataActivity's progress label is polled until the activity finishes, and the tracks for
 * car 31 are checked as uploaded. tearDown powers the device off and idles so the service handles
 * the disconnect.
 */
package com.quademex.autobot.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.service.BleHelperService;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.ui.ConfirmDialog;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.ble.ProDevice;

/** Issue 7: the Pro's data sync started from its detail screen shows the progress the BLE service reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SynProDataActivityTest {
    AppContext app;
    ProDevice device;

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        app = (AppContext) RuntimeEnvironment.getApplication();
        TestSupport.loginAs("7001", 31, "pro");
        ContentValues car = new ContentValues();
        // Car 31 matches the car id given to loginAs and the one the tracks are read back for.
        car.put("car_id", 31);
        car.put("user_id", "7001");
        car.put("created", System.currentTimeMillis());
        AutobotDatabase db = new AutobotDatabase(app);
        db.insertVehicle(car);
        db.close();
        device = new ProDevice("00:11:22:33:44:01");
    }

    @After
    public void tearDown() throws Exception {
        device.powerOff();
        // the service sees the Pro go away (and no later test finds it connected)
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitForHttpIdle(10000);
        TestSupport.stopWebApi();
    }

    @Test
    public void syncProgressFollowsTheDeviceUntilTheEnd() throws Exception {
        // Two trips on different days, which the sync turns into the two tracks checked at the
        // end.
        device.recordTrip(TrackRecordFragmentTest.daysAgo(2).getTime(), 20, 60);
        device.recordTrip(TrackRecordFragmentTest.daysAgo(1).getTime(), 15, 50);
        device.powerOn();
        // connected as after switching to the Pro in the device list
        Intent scan = new Intent(app, BleHelperService.class);
        scan.putExtra("CMDS", new String[] {"cmd_stop_ble_service", "cmd_scan"});
        app.startService(scan);
        TestSupport.waitFor(() -> {
            // Each poll advances the paused main looper by 500 ms so delayed BLE callbacks fire,
            // then runs any BluetoothLeService starts BleHelperService issued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestSupport.runStartedServices(BluetoothLeService.class);
            // The device and the service must both report the connection before the wait ends.
            return device.isConnected() && BluetoothLeService.connectionState == 2;
        }, 10000);
        TrackRecordFragmentTest.running(BluetoothLeService.class);

        DeviceInfoActivity detail = Robolectric.buildActivity(DeviceInfoActivity.class,
                new Intent(app, DeviceInfoActivity.class).putExtra("deviceName", "pro")).setup().get();
        detail.findViewById(R.id.tv_sync).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(SynProDataActivity.class.getName(), open.getComponent().getClassName());
        SynProDataActivity sync = Robolectric.buildActivity(SynProDataActivity.class, open).setup().get();
        TextView progress = (TextView) sync.findViewById(R.id.process_loading);
        // The label reads "0" before any progress is reported.
        assertEquals("0", progress.getText().toString());

        List<String> seen = new ArrayList<String>();
        // Adds a value only when it differs from the last one seen, so polls reading 0, 0, 35, 35,
        // 100 give [0, 35, 100].
        TestSupport.waitFor(() -> {
            TestSupport.runStartedServices(BluetoothLeService.class);
            String now = progress.getText().toString();
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(now)) {
                seen.add(now);
            }
            return sync.isFinishing();
        }, 20000);
        assertEquals("100", progress.getText().toString());
        // More than two distinct values means at least one intermediate value was shown between
        // the start and 100.
        assertTrue(seen.toString(), seen.size() > 2);
        // the end of the sync uploads the days
        TrackDatabase tracks = new TrackDatabase(app);
        assertEquals(2, tracks.getTracksByCar(31).size());
        CountDownLatch uploaded = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so this countDown runs only after
        // upload tasks queued before it have finished.
        AsyncTask.SERIAL_EXECUTOR.execute(uploaded::countDown);
        assertTrue(uploaded.await(20, TimeUnit.SECONDS));
        for (com.quademex.autobot.bean.Track t : tracks.getTracksByCar(31)) {
            assertEquals(1, t.getIsSync());
        }
        tracks.close();
    }
}
