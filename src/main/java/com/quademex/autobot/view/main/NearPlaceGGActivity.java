/*
 * Lets the user edit the place and description of either a timeline segment or a photo, shown as a
 * marker on a Google map, and delete it or, for segments, search nearby venues. onCreate reads the
 * Segment (or, if absent, the MediaImage), the keys and the place fields from the launching
 * Intent, wires views and listeners, and centres the map on the item. onStart runs a venue search
 * for segments of type 4, and VenueSearchCallback2 handles the reply. Saves write to the local
 * AutobotDatabase and TrackDatabase with is_sync set to 0, then start a TrackSyncTask2 when a
 * network is available. Deletes of synced segments, and all photo deletes, go to the server.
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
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

public class NearPlaceGGActivity extends FragmentActivity {

	ListView nearbyList;

	private TrackDatabase trackDb;

	private String desc;

	/**
	 * True when the Intent's isFromAdd extra is set; it decides which result code saveSegment
	 * hands back to the caller.
	 */
	boolean fromAddFlag = false;
	
	private ImageButton backButton;

	/**
	 * These start from the Intent extras and are what saveSegment writes to the segment row as
	 * name, address and place_type.
	 */
	String placeName;
	String placeAddress;
	String placeType;

	private RadioButton clearButton;

	ImageView loadingImage;

	LinearLayout loadingLayout;

	private MapView mapView;

	private GoogleMap googleMap;

	private EditText descEdit;

	private TextView titleView;

	AlertDialog dialog;

	private Marker marker;

	private ImageButton saveButton;
	Segment segment;
	MediaImage mediaImage;
	NearbyPlaceAdapter listAdapter;
	ArrayList<String> placeNames;
	/**
	 * Read from the synckey extra; it is sent as trackid in both server deletes and used as the
	 * track key when saveMediaImage flags the track unsynced.
	 */
	private String syncKey;
	EditText searchInput;
	/**
	 * Set to empty in onCreate; while it stays empty, searchVenues sends no query filter.
	 */
	String searchQuery;

	InputMethodManager inputMethodManager;

	static final String TAG = NearPlaceGGActivity.class.getSimpleName();

	/**
	 * List position from the Intent, handed back to MapViewActivity when a local segment is
	 * deleted.
	 */
	int position;
	AppContext appContext;
	AutobotDatabase segmentDb;
	/**
	 * Field initializers run before onCreate, so this listener, like the ones declared further
	 * down, receives the activity before any view is bound.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new NearPlaceGGItemClickListener(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager2.getInstance().addActivity(this);
		appContext = (AppContext) this.getApplication().getApplicationContext();
		segmentDb = new AutobotDatabase(appContext);
		trackDb = new TrackDatabase(appContext);
		setContentView(R.layout.activity_nearby);
		mapView = (MapView) findViewById(R.id.near_map);
		// MapView needs the activity lifecycle forwarded to it, starting here and continuing in
		// onResume, onPause and onDestroy.
		mapView.onCreate(savedInstanceState);
		segment = (Segment) this.getIntent().getSerializableExtra("TimeLineItem");
		fromAddFlag = getIntent().getBooleanExtra("isFromAdd", false);

		System.out.println("mItem:" + segment + "isFromAdd:" + fromAddFlag);
		// The photo extra is read only when no segment came in, so a segment always takes
		// precedence over a photo; the same test retitles the screen for photo editing.
		if (segment == null) {
			mediaImage = (MediaImage) this.getIntent().getSerializableExtra("ImageItem");
		}
		syncKey = this.getIntent().getStringExtra("synckey");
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
		if (segment == null) {
			titleView.setText(R.string.photot_edit);
		}
		// The map must be obtained before the marker code below, which calls googleMap directly.
		initMap();

		if (segment != null) {
			// Segment markers use a place-type icon from CommonUtils2, while photo markers always
			// use the poi_food drawable.
			int resource = CommonUtils2.getPoiIconRes(segment.getPlaceType(), 3);
			marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(segment.getMLat(), segment.getMLng()))
					.title(segment.getTilte()).icon(BitmapDescriptorFactory.fromResource(resource)));
			// Both branches animate the camera to zoom level 18, centred on the item's
			// coordinates.
			CameraPosition position = new CameraPosition(new LatLng(segment.getMLat(), segment.getMLng()), 18.0f, 0.0f, 30.0f);
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
		}else {
			marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(mediaImage.getLat(), mediaImage.getLng()))
					.title(mediaImage.getText()).icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_food)));
			CameraPosition position = new CameraPosition(new LatLng(mediaImage.getLat(), mediaImage.getLng()), 18.0f, 0.0f, 30.0f);
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
		}

		descEdit = (EditText) findViewById(R.id.nearby_edit_text);
		// The description is prefilled only when the extra is neither null nor empty.
		if (desc != null && !"".equals(desc.toString())) {
			descEdit.setText(desc.toString());
		}
		clearButton = (RadioButton) findViewById(R.id.nearby_del_edit);
		clearButton.setOnClickListener(clearClickListener);
		searchQuery = "";
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		searchInput = (EditText) findViewById(R.id.nearby_search_input);
		searchInput.setOnFocusChangeListener(new NearPlaceGGFocusChangeListener(this));

		searchInput.setOnKeyListener(new NearPlaceGGKeyListener(this));
	}

	private void initMap() {
		if (googleMap == null) {
			googleMap = mapView.getMap();
		}
	}

	public View.OnClickListener backClickListener = new NearPlaceGGBackClickListener(this);

	private View.OnClickListener clearClickListener = new NearPlaceGGRemoveClickListener(this);

	public View.OnClickListener saveClickListener = new NearPlaceGGSubmitClickListener(this);

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every start, so returning to the activity repeats the search; photos and
		// segments of other types never search.
		if (segment != null && segment.getType() == 4) {
			searchVenues();
		}
	}
	
	/**
	 * Shows the loading overlay, then either hides it and shows a network-error toast when
	 * offline, or builds a Foursquare venue search around the segment's coordinates and sends it
	 * asynchronously.
	 */
	final void searchVenues() {
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		if (!CommonUtils2.isNetworkAvailable(this)) {
			CommonUtils2.hideLoading(appContext, loadingImage, loadingLayout);
			Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The current date in eight-digit yyyyMMdd form fills the v parameter that Foursquare
		// expects on every call.
		String date = CommonUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd");
		
		String url = "https://api.foursquare.com/v2/venues/search?ll=" + segment.getMLat() + 
				"," + segment.getMLng() + "&client_id=" + 
				"YOUR_FOURSQUARE_CLIENT_ID" + 
				"&client_secret=" + "YOUR_FOURSQUARE_CLIENT_SECRET" + "&v=" + date;
		// A non-empty query is URL-encoded as UTF-8 and appended; if encoding throws, the query is
		// dropped and the unfiltered search is still sent.
		if (!"".equals(searchQuery)) {
			String query;
			try {
				query = URLEncoder.encode(searchQuery, "utf-8");
				url = url + "&query=" + query;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// The request returns at once and VenueSearchCallback2 receives the response, so nothing
		// here hides the overlay shown above.
		HttpUtil.get(url, new RequestParams(), new VenueSearchCallback2(this));

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The map is destroyed first, then both database helpers opened in onCreate are closed.
		mapView.onDestroy();
		super.onDestroy();
		trackDb.close();
		segmentDb.close();
	}

	/**
	 * A segment with isSync 1 is deleted through a server call, and SaveTrackCallback handles the
	 * outcome. Otherwise the row is removed from the local database and the activity returns
	 * RESULT_OK with the track id, the start date as yyyy-MM-dd and the list position.
	 */
	final void deleteTrack() {
		if (segment.getIsSync() == 1) {
			RequestParams params = new RequestParams();
			params.put("tid", String.valueOf(segment.getSegmentId()));
			params.put("trackid", syncKey);
			HttpUtil.post("http://203.0.113.10:8889/autobot/track.cfc?method=delTimeline", params, new SaveTrackCallback(this));
		} else {
			segmentDb.deleteSegment(segmentDb.getWritableDatabase(), segment.getTrackId(), segment.getId());
			Intent intent = new Intent(appContext, MapViewActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("TrackBean", segment.getTrackId());
			intent.putExtra("currDate", CommonUtils.formatMillis(segment.getStarttime(), "yyyy-MM-dd"));
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			this.finish();
		}
	}

	/**
	 * Shows the overlay and posts the photo's sync key with the track key; SubmitCallback handles
	 * the reply.
	 */
	final void deleteImage() {
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		RequestParams params = new RequestParams();
		params.put("imageid", String.valueOf(mediaImage.getSyncKey()));
		params.put("trackid", syncKey);
		params.put("trackid", syncKey);
		HttpUtil.post("http://203.0.113.10:8889/autobot/track.cfc?method=delImage", params, new SubmitCallback(this));
	}
	/**
	 * Writes the typed description and the current place fields to the segment row, and sets
	 * is_sync to 0 on both the segment and its track so that the sync task picks them up.
	 */
	public void saveSegment() {
		String desc = descEdit.getText().toString();
		ContentValues values = new ContentValues();
		values.put("address", placeAddress);
		values.put("name", placeName);
		values.put("desc", desc);
		values.put("place_type", placeType);
		values.put("is_sync", 0);
		segmentDb.updateSegment(segment.getId(), values);
		ContentValues trackIdValue = new ContentValues();
		trackIdValue.put("is_sync", 0);
		trackDb.updateTrack(segment.getTrackId(), trackIdValue);
		// Normal edits return RESULT_OK with the track id and the segment's start date; when
		// opened from an add flow, the caller gets result code 12345 and an empty Intent instead.
		if (!fromAddFlag) {
			Intent intent = new Intent(this, MapViewActivity.class);
			intent.putExtra("SegmentBean", 0);
			intent.putExtra("TrackBean", segment.getTrackId());
			intent.putExtra("CurrDate", CommonUtils.formatMillis(segment.getStarttime(), "yyyy-MM-dd"));
			setResult(RESULT_OK, intent);
		}else {
			setResult(12345,new Intent());
		}
		// Sync starts only when a network is available; otherwise the rows stay flagged and the
		// activity still finishes.
		if (CommonUtils2.isNetworkAvailable(appContext)) {
			TrackSyncTask2 synctask2 = new TrackSyncTask2(appContext, appContext.loadUserInfo().getCarid());
			// From API 11 on, executeOnExecutor with the thread pool lets this task run alongside
			// other AsyncTasks instead of waiting in the serial queue.
			if (Build.VERSION.SDK_INT >= 11) {
				synctask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String[]) null);
			}else {
				synctask2.execute(new String[] {"uploadTrack"});
			}
		}
		finish();
	}

	/**
	 * Same flow for a photo: the description becomes the media row's text, and both the media row
	 * and the track named by syncKey are flagged unsynced.
	 */
	public void saveMediaImage() {
		String desc = descEdit.getText().toString();
		ContentValues values = new ContentValues();
		values.put("text", desc);
		values.put("is_sync", 0);
		segmentDb.updateMedia(mediaImage.getId(), values);
		ContentValues trackIdValue = new ContentValues();
		trackIdValue.put("is_sync", 0);
		trackDb.updateTrack(syncKey, trackIdValue);
		// finish only schedules teardown, so the sync below still starts.
		finish();
		if (CommonUtils2.isNetworkAvailable(appContext)) {
			new TrackSyncTask2(appContext, appContext.loadUserInfo().getCarid()).execute(new String[] {"synctrack"});
		}
	}
}
