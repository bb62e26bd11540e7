/*
 * Tests the login screen against the local web API. Users, cars and device bindings are created
 * through the same HTTP calls the app uses; the form is then filled and submitted, and the
 * session, toasts and started services are checked. Each test reaches the login screen through the
 * guide screen's button, so it receives the intent the app sends. One test stops the server early
 * to reach the network-failure path.
 */
package com.quademex.autobot.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.service.SyncDataService;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.guide.GuideLsActivity;
import com.quademex.autobot.view.main.HomeActivity;
import com.vagoapp.autobot.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.web.WebApiServer;

/** Issues 4 and 5: logging in from the guide screen against the stand-in web API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LoginActivityTest {
    private static final String API = "http://203.0.113.10:8889/autobot/";
    /**
     * This is the application the activities share, so isLoggedIn and loadUserInfo read the
     * session the login screen wrote.
     */
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        TestSupport.startWebApi();
    }

    @After
    public void stopServer() {
        TestSupport.stopWebApi();
    }

    /**
     * Fields are read as name, value pairs: post("x", "a", "1", "b", "2") sends a=1 and b=2, and
     * an odd count throws ArrayIndexOutOfBoundsException on the last name. The reply is parsed as
     * one JSON object, so a reply that is not JSON makes the helper throw.
     */
    private static JSONObject post(String call, String... fields) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        return new JSONObject(HttpUtil.post(RuntimeEnvironment.getApplication(), API + call, form, null));
    }

    /** The guide screen's login button opens the login screen. */
    private LoginActivity openLogin() {
        GuideLsActivity guide = Robolectric.buildActivity(GuideLsActivity.class).setup().get();
        guide.findViewById(R.id.guide_login).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private static void submit(LoginActivity login, String account, String password) {
        login.emailInput.setText(account);
        login.passwordInput.setText(password);
        login.findViewById(R.id.login_submit).performClick();
    }

    private boolean startedService(String name) {
        // Drains the application's queue of started services, so a service found once is gone for
        // any later call; returns false once the queue is empty.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (name.equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static void waitForToast() throws Exception {
        // Any toast ends the wait, so where an earlier toast could satisfy it the caller resets
        // ShadowToast first.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
    }

    @Test
    public void aRegisteredUserLogsInAndTheSessionHoldsTheServersUser() throws Exception {
        // The server holds the MD5 of the password, so typing the plain "secret" only works if the
        // screen hashes it the same way; the last session assertion checks that the hash is what
        // gets kept.
        post("user.cfc?method=registerUser", "userid", "u77", "nickname", "Li", "email", "li@example.com",
                "phone", "13800000077", "password", CommonUtils2.md5("secret"));
        post("vehicle.cfc?method=regVerhicle", "userid", "u77", "carid", "310", "name", "Golf");
        // Binding the mini device on the server is what should make the session's autobot "mini"
        // and mark that type in the local device list.
        post("user.cfc?method=bindUserAuto", "userid", "u77", "qrcode", "AutoBotmini");

        LoginActivity login = openLogin();
        submit(login, "li@example.com", "secret");
        // Login completes asynchronously, so the test waits for the screen to finish itself rather
        // than idling once.
        TestSupport.waitFor(login::isFinishing, 10000);

        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(app.isLoggedIn());
        UserInfo user = app.loadUserInfo();
        assertEquals("u77", user.getUid());
        assertEquals("Li", user.getName());
        assertEquals("13800000077", user.getPhone());
        assertEquals(310, user.getCarid());
        assertEquals("mini", user.getAutobot());
        assertEquals(CommonUtils2.md5("secret"), user.getPwd());
        // the bound device is stored as the user's device, and the sync starts
        assertTrue(CommonUtils2.getAutoBotTypes(app).get("mini"));
        assertTrue(startedService(SyncDataService.class.getName()));
    }

    @Test
    public void aWrongPasswordAndADeadServerReachTheFailureBranches() throws Exception {
        post("user.cfc?method=registerUser", "userid", "u78", "nickname", "Wang", "email", "wang@example.com",
                "password", CommonUtils2.md5("secret"));
        LoginActivity login = openLogin();

        // The failure path must keep the screen open and leave nobody logged in.
        submit(login, "wang@example.com", "wrong");
        waitForToast();
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(app.isLoggedIn());

        // the server stops; the setting still points at its (now closed) port
        WebApiServer.stop();
        // Resetting drops the first toast, so the wait below can only end on a toast from the
        // second attempt.
        ShadowToast.reset();
        submit(login, "wang@example.com", "secret");
        waitForToast();
        assertEquals(login.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The loading overlay must be hidden again after the error, so the form stays usable.
        assertEquals(View.GONE, login.loadingLayout.getVisibility());
        assertFalse(app.isLoggedIn());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnythingIsSent() {
        LoginActivity login = openLogin();
        // A password of only spaces counts as empty. The refusal toast appears at once, without
        // waiting, and no user info is set.
        submit(login, "someone@example.com", "  ");
        assertEquals(login.getString(R.string.login_information), ShadowToast.getTextOfLatestToast());
        assertNull(login.userInfo);
        assertFalse(app.isLoggedIn());
    }
}
