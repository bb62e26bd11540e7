/*
 * Shows a recorded track on an AMap map, with a panel describing one selected timeline entry.
 * startLoading runs MapViewLoadThread with a fresh MapViewHandler. showSelected and selectLine
 * then read track, timeLines and currentLine to draw segments, place markers and fill the panel.
 * Navigation, marker clicks, screenshots, location and playback are handled by listener, timer and
 * handler classes that each receive this activity and work through its package-visible fields and
 * methods. Playback runs a Timer that fires MapPlayTimerTask every 220 ms; updateHandler is a
 * TrackPointHandler built on this activity.
 */
package com.quademex.autobot.view.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.AmapMarkerTimeline;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.TrackPoint;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.image.BitmapUtils;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.LatLngUtils;
import com.quademex.autobot.util.TrackRenderer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轨迹浏览
 */
public class MapViewActivity extends Activity implements 			
	AMapLocationListener,AMap.OnMapScreenShotListener,LocationSource  {
	Activity activity;
	AppContext appContext;
	private Marker startMarker;
	private Marker finishMarker;
	Marker firstMarker;
	Marker secondMarker;
	Polyline routeLine;
	
	TrackDatabase dbHelper;
	private MapView mapView;
	AMap aMap;
	/**
	 * Collects every point passed to drawAllSegments and drawSegment, and zoomToBounds fits the
	 * camera to it. Callers reset it before drawSegment so the view fits only that segment;
	 * drawAllSegments adds to whatever it already holds.
	 */
	private LatLngBounds.Builder boundsBuilder;
	private ImageButton trackBackButton;
	private ImageButton navNextButton;
	private ImageButton navPreButton;
	private TextView navPlaceName;
	private TextView navPlaceAddress;
	private ImageButton editButton;
	private ImageView stayIcon;
	
	private ImageButton screenShotButton;
	private ImageButton myLocationButton;
	ImageButton playButton;
	
	/**
	 * While track is null, showSelected, drawAllSegments and addMarkers return without doing
	 * anything.
	 */
	Track track;
	ArrayList<TimeLine> timeLines;
	/**
	 * Pairs each marker on the map with its timeline entry so clearMarkers can remove them all
	 * before addMarkers places a new set.
	 */
	ArrayList<AmapMarkerTimeline> markerItems;
	/**
	 * Marker of the selected entry, set by addMarkers and nulled by clearMarkers; the MediaImage
	 * branches of showSelected and selectLine read their text and time through it.
	 */
	AmapMarkerTimeline currentItem;
	TimeLine currentLine;
	LinearLayout navContentLayout;
	/**
	 * Position in timeLines of the entry whose segment id matches currentLine, found by
	 * drawAllSegments.
	 */
	int index=0;
	ImageView loadingImage;
	LinearLayout loadingLayout;
	TextView loadingText;
	Handler loadHandler;
	boolean isLoaded=false;
	
	
	/**
	 * Only the AMapLocation callback updates this, and it ignores null fixes.
	 */
	Location lastLocation;
	/**
	 * Holds the last bitmap built by createMarkerIcon and is replaced on every call.
	 */
	private Bitmap cachedBitmap;
	
	/**
	 * The order of steps matters: mapView.onCreate must receive the saved state before setUpMap
	 * fetches aMap, and aMap must exist before the marker listener is set on it. playButton must
	 * be bound before startLoading, which disables it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (AppContext) getApplication().getApplicationContext();	
		activity=this;
		dbHelper = new TrackDatabase(appContext);
		setContentView(R.layout.activity_browse);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView is driven by this activity's lifecycle, so onCreate, onResume, onPause,
		// onDestroy and onSaveInstanceState are each forwarded to it.
		mapView.onCreate(savedInstanceState);
		setUpMap();
		aMap.setOnMarkerClickListener(markerClickListener);		

		trackBackButton=(ImageButton) findViewById(R.id.track_backbtn);
		trackBackButton.setOnClickListener(trackBackListener);
		
		navNextButton=(ImageButton)findViewById(R.id.nav_next);
		navNextButton.setOnClickListener(navNextListener);
		
		navPreButton=(ImageButton)findViewById(R.id.nav_pre);
		navPreButton.setOnClickListener(navPreListener);
		navPlaceName=(TextView) findViewById(R.id.nav_place_name);
		navPlaceAddress=(TextView) findViewById(R.id.nav_place_address);
		
		playButton=(ImageButton) findViewById(R.id.map_left_btn_play);
		playButton.setOnClickListener(playListener);
		
		screenShotButton=(ImageButton)findViewById(R.id.map_left_btn_screen_shot);
		screenShotButton.setOnClickListener(screenShotListener);
		myLocationButton=(ImageButton)findViewById(R.id.map_left_btn_mylocation);
		myLocationButton.setOnClickListener(myLocationListener);
		
		editButton=(ImageButton) findViewById(R.id.edit_btn);
		editButton.setOnClickListener(editListener);	
		
		stayIcon=(ImageView) findViewById(R.id.stay_icon);
		
		boundsBuilder=new LatLngBounds.Builder();
		
		markerItems=new ArrayList<AmapMarkerTimeline>();		
		loadingImage=(ImageView)findViewById(R.id.browseloading);
		loadingLayout=(LinearLayout)findViewById(R.id.layout_browseloading);
		loadingText=(TextView)findViewById(R.id.loading_text);
		startLoading();
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		
		navContentLayout=(LinearLayout)findViewById(R.id.linearLayout_navcontent);
	};

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
	/**
	 * setUpMap does nothing here if onCreate already fetched aMap; each resume requests a new
	 * location through a MapLocationListener.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setUpMap();
		mapView.onResume();
		CommonUtils2.requestLocation(appContext, new MapLocationListener(this));
        com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();	
		// Cancels any track playback so the timer does not keep firing while the activity is
		// paused.
		stopTimer();
		mapView.onPause();
        com.analytics.agent.StatisticsAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
		// The database helper is closed only after the map view has been destroyed.
		dbHelper.close();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 1 with RESULT_OK reloads the track data and shows the loading
		// overlay again; all other results are ignored.
		if(resultCode==RESULT_OK&&requestCode==1){
			startLoading();
			CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		}	
	}
	
	private void setUpMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
	}
	//加载数据线程
	public void startLoading(){
		playButton.setClickable(false);
		loadHandler=new MapViewHandler(this);
		new MapViewLoadThread(this).start();
	}
	//显示当前点
	public void showSelected(){
		if(track==null) 
			return;
		drawAllSegments();
		if(currentLine==null)
			currentLine=timeLines.get(0);
		addMarkers(currentLine);
		// Type 4 entries are shown as a place, with the camera at zoom 18 on the segment's first
		// point; all other types take the second branch.
		if(4 == currentLine.getType()){									
			if (currentLine instanceof Segment) {
				if (((Segment) currentLine).getPoints().size() > 0) {
					TrackPoint firstPoint = ((Segment) currentLine).getPoints().get(0);
					aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
							firstPoint.getLat(), firstPoint.getLng()), 18, 0, 30)));
				}
				// The second line of the panel is the address, a space, the formatted total time
				// and its unit; the icon comes from the place type with variant 0.
				showInfo(((Segment) currentLine).getTilte(), ((Segment) currentLine).getAddress() 
						+ " "+ CommonUtils2.formatDuration((int)((Segment) currentLine).getTotalTime())
						+ CommonUtils2.getDurationUnit(appContext,(int)((Segment) currentLine).getTotalTime()),
						"",CommonUtils2.getPoiIconResFull(((Segment) currentLine).getPlaceType(),0));											
			} else if (currentLine instanceof MediaImage) {
				aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(((MediaImage) currentLine).getLat(), 
						((MediaImage) currentLine).getLng())));
				// Text and time come from currentItem, not currentLine, so this depends on
				// addMarkers having matched the selected image; empty text shows a fixed
				// placeholder.
				showInfo("".equals(((MediaImage) currentItem.getTimeline()).getText())?"暂无描述":((MediaImage) currentItem.getTimeline()).getText(),
						CommonUtils.formatSeconds((int)((MediaImage) currentItem.getTimeline()).getCreateTime(), "yyyy-MM-dd HH:mm:ss"),
						"",R.drawable.list_picture);		
			}
		}else{
			if (currentLine instanceof Segment) {
				// A fresh builder makes the following zoom fit only this segment rather than the
				// whole track.
				boundsBuilder=new LatLngBounds.Builder();
				drawSegment((Segment) currentLine);	
				String distance=((Segment) currentLine).getTilte();
				String mode=appContext.getResources().getString(CommonUtils2.getTravelModeStringRes(((Segment) currentLine).getType()));
				String unit;
				// The unit is appended to the getTilte text: a total distance of 1500 gives "km",
				// while exactly 1000 gives "m".
				if(((Segment) currentLine).getTotalDistance()>1000){
					unit="km";
				}else{
					unit="m";
				}			
				showInfo(distance+unit,
						mode+((Segment) currentLine).getDuration()
						+CommonUtils2.getDurationUnit(appContext, (int)((Segment) currentLine).getTotalTime()),
						"",CommonUtils2.getTravelIconBySpeed(((Segment) currentLine).getSpeed()+16));				
			}else if (currentLine instanceof MediaImage) {
				aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(((MediaImage) currentLine).getLat(), 
						((MediaImage) currentLine).getLng())));
				showInfo("".equals(((MediaImage) currentItem.getTimeline()).getText())?getResources().getString(R.string.no_desc):((MediaImage) currentItem.getTimeline()).getText(),
						CommonUtils.formatSeconds((int)((MediaImage) currentItem.getTimeline()).getCreateTime(), "yyyy-MM-dd HH:mm:ss"),
						"",R.drawable.list_picture);
			}
		}
		
	}
	//绘制所有段
	public void drawAllSegments(){
		if(track==null)
			return;
		if (timeLines.size() > 0) {
			ArrayList<TimeLine> list=timeLines;
			List<LatLng> pixelLatLngs = new ArrayList<LatLng>();
			List<LatLng> amapLatlngs = new ArrayList<LatLng>();
			int idx = 0;
			for (TimeLine s : list) {
	            if (s instanceof Segment) {
					for (TrackPoint p : ((Segment) s).getPoints()) {
						// pixelLatLngs is filled only so the final size check can tell whether the
						// track had any points at all.
						pixelLatLngs.add(LatLngUtils.toLatLng(appContext, p.getLat(), p.getLng()));					
						amapLatlngs.add(new LatLng(p.getLat(), p.getLng()));
						boundsBuilder.include(new LatLng(p.getLat(), p.getLng()));						
					}
					if (amapLatlngs.size() > 0) {
						TrackRenderer.drawTrack(this,aMap,((Segment) s).getPoints());
					}
				}
				// idx counts every entry, images included, so index is a position in timeLines. If
				// several entries share a segment id, the last match wins.
				if(currentLine!=null&&currentLine.getSegmentId()==s.getSegmentId()){
					index=idx;
				}
				idx++;
				//清空现有的点列表
				amapLatlngs.clear();
			}
			if (pixelLatLngs.size()>0) {
				zoomToBounds(13);
			}
		}
	}
	//绘制新的线
	public void drawSegment(Segment line){
		if (line.getPoints().size() > 0&&line != null) {
			// 设置起始点和终点
			if (startMarker != null) {
				startMarker.remove();
			}
			if (finishMarker != null) {
				finishMarker.remove();
			}
			List<LatLng> amapLatlngs = new ArrayList<LatLng>();
			for (TrackPoint p : ((Segment) line).getPoints()) {								
				amapLatlngs.add(new LatLng(p.getLat(), p.getLng()));
				boundsBuilder.include(new LatLng(p.getLat(), p.getLng()));
			}
			if (routeLine != null) {
				routeLine.remove();
			}
			//绘制线
			if (amapLatlngs.size() > 0) {
				TrackRenderer.drawTrack(this,aMap,((Segment) line).getPoints());
				LatLng firstPoint = amapLatlngs.get(0);
				startMarker = aMap.addMarker(new MarkerOptions()
					.position(new LatLng(firstPoint.latitude, firstPoint.longitude))
					.title("")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.point_start)));
				LatLng endPoint = amapLatlngs.get(amapLatlngs.size() - 1);
				finishMarker = aMap.addMarker(new MarkerOptions()
					.position(new LatLng(endPoint.latitude, endPoint.longitude))
					.title("")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.point_finish)));
				zoomToBounds(13);
			}
		}
	}
	//添加标注
	public void addMarkers(TimeLine current){
		if(track==null)
			return;
		clearMarkers();		
		for (TimeLine s : timeLines) {
			if (s instanceof MediaImage) {
				MediaImage image = (MediaImage) s;
				//判断是否和当前选中项目重复，如果重复，更改marker。				
				if (current != null&&current.getSegmentId() == s.getSegmentId()&&s.getClass()==current.getClass()&&current instanceof MediaImage&&((MediaImage)current).getId()==image.getId()) {
					byte[] source = ((MediaImage) current).getThumbnail();
					// The thumbnail is decoded at one eighth of the image's size; for example, an
					// 800x600 image targets 100x75.
					Bitmap thumbnail = BitmapUtils.decodeSampledBytes(source, ((MediaImage) current).getWidth() / 8,
							((MediaImage) current).getHeight() / 8);
					LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View customView = layoutInflater.inflate(R.layout.map_image_show, null);
					Marker m = aMap.addMarker(new MarkerOptions()
						.position(new LatLng(image.getLat(), image.getLng()))
						.title(image.getText())
						.icon(BitmapDescriptorFactory.fromBitmap(
								createMarkerIcon(this, customView, thumbnail))));
					currentItem = new AmapMarkerTimeline(m, image);
					markerItems.add(currentItem);
				} else {
					Marker m = aMap.addMarker(new MarkerOptions()
						.position(new LatLng(image.getLat(), image.getLng()))
						.title(image.getText())
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.point_picture)));
					
					AmapMarkerTimeline item = new AmapMarkerTimeline(m, image);
					markerItems.add(item);
				}
							
			} else {
				if(4 == s.getType()){
							Segment line = (Segment) s;
							// Only the segment's first point gets a marker, because the loop
							// breaks after one pass. The selected stay uses icon variant 3, the
							// others variant 2, and a null place type is replaced by "".
							for (TrackPoint p : line.getPoints()) {
								if (current != null && current.getSegmentId() == s.getSegmentId() && s.getClass() == current.getClass()) {
									int iconId;
									if(line.getPlaceType()==null){
										iconId=CommonUtils2.getPoiIconResFull("",3);
									}else{
										iconId=CommonUtils2.getPoiIconResFull(line.getPlaceType(),3);
									}										
									Marker m = aMap.addMarker(new MarkerOptions()
											.position(new LatLng(p.getLat(), p.getLng()))
											.title(line.getTilte())
											.icon(BitmapDescriptorFactory
													.fromResource(iconId)));
									
									currentItem = new AmapMarkerTimeline(m, line);
									markerItems.add(currentItem);
								} else {
									int iconId;
									if(line.getPlaceType()==null){
										iconId=CommonUtils2.getPoiIconResFull("",2);
									}else{
										iconId=CommonUtils2.getPoiIconResFull(line.getPlaceType(),2);
									}	
									Marker m = aMap.addMarker(new MarkerOptions()
											.position(new LatLng(p.getLat(), p.getLng()))
											.title(line.getTilte())
											.icon(BitmapDescriptorFactory
													.fromResource(iconId)));
									
									AmapMarkerTimeline item = new AmapMarkerTimeline(m, line);
									markerItems.add(item);							
								}
								break;
							}
				}
			}
		}		
	}
	//缩放恰当精准度
	public void zoomToBounds(float level) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int bottomPadding=150;
		int leftPadding=0;
		int topPadding=180;
		int rightPadding=0;
		int width=getWindowManager().getDefaultDisplay().getWidth();
		float topDis=getWindowManager().getDefaultDisplay().getHeight()-dm.density*bottomPadding-leftPadding-rightPadding;
		CameraUpdate zoomUpdate=CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), width, (int)topDis, topPadding);
		aMap.animateCamera(zoomUpdate);
	}	
	
	//显示信息
	public void showInfo(String title,String address,String category,int iconRes){
		navPlaceName.setText(title);
		navPlaceAddress.setText(address);
		stayIcon.setImageResource(iconRes);
	}	
	//清除marker
	private void clearMarkers() {
		if (markerItems.size() > 0) {
			for (AmapMarkerTimeline mt : markerItems) {
				mt.getMarker().remove();
			}
			markerItems.clear();
			currentItem = null;
		}
	}
	/**
	 * Changes the selection without redrawing the whole track, unlike showSelected. Any current
	 * that is not a Segment is cast to MediaImage, so only those two kinds may be passed.
	 */
	final void selectLine(TimeLine current){
		addMarkers(current);
		if (current instanceof Segment) {
			if(4 == ((Segment) current).getType()){									
					if (((Segment) current).getPoints().size() > 0) {
						TrackPoint firstPoint = ((Segment) current).getPoints().get(0);
						aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
								firstPoint.getLat(), firstPoint.getLng()), 18, 0, 30)));
					}
					// Unlike showSelected, the address here is followed directly by getDuration,
					// with no space.
					showInfo(((Segment) current).getTilte(), ((Segment) current).getAddress() 
							+ ((Segment) current).getDuration()
							+ CommonUtils2.getDurationUnit(appContext,(int)((Segment) current).getTotalTime()),
							"",CommonUtils2.getPoiIconResFull(((Segment) current).getPlaceType(),0));											
			}else{
				boundsBuilder = new LatLngBounds.Builder();
				drawSegment((Segment) current);	
				String distance=((Segment) current).getTilte();
				String mode=appContext.getResources().getString(CommonUtils2.getTravelModeStringRes(((Segment) current).getType()));
				String unit;
				if(((Segment) current).getTotalDistance()>1000){
					unit="km";
				}else{
					unit="m";
				}			
				showInfo(distance+unit,
						mode+((Segment) current).getDuration()
						+CommonUtils2.getDurationUnit(appContext, (int)((Segment) current).getTotalTime()),
						"",CommonUtils2.getTravelIconBySpeed(((Segment) current).getSpeed()));				
			}
		} else {
			aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(((MediaImage) current).getLat(), 
					((MediaImage) current).getLng())));
			showInfo("".equals(((MediaImage) currentItem.getTimeline()).getText())?getResources().getString(R.string.no_desc):((MediaImage) currentItem.getTimeline()).getText(),
					CommonUtils.formatSeconds((int)((MediaImage) currentItem.getTimeline()).getCreateTime(), "yyyy-MM-dd HH:mm:ss"),
					"",R.drawable.list_picture);		
		}
	}

	/**
	 * These listeners are created as the activity is constructed, before onCreate runs, so they
	 * already exist when onCreate attaches them to the buttons.
	 */
	private View.OnClickListener trackBackListener=new MapViewFinishListener(this);

	private View.OnClickListener navNextListener=new MapViewNextListener(this);

	private View.OnClickListener navPreListener=new PreviousTrackListener(this);

	private View.OnClickListener screenShotListener=new MapScreenshotClickListener(this);

	private View.OnClickListener myLocationListener=new MyLocationClickListener(this);

	private View.OnClickListener editListener=new NearPlaceClickListener(this);

	public AMap.OnMarkerClickListener markerClickListener=new MarkerClickListener(this);
	
	/**
	 * The android.location callbacks do nothing; location updates are stored only by the
	 * AMapLocation overload further down.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Writes the map screenshot as a JPEG at quality 80 into AppConfig.cacheDir, named map_ plus a
	 * yyyyMMddHHmmss timestamp. If compression succeeds, it offers the file through a share
	 * chooser; otherwise it shows a failure toast. The loading overlay is hidden on every path.
	 */
	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			String name = AppConfig.cacheDir + "/map_" + s.format(new Date()) + ".jpg";
			FileOutputStream fos = new FileOutputStream(name);
			boolean test = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			// Flush and close are caught separately, so the stream is still closed when the flush
			// fails.
			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
				CommonUtils2.hideLoading(appContext, loadingImage, loadingLayout);
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				CommonUtils2.hideLoading(appContext, loadingImage, loadingLayout);
			}
			if(test){
				Intent intent = new Intent(Intent.ACTION_SEND);
		        intent.setType("image/*");
		        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_journey) );
		        // The intent carries FLAG_ACTIVITY_NEW_TASK; the file reaches the chooser as a
		        // file Uri.
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(name)));
		        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
		        CommonUtils2.hideLoading(appContext, loadingImage, loadingLayout);
		        CommonUtils2.hideLoading(appContext, loadingImage, loadingLayout);
			}else{
				CommonUtils2.hideLoading(appContext, loadingImage, loadingLayout);
				Toast.makeText(this, getResources().getString(R.string.Screenshots_failed),
						Toast.LENGTH_LONG).show();
			}		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			CommonUtils2.hideLoading(appContext, loadingImage, loadingLayout);
		}
	}
	
	/**
	 * Lays out the inflated view at full screen size, sets the thumbnail, then draws the view into
	 * an ARGB_8888 bitmap of its measured size. The result is also kept in cachedBitmap.
	 */
	public Bitmap createMarkerIcon(Context context, View cView, Bitmap bitmap) {
        DisplayMetrics dm = new DisplayMetrics();  
        View customView = cView;  
        ImageView imageView = (ImageView) customView.findViewById(R.id.map_info_image);  
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
        customView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        customView.measure(dm.widthPixels, dm.heightPixels);  
        customView.layout(0, 0, dm.widthPixels, dm.heightPixels);  
        customView.buildDrawingCache();
        imageView.setImageBitmap(bitmap);         
        // 开始生成标注图片
        cachedBitmap = Bitmap.createBitmap(customView.getMeasuredWidth(), customView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cachedBitmap);
        customView.draw(canvas);
        return cachedBitmap;
    }
 //==============播放轨迹===============================================================	
	private View.OnClickListener playListener=new PlaybackToggleListener(this);
	
	/**
	 * These playback fields are package-private and are not used by this class's own methods; the
	 * playback classes in this package receive this activity.
	 */
	Timer timer = null;
	TimerTask timerTask = null;
	Iterator<TrackPoint> pointIterator;
	Segment currentSegment;
	int count = 0;
	/**
	 * Stops any running playback first, so only one timer exists. The task then runs at once and
	 * every 220 ms on the timer's own thread.
	 */
	final void startTimer() {
		stopTimer();
		timer = new Timer();
		timerTask = new MapPlayTimerTask(this);
		timer.schedule(timerTask, 0, 220);
	}

	/**
	 * The null checks make a repeated call, or a call with nothing running, a no-op.
	 */
	final void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	Handler updateHandler = new TrackPointHandler(this);

	/**
	 * AMapLocation is a Location, so it can be stored as lastLocation directly.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			lastLocation = location;
		}
	}

	/**
	 * As a LocationSource this activity never starts or stops updates itself; location is
	 * requested in onResume.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
	}

	@Override
	public void deactivate() {
	}
	 
}
