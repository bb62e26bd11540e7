/*
 * Checks the home screen's camera card and provides the helpers the other camera tests reuse. open
 * records each ActivityController it builds so that closeAll can destroy them all in tearDown.
 * openCardHost walks from the home screen through the camera tile to the card's host, and onCard
 * writes files into DashCamera's card folder. wifiConnected repeats the Wi-Fi broadcast until the
 * app announces the camera. Each test starts with the web API and DashCamera running, user 42
 * logged in and AppConfig.cameraDir emptied. The tests cover adding the camera through
 * AddWifiActivity, recording state, storage sizes and counts, a missing SD card, a camera whose
 * network is not joined, and live view.
 */
package com.quademex.autobot.view.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.view.main.HomeActivity;
import com.quademex.camera.Camera;
import com.quademex.camera.constant.Parameter;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.camera.DashCamera;

/** The camera card of the home screen: adding the camera, its state, storage and counts, live view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraFragmentTest {
    /**
     * The network every test pairs and joins. KEY has 8 characters, so it passes the password
     * length check that "1234" fails in the adding test.
     */
    public static final String SSID = "AutoBot_DVR", BSSID = "00:11:22:33:44:55", KEY = "12345678";

    @Before
    public void setUp() throws Exception {
        TestSupport.startWebApi();
        TestSupport.startCamera();
        TestSupport.loginAs("42", 1, "AutoBoteye");
        deleteTree(new File(AppConfig.cameraDir));
    }

    @After
    public void tearDown() {
        closeAll();
        TestSupport.stopCamera();
        TestSupport.stopWebApi();
    }

    /**
     * Deletes children first because File.delete fails on a non-empty directory. For a plain file
     * or a missing path, listFiles returns null, which ends the recursion.
     */
    public static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /** A file on the camera's card, named and dated as the camera does. */
    public static File onCard(String dir, String name, int size) throws Exception {
        // Files go under NOVATEK/<dir> in DashCamera's folder, the same place the tests read the
        // camera's PHOTO folder from.
        File f = new File(DashCamera.folder(), "NOVATEK/" + dir + "/" + name);
        byte[] data = new byte[size];
        // Every byte equals the name's length, 24 for "2024_0301_081500_001.MOV". This gives
        // non-empty contents that the download tests compare byte for byte.
        Arrays.fill(data, (byte) name.length());
        Files.write(f.toPath(), data);
        // The first 16 characters of the name, for example "2024_0301_081500", are parsed as
        // yyyy_MMdd_HHmmss in the default time zone and set as the file's modified time. A name
        // shorter than 16 characters throws.
        f.setLastModified(new SimpleDateFormat("yyyy_MMdd_HHmmss").parse(name.substring(0, 16)).getTime());
        return f;
    }

    /**
     * Set by openCard; the counts test pauses and resumes it to make the card update.
     */
    ActivityController<? extends Activity> host;

    CameraFragment openCard() throws Exception {
        host = openCardHost();
        return card(host);
    }

    /** The screens a test opened, closed after it (the player's events would reach a later test's screens). */
    static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Adding at index 0 puts the newest screen first, so closeAll destroys screens in the
        // reverse order they were opened.
        opened.add(0, c);
        // Runs the main-looper work that setup queued, so the screen is settled when the caller
        // gets it.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    public static void closeAll() {
        for (ActivityController<? extends Activity> c : opened) {
            // Screens that are already destroyed are skipped, so each one is destroyed at most
            // once.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /** Home screen → the timeline's camera tile → the screen holding the camera card. */
    public static ActivityController<? extends Activity> openCardHost() throws Exception {
        HomeActivity home = open(HomeActivity.class, null).get();
        home.findViewById(R.id.rl_camera).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The host's class comes from the intent the tile started, so the test follows whichever
        // activity the tile actually opens.
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    public static CameraFragment card(ActivityController<? extends Activity> host) {
        // The card is the fragment in R.id.container; the host must be a FragmentActivity for this
        // cast to work.
        return (CameraFragment) ((FragmentActivity) host.get()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static int count(String dir) {
        String[] names = new File(dir).list();
        // A missing folder counts as 0 files rather than failing.
        return names == null ? 0 : names.length;
    }

    static int icon(ImageView view) {
        // Icons are compared by the drawable resource they were created from, not by their pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * What the system does once the phone has joined the camera's Wi-Fi: the state broadcast, sent
     * again until NetworkReceiver announces the camera (it ignores changes for 3 s after a sync).
     */
    public static void wifiConnected(String ssid, String bssid) throws Exception {
        TestSupport.joinWifi(ssid, bssid);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Application app = RuntimeEnvironment.getApplication();
        // The count before sending, so that only announcements caused by this join are noticed.
        int announced = announcements(app);
        // Up to 40 rounds of broadcast, idle, and a 100 ms sleep when nothing was announced, about
        // 4 s in all, which is longer than the 3 s the receiver ignores changes after a sync.
        for (int i = 0; i < 40 && announcements(app) == announced; i++) {
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
            shadowOf(Looper.getMainLooper()).idle();
            if (announcements(app) == announced) {
                Thread.sleep(100);
            }
        }
        // Fails the test if no new announcement came within all 40 rounds.
        assertTrue(announcements(app) > announced);
    }

    static int announcements(Application app) {
        int n = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Only com.camera.ap broadcasts whose boolean extra msg is true count; a missing extra
            // reads as false.
            n += "com.camera.ap".equals(sent.getAction()) && sent.getBooleanExtra("msg", false) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void addingTheCameraJoinsItsWifiAndSavesIt() throws Exception {
        TestSupport.pairCamera("42", SSID, BSSID, KEY);
        // Clears the saved Wi-Fi preferences, so everything checked in sp_wifi later was written
        // by this flow.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_wifi", 0).edit().clear().commit();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        // Two networks in range: a neighbour on 2412 MHz and the camera on 2437 MHz; the list must
        // show both.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Neighbour", "66:55:44:33:22:11", "[WPA2-PSK]", 0, 2412),
                ShadowScanResult.newInstance(SSID, BSSID, "[WPA2-PSK]", 0, 2437)));

        CameraFragment card = openCard();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.camera_add_camera),
                card.mCameraConnectStateTV.getText().toString());
        card.mCameraCV.performClick();
        Intent next = shadowOf(card.getActivity()).getNextStartedActivity();
        assertEquals(AddWifiActivity.class.getName(), next.getComponent().getClassName());

        AddWifiActivity add = open(AddWifiActivity.class, next).get();
        ListView list = add.mListView;
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the camera's network, the second scan result.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.getInput().setText("1234");
        dialog.findViewById(R.id.confirm).performClick();
        // A 4-character password is refused with the validation toast, and no connection is
        // attempted before the second try with KEY.
        assertEquals(add.getString(R.string.validation_password_length_8), ShadowToast.getTextOfLatestToast());
        dialog.getInput().setText(KEY);
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(add.progressDialog.isShowing());
        // The boolean that the shadow recorded with the last enabled network must be true.
        assertTrue(shadowOf(wifi).getLastEnabledNetwork().second);
        // Android's WifiConfiguration holds the SSID in double quotes, hence the quoted
        // comparison.
        assertEquals("\"" + SSID + "\"", shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first).SSID);

        // The phone joins the camera: NetworkReceiver syncs it and tells the screen.
        wifiConnected(SSID, BSSID);
        // AddWifiActivity closes itself once NetworkReceiver has announced the camera.
        TestSupport.waitFor(add::isFinishing, 5000);
        SharedPreferences saved = add.getSharedPreferences("sp_wifi", 0);
        assertTrue(saved.getBoolean("sp_wifi_exist", false));
        assertEquals(SSID, saved.getString("sp_wifi_ssid", ""));
        assertEquals(BSSID, saved.getString("sp_wifi_bssid", ""));
        // The password saved is the one typed into the dialog, KEY.
        assertEquals(KEY, saved.getString("sp_wifi_pwd", ""));
        // The new camera is set to 720P and records again; its version is kept; its push messages are listened to.
        TestSupport.waitFor(() -> Camera.getFileListPage().toBlocking().single().getStatusByCommand("2002")
                == Parameter.MovieSize.MOVIE_SIZE_720P.ordinal() && Camera.checkConnection().toBlocking().single(), 5000);
        // The firmware version read from the camera is stored in preferences, and it must start
        // with AUTOBOT_NT96655.
        TestSupport.waitFor(() -> FirmwareUtil.getPrefString(add, "sp_camera_fw_version").startsWith("AUTOBOT_NT96655"), 5000);
        // Exactly one listener: the single join registers the app with DashCamera once.
        TestSupport.waitFor(() -> DashCamera.listenerCount() == 1, 5000);
    }

    @Test
    public void connectedCardShowsRecordingStorageAndCounts() throws Exception {
        TestSupport.pairCamera("42", SSID, BSSID, KEY);
        TestSupport.joinWifi(SSID, BSSID);
        // A 3 MiB movie and photos of 2 and 1 MiB on a 40 MiB card: free space is 40 - 3 - 2 - 1 =
        // 34, shown as "34M". Videos take "3M", and pictures take 2 + 1 = "3M".
        onCard("MOVIE", "2024_0301_081500_001.MOV", 3 << 20);
        onCard("PHOTO", "2024_0301_082000_002.JPG", 2 << 20);
        onCard("PHOTO", "2024_0301_082100_003.JPG", 1 << 20);
        DashCamera.setCapacity(40L << 20);

        CameraFragment card = openCard();
        // The card shows the recording icon once it has read the camera's state.
        TestSupport.waitFor(() -> icon(card.mConnectStatusIV) == R.drawable.btn_camera_home_record_ing, 5000);
        TestSupport.waitFor(() -> card.mSizeIdleTV.getText().toString().equals("34M"), 5000);
        assertEquals(View.VISIBLE, card.mStorageV.getVisibility());
        assertEquals("3M", card.mSizeVideoTV.getText().toString());
        assertEquals("3M", card.mSizePictureTV.getText().toString());

        // The video tile opens the list; its camera tab fetches the camera's thumbnails, which the card counts.
        card.mVideoRL.performClick();
        Intent next = shadowOf(card.getActivity()).getNextStartedActivity();
        assertEquals(CameraVideoListActivity.class.getName(), next.getComponent().getClassName());
        // The list binds DownloadFileService, which Robolectric does not start by itself, so the
        // service is built and its binder handed to bindService.
        DownloadFileService service = Robolectric.buildService(DownloadFileService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadFileService.class), service.onBind(null));
        CameraVideoListActivity list = open(CameraVideoListActivity.class, next).get();
        Dialog before = ShadowDialog.getLatestDialog();
        list.mCameraRB.performClick();
        // The camera is recording: the list asks to stop it first (the recording becomes a second movie).
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before, 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two thumbnails of each kind arrive: the two photos, and the movie on the card plus the
        // one made when recording stopped.
        TestSupport.waitFor(() -> count(AppConfig.undownloadedPictureDir) == 2 && count(AppConfig.undownloadedMovieDir) == 2, 5000);
        // Pausing and resuming the host makes the card read the new counts.
        host.pause().resume();
        assertEquals("2", card.mCountPhotoCameraTV.getText().toString());
        assertEquals("2", card.mCountVideoCameraTV.getText().toString());
        // The phone side shows 0 because nothing has been downloaded to the phone yet.
        assertEquals("0", card.mCountPhotoPhoneTV.getText().toString());
    }

    @Test
    public void cardWithoutSdCardAsksForOne() throws Exception {
        TestSupport.pairCamera("42", SSID, BSSID, KEY);
        TestSupport.joinWifi(SSID, BSSID);
        // Without a card inserted, the card must show the insert-card toast and the connect icon
        // instead of the recording icon.
        DashCamera.setCardInserted(false);
        CameraFragment card = openCard();
        String prompt = card.getString(R.string.camera_prompt_please_insert_sdcard);
        TestSupport.waitFor(() -> prompt.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(R.drawable.btn_camera_home_record_connect, icon(card.mConnectStatusIV));
    }

    @Test
    public void cameraOutOfReachIsNotJoined() throws Exception {
        TestSupport.pairCamera("42", SSID, BSSID, KEY);
        // The phone is on another network, so the card shows the not-connected icon.
        TestSupport.joinWifi("Home", "66:55:44:33:22:11");
        CameraFragment card = openCard();
        assertEquals(R.drawable.btn_camera_home_record_no, icon(card.mConnectStatusIV));
        card.mCameraCV.performClick();
        assertEquals(card.getString(R.string.camera_camera_connect_failed), ShadowToast.getTextOfLatestToast());
        // The failed tap shows only the toast; the connect dialog stays closed.
        assertFalse(card.connectDialog.isShowing());
    }

    @Test
    public void tappingTheConnectedCameraOpensLiveView() throws Exception {
        TestSupport.pairCamera("42", SSID, BSSID, KEY);
        TestSupport.joinWifi(SSID, BSSID);
        CameraFragment card = openCard();
        card.mCameraCV.performClick();
        // Live view is started after the camera answers, not at once, so the test waits up to 5 s
        // for a started activity.
        TestSupport.waitFor(() -> shadowOf(card.getActivity()).peekNextStartedActivity() != null, 5000);
        Intent next = shadowOf(card.getActivity()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("rtsp://" + Camera.ip + "/xxxx.mp4", VideoActivity.videoUrl);
    }
}
