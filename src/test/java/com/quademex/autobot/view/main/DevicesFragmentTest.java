/*
 * Robolectric tests for the device list on `HomeActivity2`. They cover switching the current
 * device, deleting devices, opening a device's detail screen and showing a reachable dash camera.
 * `setUp` starts the test web API, signs in user 42 with "magic" as the current device and stores
 * two device rows in the local database. Only then does it bring the home screen up, so the list
 * is loaded from those rows on resume. `rows` polls until the list adapter has rows and inflates
 * each one. `texts` and `button` walk a row's view tree depth first to read its labels and find
 * its buttons. `tearDown` waits for HTTP traffic to finish before it stops the web API.
 */
package com.quademex.autobot.view.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.service.BleHelperService;
import com.quademex.autobot.util.DeviceUtils;
import com.quademex.autobot.view.camera.CameraFragmentTest;
import com.quademex.camera.Camera;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Issue 7: the device list switches the current device, deletes devices and opens a device's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DevicesFragmentTest {
    /**
     * The application cast to `AppContext`, used to read the signed-in user's saved current device
     * and the services it started.
     */
    AppContext app;
    /**
     * Home screen built in `setUp`; the camera test replaces it with one built after the camera is
     * joined.
     */
    HomeActivity2 home;

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        app = (AppContext) RuntimeEnvironment.getApplication();
        TestSupport.loginAs("42", 1001, "magic");
        AutobotDatabase db = new AutobotDatabase(app);
        // Each pair is a stored name and a Bluetooth address, and the address also serves as
        // `autobotid`. The list shows these rows as "AutoBot Magic" and "AutoBot Pro", not as the
        // stored names.
        for (String[] d : new String[][] {{"autobotmagic", "00:11:22:33:44:01"}, {"autobot pro", "00:11:22:33:44:02"}}) {
            ContentValues row = new ContentValues();
            row.put("autobotid", d[1]);
            row.put("userid", "42");
            row.put("name", d[0]);
            row.put("address", d[1]);
            db.insertAutobot(row);
        }
        db.close();
        // the window is shown before the devices loaded on resume arrive, as on a phone
        home = Robolectric.buildActivity(HomeActivity2.class).create().start().postCreate(null).visible().resume().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.waitForHttpIdle(10000);
        TestSupport.stopWebApi();
    }

    /** The rows the device list shows: title, then the switch button's text or the current mark. */
    List<View> rows() throws Exception {
        // `rows` keeps the main looper idling until the adapter exists and is non-empty, waiting
        // up to 10 s.
        ListView list = (ListView) home.findViewById(R.id.lv_devices);
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.getAdapter() != null && list.getAdapter().getCount() > 0;
        }, 10000);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing `null` as the recycled view makes the adapter inflate a fresh row each time.
            // The rows therefore reflect the adapter's current data, not the children on screen,
            // and later checks call `rows()` again to see updates.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /**
     * Labels come in depth-first view order. The tests rely on index 0 being the device title and
     * index 2 being either the switch button's text or the current-device mark.
     */
    static List<String> texts(View row) {
        List<String> out = new ArrayList<String>();
        collect(row, out);
        return out;
    }

    /**
     * `TextView` is tested before `ViewGroup`, so buttons, which are `TextView`s, contribute their
     * text and are not descended into.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first button in the row whose text matches exactly, or null when there is none.
     */
    static Button button(View row, String text) {
        for (Button b : buttons(row)) {
            if (b.getText().toString().equals(text)) {
                return b;
            }
        }
        return null;
    }

    /**
     * Collects buttons depth first; a `Button` is taken as a leaf, and any other `ViewGroup` is
     * searched child by child.
     */
    private static List<Button> buttons(View v) {
        List<Button> out = new ArrayList<Button>();
        if (v instanceof Button) {
            out.add((Button) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(buttons(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void switchingMakesTheProTheCurrentDeviceAndRescans() throws Exception {
        List<View> rows = rows();
        String current = home.getString(R.string.data_device_current);
        String switchText = home.getString(R.string.data_device_switch);
        assertEquals("AutoBot Magic", texts(rows.get(0)).get(0));
        // The Magic row carries the current mark because the user was signed in with "magic".
        assertEquals(current, texts(rows.get(0)).get(2));
        assertEquals("AutoBot Pro", texts(rows.get(1)).get(0));
        // Drains every service start queued so far, so the next one read is the start caused by
        // the switch.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the home screen starts
        }

        button(rows.get(1), switchText).performClick();
        assertEquals("pro", app.loadUserInfo().getAutobot());
        Intent rescan = shadowOf(app).getNextStartedService();
        assertEquals(BleHelperService.class.getName(), rescan.getComponent().getClassName());
        // The rescan command stops the BLE service and then scans, in that order.
        assertArrayEquals(new String[] {"cmd_stop_ble_service", "cmd_scan"}, rescan.getStringArrayExtra("CMDS"));
        // Rows are re-inflated until the current mark moves to the Pro row; the Magic row then
        // shows the switch text.
        TestSupport.waitFor(() -> texts(rows().get(1)).get(2).equals(current), 10000);
        assertEquals(switchText, texts(rows().get(0)).get(2));
    }

    @Test
    public void deletingTheCurrentDeviceLeavesNoCurrentDevice() throws Exception {
        String delete = home.getString(R.string.data_device_delete);
        // Row 1 is Pro, which is not current, so deleting it removes the row and leaves "magic" as
        // the current device.
        button(rows().get(1), delete).performClick();
        TestSupport.waitFor(() -> rows().size() == 1, 10000);
        List<View> rows = rows();
        assertEquals("AutoBot Magic", texts(rows.get(0)).get(0));
        assertEquals("magic", app.loadUserInfo().getAutobot());

        // Deleting the remaining row, which is the current device, clears the saved device to an
        // empty string.
        button(rows.get(0), delete).performClick();
        // Runs the work the click posted before the saved user info is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", app.loadUserInfo().getAutobot());
        ListView list = (ListView) home.findViewById(R.id.lv_devices);
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.getAdapter() != null && list.getAdapter().getCount() == 0;
        }, 10000);
    }

    @Test
    public void aDeviceRowOpensItsDetail() throws Exception {
        DeviceUtils.setFwInfoPro(app, "V2.1");
        rows();
        ListView list = (ListView) home.findViewById(R.id.lv_devices);
        // Position and id 1 select the Pro row; the view argument is null because only the item
        // click listener is exercised.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), open.getComponent().getClassName());
        DeviceInfoActivity detail = Robolectric.buildActivity(DeviceInfoActivity.class, open).setup().get();
        assertEquals("AutoBot Pro", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The detail screen shows the firmware version stored for Pro in the test's first step.
        assertEquals("V2.1", ((TextView) detail.findViewById(R.id.tv_version_code)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_sync).getVisibility());
    }

    @Test
    public void aTapBelowTheRowsIsHarmless() throws Exception {
        rows();
        ListView list = (ListView) home.findViewById(R.id.lv_devices);
        // A point 10 px below the bottom of the last visible row, in the list's own coordinates.
        int y = list.getChildAt(list.getChildCount() - 1).getBottom() + 10;
        // A down and an up at the same point, 10 ms apart. The test passes as long as dispatching
        // them throws nothing.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    @Config(qualifiers = "+h1200dp") // all three rows on screen
    public void aReachableDashCameraShowsAsConnected() throws Exception {
        TestSupport.startCamera();
        TestSupport.pairCamera("42", CameraFragmentTest.SSID, CameraFragmentTest.BSSID, CameraFragmentTest.KEY);
        TestSupport.joinWifi(CameraFragmentTest.SSID, CameraFragmentTest.BSSID);
        // what the app's start does with the saved camera
        Camera.init(app, null, CameraFragmentTest.SSID, CameraFragmentTest.BSSID, CameraFragmentTest.KEY);
        try {
            // The home screen is built again after the camera is joined, so the list it loads
            // includes the camera.
            home = Robolectric.buildActivity(HomeActivity2.class).create().start().postCreate(null).visible().resume().get();
            ListView list = (ListView) home.findViewById(R.id.lv_devices);
            String connected = home.getString(R.string.data_device_connected);
            TestSupport.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (texts(list.getChildAt(i)).contains("AutoBot Eye")) {
                        // The wait ends as soon as the "AutoBot Eye" row shows the connected
                        // label; before that row appears, it keeps polling for up to 5 s.
                        return texts(list.getChildAt(i)).contains(connected);
                    }
                }
                return false;
            }, 5000);
        } finally {
            // The simulated camera is stopped even when the wait fails.
            TestSupport.stopCamera();
        }
    }
}
