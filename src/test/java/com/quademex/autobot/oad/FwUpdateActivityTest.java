/*
 * Drives a firmware update against a ProDevice box at a fixed address. The BLE helper service
 * scans and connects, and a command restarts the box in boot mode. A second scan then connects the
 * OAD service, and the update screen the app opens sends the image. The test checks that every
 * 16-byte block arrived and that the box reports version 125. A second test checks that, after a
 * failed firmware download, the update button downloads again instead of prompting to upgrade.
 */
package com.quademex.autobot.oad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.service.BleHelperService;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.ui.ConfirmDialog;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.ble.ProDevice;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FwUpdateActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ProDevice device;

    /**
     * mkdirs also creates the autobot folder, where the first test later reads firmware_pro.bin.
     */
    @Before
    public void setUp() {
        TestSupport.startWebApi();
        TestSupport.loginAs("7003", 33, "pro");
        // the app's folders, as its start creates them
        new File(AppConfig.thumbnailsDir).mkdirs();
        device = new ProDevice("00:11:22:33:44:03");
    }

    /**
     * Services are destroyed first so their static state, such as connectionState, resets before
     * the next test; then the box is powered off.
     */
    @After
    public void tearDown() {
        TestSupport.destroyServices();
        device.powerOff();
        TestSupport.stopWebApi();
    }

    /** The devices screen's scan (stop the BLE services, scan) until the service connects. */
    private void scanUntil(java.util.concurrent.Callable<Boolean> connected) throws Exception {
        // Both commands go to the helper service in one intent, stop first, then scan. Each round
        // advances the main looper by half a second and runs the services started so far, until
        // connected holds or 20 seconds pass.
        Intent scan = new Intent(app, BleHelperService.class);
        scan.putExtra("CMDS", new String[] {"cmd_stop_ble_service", "cmd_scan"});
        app.startService(scan);
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestSupport.runStartedServices(BleHelperService.class);
            return connected.call();
        }, 20000);
    }

    @Test
    public void anUpdateSendsEveryBlockOfTheImage() throws Exception {
        device.powerOn();
        // The command below needs the normal-mode connection, signalled by connectionState
        // reaching 2.
        scanUntil(() -> BluetoothLeService.connectionState == 2);
        // the upgrade dialog's confirm: the box restarts in boot mode
        Intent upgrade = new Intent(app, BluetoothLeService.class);
        // The two-second idle after this command gives the box time to restart in boot mode before
        // the second scan looks for it.
        upgrade.putExtra("CMD", "AABB");
        app.startService(upgrade);
        TestSupport.runStartedServices(BluetoothLeService.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second scan must end with both the OAD service instance and its OAD service present.
        scanUntil(() -> BluetoothLeOadService.i() != null && BluetoothLeOadService.i().getOadService() != null);

        // the app opens the update screen on the boot-mode connection
        Intent opened;
        // Skips activities started earlier in the run until the update screen's intent turns up.
        do {
            opened = shadowOf(app).getNextStartedActivity();
        } while (!FwUpdateActivity.class.getName().equals(opened.getComponent().getClassName()));
        FwUpdateActivity update = Robolectric.buildActivity(FwUpdateActivity.class, opened).setup().get();
        View start = update.findViewById(R.id.btn_start);
        // The click only counts once the button is enabled; waitFor keeps the looper running until
        // then.
        TestSupport.waitFor(start::isEnabled, 20000);
        start.performClick();
        // installedImage is filled once the transfer ends. The extra two seconds let the box come
        // back in normal mode before its version is read.
        TestSupport.waitFor(() -> device.installedImage != null, 20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Blocks are 16 bytes each, so a 4096-byte image, for example, must arrive as 256 blocks.
        byte[] image = Files.readAllBytes(new File(AppConfig.autobotDir + "firmware_pro.bin").toPath());
        assertEquals(image.length / 16, device.blocksReceived);
        assertArrayEquals(image, device.installedImage);
        // back in normal mode with the new firmware
        assertEquals("125", device.firmwareVersion());
    }

    @Test
    public void aFailedFirmwareDownloadIsOfferedAgainInsteadOfTheUpgrade() throws Exception {
        // what the last check stored: the server has a newer firmware
        app.getSharedPreferences("sp_firmware_upgrade", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_firmware_upgrade", true).putInt("sp_firmware_version_code_old", 124)
                .putInt("sp_firmware_version_code_new", 125).putString("sp_firmware_version_new", "V1.2.5")
                .putString("sp_firmware_url", "http://updates.example/server/upload/firmware/firmware_pro.bin")
                .commit();
        TestSupport.stopWebApi();
        // With the web API stopped the setting points at a closed local port, so the download of
        // the stored firmware URL fails.
        PreFwUpdateActivity screen = Robolectric.buildActivity(PreFwUpdateActivity.class).setup().get();
        View update = screen.findViewById(R.id.btn_download_and_update);
        View progress = screen.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        // The progress bar turning invisible marks the end of the failed download.
        TestSupport.waitFor(() -> progress.getVisibility() == View.INVISIBLE, 10000);

        // The second tap, after the failure, must start the download again: no confirm dialog
        // appears and the progress bar shows.
        update.performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog); // no upgrade prompt
        assertEquals(View.VISIBLE, progress.getVisibility());
    }
}
