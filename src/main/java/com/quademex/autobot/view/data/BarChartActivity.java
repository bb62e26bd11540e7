/*
 * Monthly driving statistics screen. For a chosen year and month it reads one stored track per day
 * and builds per-day bar series for mileage, score, driving time, average speed, hard
 * accelerations plus brakes, cost and fuel. It shows one series at a time in a bar chart and a
 * list. loadData maps a single value through BarChartLoader on an io thread and hands the result
 * to BarChartRefreshAction on the main thread. loadChartData fills the shared entry lists and
 * totals, and updateChart displays them. The arrows move the month between the account's creation
 * month and the current month.
 */
package com.quademex.autobot.view.data;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BarChartActivity extends Activity implements View.OnClickListener, OnChartValueSelectedListener {
    /**
     * One list per series, each with one BarEntry per day whose x is the 0-based day index.
     * loadChartData clears and refills all of them.
     */
    ArrayList<BarEntry> scoreEntries;
    ArrayList<BarEntry> drivingTimeEntries;
    ArrayList<BarEntry> avgSpeedEntries;
    ArrayList<BarEntry> urgentEntries;
    ArrayList<BarEntry> costEntries;
    ArrayList<BarEntry> fuelEntries;
    /**
     * Month figures: totalMileage in km, and avgScore as the mean over days with both a score and
     * distance. totalFuel is in litres, and totalCost is that fuel times the fuel price.
     */
    float totalMileage;
    float avgScore;
    float totalCost;
    float totalFuel;
    ImageView imgPre;
    ImageView imgNext;
    private LinearLayout nameLayout;
    ImageView loadingImage;
    LinearLayout loadingLayout;
    protected BarChart chart;
    AppContext appContext;
    int year;
    int month;
    /**
     * Month bounds stored as yyyyMM integers, taken from the account creation time and the current
     * time. The month arrows only move while the current month lies strictly inside them.
     */
    private int minYearMonth;
    private int maxYearMonth;
    private TextView timeTV;
    private TextView mainValueTV;
    private TextView subValueTV;
    private TextView mainUnitTV;
    private TextView subNameTV;
    private TextView subUnitTV;
    private ListView listView;
    private BarChartAdapter adapter;
    LinearLayout bgLayout;
    /**
     * Picks the series updateChart shows: 0 mileage, 1 score, 2 driving time, 3 average speed, 4
     * urgent count, 5 cost, 6 fuel.
     */
    int chartType;
    /**
     * Tab labels in the order they were added, so the view at position k stands for chartType k.
     */
    List<TextView> tabViews;
    /**
     * X-axis labels "1" to "n", one per day of the month, rebuilt by loadChartData.
     */
    ArrayList<String> xLabels;
    ArrayList<BarEntry> mileageEntries;

    public BarChartActivity() {
        this.chartType = 0;
        this.tabViews = new ArrayList<>();
        this.xLabels = new ArrayList<>();
        this.mileageEntries = new ArrayList<>();
        this.scoreEntries = new ArrayList<>();
        this.drivingTimeEntries = new ArrayList<>();
        this.avgSpeedEntries = new ArrayList<>();
        this.urgentEntries = new ArrayList<>();
        this.costEntries = new ArrayList<>();
        this.fuelEntries = new ArrayList<>();
        this.totalMileage = 0.0f;
        this.avgScore = 0.0f;
        this.totalCost = 0.0f;
        this.totalFuel = 0.0f;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barchart);
        this.appContext = (AppContext) getApplication();
        com.analytics.agent.StatisticsAgent.onEvent(this.appContext, "datastatics");
        initViews();
        UserInfo u = this.appContext.loadUserInfo();
        long time = System.currentTimeMillis();
        // Parsed as yyyyMM numbers so getYearMonth can be compared with them using plain integer
        // comparison.
        this.minYearMonth = Integer.parseInt(CommonUtils.formatMillis(u.getCreated(), "yyyyMM"));
        this.maxYearMonth = Integer.parseInt(CommonUtils.formatMillis(time, "yyyyMM"));
        // The statistics list sends the month and row it was opened from; the drawer sends none
        // (current month, first tab).
        this.year = getIntent().getIntExtra("year", DateUtils.getYear(time));
        this.month = getIntent().getIntExtra("month", DateUtils.getMonth(time));
        // Sets the starting series, defaulting to 0 (mileage) when the intent carries no type.
        this.chartType = getIntent().getIntExtra("type", 0);
        // initTabs needs chartType already read so it can highlight the starting tab. The chart is
        // configured before loadData starts filling it.
        initTabs();
        this.listView.setOnItemClickListener(new BarChartItemClickListener(this));
        updateTimeText();
        setupChart();
        loadData();
    }

    private void initTabs() {
        int k = 0;
        // Six labels cover chartType 0 to 5; no tab is created here for type 6.
        String[] as = new String[]{this.getString(R.string.record_mileage), this.getString(R.string.driving_average), this.getString(R.string.driving_time), this.getString(R.string.avgspeed), this.getString(R.string.Urgent_urgent), this.getString(R.string.cost_statistics)};
        while (k < as.length) {
            // Each label is inflated into its own item view added to nameLayout. The TextView
            // inside it is what tabViews keeps and what the click listener gets.
            View view = LayoutInflater.from(this.appContext).inflate(R.layout.item_barchart_gv, null);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(as[k]);
            this.tabViews.add(tv);
            // The tab of the starting chartType is styled as selected.
            if (k == this.chartType) {
                tv.setTextColor(Color.parseColor("#0895fe"));
                tv.setBackgroundResource(R.drawable.shap_radius_bule_line);
            }
            tv.setOnClickListener(new BarTabClickListener(this, tv));
            this.nameLayout.addView(view);
            ++k;
        }
    }

    private void loadData() {
        // Disables both month arrows, shows the loading indicator and clears the chart before the
        // load starts.
        this.imgPre.setEnabled(false);
        this.imgNext.setEnabled(false);
        CommonUtils2.showLoading(this.appContext, this.loadingImage, this.loadingLayout);
        this.chart.clear();
        // Observable.just(0) only starts the chain. BarChartLoader runs on Schedulers.io(), and
        // BarChartRefreshAction receives its result on the Android main thread, where views may be
        // changed.
        Observable.just(0).map(new BarChartLoader(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BarChartRefreshAction(this));
    }

    /**
     * Styles the chart for a dark background: white axis text, axis lines and legend (-1 is opaque
     * white), a faint white horizontal grid, and a right axis with nothing drawn. It ends with a
     * 2-second animation on both axes.
     */
    private void setupChart() {
        this.chart.setOnChartValueSelectedListener(this);
        this.chart.setDrawBarShadow(false);
        this.chart.setDrawValueAboveBar(true);
        this.chart.setDescription("");
        this.chart.setMaxVisibleValueCount(60);
        this.chart.setPinchZoom(false);
        this.chart.setDrawGridBackground(false);
        XAxis xa = this.chart.getXAxis();
        xa.setPosition(XAxis.XAxisPosition.BOTTOM);
        xa.setDrawGridLines(false);
        xa.setSpaceBetweenLabels(4);
        xa.setTextColor(-1);
        xa.setAxisLineColor(Color.argb(255, 255, 255, 255));
        YAxis yl = this.chart.getAxisLeft();
        yl.setGridColor(Color.argb(50, 255, 255, 255));
        yl.setAxisLineColor(Color.argb(255, 255, 255, 255));
        yl.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Keeps 15% of the axis range free above the tallest bar.
        yl.setSpaceTop(15.0f);
        yl.setTextColor(Color.WHITE);
        YAxis rightAxis = this.chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setSpaceTop(15.0f);
        Legend l = this.chart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9.0f);
        l.setTextSize(11.0f);
        l.setTextColor(-1);
        l.setXEntrySpace(4.0f);
        this.chart.animateXY(2000, 2000);
    }

    private void initViews() {
        this.chart = (BarChart) this.findViewById(R.id.chart1);
        this.mainValueTV = (TextView) this.findViewById(R.id.tv1_num);
        this.mainUnitTV = (TextView) this.findViewById(R.id.tv1_unit);
        this.subValueTV = (TextView) this.findViewById(R.id.tv2_num);
        this.subNameTV = (TextView) this.findViewById(R.id.tv2_name);
        this.subUnitTV = (TextView) this.findViewById(R.id.tv2_unit);
        this.timeTV = (TextView) this.findViewById(R.id.tv_time);
        this.listView = (ListView) this.findViewById(R.id.listview);
        this.bgLayout = (LinearLayout) this.findViewById(R.id.ll_bg);
        this.nameLayout = (LinearLayout) this.findViewById(R.id.ll_name);
        this.imgPre = (ImageView) this.findViewById(R.id.img_pre);
        this.imgNext = (ImageView) this.findViewById(R.id.img_next);
        this.loadingLayout = (LinearLayout) this.findViewById(R.id.layout_imageloading);
        this.loadingImage = (ImageView) this.findViewById(R.id.imageloading);
        this.imgPre.setOnClickListener(this);
        this.imgNext.setOnClickListener(this);
    }

    /**
     * Rebuilds every series and total for year and month with xAxisCount days, touching only
     * fields and no views. Each day's track is found by the md5 of uid, car id and the yyyy-MM-dd
     * day string, so there is one track id per day. Any exception is printed, and the lists keep
     * whatever was added before it.
     */
    final void loadChartData(int xAxisCount) {
        try {
            this.xLabels.clear();
            this.mileageEntries.clear();
            this.scoreEntries.clear();
            this.drivingTimeEntries.clear();
            this.avgSpeedEntries.clear();
            this.urgentEntries.clear();
            this.costEntries.clear();
            this.fuelEntries.clear();
            this.totalMileage = 0.0f;
            this.avgScore = 0.0f;
            this.totalCost = 0.0f;
            this.totalFuel = 0.0f;
            for (int i = 0; i < xAxisCount; i++) {
                // Labels are 1-based day numbers while entry x indices are 0-based, so label "1"
                // sits at x 0.
                this.xLabels.add(new StringBuilder(String.valueOf(i + 1)).toString());
            }
            TrackDatabase trackDb = new TrackDatabase(this.appContext);
            UserInfo u = this.appContext.loadUserInfo();
            String dateStr;
            // Zero-pads the month: month 3 gives "-03" and month 11 gives "-11".
            if (this.month < 10) {
                dateStr = String.valueOf(this.year) + "-0" + this.month;
            } else {
                dateStr = String.valueOf(this.year) + "-" + this.month;
            }
            // number of days that have a driving score
            int count = 0;
            for (int i = 0; i < xAxisCount; i++) {
                String dayStr;
                // i is 0-based, so i < 9 covers days 1 to 9, which get a leading zero: i 8 gives
                // "-09" and i 9 gives "-10".
                if (i < 9) {
                    dayStr = String.valueOf(dateStr) + "-0" + (i + 1);
                } else {
                    dayStr = String.valueOf(dateStr) + "-" + (i + 1);
                }
                String trackid = CommonUtils2.md5(String.valueOf(u.getUid()) + u.getCarid() + dayStr);
                Track track = trackDb.getTrackByTrackId(trackid);
                // Dividing by 1000 plots km, so a stored 12500 becomes 12.5. The returned track is
                // used without a null check, so getTrackByTrackId must return one for every day.
                this.mileageEntries.add(new BarEntry(track.getDistance() / 1000.0f, i));
                // A score is plotted only on days with distance; a day without driving plots 0
                // whatever score is stored.
                if (track.getDistance() > 0.0f) {
                    this.scoreEntries.add(new BarEntry(track.getScores(), i));
                } else {
                    this.scoreEntries.add(new BarEntry(0.0f, i));
                }
                // Dividing by 3600 gives hours, so a total time of 5400 plots as 1.5.
                this.drivingTimeEntries.add(new BarEntry(track.getTotalTime() / 3600.0f, i));
                if (track.getTotalTime() > 0.0f) {
                    // Distance times 3.6 over time converts metres per second to km/h: 30000 over
                    // 1800 gives 60. A day with no time plots 0, which avoids dividing by zero.
                    this.avgSpeedEntries.add(new BarEntry((track.getDistance() * 3.6f) / track.getTotalTime(), i));
                } else {
                    this.avgSpeedEntries.add(new BarEntry(0.0f, i));
                }
                ArrayList<Segment> segments = trackDb.getSegments(trackid);
                int urgentCount = 0;
                // The day's urgent count is the sum of hard accelerations and hard brakes over all
                // of its segments.
                for (int j = 0; j < segments.size(); j++) {
                    urgentCount += segments.get(j).getHardaccles() + segments.get(j).getHardbrakes();
                }
                this.urgentEntries.add(new BarEntry((float) urgentCount, i));
                // avgfuel times distance / 1000 / 100 gives litres, which is then multiplied by
                // the current fuel price. For example, 8 and 50000 give 4 litres.
                this.costEntries.add(new BarEntry(((track.getAvgfuel() * track.getDistance()) / 1000.0f) / 100.0f * CommonUtils2.getFuelPrice(this.appContext), i));
                // Same litre figure as in the cost line, since dividing by 100000 equals dividing
                // by 1000 and then by 100.
                this.fuelEntries.add(new BarEntry((track.getAvgfuel() * track.getDistance()) / 100000.0f, i));
                // Summed in metres here and turned into km after the loop.
                this.totalMileage += track.getDistance();
                if (track.getScores() > 0.0f && track.getDistance() > 0.0f) {
                    this.avgScore += track.getScores();
                    count++;
                }
                // totalFuel counts only days where both the fuel rate and the distance are
                // positive, while fuelEntries has a bar for every day.
                if (track.getAvgfuel() > 0.0f && track.getDistance() > 0.0f) {
                    this.totalFuel += (track.getAvgfuel() * track.getDistance()) / 100000.0f;
                }
            }
            this.totalMileage /= 1000;
            // The cost total applies one current fuel price to the summed litres.
            this.totalCost = this.totalFuel * CommonUtils2.getFuelPrice(this.appContext);
            // With no scored day, avgScore stays 0 instead of dividing by zero.
            if (count > 0) {
                this.avgScore /= count;
            }
            return;
        } catch (Exception e) {
            System.out.println("-----------===Exception=" + e);
        }
    }

    /**
     * Shows the series for chartType. It sets the summary name and units, writes a month figure to
     * subValueTV, and builds a BarDataSet plus a new list adapter. It then styles the set and puts
     * it in the chart. It changes views, so it runs after loadChartData on the main thread.
     */
    final void updateChart() {
        BarDataSet set = null;
        switch (this.chartType) {
            case 0:
                this.subNameTV.setText(this.getString(R.string.total_mile));
                this.subUnitTV.setText("km");
                this.mainUnitTV.setText("km");
                this.subValueTV.setText(String.format("%.1f", new Object[]{Float.valueOf(this.totalMileage)}));
                set = new BarDataSet(
                        this.mileageEntries, this.getString(R.string.record_mileage) + "(km)");
                // Each case gives the list an adapter over the same entry list as the chart, so
                // list rows and bars share indices.
                this.adapter = new BarChartAdapter(this, this.mileageEntries);
                this.listView.setAdapter(this.adapter);
                break;
            case 1:
                this.subNameTV.setText(this.getString(R.string.avg_score));
                this.subUnitTV.setText(this.getString(R.string.conditon_text_title_unit));
                this.mainUnitTV.setText(this.getString(R.string.conditon_text_title_unit));
                this.subValueTV.setText(String.format("%.1f", new Object[]{Float.valueOf(this.avgScore)}));
                set = new BarDataSet(this.scoreEntries, this.getString(R.string.Drivingscore) + "(" + this.getString(R.string.conditon_text_title_unit) + ")");
                this.adapter = new BarChartAdapter(this, this.scoreEntries);
                this.listView.setAdapter(this.adapter);
                break;
            case 2: {
                this.subNameTV.setText(this.getString(R.string.driving_time));
                this.subUnitTV.setText("h");
                this.mainUnitTV.setText("h");
                // The driving-time figure is the sum of the daily hour bars.
                float drivingTime = 0;
                int i = 0;
                while (i < this.drivingTimeEntries.size()) {
                    drivingTime += ((BarEntry) this.drivingTimeEntries.get(i)).getVal();
                    ++i;
                }
                this.subValueTV.setText(String.format("%.1f", new Object[]{Float.valueOf(drivingTime)}));
                set = new BarDataSet(this.drivingTimeEntries, this.getString(R.string.driving_time) + "(h)");
                this.adapter = new BarChartAdapter(this, this.drivingTimeEntries);
                this.listView.setAdapter(this.adapter);
                break;
            }
            case 3: {
                this.subNameTV.setText(this.getString(R.string.avgspeed));
                this.subUnitTV.setText("km/h");
                this.mainUnitTV.setText("km/h");
                // The average-speed figure is the mean over days with a positive speed only: two
                // days at 40 and 60, with the rest at 0, give 50.
                float speedDays = 0;
                float avgSpeed = 0.0f;
                int t = 0;
                while (t < this.avgSpeedEntries.size()) {
                    if (((BarEntry) this.avgSpeedEntries.get(t)).getVal() > 0.0f) {
                        avgSpeed += ((BarEntry) this.avgSpeedEntries.get(t)).getVal();
                        speedDays += 1.0f;
                    }
                    ++t;
                }
                // With no driving day the figure is "0", without a decimal.
                if (speedDays > 0) {
                    this.subValueTV.setText(String.format("%.1f", new Object[]{Float.valueOf(avgSpeed / speedDays)}));
                } else {
                    this.subValueTV.setText("0");
                }
                set = new BarDataSet(this.avgSpeedEntries, this.getString(R.string.avgspeed) + "(km/h)");
                this.adapter = new BarChartAdapter(this, this.avgSpeedEntries);
                this.listView.setAdapter(this.adapter);
                break;
            }
            case 4: {
                this.subNameTV.setText(this.getString(R.string.Urgent_urgent));
                this.subUnitTV.setText(this.getString(R.string.times_unit));
                this.mainUnitTV.setText(this.getString(R.string.times_unit));
                // Sum of the daily counts, printed with no decimals.
                float urgentCount = 0;
                int i = 0;
                while (i < this.urgentEntries.size()) {
                    urgentCount += ((BarEntry) this.urgentEntries.get(i)).getVal();
                    ++i;
                }
                this.subValueTV.setText(String.format("%.0f", new Object[]{Float.valueOf(urgentCount)}));
                set = new BarDataSet(this.urgentEntries, this.getString(R.string.Urgent_urgent) + "(" + this.getString(R.string.times_unit) + ")");
                this.adapter = new BarChartAdapter(this, this.urgentEntries);
                this.listView.setAdapter(this.adapter);
                break;
            }
            case 5:
                this.subNameTV.setText(this.getString(R.string.total_cost));
                this.subUnitTV.setText(this.getString(R.string.RMBunit));
                this.mainUnitTV.setText(this.getString(R.string.RMBunit));
                this.subValueTV.setText(String.format("%.1f", new Object[]{Float.valueOf(this.totalCost)}));
                set = new BarDataSet(this.costEntries, this.getString(R.string.cost_statistics) + "(" + this.getString(R.string.RMBunit) + ")");
                this.adapter = new BarChartAdapter(this, this.costEntries);
                this.listView.setAdapter(this.adapter);
                break;
            case 6:
                this.subNameTV.setText(this.getString(R.string.fuel_consumption));
                this.subUnitTV.setText("L");
                this.mainUnitTV.setText("L");
                this.subValueTV.setText(String.format("%.1f", new Object[]{Float.valueOf(this.totalFuel)}));
                set = new BarDataSet(this.fuelEntries, this.getString(R.string.fuel_statistics) + "(L)");
                this.adapter = new BarChartAdapter(this, this.fuelEntries);
                this.listView.setAdapter(this.adapter);
                break;
            default:
                break;
        }
        // Bars take 65% of each slot and are drawn white, with a translucent white highlight.
        set.setBarSpacePercent(35.0f);
        set.setHighLightColor(Color.argb(85, 255, 255, 255));
        set.setColor(-1);
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData barData = new BarData(this.xLabels, dataSets);
        barData.setDrawValues(false);
        // The main figure starts at the first day's value (x 0) until a bar is picked. This needs
        // at least one entry, that is xAxisCount > 0.
        this.mainValueTV.setText(String.format("%.1f", new Object[]{Float.valueOf(((BarEntry) set.getYVals().get(0)).getVal())}));
        this.chart.setData(barData);
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
        this.mainValueTV.setText(String.format("%.1f", new Object[]{Float.valueOf(entry.getVal())}));
        String showMonth = "";
        if (this.month < 10) {
            showMonth = "0" + this.month;
        } else {
            showMonth = new StringBuilder(String.valueOf(this.month)).toString();
        }
        int date = entry.getXIndex();
        String day = date < 9 ? String.valueOf(showMonth) + "-0" + (date + 1) : String.valueOf(showMonth) + "-" + (date + 1);
        this.timeTV.setText(String.valueOf(this.year) + "-" + day);
        this.listView.smoothScrollToPosition(entry.getXIndex());
        this.adapter.setSelectedIndex(entry.getXIndex());
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Each arrow steps one month and wraps across the year. Each step resets the date label to the
     * 1st and reloads. Past either bound the click does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_pre:
                if (getYearMonth() > this.minYearMonth) {
                    this.month--;
                    // Month 1 minus one gives 0, which wraps to month 12 of the previous year.
                    if (this.month <= 0) {
                        this.year--;
                        this.month = 12;
                    }
                    updateTimeText();
                    loadData();
                    return;
                }
                return;
            case R.id.img_next:
                if (getYearMonth() < this.maxYearMonth) {
                    this.month++;
                    if (this.month > 12) {
                        this.year++;
                        this.month = 1;
                    }
                    updateTimeText();
                    loadData();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Zero-padding makes the result equal to year * 100 + month, so it compares correctly with
     * minYearMonth and maxYearMonth.
     */
    private int getYearMonth() {
        if (this.month < 10) {
            return Integer.parseInt(String.valueOf(this.year) + "0" + this.month);
        }
        return Integer.parseInt(String.valueOf(this.year) + this.month);
    }

    /**
     * Shows the first day of the month as yyyy-MM-01 until a bar is selected.
     */
    private void updateTimeText() {
        if (this.month < 10) {
            this.timeTV.setText(String.valueOf(String.valueOf(this.year) + "-0" + this.month) + "-01");
        } else {
            this.timeTV.setText(String.valueOf(String.valueOf(this.year) + "-" + this.month) + "-01");
        }
    }
}
