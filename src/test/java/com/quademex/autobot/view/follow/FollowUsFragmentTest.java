/*
 * Checks that a logged-in user can save the code image shown on the about page. The test opens
 * home, switches to the more tab, follows the about item to ShowFragment, long-presses the image
 * and confirms the dialog. It then expects a success toast and a non-empty file in the app's root
 * directory.
 */
package com.quademex.autobot.view.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.view.common.ShowFragment;
import com.quademex.autobot.view.main.HomeActivity;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FollowUsFragmentTest {

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        TestSupport.loginAs("31", 9, "magic");
    }

    @After
    public void tearDown() {
        TestSupport.stopWebApi();
    }

    @Test
    public void longPressingTheCodeSavesItAsAPicture() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.rb_more)).setChecked(true);
        // Idling lets the tab change take effect, so the about item is on screen before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tv_about_me).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowFragment.class.getName(), open.getComponent().getClassName());
        ShowFragment host = Robolectric.buildActivity(ShowFragment.class, open).setup().get();

        host.findViewById(R.id.img).performLongClick();
        // The confirmation is the latest dialog shown after the long press, and its confirm button
        // does the write.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm).performClick();
        assertEquals(host.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // File.length() returns 0 for a missing file, so this fails both when nothing was written
        // and when an empty file was.
        assertTrue(new File(AppConfig.autobotRootDir, "IMG_AutoBot_wechat_QR.jpg").length() > 0);
    }
}
