/*
 * Follows the pro set-up guide from home to its end. Home, opened for a user with no device,
 * starts the device chooser; the pro choice opens OnlineGuideActivity; a tap on the last page's
 * image binds the device and returns home. The test then reads the stored user and the local
 * database to see that the binding was saved in both.
 */
package com.quademex.autobot.view.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.view.main.HomeActivity;
import com.quademex.autobot.view.setting.ChooseSetAutoBotActivity;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The AutoBot Pro set-up guide, as home opens it for a user without a device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class OnlineGuideActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startWebApi();
        // A user the server knows, logged in.
        HttpUtil.post(RuntimeEnvironment.getApplication(), "http://203.0.113.10:8889/autobot/user.cfc?method=registerUser",
                Map.of("userid", "41", "email", "u41@example.com", "password", "x"), null);
        // The server registration comes first, so the binding the guide sends later refers to a
        // user the server has; the login then stores the same id locally.
        TestSupport.loginAs("41", 11, "");
    }

    @After
    public void tearDown() {
        TestSupport.stopWebApi();
    }

    @Test
    public void theLastPageBindsTheProAndReturnsHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Building home is enough for it to start the chooser, which must be the first activity
        // started.
        Intent choose = shadowOf(home).getNextStartedActivity();
        assertEquals(ChooseSetAutoBotActivity.class.getName(), choose.getComponent().getClassName());
        ChooseSetAutoBotActivity devices = Robolectric.buildActivity(ChooseSetAutoBotActivity.class, choose).setup().get();
        devices.findViewById(R.id.choose_pro).performClick();
        Intent open = shadowOf(devices).getNextStartedActivity();
        final OnlineGuideActivity guide = Robolectric.buildActivity(OnlineGuideActivity.class, open).setup().get();

        ViewPager pages = (ViewPager) guide.findViewById(R.id.online_guide_viewPager);
        // The test jumps straight to the adapter's last item, and the image tapped belongs to the
        // last entry of guidePages, so both must describe the same final page.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        guide.guidePages.get(guide.guidePages.size() - 1).findViewById(R.id.item_image_five_image).performClick();
        // The binding goes through the web API, so the test waits up to 5 seconds for the guide to
        // finish itself before reading what it started.
        TestSupport.waitFor(guide::isFinishing, 5000);
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // Both the session's user info and the device rows stored for user 41 must reflect the pro
        // binding.
        assertEquals("pro", app.loadUserInfo().getAutobot());
        assertTrue(new TrackDatabase(app).getAutoBots("41").size() > 0);
    }
}
