/*
 * Shows one day's driving track as a timeline of segments and media images, paging through the
 * date strings passed in the intent. Each day's track is looked up by the md5 of user id, car id
 * and date. Its segments are grouped by day, and the current day's list goes to TimelineAdapter
 * below a header with mileage, cost, fuel and duration. Pull gestures go to TrackRefreshListener,
 * and refreshList enables each one only where a neighbouring day exists. segmentOffset keeps a
 * running position across the days loaded, which openSegment passes to the map screen. The header
 * can capture the list as an image and share it through onMessage.
 */
package com.quademex.autobot.view.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.TimelineAdapter;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.callback.MessageCallback;
import com.quademex.autobot.common.ActivityManager2;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.image2.SaveListImageTask;
import com.quademex.autobot.ui.CircleView;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.xlistview.PullToRefreshLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class BBSMyTrackActivity extends Activity implements MessageCallback {

	/** The header view and footer view. */
	private View headerView, footerView;

	/** The title text. */
	private TextView titleText;
	/**
	 *每天
	 */
	private TextView dateText;

	/** The next button. */
	private TextView nextButton;

	/**
	 * The edit button.
	 */
	public ImageButton editButton;

	/**
	 * 页码
	 */
	
	int pageIndex = 0;

	
	/** The time line adapter. */
	private TimelineAdapter timelineAdapter;

	/** The mileage circle. */
	private CircleView mileageCircle;

	/** The timelines. */
	private ArrayList<TimeLine> timelines = new ArrayList<TimeLine>();

	/**
	 * Recomputed in refreshList. It is true only when a later date exists and the current day had
	 * at least one entry.
	 */
	boolean hasNext = false;

	boolean hasPrevious = false;

	/**
	 * Only refreshList reads this mode. 0 is a plain load, 1 ends a load-more and 2 ends a
	 * refresh, and the mode decides how segmentOffset moves.
	 */
	int refreshMode = 0;

	/**
	 * Running count of timeline entries from the first day through the current one. For example,
	 * days of 5 and 3 entries give 5 after the first load and 8 after loading more, and a refresh
	 * back to the first day returns it to 5.
	 */
	private int segmentOffset = 0;

	/** The tracks by date. */
	private HashMap<String, ArrayList<TimeLine>> tracksByDate;

	/** The track list. */
	public ListView trackList;

	/** The current date key. */
	String currentDateKey;

	/**
	 * The dates.
	 */
	ArrayList<String> dates;

	/**
	 * Read from the isFromAdd extra. When true, the header shows the next button instead of the
	 * edit button, and blank descriptions get an edit prompt.
	 */
	private boolean fromAdd = false;

	boolean fromActivity = false;

	/** The from bar chart. */
	private boolean fromBarChart = false;

	/** The footer shown. */
	boolean footerShown = false;

	/** The track db. */
	private TrackDatabase trackDb;

	/**
	 * The track.
	 */
	private Track track;

	/**
	 * The refresh layout.
	 */
	public PullToRefreshLayout refreshLayout;

	/**
	 * The loading layout.
	 */
	private LinearLayout loadingLayout;

	/**
	 * The loading image.
	 */
	private ImageView loadingImage;
	/**
	 * user_id
	 */
	String userId;

	/**
	 * car_id
	 */
	String carId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbstrack);
		appContext = (AppContext) getApplication();
		// The saved session is restored before the logged-in check. When not logged in, userId and
		// carId stay unset.
		appContext.restoreSession();
		if (appContext.isLoggedIn()) {
			userId = appContext.loadUserInfo().getUid();
			// The numeric car id is kept as a String by appending an empty string, so it can be
			// concatenated into the date key.
			carId = appContext.loadUserInfo().getCarid()+"";
		}
		loadingImage = (ImageView) findViewById(R.id.imageloading);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_imageloading);
		trackDb = new TrackDatabase(appContext);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(new TrackRefreshListener(BBSMyTrackActivity.this));
		//初始时禁用上拉下拉
		refreshLayout.setPullEnabled(false, false);
		trackList = (ListView) findViewById(R.id.content_view);
		//接受数据,
		dates = getIntent().getStringArrayListExtra("dates");
		fromAdd = getIntent().getBooleanExtra("isFromAdd", false);
		fromBarChart = getIntent().getBooleanExtra("FromBarChart", false);

		fromActivity = getIntent().getBooleanExtra("AddFromActivity", false);

		initHeader();
		trackList.addHeaderView(headerView);
		timelineAdapter = new TimelineAdapter(BBSMyTrackActivity.this, timelines,
				R.layout.timeline_item, trackList, null,
				BBSMyTrackActivity.this, fromAdd);
		trackList.setAdapter(timelineAdapter);

		trackList.setOnItemClickListener(new TrackItemClickListener(
				BBSMyTrackActivity.this));
		// getStringArrayListExtra returns null when the dates extra is missing, so callers must
		// pass it. An empty list loads nothing and leaves the header at its defaults.
		if (dates.size() > 0) {
			// The key is the md5 of user id, car id and the date string joined with no separator.
			// onActivityResult rebuilds the same key.
			currentDateKey = CommonUtils2.md5(userId + carId + dates.get(pageIndex));
			loadTrack(currentDateKey);
			titleText.setText(dates.get(pageIndex));
			// Bar-chart callers see a weekday name. Other callers see a one-based day number, so
			// pageIndex 2 shows day 3.
			if (fromBarChart) {
				dateText.setText(CommonUtils.getWeekdayName(dates.get(pageIndex),
						appContext));

			} else {
				dateText.setText("第" + (pageIndex + 1) +"天");

			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		com.analytics.agent.StatisticsAgent.onResume(BBSMyTrackActivity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		 com.analytics.agent.StatisticsAgent.onPause(BBSMyTrackActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(requestCode + "resultCode:12345:" + resultCode
				+ "dates" + dates + "pageNum" + pageIndex + "timelinesNum"
				+ segmentOffset);
		// Request code 123 reloads the current day. The day's size is taken off segmentOffset
		// first, because refreshList applies the reloaded count to it again according to
		// refreshMode.
		if (requestCode == 123) {
			segmentOffset = segmentOffset - timelines.size();
			currentDateKey = CommonUtils2.md5(userId + carId + dates.get(pageIndex));
			loadTrack(currentDateKey);
		}
		System.out.println(segmentOffset);
	}

	/**
	 * Load track.
	 *
	 * @param trackId
	 *            the track id
	 */
	public void loadTrack(String trackId) {
		if (trackDb != null) {
			//从数据库获取track信息
			track = trackDb.getTrackByTrackId(trackId);

			// Segments are read and grouped only when the looked-up track has an id.
			if (track.getTrackId() != null) {
				//获取该天对应的segments
				ArrayList<Segment> segments = trackDb.getSegments(track
						.getTrackId());
				//设置到track的segments属性
				track.setSegments(segments);
				//然后分组时间线,按天
				tracksByDate = track.groupTimelinesByDay(track.getCreateTime());
				trackDb.close();
			}
			if (timelines != null) {
				timelines.clear();
			}
			//timelines为某天的track segments list dates 为天数集合,这里获得当前天数的track segments list
			if (null != tracksByDate) {
				timelines = tracksByDate.get(dates.get(pageIndex));
				// The previous day's count is saved before timelineCount is replaced. refreshList
				// uses it to step segmentOffset back on a refresh. When the day has no list,
				// timelineCount keeps its old value.
				previousTimelineCount = timelineCount;
				if (timelines != null) {
				timelineCount = timelines.size();
				}
			}
			if (fromAdd) {
				ActivityManager2.getInstance().addActivity(this);
				// Blank descriptions get the edit prompt. Entries that are not Segments are cast
				// to MediaImage and their text is checked, while Segments use desc. Appending an
				// empty string turns null into the text "null", so only empty strings are
				// replaced.
				for (int j = 0; timelines != null && j < timelines.size(); j++) {
					if (!(timelines.get(j) instanceof Segment)) {
						if ("".equals(((MediaImage) timelines.get(j)).getText() + "")) {
							((MediaImage) timelines.get(j))
									.setText(
									getResources()
											.getString(
													R.string.Edit_description));
						}
					} else {
						if ("".equals(((Segment) timelines.get(j)).getDesc() + "")) {
							((Segment) timelines.get(j)).setDesc(getResources()
									.getString(R.string.Edit_description));
						}
					}
				}

			}
			refreshViews();

		}

	}

	/**
	 * Refresh views.
	 */
	private void refreshViews() {

		// When the current day has no list, nothing below runs: the title, stats, list and paging
		// flags keep their previous values. An empty but non-null day still refreshes everything.
		if (timelines != null) {
			
			if (timelines.size() > 0) {
				// footerShown stores what removeFooterView returns, which is true when the footer
				// was present and removed. The footer stays while the day has no entries.
				footerShown = trackList.removeFooterView(footerView);
			}
			titleText.setText(dates.get(pageIndex));
			if (fromBarChart) {
				dateText.setText(CommonUtils.getWeekdayName(dates.get(pageIndex),
						appContext));

			} else {
				dateText.setText("第" + (pageIndex +1)+"天");

			}
			updateStats();
			updateMileageCircle();
			refreshList();
		}

	}

	/**
	 * 打开地图查看片段 Open segment.
	 *
	 * @param position the position
	 */
	public void openSegment(int position) {

		if (timelines.size() > 0) {
			if (timelines.get(position) != null
					&& timelines.get(position) instanceof Segment) {
				// Only Segment entries open the map. The index passed is the entry's position
				// across all days loaded so far: for example, offset 8 with 3 entries today and
				// position 1 gives 8 - 3 + 1 = 6.
				int pos = segmentOffset - timelines.size() + position;
				Intent intent = new Intent(BBSMyTrackActivity.this,
						MyMapViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("SegmentBean", pos);
				bundle.putStringArrayList("dates", dates);
				bundle.putString("user_id", userId);
				bundle.putString("car_id", carId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

	}

	/**
	 * Inits the header.
	 */
	private void initHeader() {
		// onCreate calls this before setAdapter, so the footer added here and the header added
		// right after both precede the adapter, as older ListView versions require.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.bbstrack_header, null);
		nextButton = (TextView) headerView.findViewById(R.id.tv_add_next);
		editButton = (ImageButton) headerView.findViewById(R.id.landbook_editbtn);
		if (fromAdd) {
			nextButton.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
		}
		nextButton.setOnClickListener(new MakeTravelClickListener2(
				BBSMyTrackActivity.this));
		editButton.setOnClickListener(new ShareClickListener(this));

		footerView = inflater.inflate(R.layout.timeline_footer, null);

		// The footer is added as non-selectable, and refreshViews removes it once a day has
		// entries.
		trackList.addFooterView(footerView, null, false);
		titleText = (TextView) headerView.findViewById(R.id.timelint_tv);
		dateText = (TextView) headerView.findViewById(R.id.date_view);
		// Sets up the circle with defaults. updateStats and updateMileageCircle both assume it
		// exists.
		initMileageCircle(headerView);
	}

	/**
	 * Capture screen.
	 */
	public void captureScreen() {
		// The file name uses the local time to the second, giving IMG_yyyyMMdd_HHmmss.jpg in the
		// external storage root.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date date = new Date();
		String timeStamp = format.format(date);
		String fn = Environment.getExternalStorageDirectory().getPath() + "/"
				+ "IMG_" + timeStamp + ".jpg";
		SaveListImageTask shotTask = new SaveListImageTask(
				(AppContext) getApplication().getApplicationContext(),
				trackList, fn, this);
		// On API 11 and later the task runs on the shared AsyncTask thread pool; older versions
		// use execute. In both cases this activity is passed as the task's MessageCallback.
		if (Build.VERSION.SDK_INT >= 11) {
			shotTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String[]) null);
		} else {
			shotTask.execute("shotTask");
		}
		// onMessage hides the loading view again.
		CommonUtils2.showLoading(BBSMyTrackActivity.this, loadingImage, loadingLayout);

	}

	/**
	 * Inits the mileage circle.
	 *
	 * @param view
	 *            the view
	 */
	public void initMileageCircle(View view) {
		if (mileageCircle == null) {
			mileageCircle = (CircleView) view.findViewById(R.id.mileage_circler);
			// updateMileageCircle later replaces this radius according to distance.
			mileageCircle.setRadius(140);
			//渐变
			mileageCircle.setShader(new LinearGradient((128 / 2f), 0,
					(128 / 2f), 128f, new int[] {
							Color.argb(102, 0xff, 0xff, 0xff),
							Color.argb(102, 0xff, 0xff, 0xff) }, null,
							Shader.TileMode.CLAMP));

			mileageCircle.setIconRes(R.drawable.ic_timeline_mileage);
			mileageCircle.setUnit("km");
			mileageCircle.setTitle(getResources().getString(R.string.Mileage));
			mileageCircle.setValue("0.0");
		}
	}

	/**
	 * Update stats.
	 */
	private void updateStats() {

		// Distance is handled in metres throughout, and updateMileageCircle, called next by
		// refreshViews, overwrites this km value. The cost shown below is average fuel per 100 km,
		// times km driven, divided by 100, times the fuel price, rounded to a whole number. For
		// example, 8 per 100 km over 50 km at price 7 gives 8 × 50 / 100 × 7 = 28. The time fields
		// pass total time, cast to int, to the duration formatter and the unit lookup.
		mileageCircle.setValue(track.getDistance() / 1000 + "");
		((TextView) headerView.findViewById(R.id.tv_text_green))
				.setText(String.format(
						"%.0f",
						track.getAvgfuel()
								* (track.getDistance() / 1000)
								/ 100
								* CommonUtils2.getFuelPrice(appContext))
						+ "");
		((TextView) headerView.findViewById(R.id.tv_text_oil)).setText(String
				.format("%.1f", track.getAvgfuel()) + "");
		((TextView) headerView.findViewById(R.id.tv_text_H))
				.setText(CommonUtils2.formatDurationShort(appContext,
						(int) track.getTotalTime()));
		((TextView) headerView.findViewById(R.id.tv_text_time_unit))
				.setText(CommonUtils2.getDurationUnit(appContext,
						(int) track.getTotalTime()));
		mileageCircle.invalidate();
	}

	/**
	 * Update mileage circle.
	 */
	public void updateMileageCircle() {
		// Above 1000 m the value shows in km with one decimal, so 2500 m reads 2.5 km. Otherwise
		// it shows metres with one decimal.
		if (track.getDistance() > 1000.0f) {
			mileageCircle.setUnit("km");
			mileageCircle.setValue(String.format("%.1f",
					track.getDistance() / 1000f));
		} else {
			mileageCircle.setUnit("m");
			mileageCircle.setValue(String.format("%.1f", track.getDistance()));
		}

		// A full 360-degree sweep stands for 200 km, so 50,000 m gives (50000 / 200000) × 360 = 90
		// degrees.
		mileageCircle.setSweepAngle((int) ((track.getDistance() / 200000f) * 360));
		// The radius grows in steps: 40 under 1 km, 45 up to 10 km, 50 up to 20 km, 55 up to 30 km
		// and 60 beyond that. An exact boundary such as 10,000 m falls into the lower band because
		// that branch is tested first.
		if (track.getDistance() < 1000.0f) {
			mileageCircle.setRadius(40);
		} else if (track.getDistance() >= 1000.0f
				&& track.getDistance() <= 10000.0f) {
			mileageCircle.setRadius(45);
		} else if (track.getDistance() >= 10000.0f
				&& track.getDistance() <= 20000.0f) {
			mileageCircle.setRadius(50);
		} else if (track.getDistance() >= 20000.0f
				&& track.getDistance() <= 30000.0f) {
			mileageCircle.setRadius(55);
		} else if (track.getDistance() > 30000.0f) {
			mileageCircle.setRadius(60);
		}
	}

	/**
	 * Refresh list.
	 */
	final void refreshList() {
		// A load-more adds the newly loaded day's count, a refresh subtracts the count of the day
		// being left, and a plain load adds the new count. The order of calls matters: loadTrack
		// must already have updated both counts before this runs.
		if (refreshMode == 1) {
			refreshLayout.finishLoadMore(0);
			segmentOffset = segmentOffset + timelineCount;
		} else if (refreshMode == 2) {
			//完成刷新，移除头部刷新
			refreshLayout.finishRefresh(0);
			segmentOffset = segmentOffset - previousTimelineCount;
		} else if (refreshMode == 0) {
			segmentOffset = segmentOffset + timelineCount;
		}
		timelineAdapter.updateItems(timelines);
		timelineAdapter.notifyDataSetChanged();
		// Scrolls back to the top, so each day opens at its header.
		trackList.setSelection(0);
		// A later day is offered only if another date exists and the current day had entries, so a
		// day with a count of 0 stops forward paging. The first flag passed below covers the
		// previous day and the second covers the next day.
		if (dates.size() > (pageIndex + 1) && timelineCount > 0) {
			hasNext = true;
		} else {
			hasNext = false;
		}
		if (pageIndex > 0) {
			hasPrevious = true;
		} else {
			hasPrevious = false;
		}
		// false area disabled true area enabled，启用上拉和下拉
		refreshLayout.setPullEnabled(hasPrevious, hasNext);
	}

	@Override
	public void onMessage(String str) {
		// A null path skips sharing and only hides the loading view.
		if (str == null) {
			CommonUtils2.hideLoading(BBSMyTrackActivity.this, loadingImage, loadingLayout);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "AutoBot分享旅程");
		// NEW_TASK is set on the send intent that the chooser wraps. The attached stream is a file
		// URI built from the saved path.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(str)));
		startActivity(Intent.createChooser(intent, "分享"));
		CommonUtils2.hideLoading(BBSMyTrackActivity.this, loadingImage, loadingLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (trackDb != null) {
			trackDb.close();
		}
		mileageCircle = null;
		timelineAdapter = null;
		trackList = null;
	}

	/**
	 * The previous timeline count.
	 */
	int previousTimelineCount;

	/**
	 * The timeline count.
	 */
	int timelineCount;

	/**
	 * The app context.
	 */
	AppContext appContext;
}
