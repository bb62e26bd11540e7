/*
 * Tests registration by phone. The form is opened with a car model, as the car picker would open
 * it; a code is requested and read back from the SMS log; submitting it with matching passwords
 * registers the user, stores the car locally and opens home. The second half of the first test
 * discards the session and logs in with the phone number, to see that the server returns the same
 * user and car. The activity controller is kept in a field so tearDown can destroy it before the
 * web API stops.
 */
package com.quademex.autobot.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.view.main.HomeActivity;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Issue 5: registering by phone with the texted code, then logging in with that phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SigninActivityTest {
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
    private ActivityController<SigninActivity> controller;

    @Before
    public void startServer() {
        TestSupport.startWebApi();
    }

    @After
    public void stopServer() {
        if (controller != null) {
            controller.destroy(); // ends the code countdown
        }
        TestSupport.stopWebApi();
    }

    /** The registration form, as the car picker opens it with the chosen model. */
    private SigninActivity openRegistration() {
        // The extras carry the model id and name; the test later expects car id 310 and a vehicle
        // row named after the name extra.
        Intent intent = new Intent(app, SigninActivity.class).putExtra("m_id", "310").putExtra("name", "Golf");
        controller = Robolectric.buildActivity(SigninActivity.class, intent).setup();
        return controller.get();
    }

    /** Asks for a code and reads it from the SMS stand-in's log line. */
    private static String requestCode(SigninActivity signin, String phone) {
        signin.phoneInput.setText(phone);
        // Asking for a code writes a log line under the SMSSDK tag. The latest such line must
        // mention the phone, and its last four characters are taken as the code.
        signin.getCodeButton.performClick();
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("SMSSDK");
        String line = lines.get(lines.size() - 1).msg;
        assertTrue(line.contains(phone));
        return line.substring(line.length() - 4);
    }

    private static void submit(SigninActivity signin, String code, String password) {
        signin.codeInput.setText(code);
        signin.passwordInput.setText(password);
        // Both password fields get the same value, so submit exercises only the code check; the
        // mismatch case fills the fields by hand.
        signin.password2Input.setText(password);
        signin.findViewById(R.id.signin_submit).performClick();
    }

    @Test
    public void aUserRegistersByPhoneAndThenLogsIn() throws Exception {
        SigninActivity signin = openRegistration();
        submit(signin, requestCode(signin, "13900000001"), "pass1");
        TestSupport.waitFor(signin::isFinishing, 10000);

        assertEquals(HomeActivity.class.getName(), shadowOf(signin).getNextStartedActivity().getComponent().getClassName());
        String uid = app.loadUserInfo().getUid();
        assertTrue(app.isLoggedIn());
        assertEquals("13900000001", app.loadUserInfo().getPhone());
        assertEquals(310, app.loadUserInfo().getCarid());
        TrackDatabase db = new TrackDatabase(app);
        assertEquals("Golf", db.getVehicleByCarId(310).getName());
        db.close();

        // a later session: log in with the phone number and the password
        assertTrue(new File(app.getDir("config", 0), "config").delete());
        app.restoreSession();
        // This login screen is built without an intent, unlike the one opened from the guide in
        // the login tests.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailInput.setText("13900000001");
        login.passwordInput.setText("pass1");
        login.findViewById(R.id.login_submit).performClick();
        TestSupport.waitFor(login::isFinishing, 10000);
        assertEquals(uid, app.loadUserInfo().getUid());
        assertEquals(310, app.loadUserInfo().getCarid());
    }

    @Test
    public void aWrongCodeRegistersNobody() throws Exception {
        SigninActivity signin = openRegistration();
        String code = requestCode(signin, "13900000002");
        // The submitted code always differs from the one sent: a real "0000" is answered with
        // "1111", anything else with "0000".
        submit(signin, code.equals("0000") ? "1111" : "0000", "pass2");
        TestSupport.waitFor(() -> signin.getString(R.string.codeError).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(signin.isFinishing());
        assertFalse(app.isLoggedIn());

        // the password fields must match before the code is even checked
        ShadowToast.reset();
        // The correct code is entered here, so the mismatch toast can only come from the password
        // check, and it shows without any wait.
        signin.codeInput.setText(code);
        signin.passwordInput.setText("pass2");
        signin.password2Input.setText("pass3");
        signin.findViewById(R.id.signin_submit).performClick();
        assertEquals(signin.getString(R.string.signin_password_mismatch), ShadowToast.getTextOfLatestToast());
        assertFalse(signin.isFinishing());
    }
}
