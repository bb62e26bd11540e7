/*
 * A Robolectric test walks the radio catalogue from the category grid to the album grid to the
 * track list, and checks that tapping a track plays it in MusicRadioService. Setup starts the web
 * API, creates the radio service through a ServiceController and registers its binder, so binding
 * with the service's intent reaches that one instance. ShadowMediaPlayer is also told how to
 * answer for data sources. The test finally opens the track's stream URL itself and checks that it
 * starts like an MP3.
 */
package com.quademex.autobot.view.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.GridView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.common.AppConfig;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * Runs each test against a fresh radio service controller, created in setUp and destroyed in
 * tearDown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CategoryActivityTest {
    /**
     * Controller for the single MusicRadioService instance that the activities bind to and the
     * test inspects.
     */
    private ServiceController<MusicRadioService> radio;

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        new File(AppConfig.autobotRootDir).mkdirs(); // made by the app's start
        // The platform player "plays" any stream (the test checks the stream itself below) and, like
        // Android's, reports no duration while it has none.
        DataSource none = DataSource.toDataSource("none");
        // A source equal to none reports a 0 ms duration and any other source 2000 ms; every new
        // player is first given none, so it has no duration until a real source is set.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(none.equals(source) ? 0 : 2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(none));
        radio = Robolectric.buildService(MusicRadioService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MusicRadioService.class);
        // Binding with this intent returns the created service's own binder, so the screens and
        // the test share one service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), radio.get().onBind(intent));
    }

    @After
    public void tearDown() {
        radio.destroy();
        // currentIndex is static, so it is reset to -1 here for the next test.
        MusicRadioService.currentIndex = -1;
        TestSupport.stopWebApi();
    }

    private static void tap(AbsListView list, int position) {
        // Idles first so pending adapter updates are applied, then clicks through performItemClick
        // with the position and item id, which calls the list's item-click listener.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void aCategoryListsItsAlbumsAndATrackPlays() throws Exception {
        CategoryActivity hub = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        tap((GridView) hub.findViewById(R.id.gv_musicType), 0);
        Intent sub = shadowOf(hub).getNextStartedActivity();
        // The first category tile carries category id 268.
        assertEquals(268, sub.getIntExtra("category_id", 0));

        SubCategoryActivity albums = Robolectric.buildActivity(SubCategoryActivity.class, sub).setup().get();
        // The album and sub-category lists load asynchronously, so the test waits until each has
        // entries.
        TestSupport.waitFor(() -> albums.albumRadios.size() > 0 && albums.typeRadios.size() > 0, 5000);
        assertEquals(albums.albumRadios.size(), albums.albumGridView.getAdapter().getCount());
        // a sub-category narrows the albums to its own
        int all = albums.albumRadios.size();
        tap((GridView) albums.findViewById(R.id.gv_type_subcategory), 0);
        // Choosing the first sub-category replaces the albums with a smaller, non-empty set.
        TestSupport.waitFor(() -> albums.albumRadios.size() > 0 && albums.albumRadios.size() < all, 5000);
        tap(albums.albumGridView, 0);
        Intent album = shadowOf(albums).getNextStartedActivity();
        // The track-list screen is opened with the first album's id.
        assertEquals(albums.albumRadios.get(0).id, album.getIntExtra("albumId", 0));

        MusicListActivity tracks = Robolectric.buildActivity(MusicListActivity.class, album).setup().get();
        TestSupport.waitFor(() -> tracks.radioList.size() > 0, 5000);
        tap((AbsListView) tracks.findViewById(R.id.lv_musiclist), 0);
        MusicRadioService service = radio.get();
        // Tapping the first track plays it at once, and its title shows in both the service and
        // the list screen.
        assertTrue(service.isPlaying());
        assertEquals(tracks.radioList.get(0).title, service.getCurrentTrack().getTitle());
        assertEquals(tracks.radioList.get(0).title, tracks.mCurrMusicNameTV.getText().toString());
        // the stream the player was given is the catalogue's MP3
        byte[] head = new byte[3];
        try (InputStream in = new URL(service.getCurrentTrack().getDataSource()).openStream()) {
            assertEquals(3, in.read(head));
        }
        // An MP3 stream starts either with an ID3 tag, the bytes I, D and 3, or with a frame sync
        // byte of 0xFF.
        assertTrue(head[0] == 'I' && head[1] == 'D' && head[2] == '3' || (head[0] & 0xFF) == 0xFF);
    }
}
