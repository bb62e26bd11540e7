/*
 * Shows one month of per-day driving data as a bar chart, with one tab per metric and a list of
 * the month's days. onCreateView binds the views and sets the browsable range from the account's
 * creation month to the current month. It starts on the current month and calls loadData. loadData
 * disables the month buttons, runs ChartDataLoader on an io thread and hands its result to
 * ChartRefreshAction on the main thread. loadMonthData fills seven per-day entry lists and the
 * month totals from the track database, and updateChart copies the list chosen by chartType into
 * shownEntries, which the day-list adapter shares, then draws it.
 */
package com.quademex.autobot.view.data;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.analytics.agent.StatisticsAgent;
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

public class BarChartFragment extends Fragment implements
		OnChartValueSelectedListener,
		View.OnClickListener {

	protected BarChart chart;
	private TextView valueView, totalNumView, timeView, valueUnitView,
			totalNameView, totalUnitView;
	private ListView listView;
	private LinearLayout nameLayout;
	// 背景LinearLayout
	LinearLayout bgLayout, loadingLayout;
	// 0-mileage,1-score,2-drivingtime,3-speed,4-urgenttime,5-cost,6-fuel
	int chartType = 0;
	ImageView preButton, nextButton, loadingImage;
	/**
	 * Handled as 1 to 12: onClick wraps 0 to 12 and 13 to 1, and the labels pad months below 10
	 * with a zero.
	 */
	int year, month;
	private FragmentBarChartAdapter adapter;
	/**
	 * Both hold year*100+month (formatted "yyyyMM"), so they compare directly with getYearMonth()
	 * when limiting month navigation.
	 */
	private int startYearMonth, currentYearMonth;
	List<TextView> tabViews=new ArrayList<>();
	AppContext appContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.activity_barchart, container,
				false);
		
		appContext=(AppContext)getActivity().getApplication();
		bindViews(view);
		
		// 当前时间
		UserInfo userInfo=appContext.loadUserInfo();
		long currentTimeMillis = System.currentTimeMillis();

		// 绑定设备开始年月
		startYearMonth = Integer.parseInt(CommonUtils.formatMillis(userInfo.getCreated(), "yyyyMM"));
		// 当前年月
		currentYearMonth = Integer.parseInt(CommonUtils.formatMillis(currentTimeMillis,"yyyyMM"));
		
		// 当前年月
		year = DateUtils.getYear(currentTimeMillis);
		month = DateUtils.getMonth(currentTimeMillis);

		// 日期选中时间
		listView.setOnItemClickListener(new TrackDateClickListener(this));

		// The adapter gets the shownEntries list itself, so updateChart refills that same list in
		// place and calls notifyDataSetChanged instead of replacing it.
		adapter = new FragmentBarChartAdapter(this, shownEntries);
		listView.setAdapter(adapter);

		updateMonthLabel();

		configureChart();

		loadData();
		
		return view;
	}
	
	/**
	 * Runs on every onResume, so it first empties tabViews and nameLayout; otherwise each resume
	 * would append another full row of tabs.
	 */
	private void buildTabs() {
		tabViews.clear();
        nameLayout.removeAllViews();
		String[] nameString = { getString(R.string.record_mileage),
				getString(R.string.driving_average),
				getString(R.string.driving_time), getString(R.string.avgspeed),
				getString(R.string.Urgent_urgent),
				getString(R.string.cost_statistics),
				getString(R.string.fuel_statistics) };
		int tabCount = nameString.length;
		String userType = CommonUtils2.getUserType(appContext);
		// Any user type other than "mini" or "pro" loses the last three labels (urgent, cost,
		// fuel), leaving tabs 0 to 3 only.
		if (!"mini".equals(userType) && !"pro".equals(userType)) {
			tabCount -= 3;
		}
		for (int i = 0; i < tabCount; i++) {
			View v = LayoutInflater.from(appContext).inflate(
					R.layout.item_barchart_gv, null);
			TextView tv = (TextView) v.findViewById(R.id.tv);
			tv.setText(nameString[i]);
			tabViews.add(tv);
			// The tab of the current chartType is drawn as selected.
			if (i == chartType) {
				tv.setTextColor(Color.parseColor("#52a5d9"));
				tv.setBackgroundResource(R.drawable.shap_radius_bule_line);
			}
			tv.setOnClickListener(new ChartTabClickListener(this, tv));
			nameLayout.addView(v);
		}
	}
	
	ArrayList<String> xLabels = new ArrayList<String>();
	ArrayList<BarEntry> mileageEntries = new ArrayList<BarEntry>();
	ArrayList<BarEntry> scoreEntries = new ArrayList<BarEntry>();
	ArrayList<BarEntry> drivingTimeEntries = new ArrayList<BarEntry>();
	ArrayList<BarEntry> speedEntries = new ArrayList<BarEntry>();
	ArrayList<BarEntry> urgentEntries = new ArrayList<BarEntry>();
	ArrayList<BarEntry> costEntries = new ArrayList<BarEntry>();
	ArrayList<BarEntry> fuelEntries = new ArrayList<BarEntry>();

	/**
	 * Holds a copy of whichever per-metric list is currently charted; this is the list the day
	 * adapter displays.
	 */
	ArrayList<BarEntry> shownEntries = new ArrayList<BarEntry>();

	/**
	 * Filled by loadMonthData: totalMileage in km, avgScore as the mean over days with both score
	 * and distance above zero, totalFuel in litres, totalCost as totalFuel times the fuel price.
	 */
	float totalMileage = 0, avgScore = 0, totalCost = 0, totalFuel = 0;

	private void loadData() {
		// Disabled views deliver no clicks, so onClick cannot change year or month while a
		// background load for the current month is running.
		preButton.setEnabled(false);
		nextButton.setEnabled(false);
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		// Clears the previous month's bars before the new data arrives.
		chart.clear();
		// The single emitted item makes the ChartDataLoader mapping run once on an io thread, and
		// the result reaches ChartRefreshAction on the main thread, where views may be touched.
		Observable.just(0)
				.map(new ChartDataLoader(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ChartRefreshAction(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Tabs are built here rather than in onCreateView, so they reflect the user type and
		// chartType each time the fragment returns to the foreground.
		buildTabs();
		StatisticsAgent.onResume(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatisticsAgent.onPause(getActivity());
	}
	
	private void configureChart() {
		chart.setOnChartValueSelectedListener(this);
		chart.setDrawBarShadow(false);
		chart.setDrawValueAboveBar(true);
		chart.setDescription("");
		chart.setMaxVisibleValueCount(60);
		chart.setPinchZoom(false);
		chart.setDrawGridBackground(false);
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setSpaceBetweenLabels(4);
		xAxis.setTextColor(Color.WHITE);
		xAxis.setAxisLineColor(Color.argb(255, 255, 255, 255));
		YAxis left = chart.getAxisLeft();
		left.setDrawGridLines(false);
		left.setDrawLabels(false);
		left.setDrawAxisLine(false);
		left.setGridColor(Color.argb(50, 255, 255, 255));
		left.setAxisLineColor(Color.argb(255, 255, 255, 255));
		left.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
		left.setSpaceTop(15f);
		left.setTextColor(Color.WHITE);
		YAxis right = chart.getAxisRight();
		right.setDrawGridLines(false);
		right.setDrawLabels(false);
		right.setDrawAxisLine(false);
		right.setSpaceTop(15f);
		Legend l = chart.getLegend();
		l.setPosition(LegendPosition.BELOW_CHART_LEFT);
		l.setForm(Legend.LegendForm.SQUARE);
		l.setFormSize(9f);
		l.setTextSize(11f);
		l.setTextColor(Color.WHITE);
		l.setXEntrySpace(4f);
		// Animates both axes over 2000 ms, which runs on the data currently set at that moment.
		chart.animateXY(2000, 2000);
	}
	
	private void bindViews(View view){
		chart = (BarChart) view.findViewById(R.id.chart1);
		valueView = (TextView) view.findViewById(R.id.tv1_num);
		valueUnitView = (TextView) view.findViewById(R.id.tv1_unit);
		totalNumView = (TextView) view.findViewById(R.id.tv2_num);
		totalNameView = (TextView) view.findViewById(R.id.tv2_name);
		totalUnitView = (TextView) view.findViewById(R.id.tv2_unit);
		timeView = (TextView) view.findViewById(R.id.tv_time);
		listView = (ListView) view.findViewById(R.id.listview);
		bgLayout = (LinearLayout) view.findViewById(R.id.ll_bg);
		nameLayout = (LinearLayout) view.findViewById(R.id.ll_name);
		preButton = (ImageView) view.findViewById(R.id.img_pre);
		nextButton = (ImageView) view.findViewById(R.id.img_next);
		loadingLayout = (LinearLayout) view.findViewById(R.id.layout_imageloading);
		loadingImage = (ImageView) view.findViewById(R.id.imageloading);
		preButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	
	/**
	 * maxDays is the number of days to chart, one bar per day. All lists and totals are reset
	 * first, so repeated calls for different months never accumulate. For day index i, the date
	 * suffix is zero-padded (i = 4 gives "-05"). The md5 of uid + carid + "yyyy-MM-dd" is the
	 * track id of that day's record.
	 */
	void loadMonthData(int maxDays) {
		try {
			xLabels.clear();
			mileageEntries.clear();
			scoreEntries.clear();
			drivingTimeEntries.clear();
			speedEntries.clear();
			urgentEntries.clear();
			costEntries.clear();
			fuelEntries.clear();

			totalMileage = 0;
			avgScore = 0;
			totalCost = 0;
			totalFuel = 0;
			int scoreCount = 0;

			// 首先加载x坐标轴的数据
			for (int i = 0; i < maxDays; i++) {
				xLabels.add((i + 1) + "");
			}

			TrackDatabase trackDatabase = new TrackDatabase(appContext);
			UserInfo userInfo = appContext.loadUserInfo();

			// 然后加载y坐标轴的数据
			String timeString;
			// Zero-pads the month so the date string matches the "yyyy-MM-dd" form used in the
			// track id; month 3 gives "-03".
			if (month < 10)
				timeString = year + "-" + "0" + month;
			else
				timeString = year + "-" + month;
			for (int i = 0; i < maxDays; i++) {
				String realString = "";
				if (i < 9)
					realString = timeString + "-" + "0" + (i + 1);
				else
					realString = timeString + "-" + (i + 1);
				String trackId;
				trackId = CommonUtils2.md5(userInfo.getUid()
						+ userInfo.getCarid() + realString);
				Track track = trackDatabase.getTrackByTrackId(trackId);
				// 每天行程公里数
				mileageEntries.add(new BarEntry(track.getDistance() / 1000, i));
				// 每天行程分数
				if (track.getDistance() > 0) {
					scoreEntries.add(new BarEntry(track.getScores(), i));
				} else {
					scoreEntries.add(new BarEntry(0, i));
				}
				// 每天驾驶时长
				drivingTimeEntries.add(new BarEntry(
						track.getTotalTime() / 3600, i));
				// 平均车速=总里程/总行驶时间
				if (track.getTotalTime() > 0) {
					speedEntries.add(new BarEntry(track.getDistance() * 3.6f
							/ track.getTotalTime(), i));
				} else {
					speedEntries.add(new BarEntry(0, i));
				}
				ArrayList<Segment> segList = trackDatabase.getSegments(trackId);
				int urgentCount = 0;
				// Sums hard accelerations and hard brakes over every segment of that day's track.
				for (int j = 0; j < segList.size(); j++) {
					urgentCount += segList.get(j).getHardaccles()
							+ segList.get(j).getHardbrakes();
				}
				urgentEntries.add(new BarEntry(urgentCount, i));
				// 费用=里程*avgfuel/100*油价
				costEntries.add(new BarEntry(track.getAvgfuel()
						* track.getDistance() / 1000 / 100
						* CommonUtils2.getFuelPrice(appContext), i));
				// 油耗=里程*avgfuel/100
				fuelEntries.add(new BarEntry(track.getAvgfuel()
						* track.getDistance() / 100000, i));
				totalMileage += track.getDistance();
				if (track.getScores() > 0 && track.getDistance() > 0) {
					avgScore += track.getScores();
					scoreCount++;
				}
				// Only days with positive fuel rate and distance count toward the total; cost is
				// derived from this total after the loop rather than by summing costEntries.
				if (track.getAvgfuel() > 0 && track.getDistance() > 0) {
					totalFuel += track.getAvgfuel() * track.getDistance()
							/ 100000;
				}
			}
			totalMileage /= 1000;
			totalCost = totalFuel * CommonUtils2.getFuelPrice(appContext);
			// Guards the division when no day in the month had both a score and distance.
			if (scoreCount > 0) {
				avgScore /= scoreCount;
			}
		} catch (Exception e) {
			System.out.println("-----------===Exception="+e);
		}

	}

	@SuppressWarnings("rawtypes")
	final void updateChart() {
		// Refills shownEntries from the list chosen by chartType and sets the total name, unit and
		// number. Mileage, score, cost and fuel totals come from loadMonthData. Driving time,
		// speed and urgent totals are computed here from the entries.
		shownEntries.clear();
		BarDataSet set1 = null;

		// 0-mileage,1-score,2-drivingtime,3-speed,4-urgenttime,5-cost,6-fuel
		switch (chartType) {
		case 0:
			totalNameView.setText(getString(R.string.total_mile));
			totalUnitView.setText("km");
			valueUnitView.setText("km");
			totalNumView.setText(String.format("%.1f", totalMileage));
			set1 = new BarDataSet(
					mileageEntries,getString(R.string.record_mileage)
									+ "(km)");
			shownEntries.addAll(mileageEntries);
			break;
		case 1:
			totalNameView.setText(getString(R.string.avg_score));
			totalUnitView.setText(getString(R.string.conditon_text_title_unit));
			valueUnitView.setText(getString(R.string.conditon_text_title_unit));
			totalNumView.setText(String.format("%.1f", avgScore));
			set1 = new BarDataSet(scoreEntries,
					getString(R.string.Drivingscore)
									+ "("
									+ getString(R.string.conditon_text_title_unit)
									+ ")");
			shownEntries.addAll(scoreEntries);
			break;
		case 2:
			totalNameView.setText(getString(R.string.driving_time));
			totalUnitView.setText("h");
			valueUnitView.setText("h");
			float totalTime = 0;
			for (int i = 0; i < drivingTimeEntries.size(); i++) {
				totalTime += drivingTimeEntries.get(i).getVal();
			}
			totalNumView.setText(String.format("%.1f", totalTime));
			set1 = new BarDataSet(drivingTimeEntries,getString(R.string.driving_time)
									+ "(h)");
			shownEntries.addAll(drivingTimeEntries);
			break;
		case 3:
			totalNameView.setText(getString(R.string.avgspeed));
			totalUnitView.setText("km/h");
			valueUnitView.setText("km/h");
			// The speed total averages only days with positive speed: bars 60, 0, 40 give 100/2 =
			// 50.0.
			float total = 0;
			float count = 0;
			for (int i = 0; i < speedEntries.size(); i++) {
				if (speedEntries.get(i).getVal() > 0) {
					total += speedEntries.get(i).getVal();
					count++;
				}
			}
			if (count > 0) {
				totalNumView.setText(String.format("%.1f", total / count));
			} else {
				totalNumView.setText("0");
			}

			set1 = new BarDataSet(speedEntries,getString(R.string.avgspeed)
									+ "(km/h)");
			shownEntries.addAll(speedEntries);
			break;
		case 4:
			totalNameView.setText(getString(R.string.Urgent_urgent));
			totalUnitView.setText(getString(R.string.times_unit));
			valueUnitView.setText(getString(R.string.times_unit));
			float totalu = 0;
			for (int i = 0; i < urgentEntries.size(); i++) {
				totalu += urgentEntries.get(i).getVal();
			}
			totalNumView.setText(String.format("%.0f", totalu));
			set1 = new BarDataSet(urgentEntries,getString(R.string.Urgent_urgent)+"("+ getString(R.string.times_unit)+")");
			shownEntries.addAll(urgentEntries);
			break;
		case 5:
			totalNameView.setText(getString(R.string.total_cost));
			totalUnitView.setText(getString(R.string.RMBunit));
			valueUnitView.setText(getString(R.string.RMBunit));
			totalNumView.setText(String.format("%.1f", totalCost));
			set1 = new BarDataSet(costEntries,getString(R.string.cost_statistics)+"("+getString(R.string.RMBunit)+")");
			shownEntries.addAll(costEntries);
			break;
		case 6:
			totalNameView.setText(getString(R.string.fuel_consumption));
			totalUnitView.setText("L");
			valueUnitView.setText("L");
			totalNumView.setText(String.format("%.1f", totalFuel));
			set1 = new BarDataSet(fuelEntries,getString(R.string.fuel_statistics) + "(L)");
			shownEntries.addAll(fuelEntries);
			break;
		default:
			break;
		}
		
		// Notifies the day list after shownEntries has been refilled for the new metric.
		adapter.notifyDataSetChanged();

		set1.setBarSpacePercent(35f);
		set1.setHighLightColor(Color.argb(85, 255, 255, 255));
		set1.setColor(Color.WHITE);
		
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);
		// xLabels holds the day numbers "1" to maxDays, matching the entry x indexes 0 to
		// maxDays-1.
		BarData data = new BarData(xLabels,dataSets);
		data.setDrawValues(false);
		
		// Before any bar is tapped, the value box shows day 1's value.
		valueView.setText(String.format("%.1f", set1.getYVals().get(0).getVal()));
		chart.setData(data);
		chart.invalidate();
	}

	@Override
	public void onNothingSelected() {
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		// A bar's x index equals its day's position in the list, so the same index scrolls and
		// highlights the matching row.
		valueView.setText(String.format("%.1f", e.getVal()));
		listView.smoothScrollToPosition(e.getXIndex());
		adapter.setSelectedIndex(e.getXIndex());
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_pre:
			// Steps back only while the shown month is after the creation month; month 1 becomes
			// 12 of the previous year.
			if (getYearMonth() > startYearMonth) {
				month--;
				if (month <= 0) {
					month = 12;
					year--;
				}
				updateMonthLabel();
				loadData();
			}
			break;
		case R.id.img_next:
			// Steps forward only while the shown month is before the current month; month 12
			// becomes 1 of the next year.
			if (getYearMonth() < currentYearMonth) {
				month++;
				if (month > 12) {
					month = 1;
					year++;
				}
				updateMonthLabel();
				loadData();
			}
			break;

		default:
			break;
		}
	}
	
	private int getYearMonth(){
		// Zero-padding keeps the result in yyyyMM form: year Y and month 3 give Y*100+3,
		// comparable with startYearMonth and currentYearMonth.
		return month<10?Integer.parseInt(year+"0"+month):Integer.parseInt(year+""+month);
	}
	
	private void updateMonthLabel(){
		if (month < 10) {
			timeView.setText(year + "-" + "0" + month);
		} else {
			// The second + is unary plus on month, so this still concatenates year, "-" and month;
			// months 10 to 12 need no padding.
			timeView.setText(year + "-" + + month);
		}
	}
}
