/*
 * Tests the session kept by AppContext and the address rewriting of AppConfig.resolve.
 * restartedApp builds a second AppContext on the running application's base context, so it reads
 * the data the first one stored, as happens after a process restart.
 */
package com.quademex.autobot.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quademex.autobot.bean.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @After
    public void clearSetting() {
        // Each test ends with the server setting back on NO_SERVER, since the redirect test clears
        // and changes it.
        System.setProperty("autobot.server", com.quademex.autobot.TestSupport.NO_SERVER);
    }

    private AppContext restartedApp() {
        AppContext restarted = new AppContext();
        // attachBaseContext is protected, so ReflectionHelpers calls it; without this call the new
        // instance has no Context to work with.
        ReflectionHelpers.callInstanceMethod(restarted, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        return restarted;
    }

    @Test
    public void theSessionSurvivesARestart() {
        UserInfo user = new UserInfo();
        user.setUid("7");
        user.setName("driver");
        ((AppContext) RuntimeEnvironment.getApplication()).login(user);

        AppContext restarted = restartedApp();
        restarted.restoreSession();
        assertTrue(restarted.isLoggedIn());
        assertEquals("driver", restarted.loadUserInfo().getName());
    }

    @Test
    public void aGuestIsNotLoggedInAndStillHasAUser() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertFalse(app.isLoggedIn());
        assertEquals("", app.loadUserInfo().getUid());
    }

    @Test
    public void theServerSettingRedirectsEveryAddress() {
        String url = "http://203.0.113.10:8889/autobot/user.cfc?method=loginUser";
        System.clearProperty("autobot.server");
        assertEquals(url, AppConfig.resolve(url));
        System.setProperty("autobot.server", "http://127.0.0.1:9000/");
        // Only the scheme, host and port are replaced; path and query are kept, and the setting's
        // trailing slash does not double.
        assertEquals("http://127.0.0.1:9000/autobot/user.cfc?method=loginUser", AppConfig.resolve(url));
        // A URL without a path resolves to the server setting with its trailing slash removed.
        assertEquals("http://127.0.0.1:9000", AppConfig.resolve("http://list.example"));
    }
}
