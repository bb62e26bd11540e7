/*
 * Tests BluetoothLeService against a simulated Pro box. connect() powers the box on, runs the
 * devices screen's stop-and-scan through BleHelperService, and pumps the main looper and the
 * started services until the box reports connected. One test opens the drive screen and checks the
 * live speed and trip mileage it shows. The other records three trips on the box and sends the
 * sync command. Once the end-of-sync broadcast arrives, it reads the stored tracks back as one
 * text line per day. setUp logs in as user 7001 and stores car 31, whose tracks are read back.
 */
package com.quademex.autobot.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.view.drivenew.DriveAct;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.ble.ProDevice;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BluetoothLeServiceTest {
    private ProDevice device;

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        TestSupport.loginAs("7001", 31, "pro");
        ContentValues car = new ContentValues();
        car.put("car_id", 31);
        car.put("user_id", "7001");
        car.put("created", System.currentTimeMillis());
        AutobotDatabase db = new AutobotDatabase(RuntimeEnvironment.getApplication());
        db.insertVehicle(car);
        db.close();
        device = new ProDevice("00:11:22:33:44:01");
    }

    @After
    public void tearDown() {
        TestSupport.destroyServices();
        device.powerOff();
        TestSupport.stopWebApi();
    }

    /** The devices screen switches to the Pro: stop the BLE services, scan; the scan finds the box. */
    private BluetoothLeService connect() throws Exception {
        device.powerOn();
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), BleHelperService.class);
        scan.putExtra("CMDS", new String[] {"cmd_stop_ble_service", "cmd_scan"});
        RuntimeEnvironment.getApplication().startService(scan);
        // A one-element array lets the lambda keep the last service instance it ran.
        BluetoothLeService[] service = new BluetoothLeService[1];
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            service[0] = TestSupport.runStartedServices(BluetoothLeService.class);
            // Both sides must agree: the box sees the link, and the service's state is 2.
            return device.isConnected() && BluetoothLeService.connectionState == 2;
        }, 20000);
        return service[0];
    }

    @Test
    public void liveFramesReachTheDriveScreen() throws Exception {
        // The engine runs at 72 before connecting, so the first frames already carry that speed.
        device.startEngine(72);
        connect();
        DriveAct drive = Robolectric.buildActivity(DriveAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // After 3 s of looper time the speed field must read "72", and the mileage must match the
        // box's trip kilometres to within 0.03.
        assertEquals("72", ((TextView) drive.findViewById(R.id.tv_drive_avgSpeed)).getText().toString());
        String mileage = ((TextView) drive.findViewById(R.id.tv_drive_meilage)).getText().toString();
        assertEquals(device.car.tripKm, Double.parseDouble(mileage), 0.03);
    }

    @Test
    public void fullSyncStoresTheDevicesDays() throws Exception {
        long day = 24 * 3600 * 1000L;
        // Floors now to a whole UTC day, steps back one day and adds 8 h. For example, now = 5
        // days 3 h gives 4 days 8 h, so the trips fall on two calendar days.
        long yesterday = System.currentTimeMillis() / day * day - day + 8 * 3600 * 1000L;
        // The expected kilometres are each trip's first number times its second, divided by 60:
        // 20×60/60 = 20.0, 15×50/60 = 12.5, and 10×40/60 ≈ 6.7.
        device.recordTrip(yesterday - day, 20, 60);
        device.recordTrip(yesterday, 15, 50);
        device.recordTrip(yesterday + 2 * 3600 * 1000L, 10, 40);
        connect();

        boolean[] ended = new boolean[1];
        // The receiver is registered before the sync starts, so the end broadcast cannot pass
        // unseen.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ended[0] = true;
            }
        }, new IntentFilter("com.quademex.autobot.bluetooth.le.ACTION_END_SYNC"));
        // as the sync dialog does
        Intent sync = new Intent(RuntimeEnvironment.getApplication(), BluetoothLeService.class);
        sync.putExtra("CMD", "AA6900");
        RuntimeEnvironment.getApplication().startService(sync);
        // The sync command runs only once the test hands it to the service.
        TestSupport.runStartedServices(BluetoothLeService.class);
        TestSupport.waitFor(() -> ended[0], 10000);
        TrackDatabase tracks = new TrackDatabase(RuntimeEnvironment.getApplication());

        // two days: the day before yesterday one drive, yesterday two drives with a stop between
        List<String> days = new ArrayList<>();
        for (Track t : tracks.getTracksByCar(31)) {
            StringBuilder text = new StringBuilder();
            for (Segment segment : tracks.getSegments(t.getTrackId())) {
                // Locale.US keeps the decimal point a dot under the zh-CN test locale. Dividing
                // the distance by 1000 gives kilometres.
                text.append(segment.getType() == 1 ? String.format(Locale.US, "drive %.1f km ", segment.getTotalDistance() / 1000)
                        : "parked ");
                // Every segment that is not type 4 must hold more than 50 stored points.
                assertTrue(segment.getType() == 4 || tracks.getTrackPoints(t.getTrackId(), segment.getSegmentId()).size() > 50);
            }
            days.add(text.toString().trim());
        }
        tracks.close();
        // Sorting removes any reliance on getTracksByCar's order. Since '1' sorts before '2', the
        // two-drive day comes first.
        Collections.sort(days);
        assertEquals(Arrays.asList("parked drive 12.5 km parked drive 6.7 km", "parked drive 20.0 km"), days);
    }
}
