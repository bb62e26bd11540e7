/*
 * Drives a whole app start in one JUnit method. It starts the local servers and writes their
 * addresses into system properties before the first activity is built. It then follows up to five
 * started activities, running started services and idling the main looper between hops. Finally it
 * prints the notifications and the last screen reached, and saves a PNG of that screen's window.
 */
package com.quademex.autobot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quademex.autobot.view.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.ble.BleDevice;
import standin.camera.DashCamera;
import standin.edog.EdogServer;
import standin.web.WebApiServer;

/**
 * Starts the app under Robolectric from its launcher, follows the screens it opens, prints the
 * screen it reached and saves a screenshot. It starts the web API and camera stand-ins and points
 * the settings autobot.server / autobot.camera at them. Not a test: run it with
 * {@code mvn -B test -Dtest=StartApp} (see the README for its settings).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BleDevice device = null;
        // The stand-ins the app talks to: the web API, the speed-camera data server (the web API
        // lists it) and the dash camera.
        System.setProperty("autobot.server", "http://127.0.0.1:" + WebApiServer.start(0));
        EdogServer.start(0, "src/main/assets/Camera05.bin");
        System.setProperty("autobot.camera", "127.0.0.1:" + DashCamera.start(0));
        // Resource qualifiers set the locale (zh-rCN unless autobot.locale is given) and a 411 by
        // 731 dp screen; they are set before any activity is built so its resources resolve with
        // them.
        RuntimeEnvironment.setQualifiers(System.getProperty("autobot.locale", "zh-rCN") + "-w411dp-h731dp");
        if (System.getProperty("autobot.user") != null) {
            // Car id 1, with the device type from autobot.device, which is empty by default.
            TestSupport.loginAs(System.getProperty("autobot.user"), 1, System.getProperty("autobot.device", ""));
            // The user's device, present and switched on (a Bluetooth LE stand-in), and the clips it plays.
            device = BleDevice.forUser(System.getProperty("autobot.device", ""), System.getProperty("autobot.user"));
            System.out.println(device == null ? "No device stand-in" : "Device stand-in on: " + device.getClass().getSimpleName());
            // Every media source reports a 1000 ms duration and no preparation delay, so playback
            // can start and complete under the shadow player.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        Activity screen = Robolectric.buildActivity(AppStart.class).setup().get();
        // At most five hops; a screen that starts nothing, or starts an intent without a
        // component, ends the walk.
        for (int hop = 0; hop < 5; hop++) {
            // Two seconds of main-looper time run posted and delayed tasks, so an activity started
            // after a delay is seen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            TestSupport.runStartedServices(Service.class);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            // Each next screen is built from the recorded intent, so it gets the extras the
            // previous screen set.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        // Three more rounds with real sleeps give work on other threads time to finish and post
        // its results to the looper.
        for (int second = 0; second < 3; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestSupport.runStartedServices(Service.class);
            Thread.sleep(300);
        }
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        System.out.println("Reached screen: " + screen.getClass().getName()
                + (device == null ? "" : ", device stand-in connected: " + device.isConnected()));

        View root = screen.getWindow().getDecorView().getRootView();
        // At least 1 by 1, since createBitmap rejects a zero size when the view was never laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("autobot.screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
