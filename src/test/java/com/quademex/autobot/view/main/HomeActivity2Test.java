/*
 * Robolectric tests for how `HomeActivity2` starts and how it keeps its shop page. The first signs
 * in a user created a little over three days ago and opens the screen as it is opened after
 * signing in. It checks that a progress dialog is already up after `create` and goes away once the
 * daily statistics are seeded. The second opens the shop tab and checks the loaded URL both before
 * and after the activity is recreated. Both tests use the test web API, which `setUp` starts and
 * `tearDown` stops only after HTTP traffic is idle.
 */
package com.quademex.autobot.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.view.common.WebFragment;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The second home screen: its start after signing in, and its shop page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HomeActivity2Test {
    AppContext app;

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        app = (AppContext) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.waitForHttpIdle(10000);
        TestSupport.stopWebApi();
    }

    @Test
    public void justSignedInTheDaysSinceSignUpAreSeededBehindTheProgressDialog() throws Exception {
        UserInfo user = TestSupport.loginAs("42", 1001, "magic");
        // Sets the creation time to 3 days and 1 hour ago (262,800,000 ms); this span is expected
        // to seed four "record" rows.
        user.setCreated(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 3600 * 1000L);
        // The sign-in is saved again so the app sees the changed creation time.
        app.login(user);
        Intent signed = new Intent(app, HomeActivity2.class).putExtra("from", "sign");
        // Only `create` runs here, so the progress dialog can be checked before the rest of the
        // lifecycle.
        ActivityController<HomeActivity2> home = Robolectric.buildActivity(HomeActivity2.class, signed).create();
        // `findFirst().get()` throws if no `ProgressDialog` was shown during `create`.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertTrue(progress.isShowing());
        home.start().postCreate(null).resume().visible();
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !progress.isShowing();
        }, 10000);
        AutobotDatabase db = new AutobotDatabase(app);
        // The cursor is closed by try-with-resources before the database helper is closed below.
        try (Cursor days = db.getReadableDatabase().rawQuery("SELECT * FROM dailystat WHERE kind = ?",
                new String[] {"record"})) {
            assertEquals(4, days.getCount());
        }
        db.close();
    }

    @Test
    public void theShopPageComesBackWhenTheScreenIsCreatedAgain() throws Exception {
        TestSupport.loginAs("42", 1001, "magic");
        ActivityController<HomeActivity2> home = Robolectric.buildActivity(HomeActivity2.class).setup();
        home.get().findViewById(R.id.rb_shop).performClick();
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return home.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof WebFragment;
        }, 10000);
        // The expected URL is built from the server base passed in the "autobot.server" system
        // property.
        String shop = System.getProperty("autobot.server") + "/shop/index.html";
        WebView page = (WebView) home.get().findViewById(R.id.kalading_web);
        assertEquals(shop, shadowOf(page).getLastLoadedUrl());

        // `recreate` destroys the activity and builds a new one from its saved state, so the
        // WebView is looked up again and must have loaded the shop page once more.
        home.recreate();
        WebView again = (WebView) home.get().findViewById(R.id.kalading_web);
        assertEquals(shop, shadowOf(again).getLastLoadedUrl());
    }
}
