/*
 * Tests the live view under Robolectric: recording control, snapshots, the settings panel and
 * losing the camera. setUp starts the camera and the web API, logs in, pairs, joins the camera's
 * Wi-Fi and empties the camera directory. Each test enters through openLiveView, which returns
 * only once the player fragment's libVlc is playing. Recording state is read from the record
 * button's drawable resource through icon, and photo files are counted with photos.
 */
package com.quademex.autobot.view.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.common.AppConfig;
import com.quademex.camera.Camera;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.camera.DashCamera;

/** Live view and remote control of the camera: recording, snapshots, the settings panel, a lost camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startWebApi();
        TestSupport.startCamera();
        TestSupport.loginAs("42", 1, "AutoBoteye");
        TestSupport.pairCamera("42", CameraFragmentTest.SSID, CameraFragmentTest.BSSID, CameraFragmentTest.KEY);
        // Unlike the settings test, the phone is already on the camera's Wi-Fi when each test
        // starts.
        TestSupport.joinWifi(CameraFragmentTest.SSID, CameraFragmentTest.BSSID);
        CameraFragmentTest.deleteTree(new File(AppConfig.cameraDir));
    }

    @After
    public void tearDown() {
        CameraFragmentTest.closeAll();
        TestSupport.stopCamera();
        TestSupport.stopWebApi();
    }

    /** The camera card's camera tile opens the live view. */
    static ActivityController<VideoActivity> openLiveView() throws Exception {
        CameraFragment card = CameraFragmentTest.card(CameraFragmentTest.openCardHost());
        CameraVideoListActivityTest.click(card.mCameraCV);
        // The tile click starts the activity asynchronously. peekNextStartedActivity waits without
        // consuming the intent, and the next line then takes it.
        TestSupport.waitFor(() -> shadowOf(card.getActivity()).peekNextStartedActivity() != null, 5000);
        Intent next = shadowOf(card.getActivity()).getNextStartedActivity();
        ActivityController<VideoActivity> c = CameraFragmentTest.open(VideoActivity.class, next);
        VideoPlayerFragment player = c.get().videoPlayerFragment;
        // The controller is returned only after the stream plays, so tests can act on the player
        // right away. The controller also lets a test reopen the screen after closeAll.
        TestSupport.waitFor(() -> player.libVlc != null && player.libVlc.isPlaying(), 5000);
        return c;
    }

    static int icon(ImageView view) {
        // Returns the drawable's source resource id. Tests compare it with btn_record_ing_pressed
        // (recording) and btn_record_ing (stopped).
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static File[] photos(File dir) {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".JPG"));
        // listFiles returns null for a missing folder. The empty array lets polling loops read a
        // length of 0 until the folder exists.
        return files == null ? new File[0] : files;
    }

    @Test
    public void liveViewShowsAndTogglesRecording() throws Exception {
        VideoActivity video = openLiveView().get();
        VideoPlayerFragment player = video.videoPlayerFragment;
        TestSupport.waitFor(() -> icon(player.recordIV) == R.drawable.btn_record_ing_pressed, 5000);
        assertEquals(video.getString(R.string.camera_videoplay_recording), player.mRecordTV.getText().toString());

        // Recording off: the camera stops and keeps the recording as a movie; the live view comes back.
        CameraVideoListActivityTest.click(player.recordIV);
        TestSupport.waitFor(() -> icon(player.recordIV) == R.drawable.btn_record_ing
                && player.libVlc != null && player.libVlc.isPlaying(), 5000);
        // In these tests checkConnection's result follows the recording state: false once stopped
        // and true again after recording resumes.
        assertFalse(Camera.checkConnection().toBlocking().single());
        // Stopping produces exactly one file in the camera's movie folder.
        assertEquals(1, new File(DashCamera.folder(), "NOVATEK/MOVIE").list().length);

        CameraVideoListActivityTest.click(player.recordIV);
        TestSupport.waitFor(() -> icon(player.recordIV) == R.drawable.btn_record_ing_pressed, 5000);
        assertTrue(Camera.checkConnection().toBlocking().single());
    }

    @Test
    public void snapshotWhileRecordingIsSavedFromTheLiveFrame() throws Exception {
        VideoPlayerFragment player = openLiveView().get().videoPlayerFragment;
        CameraVideoListActivityTest.click(player.getView().findViewById(R.id.btn_camera));
        File phone = new File(AppConfig.cameraPictureDir);
        // The snapshot counts as saved when exactly one JPG is in the phone's picture directory
        // and the player still holds libVlc.
        TestSupport.waitFor(() -> photos(phone).length == 1 && player.libVlc != null, 5000);
        File[] onCamera = photos(new File(DashCamera.folder(), "NOVATEK/PHOTO"));
        assertEquals(1, onCamera.length);
        // The saved picture is the frame the camera took (served once by the live-frame command).
        TestSupport.waitFor(() -> photos(phone)[0].length() == onCamera[0].length(), 5000);
        assertArrayEquals(Files.readAllBytes(onCamera[0].toPath()), Files.readAllBytes(photos(phone)[0].toPath()));
        // Names follow the camera's pattern of four, four and six digits and then a sequence
        // number, for example 2024_0301_081500_001.JPG.
        assertTrue(photos(phone)[0].getName().matches("\\d{4}_\\d{4}_\\d{6}_\\d+\\.JPG"));
        assertTrue(Camera.checkConnection().toBlocking().single());
    }

    @Test
    public void snapshotWhileStoppedTakesAPhotoAndKeepsItsThumbnail() throws Exception {
        VideoPlayerFragment player = openLiveView().get().videoPlayerFragment;
        // Recording is stopped first, so the shutter takes a separate photo instead of saving the
        // live frame.
        CameraVideoListActivityTest.click(player.recordIV);
        TestSupport.waitFor(() -> icon(player.recordIV) == R.drawable.btn_record_ing, 5000);

        CameraVideoListActivityTest.click(player.getView().findViewById(R.id.btn_camera));
        TestSupport.waitFor(() -> photos(new File(DashCamera.folder(), "NOVATEK/PHOTO")).length == 1, 5000);
        File taken = photos(new File(DashCamera.folder(), "NOVATEK/PHOTO"))[0];
        File copy = new File(AppConfig.cameraPictureDir, taken.getName());
        File thumbnail = new File(AppConfig.undownloadedPictureDir, taken.getName());
        TestSupport.waitFor(() -> copy.length() == taken.length() && thumbnail.length() > 0, 5000);
        assertArrayEquals(Files.readAllBytes(taken.toPath()), Files.readAllBytes(copy.toPath()));
        // The thumbnail is kept under undownloadedPictureDir and must be smaller than the full
        // photo.
        assertTrue(thumbnail.length() < taken.length());
    }

    @Test
    public void aSettingChangedIsReadBackNextTime() throws Exception {
        ActivityController<VideoActivity> c = openLiveView();
        VideoActivity video = c.get();
        VideoPlayerFragment player = video.videoPlayerFragment;
        VideoSettingFragment settings = video.videoSettingFragment;
        // The panel first shows the camera's current resolution, 1080P.
        TestSupport.waitFor(() -> ((RadioButton) settings.getView().findViewById(R.id.rb_1080P)).isChecked(), 5000);

        // While recording the panel stays closed.
        CameraVideoListActivityTest.click(player.getView().findViewById(R.id.btn_set));
        String stopFirst = video.getString(R.string.camera_prompt_stop_recording);
        TestSupport.waitFor(() -> stopFirst.equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The panel is still hidden after the tap; only the toast reacts.
        assertTrue(settings.isHidden());

        CameraVideoListActivityTest.click(player.recordIV);
        TestSupport.waitFor(() -> icon(player.recordIV) == R.drawable.btn_record_ing, 5000);
        CameraVideoListActivityTest.click(player.getView().findViewById(R.id.btn_set));
        TestSupport.waitFor(() -> !settings.isHidden(), 5000);
        CameraVideoListActivityTest.click(settings.getView().findViewById(R.id.rb_720P));
        String saved = video.getString(R.string.prompt_setting_successed);
        TestSupport.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Closing every activity before reopening means the 720P choice must come back from the
        // camera, not from the old fragment.
        CameraFragmentTest.closeAll();

        VideoSettingFragment again = openLiveView().get().videoSettingFragment;
        TestSupport.waitFor(() -> ((RadioButton) again.getView().findViewById(R.id.rb_720P)).isChecked(), 5000);
        assertFalse(((RadioButton) again.getView().findViewById(R.id.rb_1080P)).isChecked());
    }

    @Test
    public void lostCameraClosesTheLiveView() throws Exception {
        VideoActivity video = openLiveView().get();
        // With the camera gone, a tap on record forces the app to contact it. The 15 s wait leaves
        // room for that request to fail.
        TestSupport.stopCamera();
        CameraVideoListActivityTest.click(video.videoPlayerFragment.recordIV);
        TestSupport.waitFor(video::isFinishing, 15000);
        assertEquals(video.getString(R.string.camera_camera_disconnected), ShadowToast.getTextOfLatestToast());
    }
}
