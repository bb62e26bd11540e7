/*
 * Robolectric tests for the home screen's data tab, plus the shared fixture the other data tests
 * reuse: lastMonth and storeLastMonth. storeLastMonth logs in a pro user and stores three days of
 * last month. For each day it writes the distance, time, score and fuel totals on the track and
 * hard-event counts on the drive segment. The test opens the data tab, steps back one month and
 * reads bars by index, where index = day − 1. It then clicks each metric tab for its total and
 * follows a day row into TrackRecordActivity.
 */
package com.quademex.autobot.view.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.quademex.autobot.TestSupport;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.UserInfo;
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
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

/** Issue 8: the home screen's data tab turns a month of stored days into bars, totals and that day's record. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BarChartFragmentTest {

    /** The first day of last month, as yyyy and 1..12. */
    static int[] lastMonth() {
        Calendar c = Calendar.getInstance();
        // Moving to day 1 before subtracting keeps the date valid in every month. Calendar.MONTH
        // counts from 0, hence the +1; when run in January this returns {previous year, 12}.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1};
    }

    /**
     * A "pro" user of two months' standing who drove on days 3, 10 and 20 of last month:
     * 30 km in 30 min (score 80, 8 L/100 km, 3 hard events), 12 km in 20 min (no score, no fuel),
     * 45 km in 45 min (score 90, 6 L/100 km, 1 hard event).
     */
    static void storeLastMonth() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        UserInfo user = TestSupport.loginAs("7", 1002, "pro");
        // The account is dated 70 days back, which is earlier than the first day of last month (at
        // most 61 days before today, for example 31 August back to 1 July). The updated user is
        // then logged in again.
        user.setCreated(System.currentTimeMillis() - 70L * 24 * 3600 * 1000);
        app.login(user);
        int[] ym = lastMonth();
        // Each row holds: day of month, metres, seconds, score, litres per 100 km, and
        // hard-acceleration count.
        double[][] day = {{3, 30000, 1800, 80, 8, 2}, {10, 12000, 1200, 0, 0, 0}, {20, 45000, 2700, 90, 6, 1}};
        TrackDatabase trackDb = new TrackDatabase(app);
        for (double[] d : day) {
            Calendar c = Calendar.getInstance();
            // Noon on that day of last month; the month argument is 0-based.
            c.set(ym[0], ym[1] - 1, (int) d[0], 12, 0, 0);
            Track track = TestSupport.storeDay(c.getTime(), new double[][] {{31.20, 121.40, 30}, {31.21, 121.41, 50}});
            ContentValues totals = new ContentValues();
            totals.put("distance", d[1]);
            totals.put("endtime", d[2]);
            totals.put("scores", d[3]);
            totals.put("avg_fuel", d[4]);
            trackDb.updateTrack(track.getTrackId(), totals);
            // Segment index 1 is the drive between the stays that storeDay writes around the
            // fixes.
            Segment drive = trackDb.getSegments(track.getTrackId()).get(1);
            ContentValues events = new ContentValues();
            events.put("hard_accles", (int) d[5]);
            // A brake is added only when accelerations exceed 1. That gives day 3 two
            // accelerations plus one brake (3) and day 20 one acceleration plus no brake (1), so 4
            // in total.
            events.put("hard_brakes", d[5] > 1 ? 1 : 0);
            trackDb.updateSegment(drive.getId(), events);
        }
        trackDb.close();
    }

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        storeLastMonth();
    }

    @After
    public void tearDown() {
        TestSupport.stopWebApi();
    }

    private static float bar(BarChart chart, int x) {
        // Bars come from the first data set, one entry per day of the month.
        List<BarEntry> bars = chart.getData().getDataSetByIndex(0).getYVals();
        return bars.get(x).getVal();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void aMonthOfStoredDaysGivesTheBarsAndTotals() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.rb_data)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        final BarChart chart = (BarChart) home.findViewById(R.id.chart1);
        // The chart first loads the current month, and only then is the previous-month arrow
        // tapped.
        TestSupport.waitFor(() -> chart.getData() != null, 10000);
        home.findViewById(R.id.img_pre).performClick();
        final int[] ym = lastMonth();
        final String month = String.format("%d-%02d", ym[0], ym[1]);
        assertEquals(month, text(home, R.id.tv_time));
        // Last month's data arrives after the arrow tap, so the test polls until day 3's bar is
        // non-zero.
        TestSupport.waitFor(() -> chart.getData() != null && bar(chart, 2) > 0, 10000);

        assertEquals(com.quademex.autobot.util.CommonUtils2.getMaxDayOfMonth(ym[0], ym[1]),
                chart.getData().getXValCount());
        assertEquals(30f, bar(chart, 2), 0.01f);
        assertEquals(12f, bar(chart, 9), 0.01f);
        assertEquals(45f, bar(chart, 19), 0.01f);
        assertEquals(0f, bar(chart, 0), 0.01f);
        // The distance tab's total is 30 + 12 + 45 = 87 km.
        assertEquals("87.0", text(home, R.id.tv2_num));

        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.ll_name);
        assertEquals(7, tabs.getChildCount());
        // Tabs 1 to 6 are: score 85.0, the mean of 80 and 90 with the unscored day left out; hours
        // 1.6 from 5700 s; speed 52.0, the mean of 60, 36 and 60 km/h; 4 hard events; cost; and
        // fuel 5.1, from 8×30/100 + 6×45/100 = 2.4 + 2.7 L.
        String[] totals = {"87.0", "85.0", "1.6", "52.0", "4", String.format("%.1f", 5.1f * 6.67f), "5.1"};
        for (int tab = 1; tab < 7; tab++) {
            // Tab 0 was checked above, so the loop starts at 1 and leaves the last tab, fuel,
            // selected.
            tabs.getChildAt(tab).findViewById(R.id.tv).performClick();
            assertEquals("tab " + tab, totals[tab], text(home, R.id.tv2_num));
        }
        assertEquals(0f, bar(chart, 9), 0.01f); // the day without a fuel figure

        ListView days = (ListView) home.findViewById(R.id.listview);
        // Row 19 is day 20. Several activities may have been started, so the loop skips ahead to
        // the TrackRecordActivity intent; if there is none, the date read throws.
        days.performItemClick(null, 19, 19);
        Intent dayIntent = shadowOf(home).getNextStartedActivity();
        while (dayIntent != null && !TrackRecordActivity.class.getName().equals(dayIntent.getComponent().getClassName())) {
            dayIntent = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(month + "-20", dayIntent.getStringExtra("date"));
        final TrackRecordActivity record = Robolectric.buildActivity(TrackRecordActivity.class, dayIntent).setup().get();
        final TextView time = (TextView) record.findViewById(R.id.tv_drive_time_num);
        // Day 20's 2700 s shows as 45 minutes once the record screen has loaded.
        TestSupport.waitFor(() -> "45".equals(time.getText().toString()), 10000);
        assertEquals(month + "-20", ((TextView) record.findViewById(R.id.timelint_tv)).getText().toString());
    }
}
