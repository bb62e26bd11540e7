/*
 * Simulates a car that stood with the power plug off and then reconnects, and checks whether the
 * stop is recorded as a refuel. restartAfterStop back-dates the parking time preference, powers
 * the MagicDevice on, scans until PowerService reports a connection, then feeds one network
 * location. lastRefuel pauses briefly and reads the newest GasStationInfo row. The test first
 * shows that a 30-minute stop leaves no row, then repeats with an 8-minute stop and expects a row
 * for car 36 plus a matching notification. setUp enables both location providers so the simulated
 * fix can be delivered.
 */
package com.quademex.autobot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.service.PowerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.ble.MagicDevice;

/** Refuel detection: a short stop at a fuel station, seen when the power plug reconnects. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GasStationUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager is used both to enable providers and to inject the position.
     */
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private MagicDevice plug;

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        TestSupport.loginAs("7006", 36, "magic");
        plug = new MagicDevice("00:11:22:33:44:06");
        plug.bindTo("7006", "magic");
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        TestSupport.destroyServices();
        plug.powerOff();
        TestSupport.stopWebApi();
    }

    /** The car stood for the minutes with the plug off, then the engine starts: the plug reconnects. */
    private void restartAfterStop(int minutes) throws Exception {
        // Parking time is now minus the given minutes, for example 8 gives 480000 ms earlier. The
        // long multiply avoids int arithmetic, and commit() writes synchronously, so the value is
        // stored before the scan starts.
        app.getSharedPreferences("sp_parking_time", Context.MODE_PRIVATE).edit()
                .putLong("sp_parking_time", System.currentTimeMillis() - minutes * 60000L).commit();
        plug.powerOn();
        com.quademex.autobot.service.BleHelperService.startBleScan(app);
        // Same connect loop as the Mini test: advance 500 ms, run queued PowerService starts,
        // until the plug is linked and connectionState reads 2.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestSupport.runStartedServices(PowerService.class);
            return plug.isConnected() && PowerService.connectionState == 2;
        }, 20000);
        shadowOf(Looper.getMainLooper()).idle();
        // the phone's position: at the Guomao station (Baidu coordinates, as the search takes them)
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9090 + 0.0060);
        here.setLongitude(116.4600 + 0.0065);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        // The fix carries both wall-clock time and elapsed-realtime time of the moment it is
        // injected.
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(here);
        // The lambda returns true on its first call, so this amounts to a 100 ms pause followed by
        // running the main-thread callbacks the location triggered.
        TestSupport.waitFor(() -> {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }, 1000);
    }

    /**
     * Returns null when no refuel row exists, which the first assertion relies on.
     */
    private GasStationInfo lastRefuel() throws Exception {
        TestSupport.waitFor(() -> {
            Thread.sleep(200);
            return true;
        }, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        AutobotDatabase db = new AutobotDatabase(app);
        GasStationInfo info = db.queryLastGasStation();
        db.close();
        return info;
    }

    @Test
    public void aShortStopAtAStationIsARefuel() throws Exception {
        // half an hour at the station: parked, not refuelling
        restartAfterStop(30);
        assertNull(lastRefuel());

        // Powering off and destroying services makes the second restart go through a fresh
        // connection instead of the one still open.
        plug.powerOff();
        TestSupport.destroyServices();
        restartAfterStop(8);
        // The row can appear after lastRefuel's own pause, so this polls for up to 10 s.
        TestSupport.waitFor(() -> lastRefuel() != null, 10000);
        GasStationInfo refuel = lastRefuel();
        assertEquals("国贸加油站", refuel.getName());
        assertEquals(36, refuel.getCarid());
        assertTrue(shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().stream().anyMatch(n -> String.valueOf(n.tickerText).contains("加油")));
    }
}
