/*
 * Tests publishing a trip end to end through the real screens, and holds the helpers the other bbs
 * tests import: the DAY1 and DAY2 fixtures, follow and started for going from one activity to the
 * next, and publishTrip, pickDays, pickCover and tripsHome. publishTrip stores two days of points
 * and walks the home screen, the web channel page, the day picker, the track preview and the make
 * screen. It gives the trip a cover through the Gallery provider and waits until the upload has
 * emptied the sync keys. The tests then read the trip back from the channel or from the user's own
 * trips, and one checks the validation toasts shown before anything is published.
 */
package com.quademex.autobot.view.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.view.common.ShowFragment;
import com.quademex.autobot.view.common.WebActivity;
import com.quademex.autobot.view.main.HomeActivity;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/** Publishing a trip from the self-drive channel, and reading it back from the trips channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MakeTravelActivityTest {
    /**
     * Each row is latitude, longitude and a third value that no route assertion reads. DAY1 is
     * always stored as yesterday and DAY2 as today.
     */
    static final double[][] DAY1 = {
            {39.9000, 116.4000, 30}, {39.9100, 116.4100, 32}, {39.9200, 116.4200, 31}};
    static final double[][] DAY2 = {
            {31.2300, 121.4700, 40}, {31.2400, 121.4800, 42}, {31.2500, 121.4900, 41}, {31.2600, 121.5000, 40}};

    /** The system gallery: answers the data column of the picture the user picks. */
    public static class Gallery extends ContentProvider {
        /**
         * pickCover sets this before it registers the provider, and every query answers with it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any uri, projection or selection gets the same one-row cursor, so the screen always
            // resolves the picked picture to path.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        // The user and car ids here differ from those in the other bbs test classes, so each class
        // has its own login and vehicle.
        TestSupport.loginAs("21", 6, "magic");
        ContentValues car = new ContentValues();
        car.put("user_id", "21");
        car.put("car_id", 6);
        car.put("name", "Volvo XC60");
        car.put("created", System.currentTimeMillis());
        new TrackDatabase(RuntimeEnvironment.getApplication()).insertVehicle(car);
    }

    @After
    public void tearDown() {
        TestSupport.stopWebApi();
    }

    /**
     * The intent must name an explicit component: its class is loaded by name and taken through
     * create, start and resume by setup().
     */
    static Activity follow(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Returns the screen's own pending intent if there is one, and otherwise the intent
        // started through the application; it is null when neither exists.
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Stores yesterday and today, then publishes them as a trip named title the way the app routes
     * it: home, more, self-drive channel page, add, pick both days, next, next, cover, make.
     */
    static void publishTrip(String title) throws Exception {
        // One day in milliseconds is 24 × 3600 × 1000 = 86,400,000.
        long day = 24 * 3600 * 1000L;
        TestSupport.storeDay(new Date(System.currentTimeMillis() - day), DAY1);
        TestSupport.storeDay(new Date(), DAY2);
        final AddWeekViewActivity week = pickDays();
        // The grid's first child holds the day cells. The last two cells are taken as yesterday
        // and today, the two days just stored.
        ViewGroup days = (ViewGroup) ((ViewGroup) week.findViewById(R.id.gridview)).getChildAt(0);
        days.getChildAt(days.getChildCount() - 2).performClick();
        days.getChildAt(days.getChildCount() - 1).performClick();
        week.findViewById(R.id.tv_add_next).performClick();

        // Next on the picker opens the track preview, and that screen's next opens the make
        // screen.
        BBSMyTrackActivity track = (BBSMyTrackActivity) follow(started(week));
        track.findViewById(R.id.tv_add_next).performClick();
        MakeTravelActivity make = (MakeTravelActivity) follow(started(track));
        pickCover(make);

        ((EditText) make.findViewById(R.id.make_name)).setText(title);
        make.findViewById(R.id.tv_bbs_add).performClick();
        // The wait ends only when the make screen has finished and no sync keys remain for the
        // logged-in car, which means everything queued has been uploaded.
        final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        TestSupport.waitFor(() -> make.isFinishing()
                && new TrackDatabase(app).getSyncKeys(0, app.loadUserInfo().getCarid()).isEmpty(), 15000);
        // Publishing must also close the picker and preview screens that led to it.
        assertTrue(week.isFinishing());
        assertTrue(track.isFinishing());
    }

    /** Home, more, self-drive channel page, add: the screen where the days of a new trip are picked. */
    static AddWeekViewActivity pickDays() throws Exception {
        // A fresh home screen is built on every call, so pickDays can run more than once in one
        // test.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.rb_more)).setChecked(true);
        // Idling the main looper lets the tab switch take effect before the self-drive entry is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tv_selfdrive).performClick();
        WebActivity web = (WebActivity) follow(started(home));
        // The user follows the page's link to the channel; the page reports it loaded.
        WebView page = (WebView) web.findViewById(R.id.kalading_web);
        String channel = "http://203.0.113.20:8080/autobot/AutobotDataPlatform/app_zj_channel.html";
        // The WebView shadow loads nothing, so the test calls the screen's own clients directly:
        // first the link to the channel page, then full progress.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, channel);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        web.findViewById(R.id.img_bbs_add).performClick();

        final AddWeekViewActivity week = (AddWeekViewActivity) follow(started(web));
        // The day adapter is set asynchronously after the screen opens.
        TestSupport.waitFor(() -> week.adapter != null, 15000);
        return week;
    }

    /** The cover comes from the gallery. */
    static void pickCover(MakeTravelActivity make) throws Exception {
        // A real 64×48 JPEG is written so the make screen has a readable image file at the path
        // the gallery returns.
        File cover = new File(Environment.getExternalStorageDirectory(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = cover.getPath();
        // Registering under MediaStore's authority sends the make screen's media query to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        make.findViewById(R.id.img_update).performClick();
        Intent pick = shadowOf(make).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result carries an image uri ending in "1"; Gallery ignores the id and answers with
        // the file just written.
        shadowOf(make).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
    }

    @Test
    public void publishedTripAppearsInTheChannelAndItsDayOpensWithItsSegments() throws Exception {
        publishTrip("Beijing to Shanghai");
        Activity trips = tripsHome();
        trips.findViewById(R.id.bbs_channel).performClick();
        final BBSChannelActivity channel = (BBSChannelActivity) follow(started(trips));
        TestSupport.waitFor(() -> channel.channels.size() > 0, 15000);
        assertEquals("Beijing to Shanghai", channel.channels.get(0).get("title"));
        // publishTrip selected two days, so the channel entry must report 2.
        assertEquals(2, channel.channels.get(0).get("days"));
        assertTrue(((String) channel.channels.get(0).get("cover")).endsWith(".jpg"));

        // Its first day opens with the segments the publishing uploaded.
        ListView rows = (ListView) channel.findViewById(R.id.bbsChannel_listview);
        rows.performItemClick(null, 0, 0);
        final BBSTrackActivity day = (BBSTrackActivity) follow(started(channel));
        // The test waits for at least three entries and then requires exactly three, so an extra
        // entry still fails.
        TestSupport.waitFor(() -> day.timelines.size() >= 3, 15000);
        assertEquals(3, day.timelines.size());
        Segment drive = (Segment) day.timelines.get(1);
        assertEquals(1, drive.getType());
        assertTrue(drive.getTotalDistance() > 2000);
    }

    /**
     * The fragment class goes in as an extra, so ShowFragment has to create it from that class.
     */
    static Activity tripsHome() throws Exception {
        // Nothing in the app shows BBSFragment; here the app's fragment host shows it.
        return follow(new Intent(RuntimeEnvironment.getApplication(), ShowFragment.class)
                .putExtra("fragment", BBSFragment.class).putExtra("title", "trips"));
    }

    /**
     * Uses the same tall screen as BBSTrackActivityTest.
     */
    @Test
    @Config(qualifiers = "zh-rCN-h1500dp")
    public void myTripsOpenTheTripsDaysFromThePhoneAndPullUpShowsTheNext() throws Exception {
        publishTrip("Mine");
        Activity trips = tripsHome();
        trips.findViewById(R.id.bbs_my_trips).performClick();
        final BBSMyTripsActivity mine = (BBSMyTripsActivity) follow(started(trips));
        TestSupport.waitFor(() -> mine.trips.size() == 1, 15000);
        assertEquals("Mine", mine.trips.get(0).get("title"));

        ((ListView) mine.findViewById(R.id.bbsChannel_listview)).performItemClick(null, 0, 0);
        final BBSMyTrackActivity day = (BBSMyTrackActivity) follow(started(mine));
        TextView title = (TextView) day.findViewById(R.id.timelint_tv);
        List<String> dates = day.dates;
        // The day comes from the phone's records, so the title is checked at once, with no wait.
        assertEquals(dates.get(0), title.getText().toString());
        assertTrue(day.hasNext);
        // Pulling up on this screen switches days straight away, with no server round trip, so the
        // assertions follow it directly.
        BBSTrackActivityTest.pull(day.refreshLayout, -400);
        assertEquals(dates.get(1), title.getText().toString());
        assertTrue(!day.hasNext && day.hasPrevious);
    }

    @Test
    public void aTripNeedsDaysWithMileageAndAName() throws Exception {
        // Only yesterday is stored, so today's cell has no mileage.
        TestSupport.storeDay(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L), DAY1);
        AddWeekViewActivity week = pickDays();
        // With no day picked, next only shows the select_travel toast.
        week.findViewById(R.id.tv_add_next).performClick();
        assertEquals(week.getString(R.string.select_travel), ShadowToast.getTextOfLatestToast());
        ViewGroup days = (ViewGroup) ((ViewGroup) week.findViewById(R.id.gridview)).getChildAt(0);
        // The last cell is today, which has no records; the check is only on the end of the toast,
        // since it may start with other text.
        days.getChildAt(days.getChildCount() - 1).performClick();
        week.findViewById(R.id.tv_add_next).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(week.getString(R.string.ensure_mileage)));
        Intent none = shadowOf(week).getNextStartedActivity();
        // Either nothing was started or it was not the preview screen, so the empty day did not
        // get through.
        assertTrue(none == null || !BBSMyTrackActivity.class.getName().equals(none.getComponent().getClassName()));

        // Today is clicked again to drop it, and yesterday is picked instead, so the flow reaches
        // the make screen.
        days.getChildAt(days.getChildCount() - 1).performClick();
        days.getChildAt(days.getChildCount() - 2).performClick();
        week.findViewById(R.id.tv_add_next).performClick();
        BBSMyTrackActivity track = (BBSMyTrackActivity) follow(started(week));
        track.findViewById(R.id.tv_add_next).performClick();
        MakeTravelActivity make = (MakeTravelActivity) follow(started(track));
        // Adding with an empty name must show the tripname toast, and the screen must still be
        // open one second later.
        make.findViewById(R.id.tv_bbs_add).performClick();
        assertEquals(make.getString(R.string.tripname), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!make.isFinishing());
    }
}
