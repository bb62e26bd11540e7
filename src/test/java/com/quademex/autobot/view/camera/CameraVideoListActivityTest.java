package com.quademex.autobot.view.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.common.AppConfig;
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

import java.io.File;
import java.nio.file.Files;

/** The camera's file lists: listing, thumbnails, download to the phone, delete on the camera, the photo viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraVideoListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startWebApi();
        TestSupport.startCamera();
        TestSupport.loginAs("42", 1, "AutoBoteye");
        TestSupport.pairCamera("42", CameraFragmentTest.SSID, CameraFragmentTest.BSSID, CameraFragmentTest.KEY);
        TestSupport.joinWifi(CameraFragmentTest.SSID, CameraFragmentTest.BSSID);
        CameraFragmentTest.deleteTree(new File(AppConfig.cameraDir));
        // The list binds the download service, which Robolectric does not run by itself.
        Application app = RuntimeEnvironment.getApplication();
        DownloadFileService service = Robolectric.buildService(DownloadFileService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadFileService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        CameraFragmentTest.closeAll();
        TestSupport.stopCamera();
        TestSupport.stopWebApi();
    }

    /** Opens the list from a tile of the camera card (phone tab first) and switches to the camera tab. */
    static CameraVideoListActivity openCameraTab(boolean pictures) throws Exception {
        CameraFragment card = CameraFragmentTest.card(CameraFragmentTest.openCardHost());
        click((pictures ? card.mPhotoRL : card.mVideoRL));
        Intent next = shadowOf(card.getActivity()).getNextStartedActivity();
        ActivityController<CameraVideoListActivity> c = CameraFragmentTest.open(CameraVideoListActivity.class, next);
        Dialog before = ShadowDialog.getLatestDialog();
        click(c.get().mCameraRB);
        // The camera records from power-on: the list asks to stop it (the recording becomes a movie).
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before, 5000);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        return c.get();
    }

    /** The row showing name (laid out on a tall screen so every row exists). */
    static View row(CameraVideoListActivity list, String name) throws Exception {
        for (int i = 0; i < list.files.size(); i++) {
            if (list.files.get(i).file.getName().equals(name)) {
                int at = i;
                list.mListView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.mListView.layout(0, 0, 1080, 4000);
                return list.mListView.findViewHolderForAdapterPosition(at).itemView;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** A tap, then the frame it is drawn in (ButterKnife ignores a second tap in the same frame). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cameraMovieIsListedDownloadedAndDeleted() throws Exception {
        String name = "2024_0301_081500_001.MOV";
        File onCamera = CameraFragmentTest.onCard("MOVIE", name, 300_000);

        CameraVideoListActivity list = openCameraTab(false);
        TestSupport.waitFor(() -> list.files.size() == 2, 5000);
        View movie = row(list, name);
        assertEquals("2024-03-01", text(movie, R.id.tv_time1));
        assertEquals("08:15", text(movie, R.id.tv_time2));
        TestSupport.waitFor(() -> new File(AppConfig.undownloadedMovieDir, name).length() > 0, 5000);

        // The row's download button queues the movie; the service fetches it into the phone's movie folder.
        click(movie.findViewById(R.id.iv_download));
        File onPhone = new File(AppConfig.cameraMovieDir, name);
        TestSupport.waitFor(() -> onPhone.exists() && list.files.get(0).file != null
                && text(row(list, name), R.id.tv_download_state).equals(list.getString(R.string.camera_downloaded)), 5000);
        assertArrayEquals(Files.readAllBytes(onCamera.toPath()), Files.readAllBytes(onPhone.toPath()));
        click(list.mPhoneRB);
        assertEquals(1, list.files.size());
        assertEquals(name, list.files.get(0).file.getName());
        shadowOf(Looper.getMainLooper()).idle();

        // Back on the camera tab, edit mode: the movie is checked and deleted on the camera.
        click(list.mCameraRB);
        TestSupport.waitFor(() -> list.files.size() == 2, 5000);
        click(list.mEditeTV);
        assertEquals(View.VISIBLE, list.mButtonLL.getVisibility());
        click(row(list, name).findViewById(R.id.cb_edite));
        Dialog before = ShadowDialog.getLatestDialog();
        click(list.mDeleteBTN);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before, 5000);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(() -> !onCamera.exists() && list.files.size() == 1, 5000);
        assertFalse(name.equals(list.files.get(0).file.getName()));
        assertTrue(onPhone.exists());
    }

    @Test
    public void cameraPhotosAreGroupedByDayAndOpenInTheViewer() throws Exception {
        File older = CameraFragmentTest.onCard("PHOTO", "2024_0301_082000_002.JPG", 1000);
        CameraFragmentTest.onCard("PHOTO", "2024_0302_090000_003.JPG", 1200);

        CameraVideoListActivity list = openCameraTab(true);
        TestSupport.waitFor(() -> list.files.size() == 3, 5000);
        // Newest day first; each day starts a row of the two-column grid, so a lone photo gets a blank neighbour.
        assertEquals("2024-03-02", list.files.get(0).date);
        assertEquals("", list.files.get(1).file.getName());
        assertEquals("2024-03-01", list.files.get(2).date);

        click(row(list, older.getName()).findViewById(R.id.iv_video));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CameraPhotoPlayerActivity.class.getName(), next.getComponent().getClassName());
        CameraPhotoPlayerActivity viewer = CameraFragmentTest.open(CameraPhotoPlayerActivity.class, next).get();
        TestSupport.waitFor(() -> viewer.fragments.size() == 1, 5000);
        assertEquals(View.GONE, viewer.mProgressBar.getVisibility());
        assertArrayEquals(Files.readAllBytes(older.toPath()),
                Files.readAllBytes(new File(AppConfig.cacheDir, older.getName()).toPath()));

        // all of them selected and downloaded: both photos come to the phone
        click(list.mEditeTV);
        click(list.mSelectAllTV);
        click(list.mDownloadBTN);
        TestSupport.waitFor(() -> new File(AppConfig.cameraPictureDir, older.getName()).exists()
                && new File(AppConfig.cameraPictureDir, "2024_0302_090000_003.JPG").exists(), 5000);
        click(list.mPhoneRB);
        assertEquals(3, list.files.size());
    }
}
