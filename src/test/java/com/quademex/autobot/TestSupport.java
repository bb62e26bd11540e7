package com.quademex.autobot;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.content.ContentValues;
import android.location.Location;

import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.TrackManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import java.io.IOException;
import java.util.UUID;

import standin.camera.DashCamera;
import standin.speaker.Speaker;
import standin.web.WebApiServer;

/** What several tests need: the stand-in web API, a logged-in user, waiting on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The settings outside a stand-in's run (see the pom): a closed loopback port. */
    public static final String NO_SERVER = "http://127.0.0.1:9";
    public static final String NO_CAMERA = "127.0.0.1:9";

    /** Starts a fresh stand-in web API and points the server-address setting at it. */
    public static void startWebApi() {
        int port = WebApiServer.start(0);
        System.setProperty("autobot.server", "http://127.0.0.1:" + port);
    }

    /**
     * Waits (at most timeoutMillis) until the app's async HTTP client has no request running or
     * queued, so a test can stop the stand-in without leaving requests that retry against it and
     * hold the client's threads into the next test.
     */
    public static void waitForHttpIdle(long timeoutMillis) throws Exception {
        java.lang.reflect.Field client = com.quademex.autobot.http.HttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        java.lang.reflect.Field pool = com.loopj.android.http.AsyncHttpClient.class.getDeclaredField("threadPool");
        pool.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor threads = (java.util.concurrent.ThreadPoolExecutor) pool.get(client.get(null));
        long end = System.currentTimeMillis() + timeoutMillis;
        while ((threads.getActiveCount() > 0 || !threads.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static void stopWebApi() {
        WebApiServer.stop();
        System.setProperty("autobot.server", NO_SERVER);
    }

    /**
     * Starts a fresh dash-camera stand-in and points the camera-address setting at it. Camera reads
     * the setting when its class loads, which may have been in an earlier test, so it is applied
     * to Camera's fields too.
     */
    public static int startCamera() {
        int port = DashCamera.start(0);
        String address = "127.0.0.1:" + port;
        System.setProperty("autobot.camera", address);
        com.quademex.camera.Camera.addressSetting = address;
        com.quademex.camera.Camera.ip = address;
        com.quademex.camera.Camera.defaultIp = address;
        return port;
    }

    public static void stopCamera() {
        DashCamera.stop();
        System.setProperty("autobot.camera", NO_CAMERA);
    }

    /** Puts the phone on the Wi-Fi network ssid/bssid (as the system does once it has joined it). */
    public static void joinWifi(String ssid, String bssid) throws Exception {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setInetAddress(java.net.InetAddress.getByAddress(new byte[] {10, 0, 0, 2}));
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * The state the app keeps once a dash camera was added for the logged-in user: the device row
     * (as the eye binding stores it) and the camera Wi-Fi saved by AddWifiActivity.
     */
    public static void pairCamera(String uid, String ssid, String bssid, String key) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("userid", uid);
        row.put("autobotid", "AutoBoteye");
        row.put("name", "AutoBoteye");
        new com.quademex.autobot.db.AutobotDatabase(app).insertAutobot(row);
        app.getSharedPreferences("sp_wifi", 0).edit().putBoolean("sp_wifi_exist", true).putString("sp_wifi_ssid", ssid)
                .putString("sp_wifi_bssid", bssid).putString("sp_wifi_pwd", key).commit();
    }

    /** Logs a user in as the app does after a successful login. */
    public static UserInfo loginAs(String uid, int carId, String deviceType) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setCarid(carId);
        user.setAutobot(deviceType);
        user.setCreated(System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
        ((AppContext) RuntimeEnvironment.getApplication()).login(user);
        return user;
    }

    /** Runs the main looper until the condition holds (replies of the async HTTP client arrive there). */
    public static void waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        Exception last = null;
        while (true) {
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException e) {
                // a screen in the middle of reloading; asked again below
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting", last);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Stores a day of the logged-in user as the recorder does (TrackManager, AutobotDatabase): a
     * stay at the first point, a drive (type 1) through the points {lat, lng, km/h}, one minute
     * apart from 08:00 of the day, and a stay at the last point. Returns the track.
     */
    public static Track storeDay(Date day, double[][] drive) {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Track track = TrackManager.getOrCreateTrack(app, day);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTime(day);
        at.set(java.util.Calendar.HOUR_OF_DAY, 8);
        at.set(java.util.Calendar.MINUTE, 0);
        at.set(java.util.Calendar.SECOND, 0);
        at.set(java.util.Calendar.MILLISECOND, 0);
        long start = at.getTimeInMillis();
        long end = start + (drive.length - 1) * 60000L;
        storeSegment(app, track, 4, start - 3600000L, start, new double[][] {drive[0]}, 0);
        float metres = 0;
        for (int i = 1; i < drive.length; i++) {
            float[] d = new float[1];
            Location.distanceBetween(drive[i - 1][0], drive[i - 1][1], drive[i][0], drive[i][1], d);
            metres += d[0];
        }
        storeSegment(app, track, 1, start, end, drive, metres);
        storeSegment(app, track, 4, end, end + 3600000L, new double[][] {drive[drive.length - 1]}, 0);
        ContentValues totals = new ContentValues();
        totals.put("distance", metres);
        totals.put("endtime", (end - start) / 1000);
        totals.put("completed", 1);
        TrackDatabase trackDb = new TrackDatabase(app);
        trackDb.updateTrack(track.getTrackId(), totals);
        trackDb.close();
        return track;
    }

    /** A segment of the track as the recorder stores it: its fixes one minute apart from from, ending at to. */
    public static void storeSegment(AppContext app, Track track, int type, long from, long to, double[][] points, float metres) {
        Segment segment = TrackManager.createSegment(app, track.getTrackId(), new Date(from), type);
        AutobotDatabase db = new AutobotDatabase(app);
        for (int i = 0; i < points.length; i++) {
            Location fix = new Location("gps");
            fix.setLatitude(points[i][0]);
            fix.setLongitude(points[i][1]);
            fix.setSpeed((float) points[i][2]);
            fix.setTime(from + i * 60000L);
            db.insertTrackPoint(track.getTrackId(), segment.getSegmentId(), fix);
        }
        ContentValues values = new ContentValues();
        values.put("endtime", to);
        values.put("total_time", (to - from) / 1000);
        values.put("total_distance", metres);
        values.put("avg_speed", to > from ? metres / ((to - from) / 1000f) * 3.6f : 0);
        db.updateSegment(segment.getId(), values);
        db.close();
    }

    /**
     * Brings the stand-in speaker into Bluetooth range while the app scans: the adapter is on, the
     * scan finds a device with the speaker's name, and the speaker serves that device's serial socket.
     */
    public static BluetoothDevice speakerFound(Speaker speaker) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:67:4D:53:01");
        shadowOf(device).setName(Speaker.NAME);
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        speaker.attach(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        return device;
    }

    private static Application servicesOf;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    /**
     * Runs the services the app started or stopped since the last call, as Android would
     * (Robolectric only records them): a service is created once, gets each start intent, can be
     * bound, and is destroyed when stopped. Returns the running instance of {@code type}, or null.
     */
    public static <T extends Service> T runStartedServices(Class<T> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesOf != app) {
            servicesOf = app;
            services.clear();
        }
        boolean more = true;
        while (more) {
            more = false;
            Intent stopped;
            while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> c = services.remove(stopped.getComponent().getClassName());
                if (c != null) {
                    c.destroy();
                }
            }
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                more = true;
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> c = services.get(name);
                if (c != null && shadowOf(c.get()).isStoppedBySelf()) {
                    services.remove(name);
                    c.destroy();
                    c = null;
                }
                if (c == null) {
                    c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    services.put(name, c);
                    ComponentName component = new ComponentName(app, name);
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                            new Intent().setComponent(component), component, c.get().onBind(intent));
                }
                c.withIntent(intent).startCommand(0, ++startId);
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
        listRunningServices();
        ServiceController<? extends Service> c = services.get(type.getName());
        return c == null ? null : type.cast(c.get());
    }

    /** What ActivityManager.getRunningServices reports: the services runStartedServices runs. */
    private static void listRunningServices() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(servicesOf, name);
            running.add(info);
        }
        shadowOf((ActivityManager) servicesOf.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /** Destroys the services runStartedServices runs, as the end of the process would (their static state resets). */
    public static void destroyServices() {
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy();
        }
        services.clear();
        if (servicesOf != null) {
            listRunningServices();
        }
    }
}
