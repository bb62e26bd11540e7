package com.quademex.autobot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.camera.DashCamera;
import standin.web.WebApiServer;

/**
 * Starts the app under Robolectric from its launcher, follows the screens it opens, prints the
 * screen it reached and saves a screenshot. It starts the web API and camera stand-ins unless
 * the settings autobot.server / autobot.camera are given. Not a test: run it with
 * {@code mvn -B test -Dtest=StartApp} (see the README for its settings).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The stand-ins the app talks to, unless the settings already point elsewhere.
        if (System.getProperty("autobot.server") == null) {
            System.setProperty("autobot.server", "http://127.0.0.1:" + WebApiServer.start(0));
        }
        if (System.getProperty("autobot.camera") == null) {
            System.setProperty("autobot.camera", "127.0.0.1:" + DashCamera.start(0));
        }
        RuntimeEnvironment.setQualifiers(System.getProperty("autobot.locale", "zh-rCN") + "-w411dp-h731dp");
        if (System.getProperty("autobot.user") != null) {
            TestSupport.loginAs(System.getProperty("autobot.user"), 1, System.getProperty("autobot.device", ""));
        }
        Activity screen = Robolectric.buildActivity(AppStart.class).setup().get();
        for (int hop = 0; hop < 5; hop++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Reached screen: " + screen.getClass().getName());

        View root = screen.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("autobot.screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
