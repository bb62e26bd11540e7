/*
 * Shows one day's track as a scrollable timeline for a user and car, paging through the list of
 * dates passed in the launching intent. onCreate reads the dates, user and car, builds the header
 * and footer, derives the track id from the date at pageNum and fires the track-list and timeline
 * requests, each with a handler that receives this activity. refreshList rebinds the adapter to
 * the shared timelines list and enables pulling toward earlier or later dates from pageNum.
 * Tapping a segment row opens its map, and takeScreenshot saves the list as an image whose path
 * onMessage shares.
 */
package com.quademex.autobot.view.bbs;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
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
import com.quademex.autobot.callback.MessageCallback;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.image2.SaveListImageTask;
import com.quademex.autobot.ui.CircleView;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.xlistview.PullToRefreshLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @ClassName BBSTrackActivity.java
 * @Description bbs the activity for the track detail
 */
public class BBSTrackActivity extends Activity implements MessageCallback{

	List<MediaImage> mediaImages = new ArrayList<MediaImage>();
	/**
	 * Index into dates of the day being shown; it picks the track id in onCreate and decides which
	 * pull directions refreshList enables.
	 */
	int pageNum = 0;
	ArrayList<TimeLine> timelines = new ArrayList<TimeLine>();
	public PullToRefreshLayout refreshLayout;
	public ListView listView;
	TimelineAdapter timelineAdapter;
	List<Map<String, Object>> dataItems = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> extraItems = new ArrayList<Map<String, Object>>();

	TextView dateView;
	boolean hasNext = true;
	boolean hasPrevious = true;
	ArrayList<String> dates;
	String userId, carId, trackId;
	TextView greenText;
	TextView oilText;
	TextView heightText;
	TextView timelineText;
	TextView timeUnitText;
	CircleView mileageCircle;
	ImageView loadingImage;
	LinearLayout loadingLayout;
	/**
	 * Both counts shift the segment index that openSegmentMap sends: its result gains headerOffset
	 * minus imageCount.
	 */
	int headerOffset;
	int imageCount;
	View footerView;
	int segmentCount;
	private View headerView;
	AppContext appContext;
	public ImageButton editButton;
	/**
	 * 1 marks a pending load-more and 2 a pending refresh; refreshList finishes the matching
	 * gesture and ignores other values.
	 */
	int refreshMode = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbstrack);
		appContext = (AppContext) getApplication();
		loadingImage = (ImageView)findViewById(R.id.imageloading);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_imageloading);
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(new BBSTrackRefreshListener(this));
		// Pulling stays off in both directions until refreshList can tell whether earlier or later
		// dates exist.
		refreshLayout.setPullEnabled(false, false);
		listView = (ListView)findViewById(R.id.content_view);

		dates = getIntent().getStringArrayListExtra("dates");
		userId = getIntent().getStringExtra("user_id");
		carId = getIntent().getStringExtra("car_id");

		// initHeaderView creates headerView and adds the footer, so it must run before
		// addHeaderView and before setAdapter.
		initHeaderView();
		listView.addHeaderView(headerView);
		timelineAdapter = new TimelineAdapter(this, timelines, R.layout.timeline_item, listView, null, this);

		listView.setAdapter(timelineAdapter);
		// The track id hashes user id, car id and the date at pageNum concatenated; an empty dates
		// list makes get throw here.
		trackId = CommonUtils2.md5(userId+carId+dates.get(pageNum));
		loadTrackList(userId,carId,trackId);
		loadTimeline(trackId);
		listView.setOnItemClickListener(new BBSTrackItemClickListener(this));


	}
	@Override
	protected void onResume() {
		super.onResume();
		com.analytics.agent.StatisticsAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(this);
	}
	/**
	 * open segment map
	 * @param position
	 */
	public void openSegmentMap(int position){
		// Only Segment rows open a map. The loop counts MediaImage entries up to and including
		// position and subtracts them, so r becomes the row's index among non-image rows: for
		// position 4 with images at 1 and 3, r is 2 before the offset.
		if(timelines.size()>0){
			if(timelines.get(position)!=null){
				if(timelines.get(position) instanceof Segment){
					int r = position;
					for(int i = 0;i <=position;i++){
						if(timelines.get(i) instanceof MediaImage){
							r--;
						}
					}
					r = r+ (headerOffset - imageCount);
					// The map screen receives the adjusted index as SegmentBean plus the same
					// dates, user and car, so it can rebuild the track itself.
					Intent intent = new Intent(this,ServerMapViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("SegmentBean", r);
					bundle.putStringArrayList("dates", dates);
					bundle.putString("user_id", userId);
					bundle.putString("car_id", carId);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			}
		}

	}
	/**
	 * init header view
	 */
	private void initHeaderView(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		headerView = inflater.inflate(R.layout.bbstrack_header, null);
		

		editButton = (ImageButton)headerView.findViewById(R.id.landbook_editbtn);
		// The edit button starts hidden and only its click listener is set here.
		editButton.setVisibility(View.INVISIBLE);
		editButton.setOnClickListener(new BBSTrackClickListener(this));
		footerView = inflater.inflate(R.layout.timeline_footer,null);
		// The footer is added with no data object and is not selectable.
		listView.addFooterView(footerView, null, false);

		timelineText = (TextView)headerView.findViewById(R.id.timelint_tv);
		dateView = (TextView) headerView.findViewById(R.id.date_view);
		initMileageView(headerView);

	}
	/**
	 * take a screenshot function
	 */
	public void takeScreenshot() {
		// The file name stamps the time to the second, so two shots taken within one second get
		// the same path.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String time = sdf.format(curDate);
		String path = Environment.getExternalStorageDirectory().getPath() + "/";
		String pathName = path + "IMG_" + time + ".jpg";
		// This activity is passed as the callback receiver; the loading view shown next is hidden
		// again in onMessage.
		SaveListImageTask saveImgTast = new SaveListImageTask((AppContext) getApplication().getApplicationContext(), listView, pathName, this);
		saveImgTast.execute(new String[] {"screenshot_task"});
		CommonUtils2.showLoading(this, loadingImage, loadingLayout);
	}

	/**
	 * init the mileage view ui
	 * @param view
	 */
	public void initMileageView(View view){
		// The null check makes this setup run once. initTextViews reads from headerView rather
		// than the view argument, so headerView must already be set.
		if (mileageCircle == null) {
			mileageCircle = (CircleView) view.findViewById(R.id.mileage_circler);
			mileageCircle.setRadius(140);
			// Both gradient colours are the same translucent white, so the vertical shader from y
			// 0 to 128 gives a flat fill.
			mileageCircle.setShader(new LinearGradient(64, 0, 64, 128, new int[] {
					Color.argb(0x66, 0xff, 0xff, 0xff),
					Color.argb(0x66, 0xff, 0xff, 0xff) }, null, Shader.TileMode.CLAMP));

			mileageCircle.setIconRes(R.drawable.ic_timeline_mileage);
			mileageCircle.setUnit("km");
			mileageCircle.setTitle(getResources().getString(R.string.Mileage));
			mileageCircle.setValue("0.0");
			initTextViews();
		}
	}
	/**
	 * init the mileage textview ui
	 */
	private void initTextViews() {
		greenText = (TextView)headerView.findViewById(R.id.tv_text_green);
		oilText = (TextView)headerView.findViewById(R.id.tv_text_oil);
		heightText= (TextView)headerView.findViewById(R.id.tv_text_H);
		timeUnitText = (TextView)headerView.findViewById(R.id.tv_text_time_unit);
	}
	/**
	 * load the track image data
	 * @param track_id
	 */
	final void loadTrackImages(String track_id){
		RequestParams params = new RequestParams();     
		params.put("track_id", track_id);
		HttpUtil.post( "http://203.0.113.10:8889/autobot/timeline.cfc?method=getImage", params, new TrackImageResponseHandler(BBSTrackActivity.this));

	}
	/**
	 * load the timeline data
	 * @param track_id
	 */
	final void loadTimeline(String track_id){

		RequestParams params = new RequestParams();     
		params.put("track_id", track_id);
		HttpUtil.post( "http://203.0.113.10:8889/autobot/timeline.cfc?method=timelineList", params, new TimelineResponseHandler(BBSTrackActivity.this));

	}
	/**
	 * load the track list data
	 * @param userid
	 * @param carid
	 * @param track_id
	 */
	final void loadTrackList(String userid,String carid,String track_id){

		RequestParams params = new RequestParams();     
		params.put("userid", userid);
		params.put("carid", carid);
		params.put("track_id",track_id);
		HttpUtil.post( "http://203.0.113.10:8889/autobot/track.cfc?method=trackList", params, new TrackListResponseHandler(BBSTrackActivity.this));
	}

	/**
	 * Finishes the pending pull gesture, rebinds timelines and scrolls to the top. With 3 dates
	 * and pageNum 1 both hasPrevious and hasNext are true; at pageNum 2 only hasPrevious holds, so
	 * only the pull toward the previous date stays enabled.
	 */
	final void refreshList() {
		if (refreshMode == 1) {
			refreshLayout.finishLoadMore(0);
		} else if (refreshMode == 2) {
			refreshLayout.finishRefresh(0);
		}
		CommonUtils2.hideLoading(this, loadingImage, loadingLayout);
		timelineAdapter.updateItems(timelines);
		timelineAdapter.notifyDataSetChanged();
		listView.setSelection(0);
		if (dates.size() > pageNum+1) {
			hasNext = true;
		} else {
			hasNext = false;
		}

		if (pageNum >0) {

			hasPrevious = true;
		} else {
			hasPrevious = false;
		}
		System.out.println(hasPrevious+"================pageNum="+pageNum+hasNext);
		refreshLayout.setPullEnabled(hasPrevious,hasNext);
	}

	@Override
	public void onMessage(String pathName) {
		CommonUtils2.hideLoading(this, loadingImage, loadingLayout);
		if (pathName == null) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("image/*");
		i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_journey));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(pathName)));
		startActivity(Intent.createChooser(i, getResources().getString(R.string.share)));
	}
}
