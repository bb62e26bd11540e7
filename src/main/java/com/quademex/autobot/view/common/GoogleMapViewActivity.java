/*
 * Shows a recorded track on a Google map and lets the user step through its timeline of segments
 * and photos. onCreate wires the map and buttons to helper listener classes, then loadData starts
 * DataLoadThread with a MapStatusHandler. updateCurrentItem draws the whole route, places markers
 * through showTimeLine and centers on the current item, while selectTimeLine does the same for a
 * chosen item without redrawing the route. track, timeLines, currentTimeLine, selectedMarker,
 * markerList and boundsBuilder are state shared by these methods, and showTimeLine must run before
 * a photo's info is shown because that text is read from selectedMarker. Playback runs on a Timer
 * every 220 ms and is stopped on pause.
 */
package com.quademex.autobot.view.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.LocationSource.OnLocationChangedListener;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.analytics.agent.StatisticsAgent;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.GoogleMarkerTimeline;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.TrackPoint;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.image.BitmapUtils;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.TrackRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 谷歌地图
 */
public class GoogleMapViewActivity extends Activity implements LocationSource, OnMapReadyCallback {
    // Google Map
    GoogleMap googleMap;
    /**
     * Hosts the map; this activity forwards its onCreate, onResume, onPause and onDestroy to it,
     * which the MapView needs in order to work.
     */
    private MapView mapView;
    /**
     * The start and finish markers of the segment last passed to markSegment; the old pair is
     * removed before a new one is added, so at most one pair is on the map.
     */
    private Marker startMarker;
    private Marker finishMarker;
    /**
     * Collects the points the camera should frame. buildRoute adds to it without resetting it,
     * while the segment branches reset it before markSegment so the view frames only that segment.
     */
    private LatLngBounds.Builder boundsBuilder;
    Polyline routeLine;
    Activity activity;
    /**
     * Every marker placed by showTimeLine, paired with its timeline item, so clearMarkers can
     * remove them all.
     */
    ArrayList<GoogleMarkerTimeline> markerList;
    private ImageButton backButton;
    private ImageButton nextButton;
    private ImageButton previousButton;
    TextView loadingText;
    private ImageView stayIcon;
    private TextView placeNameView;
    private TextView placeAddressView;
    // 底部左侧控制面板
    LinearLayout navContentLayout;
    private ImageButton editButton;
    // 轨迹基本数据
    Track track;
    // 列表形式的GPS数据
    ArrayList<TimeLine> timeLines;
    // 当前选中的数据
    TimeLine currentTimeLine;
    // 当前选中的偏移量
    int selectedIndex = 0;
    Marker currentMarker;
    Marker lastMarker;
    /**
     * The pair for the item that showTimeLine last matched against the current item; it is null
     * after clearMarkers until a match is found.
     */
    GoogleMarkerTimeline selectedMarker;
    // 当前位置
    Location lastLocation;

    /**
     * Made unclickable in loadData while the track loads.
     */
    ImageButton playButton;
    // 截屏按钮
    private ImageButton screenshotButton;
    // 定位按钮
    private ImageButton myLocationButton;
    /**
     * Opened in onCreate and closed in onDestroy.
     */
    TrackDatabase trackDb;
    AppContext appContext;
    ImageView loadingImage;
    LinearLayout loadingLayout;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (AppContext) getApplication().getApplicationContext();
        activity = this;
        trackDb = new TrackDatabase(appContext);
        setContentView(R.layout.activity_google_map_view);
        // 创建地图
        mapView = (MapView) findViewById(R.id.map);

        // This must come before initMap, since the map is fetched from this view.
        mapView.onCreate(savedInstanceState);

        // googleMap has to be set here because the next lines register listeners on it.
        initMap();

        MapsInitializer.initialize(appContext);
        googleMap.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
        googleMap.setOnMarkerClickListener(markerClickListener);

        backButton = (ImageButton) findViewById(R.id.track_backbtn);
        backButton.setOnClickListener(backClickListener);

        nextButton = (ImageButton) findViewById(R.id.nav_next);
        nextButton.setOnClickListener(nextClickListener);

        previousButton = (ImageButton) findViewById(R.id.nav_pre);
        previousButton.setOnClickListener(previousClickListener);

        placeNameView = (TextView) findViewById(R.id.nav_place_name);

        placeAddressView = (TextView) findViewById(R.id.nav_place_address);
        // 播放按钮
        playButton = (ImageButton) findViewById(R.id.map_left_btn_play);
        playButton.setOnClickListener(playClickListener);
        // 截屏按钮
        screenshotButton = (ImageButton) findViewById(R.id.map_left_btn_screen_shot);
        screenshotButton.setOnClickListener(screenshotClickListener);
        // 定位按钮
        myLocationButton = (ImageButton) findViewById(R.id.map_left_btn_mylocation);
        myLocationButton.setOnClickListener(myLocationClickListener);
        // 轨迹编辑按钮
        editButton = (ImageButton) findViewById(R.id.edit_btn);
        editButton.setOnClickListener(editClickListener);
        // 用于显示图标状态
        stayIcon = (ImageView) findViewById(R.id.stay_icon);

        // 地图视野控制
        boundsBuilder = new LatLngBounds.Builder();
        markerList = new ArrayList<GoogleMarkerTimeline>();

        loadingImage = (ImageView) findViewById(R.id.browseloading);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_browseloading);
        loadingText = (TextView) findViewById(R.id.loading_text);
        // 加载数据
        loadData();
        // The same pair of calls, load then loading indicator, is repeated in onActivityResult for
        // a reload.
        CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
        // 底部控制面板
        navContentLayout = (LinearLayout) findViewById(R.id.linearLayout_navcontent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Runs again in case the map was not available in onCreate; once googleMap is set it does
        // nothing.
        initMap();
        // 定位
        CommonUtils2.requestLocation(appContext, new LocationUpdateListener(this));
        StatisticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity, and the playback timer is cancelled
        // afterwards so it does not keep ticking while the activity is hidden.
        mapView.onPause();
        super.onPause();
        // 结束播放
        stopPlayback();

        StatisticsAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        // Closed after super.onDestroy; nothing in this class uses the database after this point.
        trackDb.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with request code 1 triggers a reload; any other result leaves
        // the map as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // 重新加载数据
            loadData();
            CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
        }
    }

    /**
     * Fetches the map synchronously from the MapView the first time; later calls keep the existing
     * instance.
     */
    private void initMap() {
        if (googleMap == null) {
            googleMap = mapView.getMap();
        }
    }

    /**
     * 返回按钮事件监听
     */
    private OnClickListener backClickListener = new GoogleMapCloseListener(this);

    /**
     * 加载数据
     */
    public void loadData() {
        // The play button stays unclickable from here on; every loadData call disables it again.
        this.playButton.setClickable(false);
        // 加载轨迹数据
        loadHandler = new MapStatusHandler(this);
        // loadHandler is assigned before the thread starts, so the thread finds it already set.
        new DataLoadThread(this).start();
    }

    /**
     * Replaced by a new MapStatusHandler on every loadData call.
     */
    Handler loadHandler;

    /**
     * 更新当前显示的内容
     */
    public void updateCurrentItem() {
        // Returns silently until the loaded track has been set.
        if (track == null)
            return;

        // 渲染轨迹
        this.buildRoute();
        // 选定当前要显示的轨迹数据
        if (currentTimeLine == null) {
            // With no current item yet, the first timeline entry is used; timeLines must hold at
            // least one entry here, or get(0) throws.
            currentTimeLine = timeLines.get(0);
        }
        // showTimeLine runs first because the photo branches below read their text from the
        // selectedMarker it sets.
        showTimeLine(currentTimeLine);

        // A timeline of type 4 is centered on a single spot; any other type is framed as a whole
        // segment with start and finish markers.
        if (4 == currentTimeLine.getType()) {
            if (currentTimeLine instanceof Segment) {
                // 停留
                if ((((Segment) currentTimeLine).getPoints()).size() > 0) {
                    TrackPoint tp = ((Segment) currentTimeLine).getPoints().get(0);
                    // Zoom 18, tilt 0 and bearing 30 around the first point of the segment; a
                    // segment with no points only updates the panel.
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
                            tp.getLat(), tp.getLng()), 18, 0, 30)));
                }
                // The subtitle joins the address, a space, and the total time formatted together
                // with its unit.
                showInfo(((Segment) currentTimeLine).getTilte(), ((Segment) currentTimeLine).getAddress() + " "
                        + CommonUtils2.formatDuration((int) ((Segment) currentTimeLine).getTotalTime())
                        + CommonUtils2.getDurationUnit(appContext, (int) ((Segment) currentTimeLine).getTotalTime()),
                        "", CommonUtils2.getPoiIconResFull(((Segment) currentTimeLine).getPlaceType(), 0));
            } else if (currentTimeLine instanceof MediaImage) {
                // Photos are centered at their own position without changing the zoom.
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(((MediaImage) currentTimeLine)
                        .getLat(), ((MediaImage) currentTimeLine).getLng())));
                showInfo("".equals(((MediaImage) selectedMarker.getTimeline()).getText()) ? "暂无描述"
                        : ((MediaImage) selectedMarker.getTimeline()).getText(), CommonUtils.formatSeconds(
                        (int) ((MediaImage) selectedMarker.getTimeline()).getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "",
                        R.drawable.list_picture);
            }
        } else {
            if (currentTimeLine instanceof Segment) {
                // Fresh bounds, so the zoom in markSegment frames only this segment rather than
                // the whole route gathered by buildRoute.
                boundsBuilder = new LatLngBounds.Builder();
                markSegment((Segment) currentTimeLine);
                String theme = ((Segment) currentTimeLine).getTilte();
                String mode = appContext.getResources().getString(
                        CommonUtils2.getTravelModeStringRes(((Segment) currentTimeLine).getType()));
                // The unit depends only on the distance: 1500 gives "km", 1000 gives "m"; it is
                // appended to the title.
                String unit = (((Segment) currentTimeLine).getTotalDistance() > 1000) ? "km" : "m";

                showInfo(
                        theme + unit,
                        mode + ((Segment) currentTimeLine).getDuration()
                                + CommonUtils2.getDurationUnit(appContext, (int) ((Segment) currentTimeLine).getTotalTime()),
                        "", CommonUtils2.getTravelIconBySpeed(((Segment) currentTimeLine).getSpeed() + 16));
            } else if (currentTimeLine instanceof MediaImage) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(((MediaImage) currentTimeLine)
                        .getLat(), ((MediaImage) currentTimeLine).getLng())));
                showInfo("".equals(((MediaImage) selectedMarker.getTimeline()).getText()) ? getResources().getString(
                        R.string.no_desc) : ((MediaImage) selectedMarker.getTimeline()).getText(), CommonUtils
                        .formatSeconds((int) ((MediaImage) selectedMarker.getTimeline()).getCreateTime(),
                                "yyyy-MM-dd HH:mm:ss"), "", R.drawable.list_picture);
            }
        }
    }

    /**
     * 重建路径
     */
    public void buildRoute() {
        // Nothing is drawn without a track or with an empty timeline.
        if (track == null || timeLines.size() <= 0)
            return;
        ArrayList<TimeLine> segments = timeLines;
        int index = 0;
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        ArrayList<LatLng> segmentPoints = new ArrayList<LatLng>();
        // Each segment's points are drawn as a separate track, and all of them go into
        // boundsBuilder, so the final zoom frames the whole trip.
        for (TimeLine segment : segments) {
            if (segment instanceof Segment) {
                for (TrackPoint ptxy : ((Segment) segment).getPoints()) {
                    points.add(new LatLng(ptxy.getLat(), ptxy.getLng()));
                    segmentPoints.add(new LatLng(ptxy.getLat(), ptxy.getLng()));
                    boundsBuilder.include(new LatLng(ptxy.getLat(), ptxy.getLng()));
                }
                if (segmentPoints.size() > 0) {
                    TrackRenderer.drawTrackGoogle(googleMap, ((Segment) segment).getPoints());
                }
            }
            // 定位当前准确选中的GPS数据
            if (currentTimeLine != null) {
                // selectedIndex ends as the position of the last entry whose segment id equals the
                // current one; with no current item it keeps its old value.
                if (currentTimeLine.getSegmentId() == segment.getSegmentId()) {
                    selectedIndex = index;
                }
            }
            index++;

            // Cleared per entry so the size check above sees only that segment's points.
            segmentPoints.clear();

        }

        // zoomToBounds builds the bounds, which needs at least one included point, so it is only
        // called when some segment had points.
        if (points.size() > 0) {
            zoomToBounds(13f);
        }
    }

    /**
     * 标记起点与终点
     */
    public void markSegment(Segment segment) {
        // A segment without points leaves the existing markers and the map unchanged.
        if ((segment.getPoints()).size() <= 0 || segment == null)
            return;
        if (startMarker != null)
            startMarker.remove();

        if (finishMarker != null)
            finishMarker.remove();

        ArrayList<LatLng> points = new ArrayList<LatLng>();
        // 重建path
        for (TrackPoint ptxy : segment.getPoints()) {
            points.add(new LatLng(ptxy.getLat(), ptxy.getLng()));
            // Points go into boundsBuilder, which the callers reset just before, so the zoom
            // covers this segment.
            boundsBuilder.include(new LatLng(ptxy.getLat(), ptxy.getLng()));
        }
        // 清除之前渲染的路线
        if (routeLine != null) {
            routeLine.remove();
        }
        if (points.size() > 0) {
            // Start marker at the first point, finish marker at the last; a one-point segment gets
            // both at the same spot.
            LatLng point = points.get(0);
            startMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(point.latitude, point.longitude))
                    .title("").icon(BitmapDescriptorFactory.fromResource(R.drawable.point_start)));

            LatLng endPoint = points.get(points.size() - 1);
            finishMarker = googleMap
                    .addMarker(new MarkerOptions().position(new LatLng(endPoint.latitude, endPoint.longitude))
                            .title("").icon(BitmapDescriptorFactory.fromResource(R.drawable.point_finish)));
            // The segment is drawn again over the route already drawn by buildRoute.
            TrackRenderer.drawTrackGoogle(googleMap, segment.getPoints());
            zoomToBounds(13f);
        }
    }

    /**
     * Rebuilds all markers from timeLines. The parameter shadows the field, so callers can
     * highlight any item, and the matching entry sets selectedMarker.
     */
    public void showTimeLine(TimeLine currentTimeLine) {
        if (track == null)
            return;
        // 清空原有图标
        clearMarkers();

        for (TimeLine timeline : timeLines) {
            // 找出当前显示的图片对象
            if (timeline instanceof MediaImage) {
                MediaImage image = ((MediaImage) timeline);
                // 当前选中的图片
                if (currentTimeLine != null && currentTimeLine.getSegmentId() == timeline.getSegmentId()
                        && timeline.getClass() == currentTimeLine.getClass() && currentTimeLine instanceof MediaImage
                        && ((MediaImage) currentTimeLine).getId() == image.getId()) {

                    // Reached only when segment id, class and image id all match the current item.
                    // The thumbnail is decoded for one eighth of the photo size: an 800x600 photo
                    // gives 100x75.
                    Bitmap bitmap = BitmapUtils.decodeSampledBytes(((MediaImage) currentTimeLine).getThumbnail(),
                            ((MediaImage) currentTimeLine).getWidth() / 8, ((MediaImage) currentTimeLine).getHeight() / 8);
                    LayoutInflater Linflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    // The inflated layout becomes the marker icon through createMarkerIcon, which
                    // draws it into a bitmap.
                    View windowView = Linflater.inflate(R.layout.map_image_show, null);
                    Marker marker = googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(image.getLat(), image.getLng()))
                            .title(image.getText())
                            .icon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(this, windowView, bitmap))));

                    this.selectedMarker = new GoogleMarkerTimeline(marker, image);
                    markerList.add(selectedMarker);
                } else {

                    // Photos that are not current get the plain picture icon.
                    Marker marker = googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(image.getLat(), image.getLng())).title(image.getText())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_picture)));
                    GoogleMarkerTimeline googleMarkerTimeline = new GoogleMarkerTimeline(marker, image);
                    markerList.add(googleMarkerTimeline);
                }
            } else {
                // Non-photo entries get a marker only for type 4 and only when they have at least
                // one point; the marker sits on the first point.
                if (4 == timeline.getType()) {
                    Segment segment = (Segment) timeline;
                    Iterator<TrackPoint> pointIterator = segment.getPoints().iterator();
                    if (pointIterator.hasNext()) {
                        TrackPoint tp = pointIterator.next();

                        if (currentTimeLine != null && currentTimeLine.getSegmentId() == timeline.getSegmentId()
                                && timeline.getClass() == currentTimeLine.getClass()) {

                            // A null place type is passed as an empty string; the current entry
                            // uses icon variant 3 and the others variant 2.
                            int id = segment.getPlaceType() == null ? CommonUtils2.getPoiIconResFull("", 3)
                                    : CommonUtils2.getPoiIconResFull(segment.getPlaceType(), 3);
                            Marker marker = googleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(tp.getLat(), tp.getLng())).title(segment.getTilte())
                                    .icon(BitmapDescriptorFactory.fromResource(id)));
                            // For these entries a match needs only the same segment id and class.
                            this.selectedMarker = new GoogleMarkerTimeline(marker, segment);

                            markerList.add(selectedMarker);
                        } else {

                            int id = segment.getPlaceType() == null ? CommonUtils2.getPoiIconResFull("", 2)
                                    : CommonUtils2.getPoiIconResFull(segment.getPlaceType(), 2);
                            Marker marker = googleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(tp.getLat(), tp.getLng())).title(segment.getTilte())
                                    .icon(BitmapDescriptorFactory.fromResource(id)));
                            GoogleMarkerTimeline googleMarkerTimeline = new GoogleMarkerTimeline(marker, segment);
                            markerList.add(googleMarkerTimeline);
                        }
                    }
                }
            }
        }

    }

    /**
     * 视野归中
     */
    public void zoomToBounds(float padding) {
        // Uses whatever boundsBuilder has collected; build throws when nothing was included, so
        // callers check for points first.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        // The map area is the screen height less 150 density-independent pixels: on a 1920-pixel
        // screen at density 3 that is 1920 − 450 = 1470 pixels, with the full screen width and 180
        // pixels of padding.
        int newConWidth = (int) (height - dm.density * 150);
        final CameraUpdate update = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), width, newConWidth, 180);
        googleMap.animateCamera(update);
    }

    /**
     * Fills the bottom panel with a title, a subtitle and an icon.
     */
    public void showInfo(String title, String address, String distance, int iconId) {
        placeNameView.setText(title);
        placeAddressView.setText(address);
        stayIcon.setImageResource(iconId);

    }

    /**
     * Removes every marker from the map and forgets them; selectedMarker is reset only when there
     * were markers.
     */
    private void clearMarkers() {
        if (markerList.size() > 0) {
            for (GoogleMarkerTimeline item : markerList) {
                item.getMarker().remove();
            }
            markerList.clear();
            // 清空
            selectedMarker = null;
        }
    }

    /**
     * 下一张点击事件监听
     */
    private OnClickListener nextClickListener = new GoogleNextClickListener(this);

    /**
     * 上一张点击事件监听
     */
    private OnClickListener previousClickListener = new GooglePrevClickListener(this);

    /**
     * 截屏
     */

    private OnClickListener screenshotClickListener = new GoogleShareClickListener(this);

    /**
     * 定位
     */

    private OnClickListener myLocationClickListener = new GoogleLocateClickListener(this);

    /**
     * 编辑
     */
    private OnClickListener editClickListener = new GoogleNearPlaceClickListener(this);

    /**
     * 选中指定数据并更新显示
     */
    final void selectTimeLine(TimeLine selectedTimeLine) {

        // Runs first to set selectedMarker, which the photo branch reads.
        showTimeLine(selectedTimeLine);

        // Unlike updateCurrentItem, this does not redraw the whole route, and anything that is not
        // a Segment is treated as a MediaImage.
        if (selectedTimeLine instanceof Segment) {
            if (4 == ((Segment) selectedTimeLine).getType()) {
                if ((((Segment) selectedTimeLine).getPoints()).size() > 0) {
                    TrackPoint tp = ((Segment) selectedTimeLine).getPoints().get(0);
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
                            tp.getLat(), tp.getLng()), 18, 0, 30)));
                }
                // The address, duration and unit are joined with no separating space.
                showInfo(((Segment) selectedTimeLine).getTilte(),
                        ((Segment) selectedTimeLine).getAddress() + ((Segment) selectedTimeLine).getDuration()
                                + CommonUtils2.getDurationUnit(appContext, (int) ((Segment) selectedTimeLine).getTotalTime()), "",
                        CommonUtils2.getPoiIconResFull(((Segment) selectedTimeLine).getPlaceType(), 0));
            } else {
                // Fresh bounds so markSegment frames only the chosen segment.
                boundsBuilder = new LatLngBounds.Builder();
                markSegment((Segment) selectedTimeLine);
                String theme = ((Segment) selectedTimeLine).getTilte();
                String mode = appContext.getResources().getString(
                        CommonUtils2.getTravelModeStringRes(((Segment) selectedTimeLine).getType()));
                // The same unit rule as in updateCurrentItem: above 1000 gives "km".
                String unit = (((Segment) selectedTimeLine).getTotalDistance() > 1000) ? "km" : "m";

                showInfo(
                        theme + unit,
                        mode + ((Segment) selectedTimeLine).getDuration()
                                + CommonUtils2.getDurationUnit(appContext, (int) ((Segment) selectedTimeLine).getTotalTime()),
                        "", CommonUtils2.getTravelIconBySpeed(((Segment) selectedTimeLine).getSpeed()));

            }
        } else {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(((MediaImage) selectedTimeLine).getLat(),
                    ((MediaImage) selectedTimeLine).getLng())));
            showInfo("".equals(((MediaImage) selectedMarker.getTimeline()).getText()) ? getResources().getString(
                    R.string.no_desc) : ((MediaImage) selectedMarker.getTimeline()).getText(), CommonUtils
                    .formatSeconds((int) ((MediaImage) selectedMarker.getTimeline()).getCreateTime(),
                            "yyyy-MM-dd HH:mm:ss"), "", R.drawable.list_picture);
        }
    }

    /**
     * 选中事件
     */

    public OnMarkerClickListener markerClickListener = new GoogleMarkerClickListener(this);
    /**
     * Holds the icon bitmap built last; each call replaces it.
     */
    private Bitmap markerBitmap;

    /**
     * Renders a view offscreen into a bitmap. It lays the view out against the screen size, puts
     * the thumbnail into its map_info_image view, then draws it on a canvas of the measured width
     * and height. The context must be an Activity because of the cast.
     */
    public Bitmap createMarkerIcon(Context context, View root, Bitmap imgBitmap) {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        ImageView imgView = (ImageView) root.findViewById(R.id.map_info_image);
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(llp);

        root.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);

        root.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        root.buildDrawingCache();

        // 设置marker图片
        imgView.setImageBitmap(imgBitmap);
        // ARGB_8888 keeps the transparent parts of the layout transparent on the map.
        markerBitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(markerBitmap);
        root.draw(canvas);
        return markerBitmap;

    }

    /**
     * 播放切换事件监听
     */
    private OnClickListener playClickListener = new GooglePlayToggleListener(this);
    /**
     * Playback state, package-private so the helper classes given this activity can reach it.
     */
    boolean isPlaying = false;
    Timer playTimer = null;

    TimerTask playTimerTask = null;

    // 回放中的轨迹段及其点迭代器
    Segment segment;
    Iterator<TrackPoint> pointIterator;

    /**
     * 开始轨迹回放
     */
    final void startPlayback() {
        // Any running timer is stopped first, so only one playback runs at a time.
        stopPlayback();
        playTimer = new Timer();
        playTimerTask = new PlaybackTimerTask(this);
        // The task runs at once and then every 220 ms on the Timer's own thread, not on the UI
        // thread.
        playTimer.schedule(playTimerTask, 0, 220);
    }

    /**
     * 停止播放
     */
    final void stopPlayback() {
        // Can be called when nothing is playing; both fields end null either way.
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }

        if (playTimerTask != null) {
            playTimerTask.cancel();
            playTimerTask = null;
        }

    }

    int playIndex = 0;

    /**
     * The map is taken from getMap in initMap; this callback ignores the map it receives.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    /**
     * The LocationSource methods do nothing; location is requested in onResume through
     * CommonUtils2.requestLocation.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    /**
     * Created while the activity object is constructed, on the thread that builds it.
     */
    Handler playHandler = new GoogleTrackHandler(this);
}
