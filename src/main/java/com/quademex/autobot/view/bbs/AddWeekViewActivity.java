/*
 * Shows a grid of daily driving tracks covering every day from the user's registration day through
 * today. onCreate opens the track and segment databases and wires the grid's item-click and scroll
 * listeners and the next button, all built with a reference to this activity. Only then does it
 * start AddWeekLoadThread. The track list and application context are static, so every instance
 * shares them. onDestroy closes both databases and sets them to null, and onResume recreates
 * either one if it is null.
 */
package com.quademex.autobot.view.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.jess.ui.TwoWayGridView;
import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.DrivingScoreAdapter;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.ActivityManager2;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class AddWeekViewActivity extends Activity {
	/**
	 ** gridview列表
	 */
	TwoWayGridView weekGridView;
	/**
	 * 适配器
	 */
	DrivingScoreAdapter adapter;
	/**
	 * 周视图文字
	 */
	TextView weekViewText;
	
	

	int pageIndex = 0;
	/**
	 * 加载track track list
	 */
	static ArrayList<Track> tracks;

	/**
	 * This field is static and shared by all instances. onCreate assigns it before the databases
	 * are opened and before the load thread starts.
	 */
	static AppContext appContext;

	/** The track db. */
	private TrackDatabase trackDb;

	boolean fromAddActivity = false;

	/** The segment db. */
	private AutobotDatabase segmentDb;

	Handler handler = new AddWeekHandler(AddWeekViewActivity.this);
	/**
	 * 下一步按钮
	 */
	private TextView nextButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addweek_view);
		ActivityManager2.getInstance().addActivity(this);
		appContext = (AppContext) getApplication();
		
		trackDb = new TrackDatabase(appContext);
		segmentDb = new AutobotDatabase(appContext);
		weekViewText = (TextView) findViewById(R.id.week_view_text);
		
		// Defaults to false when the AddFromActivity extra is absent.
		fromAddActivity = getIntent().getBooleanExtra("AddFromActivity", false);
		nextButton = (TextView) findViewById(R.id.tv_add_next);
		nextButton.setOnClickListener(new WeekSelectClickListener(
				AddWeekViewActivity.this));
		initViews();
		// Runs after initViews, so the grid and its listeners already exist when loading begins.
		loadTracks();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each database is recreated only when it is null, which is the state onDestroy leaves it
		// in after closing it.
		if (trackDb == null) {
			trackDb = new TrackDatabase(appContext);
		}
		if (segmentDb == null) {
			segmentDb = new AutobotDatabase(appContext);
		}
		  com.analytics.agent.StatisticsAgent.onResume(AddWeekViewActivity.this);
			
	}
	@Override
	protected void onStart() {
		
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		trackDb.close();
		trackDb = null;
		segmentDb.close();
		segmentDb = null;
	}
	@Override
	protected void onPause() {
		super.onPause();
		 com.analytics.agent.StatisticsAgent.onPause(AddWeekViewActivity.this);
	}

	private void initViews() {
		weekViewText = (TextView) findViewById(R.id.week_view_text);
	
		weekGridView = (TwoWayGridView) findViewById(R.id.gridview);
	
		weekGridView.setOnItemClickListener(new AddWeekItemClickListener(
				AddWeekViewActivity.this));
		weekGridView.setOnScrollListener(new AddWeekScrollListener(
				AddWeekViewActivity.this));
	}

	private void loadTracks() {
		// Each call starts a new thread, and the thread gets a reference to this activity.
		new AddWeekLoadThread(AddWeekViewActivity.this).start();
	}
	
	/**
	 * 从注册日起到今天，每天加载一个track
	 */
	final void buildTrackList() {
		UserInfo userInfo = appContext.loadUserInfo();
		Date now = new Date(System.currentTimeMillis());
		// The loop below includes both ends, so a user registered today still gets one entry, and
		// a user registered 6 days ago gets 7.
		int daysBetween = DateUtils.daysBetween(new Date(userInfo.getCreated()), now);
		tracks = new ArrayList<Track>();
		long created = userInfo.getCreated();
		for (int i = 0; i <= daysBetween; i++) {
			// The per-day key is the md5 of the user id, the car id and the day formatted as
			// yyyy-MM-dd, joined with no separator. For example, user id u1 with car 7 hashes
			// "u17" followed by the date. The same key is looked up in the track database.
			String trackWeekId = userInfo.getUid() + userInfo.getCarid()
					+ CommonUtils.formatMillis(created, "yyyy-MM-dd");
			trackWeekId = CommonUtils2.md5(trackWeekId);
			Track weekTrack = trackDb.getTrackByTrackId(trackWeekId);
			//添加track对象的创建时间
			weekTrack.setCreateTime(created);
			tracks.add(weekTrack);
			// Each step adds exactly 86,400,000 ms (24 hours) to the registration instant, so
			// every key keeps the registration time of day.
			created += 86400000L;
		
		}
		
		
	}

}
