/*
 * Robolectric tests for the home screen's timeline, run in the zh-rCN locale unless a test
 * overrides it. Each test logs a user in through TestSupport and stores track data for chosen
 * days. It then either routes in through AppStart (startHome) or builds HomeActivity directly,
 * clicks its views and checks the header texts and the rows built from the list adapter. setUp
 * starts the web API before anything else and resets shared settings and the static
 * TrackManager.recording flag; tearDown stops the web API only after HTTP traffic has gone idle.
 * Further tests cover the week-view result, starting and stopping recording, and the two share
 * routes: a WeChat request through a proxy API set by reflection, and a saved picture sent through
 * a chooser.
 */
package com.quademex.autobot.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.service.GeoLoggerService;
import com.quademex.autobot.service.UploadTrackService;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.GasStationUtils;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.util.TrackManager;
import com.quademex.autobot.view.AppStart;
import com.quademex.autobot.view.main.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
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
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Issue 7: the home screen's timeline tab shows a stored day, steps through days, opens the week view, records and shares. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class TrackRecordFragmentTest {
    /** From Wangfujing's snack street to the Dongdan car park, {lat, lng, km/h} one minute apart. */
    static final double[][] DRIVE = {{39.9142, 116.4108, 20}, {39.9120, 116.4140, 30}, {39.9100, 116.4170, 25},
            {39.9087, 116.4187, 10}};

    /**
     * The Robolectric application cast to AppContext, set in setUp for each test. It is used for
     * settings, databases, login and the shadow queues of started activities, services and
     * broadcasts.
     */
    AppContext app;

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        app = (AppContext) RuntimeEnvironment.getApplication();
        // With sp_setting_track on, the start button goes through GeoLoggerService;
        // theStartButtonStartsAndStopsPhoneRecording turns it off later to get in-process
        // recording instead.
        SettingsPrefs.putBoolean2(app, "sp_setting_track", true);
        SettingsPrefs.putBoolean2(app, "PromptOfUser", true);
        // TrackManager.recording is static, so it is cleared here to keep a recording that one
        // test left on from changing the next.
        TrackManager.recording = false;
    }

    @After
    public void tearDown() throws Exception {
        // Waits up to 10000 ms for HTTP calls to finish before the web API goes away, so a request
        // still running at the end of a test does not reach a stopped server.
        TestSupport.waitForHttpIdle(10000);
        TestSupport.stopWebApi();
    }

    /** Starts the app for a logged-in user as it routes itself: the splash opens the home screen. */
    HomeActivity startHome() {
        // Runs the real splash so the app picks its own route. idleFor(1000 ms) runs main-looper
        // tasks posted up to one second ahead; routing posted later than that would leave
        // getNextStartedActivity null.
        Robolectric.buildActivity(AppStart.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // HomeActivity is built from the intent the splash sent, so it receives the same extras as
        // in the app.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Idles once more so work posted during setup has run before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Reads the text of a view in the activity's window; the id must name a TextView, or the cast
     * fails.
     */
    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The timeline rows below the header, built as the list builds them. */
    static List<View> rows(HomeActivity home) {
        // Starts at the header count, so header rows are skipped and index 0 is the first timeline
        // entry. Each position is built by getView with no view to reuse, so rows exist even
        // though Robolectric does not lay the list out. After the day changes, call rows again
        // instead of keeping an old list. Example: one header and four entries give a count of 5,
        // and rows for positions 1 to 4.
        ListView list = (ListView) home.findViewById(R.id.timeline_list);
        List<View> rows = new ArrayList<View>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    static void waitForDay(HomeActivity home, String day) throws Exception {
        // Polls for up to 10000 ms. The label must show the day and tv_proday must be enabled in
        // the same check, so a matching label alone does not end the wait.
        TestSupport.waitFor(() -> day.equals(text(home, R.id.timelint_tv))
                && home.findViewById(R.id.tv_proday).isEnabled(), 10000);
    }

    /** The day {@code daysAgo} before today, at noon. */
    static Date daysAgo(int daysAgo) {
        // Noon keeps the date inside the intended calendar day at any time the test runs; e.g.
        // daysAgo(1) called at 00:05 gives yesterday 12:00, which day() formats as yesterday's
        // date.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, 12);
        return c.getTime();
    }

    static String day(Date d) {
        // yyyy-MM-dd, the form that waitForDay compares against the timelint_tv label.
        return CommonUtils.formatMillis(d.getTime(), "yyyy-MM-dd");
    }

    /** Stores the drive on the day with one photo taken during it. */
    Track storeDayWithPhoto(Date day) {
        // The timeline assertions expect the stored day as a stay, the drive and a stay, so
        // segment 1 is the drive; fewer than two segments would make get(1) throw.
        Track track = TestSupport.storeDay(day, DRIVE);
        TrackDatabase trackDb = new TrackDatabase(app);
        Segment drive = trackDb.getSegments(track.getTrackId()).get(1);
        trackDb.close();
        AutobotDatabase db = new AutobotDatabase(app);
        Location at = new Location("gps");
        at.setLatitude(DRIVE[1][0]);
        at.setLongitude(DRIVE[1][1]);
        // The photo sits at the DRIVE[1] point and is stamped one minute after the drive starts.
        // That is why its row reads 08:01～08:01 for a drive starting at 08:00.
        db.insertMedia(track.getTrackId(), drive.getSegmentId(), at, "", "/sdcard/autobot/image/p1.jpg", null, null,
                640, 480, "photo-1", drive.getStarttime() + 60000);
        db.close();
        return track;
    }

    /**
     * Goes back one day from today and checks the header totals and the four rows. 0.9 km matches
     * the three legs between the DRIVE points, about 0.37 + 0.34 + 0.20 km. The 3 minutes matches
     * four fixes one minute apart.
     */
    @Test
    public void aStoredDayShowsItsSegmentsOnTheTimeline() throws Exception {
        TestSupport.loginAs("42", 1001, "phone");
        Date yesterday = daysAgo(1);
        storeDayWithPhoto(yesterday);
        HomeActivity home = startHome();
        home.findViewById(R.id.tv_proday).performClick();
        waitForDay(home, day(yesterday));

        assertEquals("0.9", text(home, R.id.tv_drive_km_num));
        assertEquals("km", text(home, R.id.tv_drive_km_unit));
        assertEquals("3", text(home, R.id.tv_drive_time_num));
        assertEquals(View.GONE, home.findViewById(R.id.ll_no_gps).getVisibility());

        // a stay until the drive, the drive, its photo, a stay after it
        List<View> rows = rows(home);
        assertEquals(4, rows.size());
        assertEquals("00:00～08:00", text(rows.get(0), R.id.tv_time));
        assertEquals("0.9", text(rows.get(1), R.id.tv_km_num));
        assertEquals("08:00～08:03", text(rows.get(1), R.id.tv_time));
        assertEquals("3", text(rows.get(1), R.id.tv_totle_time_min));
        assertEquals("1", text(rows.get(2), R.id.tv_total_num));
        assertEquals("08:01～08:01", text(rows.get(2), R.id.tv_time));
        assertEquals("08:03～24:00", text(rows.get(3), R.id.tv_time));
        // the stays are named by the reverse geocoder, and the names are kept with the day
        TextView firstPlace = (TextView) rows.get(0).findViewById(R.id.tv_palce);
        TextView lastPlace = (TextView) rows.get(3).findViewById(R.id.tv_palce);
        // The place names fill in after the rows, so the test waits up to 10000 ms for both to be
        // non-empty. The expected names are those of the first and last DRIVE points.
        TestSupport.waitFor(() -> firstPlace.getText().length() > 0 && lastPlace.getText().length() > 0, 10000);
        assertEquals("王府井小吃街", firstPlace.getText().toString());
        assertEquals("东单停车场", lastPlace.getText().toString());
        // Going to today and back rebuilds the rows, and this time there is no wait for the place
        // text. The name must therefore be shown as soon as the day is, from what was kept rather
        // than from a new lookup.
        home.findViewById(R.id.tv_nextday).performClick();
        waitForDay(home, day(new Date()));
        home.findViewById(R.id.tv_proday).performClick();
        waitForDay(home, day(yesterday));
        assertEquals("东单停车场", text(rows(home).get(3), R.id.tv_palce));
    }

    /**
     * Stores the drive without a photo, so no photo row sits between the drive and what follows.
     * Row 2 is expected to carry the consumption figure, 0.0 for this first and only refuel, while
     * the first stay stays 00:00～08:00.
     */
    @Test
    public void aFirstRefuelShowsZeroConsumption() throws Exception {
        TestSupport.loginAs("42", 1001, "phone");
        Date yesterday = daysAgo(1);
        TestSupport.storeDay(yesterday, DRIVE);
        // at 08:30, during the stay after the drive
        Calendar at = Calendar.getInstance();
        at.setTime(yesterday);
        at.set(Calendar.HOUR_OF_DAY, 8);
        at.set(Calendar.MINUTE, 30);
        // User "42" and car 1001 are the same as in the login above, so the refuel belongs to this
        // account.
        GasStationUtils.saveGasStation(app, new GasStationInfo("first", "42", 1001, at.getTimeInMillis(), 0, 0, "Sinopec A", 0, 0, 7f, 280f));
        HomeActivity home = startHome();
        home.findViewById(R.id.tv_proday).performClick();
        waitForDay(home, day(yesterday));
        assertEquals("00:00～08:00", text(rows(home).get(0), R.id.tv_time));
        assertEquals("0.0", text(rows(home).get(2), R.id.tv_avgfuel_num));
    }

    /**
     * Walks the days between the account start and today. Next does nothing at today, previous
     * stops at the day the account began, and the day in between shows no rows and 0.0 km.
     */
    @Test
    public void previousAndNextDayStopAtTheAccountStartAndToday() throws Exception {
        // signed up at the start of the day before yesterday
        UserInfo user = TestSupport.loginAs("42", 1001, "phone");
        // daysAgo(2) is noon, so subtracting 12 × 3600 × 1000 = 43,200,000 ms gives that day's
        // midnight on a day without a clock change; app.login then saves the changed user.
        user.setCreated(daysAgo(2).getTime() - 12 * 3600 * 1000L);
        app.login(user);
        storeDayWithPhoto(daysAgo(2));
        HomeActivity home = startHome();
        // Home opens on today, which has nothing stored, hence no rows.
        waitForDay(home, day(new Date()));
        assertEquals(0, rows(home).size());
        home.findViewById(R.id.tv_nextday).performClick();
        waitForDay(home, day(new Date()));

        home.findViewById(R.id.tv_proday).performClick();
        waitForDay(home, day(daysAgo(1)));
        assertEquals(0, rows(home).size());
        assertEquals("0.0", text(home, R.id.tv_drive_km_num));
        home.findViewById(R.id.tv_proday).performClick();
        waitForDay(home, day(daysAgo(2)));
        assertEquals(4, rows(home).size());
        assertEquals("0.9", text(home, R.id.tv_drive_km_num));
        // At the first day waitForDay cannot be used, since it also waits for tv_proday to be
        // enabled. Instead the looper is idled once and the label is checked to be unchanged.
        home.findViewById(R.id.tv_proday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(day(daysAgo(2)), text(home, R.id.timelint_tv));

        // Next from the first day must still work and lead to yesterday.
        home.findViewById(R.id.tv_nextday).performClick();
        waitForDay(home, day(daysAgo(1)));
    }

    /**
     * Opens the week view from the date label, picks the cell five days back and feeds the result
     * to home. The page extra is the number of days from account creation to now, and the grid
     * should hold page + 1 cells, today included. E.g. an account made 30 days ago gives page 30,
     * 31 cells and a click on cell 25. today - 5 must be a valid cell, so the account must be at
     * least five days old.
     */
    @Test
    public void theWeekViewReturnsTheChosenDay() throws Exception {
        TestSupport.loginAs("42", 1001, "phone");
        Date fiveDaysAgo = daysAgo(5);
        storeDayWithPhoto(fiveDaysAgo);
        HomeActivity home = startHome();
        waitForDay(home, day(new Date()));
        home.findViewById(R.id.timelint_tv).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WeekViewActivity.class.getName(), open.getComponent().getClassName());
        int today = open.getIntExtra("page", -1);
        assertEquals(com.quademex.autobot.util.DateUtils.daysBetween(new Date(app.loadUserInfo().getCreated()), new Date()), today);

        WeekViewActivity week = Robolectric.buildActivity(WeekViewActivity.class, open).setup().get();
        TestSupport.waitFor(() -> week.gridView.getAdapter().getCount() == today + 1, 10000);
        // The grid's first child holds the day cells, which are expected in order from the account
        // start.
        ViewGroup cells = (ViewGroup) week.gridView.getChildAt(0);
        cells.getChildAt(today - 5).performClick();
        assertTrue(week.isFinishing());
        // The week view closes with result code 6666 and the chosen cell index under "PAGE", upper
        // case, while the request used "page".
        assertEquals(6666, shadowOf(week).getResultCode());
        Intent result = shadowOf(week).getResultIntent();
        assertEquals(today - 5, result.getIntExtra("PAGE", -1));

        // receiveResult gives home the request intent, code and data that onActivityResult would
        // get from the week view.
        shadowOf(home).receiveResult(open, 6666, result);
        waitForDay(home, day(fiveDaysAgo));
        assertEquals(4, rows(home).size());
    }

    /** The services started since the last call, by class name. */
    List<String> startedServices() {
        // Drains Robolectric's started-service queue, so each call returns only services started
        // since the previous call. Tests also call it and drop the result to clear starts made
        // while the home screen came up.
        List<String> names = new ArrayList<String>();
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** What the system reports as running. */
    static void running(Class<?>... services) {
        // Replaces the list the shadow ActivityManager reports as running. With no arguments the
        // list is empty, so code that asks whether GeoLoggerService runs sees it stopped.
        Context app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<ActivityManager.RunningServiceInfo>();
        for (Class<?> s : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, s);
            list.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    @Test
    public void theStartButtonStartsAndStopsPhoneRecording() throws Exception {
        TestSupport.loginAs("42", 1001, "phone");
        HomeActivity home = startHome();
        startedServices();
        final List<String> broadcasts = new ArrayList<String>();
        View start = home.findViewById(R.id.iv_start);
        assertEquals(View.VISIBLE, start.getVisibility());

        // The first click is expected to start only GeoLoggerService, show btn_recording and send
        // the GATT-connected broadcast.
        start.performClick();
        assertEquals(Collections.singletonList(GeoLoggerService.class.getName()), startedServices());
        assertEquals(R.drawable.btn_recording, shadowOf(((android.widget.ImageView) start).getDrawable()).getCreatedFromResId());
        // getBroadcastIntents is not drained, so it holds every broadcast sent so far, including
        // those sent during startup.
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            broadcasts.add(b.getAction());
        }
        assertTrue(broadcasts.contains("com.quademex.autobot.service.blehelperservice.action_gatt_connected"));

        // The service is reported as running before the second click. That click is expected to
        // stop it, start UploadTrackService and bring back btn_start_record.
        running(GeoLoggerService.class);
        start.performClick();
        assertEquals(GeoLoggerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(startedServices().contains(UploadTrackService.class.getName()));
        assertEquals(R.drawable.btn_start_record, shadowOf(((android.widget.ImageView) start).getDrawable()).getCreatedFromResId());

        // with the track setting off, the app records in process instead of through the service
        running();
        SettingsPrefs.putBoolean2(app, "sp_setting_track", false);
        start.performClick();
        assertTrue(TrackManager.recording);
        assertFalse(startedServices().contains(GeoLoggerService.class.getName()));
        start.performClick();
        assertFalse(TrackManager.recording);
    }

    @Test
    public void sharingSendsTheDaysPageToWeChat() throws Exception {
        TestSupport.loginAs("42", 1001, "phone");
        Track track = storeDayWithPhoto(new Date());
        final List<Object> sent = new ArrayList<Object>();
        // The private wxApi field of AppContext is replaced by reflection with a dynamic proxy of
        // IWXAPI, so each request the app makes is captured here.
        Field api = AppContext.class.getDeclaredField("wxApi");
        api.setAccessible(true);
        api.set(app, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                (proxy, method, args) -> {
                    // Every sendReq argument is recorded. Methods returning boolean get TRUE and
                    // all others get null, so a method with any other primitive return type would
                    // make the proxy throw on the null.
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
        HomeActivity home = startHome();
        // Today's stored day must be on screen before sharing.
        TestSupport.waitFor(() -> rows(home).size() > 0, 10000);
        startedServices();
        // Sharing is expected to start UploadTrackService and then show a two-item dialog.
        // Clicking item 1 should send exactly one request, to the timeline scene, whose page URL
        // names this track and user 42.
        home.findViewById(R.id.tv_share).performClick();
        assertTrue(startedServices().contains(UploadTrackService.class.getName()));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, choice.getListView().getAdapter().getCount());
        shadowOf(choice).clickOnItem(1);

        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("http://share.example/tracklines.cfm?trackid=" + track.getTrackId() + "&userid=42",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // WeChat hands the result to the entry screen, which then closes
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // An empty Resp is enough for the entry screen to finish.
        entry.onResp(new SendMessageToWX.Resp());
        assertTrue(entry.isFinishing());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideChinaSharingSavesTheTimelineAsAPicture() throws Exception {
        TestSupport.loginAs("42", 1001, "phone");
        storeDayWithPhoto(new Date());
        // Built directly rather than through startHome, so there is no splash routing here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> rows(home).size() > 0, 10000);
        home.findViewById(R.id.tv_share).performClick();
        Intent chooser = null;
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5000 ms of real time. Each pass idles the main looper and sleeps 10 ms
        // so other threads can progress; intents that are not a chooser are taken from the queue
        // and skipped.
        while (chooser == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                chooser = next;
            }
            Thread.sleep(10);
        }
        assertNotNull(chooser);
        // The chooser wraps an ACTION_SEND whose EXTRA_STREAM is a file path. The file name must
        // be IMG_, eight digits, an underscore, six digits and .jpg, and the file must not be
        // empty.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File picture = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(picture.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(picture.length() > 0);
    }
}
