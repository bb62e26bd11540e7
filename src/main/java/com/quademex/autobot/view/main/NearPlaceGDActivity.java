/*
 * Lets the user edit the place attached to a timeline segment or the note attached to a photo,
 * chosen by which Serializable extra the starting intent carries. The segment or photo location is
 * marked on a map whose MapView receives the activity lifecycle calls, and for segments of type 4
 * nearby places are requested from a web service picked by locale, with callback classes handling
 * the replies. Saves write to the local databases, set is_sync to 0, set a result for the caller
 * and start a background sync when a network is available. Deletes either post to the server or
 * remove the local row.
 */
package com.quademex.autobot.view.main;

import com.loopj.android.http.RequestParams;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.NearbyPlaceAdapter;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.common.ActivityManager2;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.image2.TrackSyncTask2;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.common.MapViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class NearPlaceGDActivity extends FragmentActivity {
	static final String TAG = NearPlaceGDActivity.class.getSimpleName();
	
	/**
	 * placeDatabase updates track rows while trackDatabase holds segment and media rows; both are
	 * opened in onCreate and closed in onDestroy.
	 */
	private TrackDatabase placeDatabase;
	AutobotDatabase trackDatabase;
	/**
	 * Set when editing a timeline segment; otherwise null, and mediaImage is used instead.
	 */
	Segment segment;
	NearbyPlaceAdapter placeAdapter;
	ListView nearbyList;
	ArrayList<String> placeNames;
	private ImageButton backButton;
	private ImageButton saveButton;
	private TextView titleView;
	int position;
	ImageView loadingImage;
	LinearLayout loadingLayout;
	private String desc;
	private EditText editText;
	EditText searchInput;
	private RadioButton clearButton;
	AlertDialog dialog;
	/**
	 * Track key from the intent, sent as trackid to the server and used to mark the photo's track
	 * as unsynced.
	 */
	private String syncKey;
	AppContext appContext;
	/**
	 * Optional keyword for the venue search; an empty value adds no query parameter.
	 */
	String searchKeyword;
	InputMethodManager inputMethodManager;
	
	private MapView mapView;
	private AMap aMap;
	private Marker placeMarker;
	
	String placeName;
	String placeAddress;
	String placeType;
	/**
	 * True when the caller is adding rather than editing; it selects which result saveEditedPlace
	 * sets.
	 */
	boolean fromAdd = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityManager2.getInstance().addActivity(this);
		
		appContext = (AppContext) getApplication().getApplicationContext();
		trackDatabase = new AutobotDatabase(appContext);
		placeDatabase = new TrackDatabase(appContext);
		
		setContentView(R.layout.activity_near_place_gd);
		
		mapView = (MapView) findViewById(R.id.near_map);
		// MapView must receive the activity lifecycle: onCreate here, then onResume, onPause and
		// onDestroy below.
		mapView.onCreate(savedInstanceState);

		segment = (Segment) getIntent().getSerializableExtra("TimeLineItem");
		fromAdd = getIntent().getBooleanExtra("isFromAdd", false);
		
		System.out.println("mItem:"+ segment +"isFromAdd:"+fromAdd);
		// Without a segment the screen edits a photo, so the image extra supplies the location and
		// text.
		if(segment == null){
			mediaImage = (MediaImage) getIntent().getSerializableExtra("ImageItem");
		}
		
		syncKey = getIntent().getStringExtra("synckey");
		
		position = getIntent().getIntExtra("position", 0);
		placeName = getIntent().getStringExtra("placeName");
		placeAddress = getIntent().getStringExtra("placeAddress");
		placeType = getIntent().getStringExtra("placeType");
		desc = getIntent().getStringExtra("desc");
		nearbyList = (ListView) findViewById(R.id.nearby_list);
		backButton = (ImageButton) findViewById(R.id.track_backbtn);
		nearbyList.setDivider(null);
		nearbyList.setOnItemClickListener(itemClickListener);
		backButton.setOnClickListener(backClickListener);
		
		saveButton = (ImageButton) findViewById(R.id.nearby_save);
		saveButton.setOnClickListener(saveClickListener);
		
		loadingImage = (ImageView) findViewById(R.id.nearloading);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_nearloading);
		
		
		titleView = (TextView) findViewById(R.id.nearby_title);
		if(segment == null){
			titleView.setText(R.string.photot_edit);
		}
		
		// Must run before any marker is added, since aMap stays null until it runs.
		initMap();
		if (segment != null) {
			int placeIcon = CommonUtils2.getPoiIconRes(segment.getPlaceType(), 3);
			placeMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(segment.getMLat(), segment.getMLng())).title(segment.getTilte()).icon(BitmapDescriptorFactory.fromResource(placeIcon)));
			// Centers the camera on the marker at zoom level 18.
			aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(segment.getMLat(), segment.getMLng()), 18, 0, 30)));
		} else {
			// Photo markers always use the food icon, while segment markers take the icon for
			// their place type.
			placeMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(mediaImage.getLat(), mediaImage.getLng())).title(mediaImage.getText()).icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_food)));
			aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mediaImage.getLat(), mediaImage.getLng()), 18, 0, 30)));
		}
		
		editText = (EditText) findViewById(R.id.nearby_edit_text);
		
		if (desc != null && !"".equals(desc.toString())) {
			editText.setText(desc.toString());
		}
		
		clearButton = (RadioButton) findViewById(R.id.nearby_del_edit);
		clearButton.setOnClickListener(clearClickListener);
		
		// Starts empty, so the first nearby search sends no query term.
		searchKeyword = "";
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		searchInput = (EditText) findViewById(R.id.nearby_search_input);
		searchInput.setOnFocusChangeListener(new NearPlaceFocusListener(this));
		searchInput.setOnKeyListener(new NearPlaceGDKeyListener(this));
	}
	
	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Only segments whose type is 4 fetch nearby places; other segments and photos show only
		// the map.
		if (segment != null && segment.getType() == 4) {
			loadNearbyPlaces();
		}
	}
	
	/**
	 * Shows the loading view and sends one request, or, with no network, hides it again and shows
	 * a toast. In the China locale it first sends the segment position for coordinate conversion,
	 * answered by ReverseGeocodeCallback. Elsewhere it searches venues at lat,lng with today's
	 * date as yyyyMMdd and, when searchKeyword is set, an encoded query, so "coffee shop" adds
	 * &query=coffee+shop.
	 */
	final void loadNearbyPlaces() {
		Log.i("address", "=======OOOOPPPPEEEENNNN=====>");
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		if (!CommonUtils2.isNetworkAvailable(this)) {
			CommonUtils2.hideLoading(appContext, loadingImage, loadingLayout);
			Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		} else {
			String today = CommonUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd");

			if (CommonUtils2.isChinaLocale(appContext)) {
				convertBaiduCoords("http://api.map.baidu.com/geoconv/v1/?coords=" + segment.getMLng() + "," + segment.getMLat() + ";" + segment.getMLng() + "," + segment.getMLat() + "&from=3&to=5&ak=YOUR_BAIDU_AK");
			} else {
				String mQueryUrl = "https://api.foursquare.com/v2/venues/search?ll=" + segment.getMLat() + "," + segment.getMLng() + "&client_id=YOUR_FOURSQUARE_CLIENT_ID&client_secret=YOUR_FOURSQUARE_CLIENT_SECRET&v=" + today;
				if (!"".equals(searchKeyword)) {
					// UTF-8 is always supported by Java, so the catch only satisfies the checked
					// exception.
					try {
						String encodedKeyword = URLEncoder.encode(searchKeyword, "utf-8");
						mQueryUrl += "&query=" + encodedKeyword;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				requestFoursquareVenues(mQueryUrl);
			}
		}
	}
	
	/**
	 * Each request uses the same HttpUtil.get call and differs only in the callback that parses
	 * the reply.
	 */
	private void convertBaiduCoords(String mBaiduQueryUrl) {
		HttpUtil.get(mBaiduQueryUrl, new RequestParams(), new ReverseGeocodeCallback(this));
	}
	
	MediaImage mediaImage;
	
	/**
	 * Field initializers run at construction, so this listener and those below exist before
	 * onCreate attaches them to views.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new NearPlaceItemClickListener(this);
	
	final void requestNearbyPlaces(String mQueryUrl) {
		HttpUtil.get(mQueryUrl, new RequestParams(), new PoiSearchCallback(this));
	}
	
	private void requestFoursquareVenues(String mQueryUrl) {
		HttpUtil.get(mQueryUrl, new RequestParams(), new VenueSearchCallback(this));
	}
	 
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		com.analytics.agent.StatisticsAgent.onResume(this);
		mapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		com.analytics.agent.StatisticsAgent.onPause(this);
		mapView.onPause();
	}
	
	/**
	 * Releases the map view and both databases opened in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mapView.onDestroy();
		placeDatabase.close();
		trackDatabase.close();
	}
	
	public View.OnClickListener backClickListener = new NearPlaceBackClickListener(this);
	
	private View.OnClickListener clearClickListener = new NearPlaceRemoveClickListener(this);
	public View.OnClickListener saveClickListener = new NearPlaceActionClickListener(this);
	
	/**
	 * Removes the current segment. When isSync is 1, it asks the server to delete it by segment id
	 * and track syncKey, and NearPlaceSaveCallback handles the reply. Otherwise it deletes the
	 * local row at once and returns RESULT_OK with the track id, the segment's start date as
	 * yyyy-MM-dd and the list position.
	 */
	final void removeTimelineOrReturn() {
		if (segment.getIsSync() == 1) {
			RequestParams mRequestParams = new RequestParams();
			mRequestParams.put("tid", String.valueOf(segment.getSegmentId()));
			mRequestParams.put("trackid", syncKey);
			
			HttpUtil.post("http://203.0.113.20:8889/autobot/track.cfc?method=delTimeline", mRequestParams, new NearPlaceSaveCallback(this));
		} else {
			trackDatabase.deleteSegment(trackDatabase.getWritableDatabase(), segment.getTrackId(), segment.getId());
			
			Intent mIntent = new Intent(appContext, MapViewActivity.class);
			mIntent.putExtra("position", position);
			mIntent.putExtra("TrackBean", segment.getTrackId());
			mIntent.putExtra("currDate", CommonUtils.formatMillis(segment.getStarttime(), "yyyy-MM-dd"));
			mIntent.putExtra("position", position);
			setResult(RESULT_OK, mIntent);
			finish();
		}
	}
	
	/**
	 * Photo mode only, since it reads mediaImage, which is set only when no segment was passed; it
	 * posts the image's sync key and the track key, and NearPlaceUpdateCallback handles the reply.
	 */
	final void deleteImage() {
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("imageid", String.valueOf(mediaImage.getSyncKey()));
		mRequestParams.put("trackid", syncKey);
		mRequestParams.put("trackid", syncKey);
		
		HttpUtil.post("http://203.0.113.20:8889/autobot/track.cfc?method=delImage", mRequestParams, new NearPlaceUpdateCallback(this));
	}
	
	/**
	 * Writes the chosen place and the typed description to the segment row, and sets is_sync to 0
	 * on the segment and its track, the same flag removeTimelineOrReturn checks. Editing callers
	 * get RESULT_OK with the track id and start date, while adding callers get result code 12345
	 * with an empty intent.
	 */
	public void saveEditedPlace() {
		// Shadows the desc field, because the user may have changed the text box since the value
		// from the intent was shown.
		String desc = editText.getText().toString();
		ContentValues contentValues = new ContentValues();
		contentValues.put("address", placeAddress);
		contentValues.put("name", placeName);
		contentValues.put("desc", desc);
		contentValues.put("place_type", placeType);
		contentValues.put("is_sync", 0);
		
		trackDatabase.updateSegment(segment.getId(), contentValues);

		ContentValues trackValues = new ContentValues();
		trackValues.put("is_sync", 0);
		placeDatabase.updateTrack(segment.getTrackId(), trackValues);

		if (!fromAdd) {
			Intent mIntent = new Intent(NearPlaceGDActivity.this, MapViewActivity.class);
			mIntent.putExtra("SegmentBean", 0);
			mIntent.putExtra("TrackBean", segment.getTrackId());
			mIntent.putExtra("CurrDate", CommonUtils.formatMillis(segment.getStarttime(), "yyyy-MM-dd"));
			setResult(RESULT_OK, mIntent);
		} else {
			setResult(12345, new Intent());
		}
		
		if (CommonUtils2.isNetworkAvailable(appContext)) {
			TrackSyncTask2 mTrackSyncTask = new TrackSyncTask2(appContext, appContext.loadUserInfo().getCarid());
			// On API 11 and up the task runs on the thread pool with no params; older versions
			// pass "uploadTrack" through plain execute.
			if (Build.VERSION.SDK_INT >= 11) {
				mTrackSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String[]) null);
			} else {
				mTrackSyncTask.execute("uploadTrack");
			}
		}
		
		finish();
	}
	
	/**
	 * Photo mode only: saves the text box as the photo's note and sets is_sync to 0 on the media
	 * row and on the track found by syncKey. Unlike saveEditedPlace, it sets no result and always
	 * starts the sync with execute and "synctrack".
	 */
	public void saveImageNote() {
		String desc = editText.getText().toString();
		ContentValues contentValues = new ContentValues();
		contentValues.put("text", desc);
		contentValues.put("is_sync", 0);
		
		trackDatabase.updateMedia(mediaImage.getId(), contentValues);

		ContentValues trackValues = new ContentValues();
		trackValues.put("is_sync", 0);
		placeDatabase.updateTrack(syncKey, trackValues);

		// finish only asks for the activity to close, so the sync below still starts.
		finish();
		
		if (CommonUtils2.isNetworkAvailable(appContext)) {
			TrackSyncTask2 mTrackSyncTask = new TrackSyncTask2(appContext, appContext.loadUserInfo().getCarid());
			mTrackSyncTask.execute("synctrack");
		}
	}
}
