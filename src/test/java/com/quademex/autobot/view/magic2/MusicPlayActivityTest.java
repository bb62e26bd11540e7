/*
 * Robolectric tests that drive the music player screens against a simulated Bluetooth speaker and
 * check both the UI and the speaker's own state. Before each test, `setUp` creates
 * `MagicMusicService` and `MusicPlayerService` and registers their binders, so any `bindService`
 * call reaches them. `openPlayerWithSpeaker` then opens `MusicPlayActivity`, starts the box
 * service, lets the speaker be found and waits until the screen shows the phone source and the
 * speaker's volume. Each test clicks through child screens built from the intents the player
 * started, then polls with `until` for the speaker to reflect the action. `tearDown` destroys both
 * services and resets the two static fields on `MagicMusicService`, so no connection state carries
 * into the next test.
 */
package com.quademex.autobot.view.magic2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.view.drivenew.MusicPlayerService;
import com.quademex.autobot.view.radio.CategoryActivity;
import com.quademex.autobot.service.MusicRadioService;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.speaker.Speaker;

/**
 * Runs under the zh-rCN locale, so the Chinese title strings compared below ("手机", "设备") resolve
 * from that locale's resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MusicPlayActivityTest {
    /**
     * Seven tracks, so the speaker's playlist is expected to show 7 rows with "Song A" first;
     * after one "next" the speaker reports song 2, which is "Song B", so song numbers count from
     * 1.
     */
    private final Speaker speaker = new Speaker(
            new Speaker.Track("Song A", "Artist A", "Album", 200000),
            new Speaker.Track("Song B", "Artist B", "Album", 180000),
            new Speaker.Track("Song C", "Artist C", "Album", 210000),
            new Speaker.Track("Song D", "Artist D", "Album", 190000),
            new Speaker.Track("Song E", "Artist E", "Album", 170000),
            new Speaker.Track("Song F", "Artist F", "Album", 160000),
            new Speaker.Track("Song G", "Artist G", "Album", 150000));
    /**
     * Controller for the box service; `setUp` creates it and registers it for binding, each test
     * starts it, and `tearDown` destroys it.
     */
    private ServiceController<MagicMusicService> box;
    /**
     * The Bluetooth device reported when the speaker is found; its address is reused to build the
     * disconnect broadcast.
     */
    private BluetoothDevice device;
    /**
     * Controller for the phone-side player service, kept only so `tearDown` can destroy it.
     */
    private ServiceController<MusicPlayerService> player;

    /** Runs the main looper (and its clock) until the condition holds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s of wall-clock time, not looper time. The condition is checked
        // before any idling, so a condition that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round moves the main looper's clock forward 20 ms and runs what became due,
            // then sleeps 2 ms of real time so work on other threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
    }

    /**
     * Creates the service, which runs `onCreate`, and calls `onBind` once. The returned binder is
     * registered with the shadow application for an intent naming this class, so a later
     * `bindService` for that class gets this same instance. The controller is returned so the
     * caller can start or destroy it.
     */
    private static <T extends Service> ServiceController<T> bindable(Class<T> type) {
        ServiceController<T> c = Robolectric.buildService(type).create();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), c.get().onBind(intent));
        return c;
    }

    @Before
    public void setUp() {
        // Switches the shadow default Bluetooth adapter on before either service is created.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        box = bindable(MagicMusicService.class);
        player = bindable(MusicPlayerService.class);
    }

    @After
    public void tearDown() {
        box.destroy();
        player.destroy();
        // These fields are static, so they are set back to 0 here, or the next test would start
        // already connected and in a non-default source mode.
        MagicMusicService.connectionState = 0;
        MagicMusicService.sourceMode = 0;
    }

    /** Opens the player (as the quick settings do) and lets it find and link the speaker. */
    private MusicPlayActivity openPlayerWithSpeaker() throws Exception {
        // `setup()` runs the whole create, start, resume and visible sequence before the box
        // service is started.
        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        // Delivers `onStartCommand` with flags 0 and start id 1.
        box.startCommand(0, 1);
        device = TestSupport.speakerFound(speaker);
        // the box reports its source and volume
        until(() -> MagicMusicService.connectionState == 2 && "手机".contentEquals(screen.mTitleTV.getText())
                && screen.mSeekbar.getProgress() == speaker.getVolume());
        return screen;
    }

    @Test
    public void speakerPlaylistShowsAndControlsChangeItsState() throws Exception {
        MusicPlayActivity screen = openPlayerWithSpeaker();
        // The list icon only starts `MusicListActivity`; the test builds that activity itself from
        // the captured intent.
        screen.mMusicListIV.performClick();
        Intent listIntent = shadowOf(screen).getNextStartedActivity();
        MusicListActivity list = Robolectric.buildActivity(MusicListActivity.class, listIntent).setup().get();

        // from the song list, the user picks the box's card as the source
        list.mTitleTV.performClick();
        Intent picker = shadowOf(list).getNextStartedActivity();
        SetResurceOfMusicActivity source = Robolectric.buildActivity(SetResurceOfMusicActivity.class, picker).setup().get();
        // Gallery position 1 is the box's card, as the comment above says.
        source.mGallery.setSelection(1);
        // Runs the selection callbacks the gallery posted, so the choice is recorded before
        // confirm is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        source.mSureTV.performClick();
        until(() -> list.mListView.getCount() == 7 && "Song A".contentEquals(list.mCurrMusicNameTV.getText()));
        assertEquals(Speaker.MODE_CARD, speaker.getMode());
        assertEquals("设备", list.mTitleTV.getText().toString());
        // The player screen's own item list also holds all 7 tracks, so the speaker's playlist
        // reaches both screens.
        assertEquals(7, screen.musicItems.size());

        screen.mNextIV.performClick();
        until(() -> speaker.getSong() == 2 && "Song B".contentEquals(screen.mCurrMusicNameTV.getText()));
        // The speaker was playing, so this click pauses it, and the wait is for `isPlaying()` to
        // turn false.
        screen.mPlayIV.performClick();
        until(() -> !speaker.isPlaying());
        SeekBar volume = screen.mSeekbar;
        volume.setProgress(9);
        // `setProgress` from code does not call the touch callbacks, so the listener's release
        // handler is called directly to send volume 9.
        new VolumeSeekBarListener(screen).onStopTrackingTouch(volume);
        until(() -> speaker.getVolume() == 9);
        screen.mPlayLoopIV.performClick();
        // Loop mode 3 must be reported both by the speaker and by the loop mode stored on the box
        // service.
        until(() -> speaker.getLoopMode() == 3 && magicLoop(screen) == 3);
    }

    private static int magicLoop(MusicPlayActivity screen) {
        // Reads `loopMode` from the service returned by the activity's static accessor.
        return MusicPlayActivity.getMagicMusicService().loopMode;
    }

    @Test
    public void losingTheSpeakerTurnsThePlayerBackToThePhone() throws Exception {
        MusicPlayActivity screen = openPlayerWithSpeaker();
        // Here the source picker is opened from the player's title rather than from the song list.
        screen.mTitleTV.performClick();
        SetResurceOfMusicActivity source = Robolectric.buildActivity(SetResurceOfMusicActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        source.mGallery.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        source.mSureTV.performClick();
        until(() -> "设备".contentEquals(screen.mTitleTV.getText()));

        // The device is rebuilt through the default adapter from the stored address, and the
        // broadcast is sent as the system sends it when the link drops.
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress())));
        until(() -> "手机".contentEquals(screen.mTitleTV.getText()));
        // Besides the title returning to the phone, the static connection state falls back to 0.
        assertEquals(0, MagicMusicService.connectionState);
        screen.mRightIV.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity()); // no FM picker without the box
    }

    @Test
    public void fmFrequencyIsSetOnTheSpeakerAndReadBack() throws Exception {
        MusicPlayActivity screen = openPlayerWithSpeaker();
        screen.mRightIV.performClick();
        Intent fmIntent = shadowOf(screen).getNextStartedActivity();
        SetDeviceFMActivity fm = Robolectric.buildActivity(SetDeviceFMActivity.class, fmIntent).setup().get();
        // A fresh FM screen starts at "87.5" in this test.
        assertEquals("87.5", fm.mFMTV.getText().toString());
        fm.mSeekCircle.setProgress(51);
        // Dial position 51 displays "98.0".
        assertEquals("98.0", fm.mFMTV.getText().toString());
        fm.mSureTV.performClick();
        // The float is compared exactly, so the value sent must be exactly 98.0f.
        until(() -> speaker.getFmFrequency() == 98.0f);
        assertTrue(fm.isFinishing());

        // Built from the same intent, a new FM screen reads the stored frequency back and puts the
        // dial back at position 51.
        SetDeviceFMActivity again = Robolectric.buildActivity(SetDeviceFMActivity.class, fmIntent).setup().get();
        assertEquals("98.0", again.mFMTV.getText().toString());
        assertEquals(51, again.mSeekCircle.getProgress());
        // `CategoryActivity` binds to the radio service, so that service is registered before the
        // activity is built.
        bindable(MusicRadioService.class);
        new File(AppConfig.autobotRootDir).mkdirs(); // made by the app's start
        CategoryActivity radio = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // The radio category screen shows the same frequency with a "Mhz" suffix.
        assertEquals("98.0Mhz", ((TextView) radio.findViewById(R.id.tv_right)).getText().toString());

        // a frequency set near the band's start opens again as it was set
        again.mSeekCircle.setProgress(2);
        // Position 2 displays "87.9".
        assertEquals("87.9", again.mFMTV.getText().toString());
        again.mSureTV.performClick();
        until(() -> speaker.getFmFrequency() == 87.9f);
        SetDeviceFMActivity third = Robolectric.buildActivity(SetDeviceFMActivity.class, fmIntent).setup().get();
        assertEquals("87.9", third.mFMTV.getText().toString());
    }
}
