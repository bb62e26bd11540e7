/*
 * Tests the camera settings screen under Robolectric, against a camera and a web API that
 * TestSupport starts for each test. setUp logs in, pairs the camera and empties
 * AppConfig.cameraDir. Each test then opens the screen from the camera card with openSettings,
 * taps rows with tapRow and answers their dialogs with confirm. It waits on toasts, on shared
 * preferences and on Camera's static fields to see each effect. tearDown closes the activities
 * before it stops the camera and the web API.
 */
package com.quademex.autobot.view.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.view.AppStart;
import com.quademex.camera.Camera;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.camera.DashCamera;

/** The camera's settings screen: firmware upgrade from the server's image, rename, key, clock, info, format, forget. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetCameraActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startWebApi();
        TestSupport.startCamera();
        TestSupport.loginAs("42", 1, "AutoBoteye");
        TestSupport.pairCamera("42", CameraFragmentTest.SSID, CameraFragmentTest.BSSID, CameraFragmentTest.KEY);
        // Emptying the camera directory means the firmware test reads only the image fetched
        // during that test, not a file left by an earlier run.
        CameraFragmentTest.deleteTree(new File(AppConfig.cameraDir));
    }

    @After
    public void tearDown() {
        // Activities are closed while the camera and the web API are still running; the two
        // services are stopped afterwards.
        CameraFragmentTest.closeAll();
        TestSupport.stopCamera();
        TestSupport.stopWebApi();
    }

    /** The camera card's "Settings" (the title bar's right-hand text) opens the screen. */
    SetCameraActivity openSettings() throws Exception {
        CameraFragment card = CameraFragmentTest.card(CameraFragmentTest.openCardHost());
        // Clicking tv_share on the card's activity only records an intent. getNextStartedActivity
        // consumes that intent, so a second call would not return it again.
        CameraVideoListActivityTest.click(card.getActivity().findViewById(R.id.tv_share));
        Intent next = shadowOf(card.getActivity()).getNextStartedActivity();
        assertEquals(SetCameraActivity.class.getName(), next.getComponent().getClassName());
        // open(...) builds the activity from the captured intent, and get() returns the running
        // instance.
        return CameraFragmentTest.open(SetCameraActivity.class, next).get();
    }

    /** Taps a row; while the camera records, the app first asks to stop it. */
    static Dialog tapRow(SetCameraActivity settings, int row) throws Exception {
        // The current dialog is kept so the wait below can spot a new one by identity rather than
        // by content.
        Dialog before = ShadowDialog.getLatestDialog();
        CameraVideoListActivityTest.click(settings.findViewById(row));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before, 5000);
        // Any AlertDialog that appears here is treated as the stop-recording prompt and accepted.
        // The helper then waits for the dialog that follows it and returns that dialog as the
        // row's own.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
            Dialog prompt = ShadowDialog.getLatestDialog();
            CameraVideoListActivityTest.click(((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE));
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != prompt, 5000);
        }
        return ShadowDialog.getLatestDialog();
    }

    static void confirm(Dialog dialog, String input) {
        // A null input leaves the dialog's text untouched, so dialogs with no ConfirmDialog input
        // field can be confirmed too. The cast happens only when there is text to set.
        if (input != null) {
            ((ConfirmDialog) dialog).getInput().setText(input);
        }
        CameraVideoListActivityTest.click(dialog.findViewById(R.id.confirm));
    }

    @Test
    public void serverFirmwareIsUploadedInstalledAndRemovedFromTheCard() throws Exception {
        // At start the app fetches the server's camera firmware.
        CameraFragmentTest.open(AppStart.class, null);
        File image = new File(AppConfig.cameraDir, "FW96655A.bin");
        // A V3.1.0 value in the http version preference shows the fetch has finished. The image
        // bytes are read only after this, so they are the served copy.
        TestSupport.waitFor(() -> "V3.1.0".equals(FirmwareUtil.getPrefString(RuntimeEnvironment.getApplication(),
                "sp_camera_fw_version_http")), 10000);
        byte[] served = Files.readAllBytes(image.toPath());

        // Joining the camera reads its firmware version.
        SetCameraActivity settings = openSettings();
        CameraFragmentTest.wifiConnected(CameraFragmentTest.SSID, CameraFragmentTest.BSSID);
        // Joining the camera's Wi-Fi makes the app read the camera's version, which starts as
        // AUTOBOT_NT96655_1130.
        TestSupport.waitFor(() -> FirmwareUtil.getPrefString(settings, "sp_camera_fw_version").equals("AUTOBOT_NT96655_1130"), 5000);

        Dialog offer = tapRow(settings, R.id.rl_camera_fw);
        // The offer dialog takes no text, so it is confirmed with a null input.
        confirm(offer, null);
        File onCard = new File(DashCamera.folder(), "FW96655A.bin");
        // The upload counts as done when an AlertDialog is showing and the local image has been
        // deleted. All three conditions are polled together for up to 10 s.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && !image.exists(), 10000);
        assertArrayEquals(served, Files.readAllBytes(onCard.toPath()));
        // The load flag stays true between the upload and the install, and the next reconnect
        // clears it.
        assertTrue(FirmwareUtil.getPrefBoolean(settings, "sp_camera_fw_load_enabled"));

        // The camera installs it when restarted; on rejoining, the app sees the new version and deletes the image.
        DashCamera.restart();
        // Rejoining after the restart is what lets the app notice the new version, remove the
        // image from the card and clear the flag.
        CameraFragmentTest.wifiConnected(CameraFragmentTest.SSID, CameraFragmentTest.BSSID);
        TestSupport.waitFor(() -> !onCard.exists() && !FirmwareUtil.getPrefBoolean(settings, "sp_camera_fw_load_enabled"), 5000);
        assertEquals("V3.1.0", FirmwareUtil.getPrefString(settings, "sp_camera_fw_version"));

        // A newer firmware on the server is fetched at the next start.
        System.setProperty("autobot.camera.firmware", "V3.2.0");
        // The system property changes the version the server reports. The finally block clears it
        // even when the wait fails, so later tests see the default version.
        try {
            CameraFragmentTest.open(AppStart.class, null);
            TestSupport.waitFor(() -> "V3.2.0".equals(FirmwareUtil.getPrefString(settings, "sp_camera_fw_version_http")), 10000);
        } finally {
            System.clearProperty("autobot.camera.firmware");
        }
    }

    @Test
    public void nameKeyAndClockAreSentAndTheVersionShown() throws Exception {
        // Wi-Fi is joined before the screen opens, so the name field starts out as the paired
        // SSID.
        TestSupport.joinWifi(CameraFragmentTest.SSID, CameraFragmentTest.BSSID);
        SetCameraActivity settings = openSettings();
        assertEquals(CameraFragmentTest.SSID, settings.mCameraNameTV.getText().toString());

        confirm(tapRow(settings, R.id.rl_camera_name), "Family_Car");
        String changed = settings.getString(R.string.prompt_modify_successed);
        TestSupport.waitFor(() -> changed.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("Family_Car", settings.mCameraNameTV.getText().toString());
        // A rename is checked in three places: the label, the saved Wi-Fi preference and
        // Camera.ssid.
        assertEquals("Family_Car", settings.wifiPrefs.getString("sp_wifi_ssid", ""));
        assertEquals("Family_Car", Camera.ssid);

        // A key under 8 characters is refused in the dialog; the camera refuses one over 63.
        confirm(tapRow(settings, R.id.rl_camera_pwd), "short");
        // "short" has 5 characters, under the minimum of 8. The dialog refuses it at once, so the
        // toast is asserted without waiting.
        assertEquals(settings.getString(R.string.validation_password_length_8), ShadowToast.getTextOfLatestToast());
        // 64 characters pass the dialog's length check, but the camera rejects them. The saved key
        // then stays CameraFragmentTest.KEY.
        confirm(tapRow(settings, R.id.rl_camera_pwd), "k".repeat(64));
        String failed = settings.getString(R.string.prompt_modify_failed);
        TestSupport.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(CameraFragmentTest.KEY, settings.wifiPrefs.getString("sp_wifi_pwd", ""));
        confirm(tapRow(settings, R.id.rl_camera_pwd), "new-secret-key");
        TestSupport.waitFor(() -> "new-secret-key".equals(settings.wifiPrefs.getString("sp_wifi_pwd", "")), 5000);
        assertEquals("new-secret-key", Camera.password);

        // The clock row is clicked directly rather than through tapRow, because the test expects
        // only a toast and no dialog from it.
        CameraVideoListActivityTest.click(settings.findViewById(R.id.rl_check_time));
        String clockSet = settings.getString(R.string.camera_check_time_success);
        TestSupport.waitFor(() -> clockSet.equals(ShadowToast.getTextOfLatestToast()), 5000);

        CameraVideoListActivityTest.click(settings.findViewById(R.id.rl_camera_info));
        CameraInfoActivity info = CameraFragmentTest.open(CameraInfoActivity.class, shadowOf(settings).getNextStartedActivity()).get();
        // The version label is the camera_version string followed directly by the camera's version
        // text.
        String shown = info.getString(R.string.camera_version) + "AUTOBOT_NT96655_1130";
        TestSupport.waitFor(() -> shown.equals(info.mCameraNumTV.getText().toString()), 5000);
    }

    @Test
    public void formatEmptiesTheCardAndForgettingClearsTheSavedWifi() throws Exception {
        TestSupport.joinWifi(CameraFragmentTest.SSID, CameraFragmentTest.BSSID);
        // Each file is created on the card with 1000 bytes, one under MOVIE and one under PHOTO.
        File movie = CameraFragmentTest.onCard("MOVIE", "2024_0301_081500_001.MOV", 1000);
        File photo = CameraFragmentTest.onCard("PHOTO", "2024_0301_082000_002.JPG", 1000);
        SetCameraActivity settings = openSettings();

        confirm(tapRow(settings, R.id.rl_format_cameraSDCard), null);
        String done = settings.getString(R.string.prompt_operation_successed);
        TestSupport.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(movie.exists());
        assertFalse(photo.exists());
        // The camera's own file list must also be empty. toBlocking().single() blocks until the
        // list arrives.
        assertEquals(0, Camera.getFileList().toBlocking().single().getFileEntries().size());

        // The format step already left the same success toast. Resetting here makes the later
        // assertion see only a toast from forgetting.
        ShadowToast.reset();
        Dialog forget = ShadowDialog.getLatestDialog();
        CameraVideoListActivityTest.click(settings.findViewById(R.id.tv_delete_camera));
        assertTrue(ShadowDialog.getLatestDialog() != forget);
        // Forgetting is handled at once, so the toast and the cleared preferences are asserted
        // without waiting.
        confirm(ShadowDialog.getLatestDialog(), null);
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        assertFalse(settings.wifiPrefs.getBoolean("sp_wifi_exist", false));
        assertEquals("", settings.wifiPrefs.getString("sp_wifi_ssid", ""));
    }
}
