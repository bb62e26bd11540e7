/*
 * Robolectric test for the statistics list hosted in ShowFragment. setUp stores last month's three
 * days through BarChartFragmentTest and inserts a bound device row for user "7". The test first
 * waits for the current month's empty sums, then switches to last month. It checks each row's
 * contentNum, then taps the cost row and confirms BarChartActivity shows the same total and the
 * expected day 3 bar.
 */
package com.quademex.autobot.view.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.quademex.autobot.TestSupport;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.view.common.ShowFragment;
import com.vagoapp.autobot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Issue 8: the statistics list sums a month of stored days, and a row opens that month's chart on its tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DataStatisticsFragmentTest {

    @Before
    public void setUp() {
        TestSupport.startWebApi();
        BarChartFragmentTest.storeLastMonth();
        // the bound AutoBot Pro unlocks the cost and fuel rows
        ContentValues pro = new ContentValues();
        pro.put("autobotid", "AutoBot Pro");
        pro.put("userid", "7");
        pro.put("name", "AutoBot Pro");
        pro.put("address", "00:11:22:33:44:55");
        AutobotDatabase db = new AutobotDatabase(RuntimeEnvironment.getApplication());
        db.insertAutobot(pro);
        db.close();
    }

    @After
    public void tearDown() {
        TestSupport.stopWebApi();
    }

    @SuppressWarnings("unchecked")
    private static String row(ListView list, int i) {
        // Each adapter item is a map, and a missing "contentNum" turns into the string "null".
        return String.valueOf(((Map<String, Object>) list.getAdapter().getItem(i)).get("contentNum"));
    }

    @Test
    public void lastMonthsTotalsAndTheRowsChart() throws Exception {
        Intent host = new Intent().putExtra("fragment", DataStatisticsFragment.class).putExtra("title", "statistics");
        ShowFragment screen = Robolectric.buildActivity(ShowFragment.class, host).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) screen.findViewById(R.id.lv_data);
        // the current month's load runs in the background and writes its (empty) sums when done
        TestSupport.waitFor(() -> "0.0".equals(row(list, 6)), 10000);
        // Switching to last month only starts once the current month's sums have been written, so
        // the two loads cannot overwrite each other's rows.
        screen.findViewById(R.id.tv_lastmonth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int[] ym = BarChartFragmentTest.lastMonth();
        assertEquals(String.format("%d-%02d", ym[0], ym[1]),
                ((TextView) screen.findViewById(R.id.tv_month)).getText().toString());

        // Eight rows, of which the first seven are checked.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("87.0", row(list, 0));
        // The list shows the score as a whole number, "85", where the chart tab shows "85.0".
        assertEquals("85", row(list, 1));
        // 1800 + 1200 + 2700 s.
        assertEquals("5700", row(list, 2));
        assertEquals("54.9", row(list, 3)); // 87 km in 5700 s
        assertEquals("4", row(list, 4));
        assertEquals(String.format("%.1f", 5.1f * 6.67f), row(list, 5));
        assertEquals("5.1", row(list, 6));

        // Row 5 is the cost row. Its chart repeats the row's total, and day 3's bar is 8 L/100 km
        // × 30 km / 100 = 2.4 L times 6.67.
        list.performItemClick(null, 5, 5);
        Intent chartIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(BarChartActivity.class.getName(), chartIntent.getComponent().getClassName());
        BarChartActivity chart = Robolectric.buildActivity(BarChartActivity.class, chartIntent).setup().get();
        final BarChart bars = (BarChart) chart.findViewById(R.id.chart1);
        TestSupport.waitFor(() -> bars.getData() != null, 10000);
        assertEquals(row(list, 5), ((TextView) chart.findViewById(R.id.tv2_num)).getText().toString());
        assertEquals(8f * 30 / 100 * 6.67f, bars.getData().getDataSetByIndex(0).getYVals().get(2).getVal(), 0.01f);
    }
}
