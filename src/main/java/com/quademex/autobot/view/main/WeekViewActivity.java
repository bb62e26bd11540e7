/*
 * Shows a user's driving history as a scrolling chart grid with day/week and mileage/fuel/score
 * toggles. onCreate binds the views, shows a loading indicator and starts a WeekDataLoadThread.
 * buildWeekRecords turns stored daily tracks into one Track per day since the account was created,
 * then groups them into weekly summary maps in the static weekRecords list. The select methods
 * restyle the tab buttons and switch the DrivingScoreAdapter's data mode or chart type. trackDao
 * is shared with buildWeekRecords under the activity's monitor, and buildingRecords decides which
 * side closes it.
 */
package com.quademex.autobot.view.main;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jess.ui.TwoWayGridView;
import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.DrivingScoreAdapter;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekViewActivity extends Activity {
	
	private TextView scoreTopText;			     
	private TextView fuelTopText;				
	private TextView mileageTopText;					
	private TextView dayBottomText;				
	private TextView weekBottomText;				
	private RelativeLayout drivingScoreLayout;   
	private RelativeLayout fuelLayout;			
	private RelativeLayout mileageLayout;		
	private RelativeLayout dayLayout;			
	private RelativeLayout weekLayout;			
	TextView weekViewText;
	DrivingScoreAdapter adapter;
	/**
	 * 0 while the day tab is shown, 1 for the week tab; set by selectDayTab and selectWeekTab.
	 */
	int selectedTab = 0;
	/**
	 * Index into tracks of the highlighted day, taken from the "page" intent extra and defaulting
	 * to 0.
	 */
	int dayPosition;
	/**
	 * Index into weekRecords of the week holding dayPosition, set in buildWeekRecords. It stays at
	 * its old value when dayPosition is 0.
	 */
	int weekPosition;
	private TrackDatabase trackDao;
	private AutobotDatabase segmentDao;
	/**
	 * True while buildWeekRecords is reading through its copy of trackDao; read and written only
	 * while holding this activity's lock.
	 */
	private boolean buildingRecords;
	/**
	 * These static fields are shared by every instance, and each onCreate or build overwrites
	 * them.
	 */
	static LinearLayout loadingLayout;
	static ImageView loadingImage;
	static ArrayList<Track> tracks;
	static AppContext appContext;
	TwoWayGridView gridView;
	static List<Map<String, Object>> weekRecords = new ArrayList<Map<String, Object>>();
	Handler handler = new WeekDataHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_week_view);
		appContext = (AppContext) this.getApplication();
		trackDao = new TrackDatabase(appContext);
		segmentDao = new AutobotDatabase(appContext);
		weekViewText = (TextView)findViewById(R.id.week_view_text);
		// initViews must run before loadTracks, which uses the loading views that initViews
		// assigns.
		dayPosition = (Integer) this.getIntent().getIntExtra("page", 0);
		initViews();
		loadTracks();
		adapter = new DrivingScoreAdapter();
		gridView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (trackDao == null) {
			trackDao = new TrackDatabase(appContext);
		}
		if (segmentDao == null) {
			segmentDao = new AutobotDatabase(appContext);
		}
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both databases are cleared here; the track database is closed here, or by
		// buildWeekRecords once it finishes if it is still running. onResume rebuilds them if needed.
		synchronized (this) {
			// While a build is running, onDestroy skips the close. buildWeekRecords then finds
			// trackDao null and closes its own reference.
			if (!buildingRecords) {
				trackDao.close();
			}
			trackDao = null;
			segmentDao.close();
			segmentDao = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(this);
	}

	final void selectDayTab() {
		dayLayout.setBackgroundResource(R.drawable.btn_bg_left_dayview_pressed);
		setTabTextColor(dayBottomText, "#7d4378", "#7d4378", "#7d4378");
		dayBottomText.setDuplicateParentStateEnabled(true);
		weekLayout.setBackgroundResource(R.drawable.btn_bg_right_dayview);
		setTabTextColor(weekBottomText, "#ffffff", "#ffffff", "#ffffff");
		weekBottomText.setDuplicateParentStateEnabled(true);
		// Data mode 0 with the day highlight; notifyDataSetInvalidated makes the grid redraw every
		// cell under the new mode.
		adapter.setDataMode(0);
		adapter.setHighlightIndex(dayPosition);
		selectedTab = 0;
		adapter.notifyDataSetInvalidated();
	}

	final void selectWeekTab() {
		weekLayout.setBackgroundResource(R.drawable.btn_bg_right_dayview_pressed);
		setTabTextColor(weekBottomText, "#7d4378", "#7d4378", "#7d4378");
		dayBottomText.setDuplicateParentStateEnabled(true);
		dayLayout.setBackgroundResource(R.drawable.btn_bg_left_dayview);
		setTabTextColor(dayBottomText, "#ffffff", "#ffffff", "#ffffff");
		weekBottomText.setDuplicateParentStateEnabled(true);
		// Data mode 1 switches the adapter to the weekly records, highlighting weekPosition as
		// found by buildWeekRecords.
		adapter.setDataMode(1);
		adapter.setHighlightIndex(weekPosition);
		selectedTab = 1;
		adapter.notifyDataSetInvalidated();
	}

	final void selectMileageTab() {
		mileageLayout.setBackgroundResource(R.drawable.btn_bg_left_dayview_pressed);
		setTabTextColor(mileageTopText, "#7d4378", "#7d4378", "#7d4378");
		scoreTopText.setDuplicateParentStateEnabled(true);
		fuelLayout.setBackgroundResource(R.drawable.btn_bg_mid_dayview);
		setTabTextColor(fuelTopText, "#ffffff", "#ffffff", "#ffffff");
		fuelTopText.setDuplicateParentStateEnabled(true);
		drivingScoreLayout.setBackgroundResource(R.drawable.btn_bg_right_dayview);
		setTabTextColor(scoreTopText, "#ffffff", "#ffffff", "#ffffff");
		mileageTopText.setDuplicateParentStateEnabled(true);
		// Chart types are 0 for mileage, 1 for fuel and 2 for score. The same numbering is used in
		// selectFuelTab and selectScoreTab.
		adapter.setChartType(0);
		adapter.notifyDataSetChanged();
	}

	final void selectFuelTab() {
		drivingScoreLayout.setBackgroundResource(R.drawable.btn_bg_right_dayview);
		setTabTextColor(scoreTopText, "#ffffff", "#ffffff", "#ffffff");
		scoreTopText.setDuplicateParentStateEnabled(true);
		fuelLayout.setBackgroundResource(R.drawable.btn_bg_mid_dayview_pressed);
		setTabTextColor(fuelTopText, "#7d4378", "#7d4378", "#7d4378");
		fuelTopText.setDuplicateParentStateEnabled(true);
		mileageLayout.setBackgroundResource(R.drawable.btn_bg_left_dayview);
		setTabTextColor(mileageTopText, "#ffffff", "#ffffff", "#ffffff");
		mileageTopText.setDuplicateParentStateEnabled(true);
		adapter.setChartType(1);
		adapter.notifyDataSetChanged();
	}

	final void selectScoreTab() {
		drivingScoreLayout.setBackgroundResource(R.drawable.btn_bg_right_dayview_pressed);
		setTabTextColor(scoreTopText, "#7d4378", "#7d4378", "#7d4378");
		scoreTopText.setDuplicateParentStateEnabled(true);
		fuelLayout.setBackgroundResource(R.drawable.btn_bg_mid_dayview);
		setTabTextColor(fuelTopText, "#ffffff", "#ffffff", "#ffffff");
		fuelTopText.setDuplicateParentStateEnabled(true);
		mileageLayout.setBackgroundResource(R.drawable.btn_bg_left_dayview);
		setTabTextColor(mileageTopText, "#ffffff", "#ffffff", "#ffffff");
		mileageTopText.setDuplicateParentStateEnabled(true);
		adapter.setChartType(2);
		adapter.notifyDataSetChanged();
	}

	private void initViews() {
		drivingScoreLayout = (RelativeLayout) findViewById(R.id.Driving_score_activity);
		fuelLayout = (RelativeLayout) findViewById(R.id.Fuelcon_sumption_activity);
		mileageLayout = (RelativeLayout) findViewById(R.id.Mileage_activity);
		dayLayout = (RelativeLayout) findViewById(R.id.Day_activity);
		weekLayout = (RelativeLayout) findViewById(R.id.Week_activity);
		loadingImage = (ImageView) findViewById(R.id.imageloading);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_imageloading);
		dayLayout.setOnClickListener(new PreviousYearClickListener(this));
		weekLayout.setOnClickListener(new NextYearClickListener(this));

		drivingScoreLayout.setOnClickListener(new WeekViewSyncClickListener(this));
		fuelLayout.setOnClickListener(new WeekViewExportClickListener(this));
		mileageLayout.setOnClickListener(new WeekViewRefreshClickListener(this));
		scoreTopText = (TextView) findViewById(R.id.score_top_text);
		fuelTopText = (TextView) findViewById(R.id.fuel_top_text);
		mileageTopText = (TextView) findViewById(R.id.mileage_top_text);
		dayBottomText = (TextView) findViewById(R.id.Day_bottom_text);
		weekBottomText = (TextView) findViewById(R.id.Week_bottom_text);
		gridView = (TwoWayGridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new WeekItemClickListener(this));
		gridView.setOnScrollListener(new WeekScrollListener(this));
		TextView back = (TextView) findViewById(R.id.tv);
		back.setOnClickListener(new NoOpClickListener(this));
	}

	private void loadTracks() {
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		new WeekDataLoadThread(this).start();
	}
	
	/**
	 * 设置单选框文字颜色
	 *
	 * @param textView   设置对象
	 * @param normalHex  正常时
	 * @param prssedHex  按下时
	 * @param checkedHex 选中时
	 */
	private void setTabTextColor(TextView textView, String normalHex, String prssedHex, String checkedHex) {

		// ColorStateList uses the first row that matches a view's state, so order matters. An
		// enabled, unpressed view always matches the third row and gets the normal colour. The
		// fourth and fifth rows are reached only by disabled views, and the empty last row is the
		// fallback for all others.
		int[][] states = new int[][]{
				new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
				new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
				new int[]{android.R.attr.state_enabled},
				new int[]{android.R.attr.state_focused},
				new int[]{android.R.attr.state_window_focused},
				new int[]{}
		};
		int colorNormal = Color.parseColor(normalHex);
		int colorPressed = Color.parseColor(prssedHex);
		int colorFocused = Color.parseColor(checkedHex);
		// Colours line up with the state rows above by index: pressed, focused, normal, focused,
		// focused, normal.
		int[] colors = new int[]{
				colorPressed, colorFocused, colorNormal, colorFocused, colorFocused, colorNormal
		};
		textView.setTextColor(new ColorStateList(states, colors));
	}
	
	final void buildWeekRecords() {
		final TrackDatabase dao;
		// If onDestroy has already cleared trackDao, the method returns at once with an empty
		// track list. Otherwise it keeps a local reference and raises buildingRecords so onDestroy
		// will not close the database mid-read.
		synchronized (this) {
			if (trackDao == null) {
				tracks = new ArrayList<Track>();
				return;
			}
			dao = trackDao;
			buildingRecords = true;
		}
		UserInfo user = appContext.loadUserInfo();
		String userid = user.getUid();
		int carid = user.getCarid();
		Date date = new Date(System.currentTimeMillis());
		int daysBetween = DateUtils.daysBetween(new Date(user.getCreated()), date);
		tracks = new ArrayList<Track>();
		long time = user.getCreated();
		long current = System.currentTimeMillis();
		// The loop is inclusive, so the creation day and today are both covered; an account
		// created three days ago gives four tracks.
		for (int i = 0; i <= daysBetween; i++) {
			// The track id is the md5 of uid, car id and the day's yyyy-MM-dd string, so there is
			// one id per user, car and day.
			String trackid = CommonUtils2.md5(userid + carid + CommonUtils.formatMillis(time, "yyyy-MM-dd"));
			Track track = dao.getTrackByTrackId(trackid);
			// For a day with zero distance but a real track id, its segments are attached when
			// there are any.
			if (track.getDistance() == 0.0f && track.getTrackId() != null) {
				ArrayList<Segment> segments = dao.getSegments(track.getTrackId());
				if (segments.size() > 0) {
					track.setSegments(segments);
				}
			}
			track.setCreateTime(time);
			tracks.add(track);
			// Each step adds one day's worth of milliseconds to the creation timestamp, so every
			// track keeps the time of day of the account's creation.
			time += android.text.format.DateUtils.DAY_IN_MILLIS;
		}
		// After the reads, the flag drops. If onDestroy ran meanwhile and skipped the close, the
		// local reference is closed here.
		synchronized (this) {
			buildingRecords = false;
			if (trackDao == null) {
				dao.close();
			}
		}
		System.out.println("---------" + (System.currentTimeMillis() - current));

		// group the daily tracks into weeks ending on Sunday (or on the last day)
		weekRecords.clear();
		int weekMeliage = 0;
		int weekAvgfuel_sum = 0;
		float weekScore_sum = 0.0f;
		int weekScore_count = 0;
		int weekAvgfuel_count = 0;
		for (int i = 0; i < tracks.size(); i ++) {
			String weekday = CommonUtils.getChineseWeekday(CommonUtils2.formatDateTime(tracks.get(i).getCreateTime()).substring(0, 10));
			// Each day's distance is truncated to int before summing, and the week total is
			// integer-divided by 1000: 1500 plus 2700 gives 4200, stored as 4.
			weekMeliage += (int)tracks.get(i).getDistance();
			// Fuel is averaged only over days with non-zero fuel, each truncated first: 7.8 and
			// 6.5 give (7+6)/2 = 6.
			if (tracks.get(i).getAvgfuel() != 0.0f) {
				weekAvgfuel_sum += (int)tracks.get(i).getAvgfuel();
				weekAvgfuel_count ++;
			}
			// Score is averaged only over days with both distance and score non-zero: 80.5 and 91
			// give 171.5/2 = 85.75, stored as 85.
			if (tracks.get(i).getDistance() != 0.0f && tracks.get(i).getScores() != 0.0f) {
				weekScore_sum += tracks.get(i).getScores();
				weekScore_count ++;
			}
			if (weekday.equals("日")) {
				Map<String, Object> week = new HashMap<String, Object>();
				// The substrings take year, month, day and the full yyyy-MM-dd from positions 0-4,
				// 5-7, 8-10 and 0-10 of the formatted date. endDate is the two-digit day only.
				week.put("endDate", CommonUtils2.formatDateTime(tracks.get(i).getCreateTime()).substring(8, 10));
				week.put("month", CommonUtils2.formatDateTime(tracks.get(i).getCreateTime()).substring(5, 7));
				week.put("year",  CommonUtils2.formatDateTime(tracks.get(i).getCreateTime()).substring(0, 4));
				week.put("ymd", CommonUtils2.formatDateTime(tracks.get(i).getCreateTime()).substring(0, 10));
				week.put("weekMeliage", weekMeliage/1000);
				if (weekAvgfuel_count == 0) {
					week.put("weekAvgfuel", 0);
				} else {
					week.put("weekAvgfuel", weekAvgfuel_sum / weekAvgfuel_count);
				}
				if (weekScore_count == 0) {
					week.put("weekScore", 0);
				} else {
					week.put("weekScore", ((int)(weekScore_sum / weekScore_count)));
				}
				weekRecords.add(week);
				// Accumulators reset so the next week starts from zero.
				weekMeliage = 0;
				weekAvgfuel_sum = 0;
				weekScore_sum = 0.0f;
				weekScore_count = 0;
				weekAvgfuel_count = 0;
			} else {
				// A final partial week that does not end on the closing weekday is still recorded,
				// using the last day as its end.
				if (i == (tracks.size() - 1)) {
					Map<String, Object> week = new HashMap<String, Object>();
					week.put("endDate", CommonUtils2.formatDateTime(tracks.get(i).getCreateTime()).substring(8, 10));
					week.put("month", CommonUtils2.formatDateTime(tracks.get(i).getCreateTime()).substring(5, 7));
					week.put("year",  CommonUtils2.formatDateTime(tracks.get(i).getCreateTime()).substring(0, 4));
					week.put("ymd", CommonUtils2.formatDateTime(tracks.get(i).getCreateTime()).substring(0, 10));
					week.put("weekMeliage", weekMeliage/1000);
					if (weekAvgfuel_count == 0) {
						week.put("weekAvgfuel", 0);
					} else {
						week.put("weekAvgfuel", weekAvgfuel_sum / weekAvgfuel_count);
					}
					if (weekScore_count == 0) {
						week.put("weekScore", 0);
					} else {
						week.put("weekScore", ((int)(weekScore_sum / weekScore_count)));
					}
					weekRecords.add(week);
					weekMeliage = 0;
					weekAvgfuel_sum = 0;
					weekScore_sum = 0.0f;
					weekScore_count = 0;
					weekAvgfuel_count = 0;
				}
			}
			// find the week that contains the selected day
			String date_selected = CommonUtils2.formatDateTime(tracks.get(dayPosition).getCreateTime()).substring(0, 4);
			String month_selected = CommonUtils2.formatDateTime(tracks.get(dayPosition).getCreateTime()).substring(5, 7);
			Integer day_selcted = Integer.parseInt(CommonUtils2.formatDateTime(tracks.get(dayPosition).getCreateTime()).substring(8, 10));
			if (dayPosition != 0) {
				int count = weekRecords.size();
				boolean flag = false;
				// Picks the first week in the same year and month whose end day is on or after the
				// selected day. A day 10 with weeks in that month ending 04, 11 and 18 picks the
				// week ending 11.
				for (int k = 0; k < count; k++) {
					if (date_selected.equals(weekRecords.get(k).get("year").toString())
							&& month_selected.equals(weekRecords.get(k).get("month").toString())
							&& day_selcted <= Integer.parseInt(weekRecords.get(k).get("endDate").toString())) {
						weekPosition = k;
						flag = true;
						break;
					}
				}
				// When no same-month week ends on or after the day, the day's week ends in the
				// next month. The week after the latest same-month week is taken; for day 30 with
				// that month's last week ending 28, that gives k+1.
				if (!flag) {
					for (int k = count - 1; k >= 0; k--) {
						if (date_selected.equals(weekRecords.get(k).get("year").toString())
								&& month_selected.equals(weekRecords.get(k).get("month").toString())
								&& day_selcted > Integer.parseInt(weekRecords.get(k).get("endDate").toString())) {
							weekPosition = k + 1;
							break;
						}
					}
				}
			}
		}
		System.out.println("-------2--" + (System.currentTimeMillis() - current));
	}
	
}
