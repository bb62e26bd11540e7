package com.quademex.autobot;

import static org.robolectric.Shadows.shadowOf;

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

import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.concurrent.Callable;

import standin.camera.DashCamera;
import standin.web.WebApiServer;

/** What several tests need: the stand-in web API, a logged-in user, waiting on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts a fresh stand-in web API and points the server-address setting at it. */
    public static void startWebApi() {
        int port = WebApiServer.start(0);
        System.setProperty("autobot.server", "http://127.0.0.1:" + port);
    }

    public static void stopWebApi() {
        WebApiServer.stop();
        System.clearProperty("autobot.server");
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
        System.clearProperty("autobot.camera");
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
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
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
        long start = day.getTime() - day.getTime() % (24 * 3600 * 1000L) - java.util.TimeZone.getDefault().getOffset(day.getTime()) + 8 * 3600 * 1000L;
        if (start > day.getTime()) {
            start -= 24 * 3600 * 1000L;
        }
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

    private static void storeSegment(AppContext app, Track track, int type, long from, long to, double[][] points, float metres) {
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
}
