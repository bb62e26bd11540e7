/*
 * Map screen of the driving view. It shows the current position on an AMap map, searches keywords
 * around it, draws result markers, and starts drive route calculation when a marker's info window
 * is tapped. The position lives in the static currentLatitude/currentLongitude: initLocation fills
 * them from the last track point or a location request, and showCurrentMarker or
 * updateCurrentMarker draw them. search converts that position and runs convertTask on a daemon
 * thread, while showPoiResults draws markers from the three NodeList fields. Receivers for GPS
 * fixes and camera/speed-limit alerts are registered in onResume and removed in onPause.
 */
package com.quademex.autobot.view.drivenew;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLongClickListener;
import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.fragment.NavFragment;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NodeList;

/**
 * 地图Fragment，导航界面
 *
 */
public class MapFragment extends BaseFragment implements InfoWindowAdapter, OnInfoWindowClickListener,
        OnMapClickListener, OnMapLongClickListener, OnMapTouchListener, OnMarkerClickListener,
        AMapNaviListener, OnPoiSearchListener {
    static final String TAG = MapFragment.class.getSimpleName();
    /**
     * Static, so every onCreateView replaces it with a MapHandler for the newest instance.
     */
    public static Handler handler;
    /**
     * Static and shared by all instances; 0 on either coordinate means no known position, which
     * showCurrentMarker checks before drawing.
     */
    static double currentLatitude = 0;
    static double currentLongitude = 0;
    AMapNavi naviInstance;
    AMapNaviViewOptions naviViewOptions = new AMapNaviViewOptions();
    public int navStatus = 0;
    float unusedFloat = 0f;
    RouteOverLay routeOverlay;
    public AMap map;
    /**
     * Parallel lists read by index in showPoiResults: item i of each gives one result's latitude,
     * longitude and name, so longitudeNodes and nameNodes need at least as many items as
     * latitudeNodes.
     */
    public NodeList latitudeNodes;
    public NodeList longitudeNodes;
    public NodeList nameNodes;
    String keyword;
    private DriveAct driveActivity;
    private MapView mapView;
    private String city = "北京";
    private int mapState = 0;
    private int unusedInt = 0;
    float zoomLevel = 15f;
    boolean markerShown = false;
    /**
     * While 0, updateCurrentMarker moves the camera to follow the position marker.
     */
    private int followMode = 0;
    boolean unusedFlag = false;
    // 当前位置图标
    private Marker positionMarker;
    private Marker poiMarker;
    /**
     * Single marker placed by a long press; set back to null whenever map.clear() has removed it,
     * so onMapLongClick never tries to remove a marker that is already gone.
     */
    private Marker pressMarker;
    private LinearLayout edogContainer;
    /**
     * Drawable for search result markers; written by setSearchIcon and read by showPoiResults.
     */
    private int searchIconRes = R.drawable.search_result_defalt;
    /**
     * Converted position written by convertAndLocate and added as the "here" item in
     * showPoiResults, so it must be set before that method runs.
     */
    Double gcjLongitude;
    Double gcjLatitude;
    private BroadcastReceiver gpsReceiver = new LocationReceiver(this);
    private BroadcastReceiver edogReceiver = new EdogReceiver(this);
    Runnable convertTask = new PoiSearchTask(this);

    SpeechRecognizer speechRecognizer;
    @Bind(R.id.iv_voice_anim)
    ImageView mVoiceAnimIV;
    /**
     * Non-null only after onClickVoice has started listening; kept so onDestroy can stop it.
     */
    AnimationSet voiceAnimation = null;

    private RecognizerListener recognizerListener = new VoiceRecognizerListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drive_map, container, false);
        pressMarker = null;
        // A new map view needs its own map object and listeners, so initMap must run in full.
        map = null;
        this.driveActivity = (DriveAct) getActivity();
        ButterKnife.bind(this, view);
        speechRecognizer = SpeechRecognizer.createRecognizer(getContext(), null);
        /* 地图相关 */
        mapView = (MapView) view.findViewById(R.id.map);
        // The MapView must get onCreate before getMap is called in initMap and showCurrentMarker.
        mapView.onCreate(savedInstanceState);
        // Runs before initMap so that the showCurrentMarker call inside initMap can already draw a
        // known position.
        initLocation();
        initMap();
        edogContainer = (LinearLayout) view.findViewById(R.id.ll_edog);
        // Built on the map object from initMap, so it has to come after that call.
        routeOverlay = new RouteOverLay(map, null);
        /* NAVI相关 */
        naviInstance = AMapNavi.getInstance(this.driveActivity);
        naviInstance.setAMapNaviListener(this);
        handler = new MapHandler(this);
        return view;
    }

    private void initLocation() {
        /* 设置当前位置 */
        final AppContext app = (AppContext) getActivity().getApplicationContext();
        LatLng tmp = CommonUtils2.getLastTrackPoint(app);
        // A missing point, a latitude of 0 or a longitude of -1 counts as no position; a fresh
        // location is requested and the static coordinates are left unchanged here.
        if (tmp == null || tmp.latitude == 0 || tmp.longitude == -1) {
            CommonUtils2.requestLocation(this.driveActivity, new MapLocationListener(this));
        } else {
            currentLatitude = tmp.latitude;
            currentLongitude = tmp.longitude;
        }
    }

    /**
     * 在地图上搜索某地
     *
     * @param title
     * @param type
     */
    public void search(String title, int type) {
        map.clear();// 清理地图
        // map.clear() also removed the long-press marker, so its reference is dropped.
        pressMarker = null;
        setSearchIcon(type);
        // Redraws the position marker that clear() removed; its position becomes the search
        // centre.
        showCurrentMarker();
        if (positionMarker != null) {
            convertAndLocate(map, positionMarker.getPosition(), title);
        } else {
            // Reached only while positionMarker is null, that is, when no position has been drawn
            // yet.
            Toast.makeText(driveActivity.getApplicationContext(),
                    getResources().getString(R.string.search_fail), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps a category code to the result icon. Codes 1 to 5 each select their own search_result_*
     * drawable, while 0 and unknown codes select the default. Code 6 keeps the icon of the
     * previous search, so search(x, 3) followed by search(y, 6) draws the market icon both times.
     */
    private void setSearchIcon(int type) {
        switch (type) {
            case 0:
                searchIconRes = R.drawable.search_result_defalt;
                break;
            case 1:
                searchIconRes = R.drawable.search_result_parking;
                break;
            case 2:
                searchIconRes = R.drawable.search_result_meishi;
                break;
            case 3:
                searchIconRes = R.drawable.search_result_market;
                break;
            case 4:
                searchIconRes = R.drawable.search_result_bank;
                break;
            case 5:
                searchIconRes = R.drawable.search_result_jiayouzhan;
                break;
            case 6:
                break;
            default:
                searchIconRes = R.drawable.search_result_defalt;
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Only the first call after map has been nulled attaches the adapter and listeners; later
        // calls do nothing.
        if (map == null) {
            map = mapView.getMap();
            map.setInfoWindowAdapter(this);
            map.setOnMarkerClickListener(this);
            map.setOnInfoWindowClickListener(this);
            map.setTrafficEnabled(true); // 显示实时交通状况
            map.getUiSettings().setCompassEnabled(true);// 设置指南针
            showCurrentMarker();
            map.setOnMapTouchListener(this);// 地图移动事件
            map.setOnMapClickListener(this);
            map.setOnMapLongClickListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        /* 注册GPS信号广播 */
        getActivity().registerReceiver(gpsReceiver, new IntentFilter("com.quademex.autobot.gps.ACTION_GPS_FIXED"));
        /* 注册电子狗广播 */
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_edog_camera");
        filter.addAction("action_edog_camera_end");
        filter.addAction("action_edog_speed_limit");
        // Both receivers are unregistered in onPause; the pairing matters because
        // unregisterReceiver throws for a receiver that is not registered.
        getActivity().registerReceiver(edogReceiver, filter);
        /* 地图 */
        mapView.onResume();
        // Removes every overlay, including old search results and the long-press marker, before
        // the position marker is rebuilt from a freshly checked location.
        map.clear();
        pressMarker = null;
        initLocation();
        showCurrentMarker();
        System.out.println("---onresum----------" + currentLatitude + ":" + currentLongitude);
        // With a position, the camera zooms to zoomLevel (15 unless changed) centred on it;
        // without one, it falls back to a fixed wide view at zoom 4.
        if (positionMarker != null) {
            map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
            map.moveCamera(CameraUpdateFactory.changeLatLng(positionMarker
                    .getPosition()));
            System.out.println("-------------33-" + map.getMaxZoomLevel());
        } else {
            map.moveCamera(CameraUpdateFactory.zoomTo(4));
            LatLng latLng = new LatLng(30, 104);
            map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        /* 反注册GPS信号广播 */
        getActivity().unregisterReceiver(gpsReceiver);
        /* 反注册电子狗广播 */
        getActivity().unregisterReceiver(edogReceiver);
        /* 地图 */
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets and cancels the voice animation before the fragment goes away.
        if (voiceAnimation != null) {
            voiceAnimation.reset();
            voiceAnimation.cancel();
            voiceAnimation = null;
        }

        // Release Maps API resources
        if (MapFragment.getSdkVersion() <= 20) {
            mapView.onDestroy();
        }
        // Releases the navigation instance, then drops the map references so a later onCreateView
        // builds a new map.
        naviInstance.destroy();
        mapState = 0;
        map = null;
        mapView = null;
    }

    /**
     * Parses the legacy string Build.VERSION.SDK; if it is not an integer the method returns 0.
     */
    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return sdkVersion;
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

    }

    @Override
    public void onPoiSearched(PoiResult arg0, int arg1) {

    }

    /**
     * 显示多个POI搜索结果
     */
    public void showPoiResults() {
        /* nodes to poi_items */
        List<PoiItem> results = new ArrayList<PoiItem>();
        List<LatLng> gcjLatLngs = new ArrayList<LatLng>();
        List<Marker> markers = new ArrayList<Marker>();
        PoiOverlay overly = new PoiOverlay(map, results);
        Double poiLatitude = 0.0, poiLongitude = 0.0;
        // An empty result shows the failure toast and leaves the map untouched; this early return
        // also guarantees that markers.get(0) below has an element.
        if (latitudeNodes.getLength() == 0) {
            Toast.makeText(driveActivity.getApplicationContext(),
                    getResources().getString(R.string.search_fail),
                    Toast.LENGTH_LONG).show();
            return;
        }
        CommonUtils2.resumeMusic();
        int size = 0;
        for (size = 0; size < latitudeNodes.getLength(); size++) {
            /* 把百度坐标转成火星坐标 */
            poiLongitude = Double.valueOf(longitudeNodes.item(size)
                    .getFirstChild().getNodeValue());
            poiLatitude = Double.valueOf(latitudeNodes.item(size).getFirstChild()
                    .getNodeValue());
            // Applies the conversion named above: shift by fixed offsets, go to polar form with
            // small sine/cosine corrections to angle and radius, then return to
            // latitude/longitude. convertAndLocate runs the opposite steps.
            double lat = poiLatitude - 0.006, lng = poiLongitude - 0.0065, theta = Math.atan2(
                    lat, lng)
                    - (3.0e-6 * Math.cos(lng * (Math.PI * 3000.0 / 180.0)));
            double rho = Math.sqrt(lng * lng + lat * lat) - 0.00002
                    * Math.sin(lat * (Math.PI * 3000.0 / 180.0));
            lng = rho * Math.cos(theta);
            lat = rho * Math.sin(theta);
            gcjLatLngs.add(new LatLng(lat, lng));
        }
        // After the first loop, size equals latitudeNodes.getLength(), so marker i pairs with
        // converted point i and name i.
        for (int i = 0; i < size; i++) {
            /* 使用MarkerOption画结果图标 */
            poiMarker = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                            .decodeResource(driveActivity.getResources(),
                                    searchIconRes))));
            poiMarker.setTitle(nameNodes.item(i).getFirstChild().getNodeValue());
            poiMarker.setSnippet("");
            poiMarker.setPosition(gcjLatLngs.get(i));
            markers.add(poiMarker);
            // Each marker is also recorded as a PoiItem so that the overlay's span covers all
            // results.
            PoiItem item = new PoiItem("mark", new LatLonPoint(poiMarker
                    .getPosition().latitude, poiMarker.getPosition().longitude),
                    null, null);
            /* 把POI信息放在poilist中 */
            results.add(item);
        }
        markers.get(0).showInfoWindow();

        // Adds the searcher's own converted position, so the span includes it as well as the
        // results.
        PoiItem item = new PoiItem("here", new LatLonPoint(gcjLatitude,
                gcjLongitude), null, null);
        results.add(item);
        // Zooms to fit every item in results, then zooms out one more level.
        overly.zoomToSpan();
        map.moveCamera(CameraUpdateFactory.zoomOut());
    }

    /**
     * 需要展示数据的自定义InfoWindow样式的接口.与
     * getInfoContents(Marker)接口是二选一的, 如何都实现了的话, 以getInfoWindow(Marker)为准
     *
     * @param marker
     * @return
     */
    @Override
    public View getInfoWindow(Marker arg0) {
        // Builds a new view on each call. It shows the marker's title, plus its snippet followed
        // by the localized start-navigation text; tapping the window reaches onInfoWindowClick.
        View view = View
                .inflate(driveActivity, R.layout.custom_info_window, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(arg0.getTitle());
        TextView snippet = (TextView) view.findViewById(R.id.snippet);
        snippet.setText(arg0.getSnippet()
                + driveActivity.getResources().getString(R.string.start_nav));

        return view;
    }

    /**
     * 用户自定义InfoWindow样式的接口,如果想更改显示整个InfoWindow,则可以实现这个接口.
     *
     * @param marker 点击的Marker对象。
     * @return 如果返回null，则将会使用默认的infoWindow风格；如果返回非null，则使用返回的view作为该infoWindow。
     */
    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }

    /*
     * Marker 点击事件
     */
    @Override
    public boolean onMarkerClick(Marker arg0) {
        // Pans to the marker over 500 ms and opens its window; returning true consumes the click,
        // so the map's default marker handling does not run.
        map.animateCamera(CameraUpdateFactory.changeLatLng(arg0.getPosition()),
                500, null);

        arg0.showInfoWindow();
        return true;
    }

    /**
     * 在地图上初始化定位图标
     */
    final void showCurrentMarker() {
        // Does nothing while either coordinate is 0, so positionMarker keeps its previous value.
        // Otherwise the old marker is removed first so only one position marker exists, and the
        // map is fetched if initMap has not set it yet.
        if (currentLatitude != 0 && currentLongitude != 0) {
            if (positionMarker != null) {
                positionMarker.remove();
            }
            if (map == null) {
                map = mapView.getMap();
            }
            positionMarker = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(
                                    getResources(),
                                    R.drawable.travel_byfoot))).anchor(0.5F,
                            0.5F));
            positionMarker.setPosition(new LatLng(currentLatitude, currentLongitude));
            markerShown = true;
        }
    }

    /**
     * 更新地图上的定位图标，比showCurrentMarker()的速度快
     */
    final void updateCurrentMarker() {
        // Moves the existing marker instead of recreating it, so showCurrentMarker must already
        // have created positionMarker.
        LatLng tmp = new LatLng(currentLatitude, currentLongitude);
        positionMarker.setPosition(tmp);
        if (followMode == 0) {
            map.animateCamera(CameraUpdateFactory.changeLatLng(positionMarker.getPosition()));
        }
    }


    @Override
    public void onArrivedWayPoint(int arg0) {

    }


    /**
     * 路径规划失败
     *
     * @param arg0 :错误码
     */
    @Override
    public void onCalculateRouteFailure(int arg0) {
        // The error code in arg0 is not shown; the user sees only a generic failure message.
        Toast.makeText(driveActivity.getApplicationContext(), driveActivity.getResources().getString(R.string.cal_fail), Toast.LENGTH_LONG).show();
    }

    /**
     * 路径规划成功
     */
    @Override
    public void onCalculateRouteSuccess() {
        naviInstance.getNaviPath();
        /* 启动路径导航 */
        Intent intent = new Intent(driveActivity, NavFragment.class);
        startActivity(intent);
    }

    @Override
    public void onEndEmulatorNavi() {

    }


    /**
     * 导航信息播报
     */
    @Override
    public void onGetNavigationText(int arg0, String arg1) {

    }

    @Override
    public void onGpsOpenStatus(boolean arg0) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation arg0) {

    }


    /**
     * 导航信息更新
     *
     * @param arg0 : 返回导航状态信息
     */
    @Override
    public void onNaviInfoUpdated(AMapNaviInfo arg0) {

    }


    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    /**
     * 转换当前位置的经纬度，并在后台线程中按关键字搜索
     *
     * @param aMap
     * @param latLng 当前位置
     * @param text   搜索的关键字
     */
    public void convertAndLocate(AMap aMap, LatLng latLng, String text) {
        // Converts the current position with the reverse of the steps in showPoiResults and stores
        // the result in gcjLatitude/gcjLongitude. It then runs convertTask on a daemon thread,
        // which does not keep the process alive.
        double x_pi = Math.PI * 3000 / 180.0;
        double x = latLng.longitude, y = latLng.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + (0.000003 * Math.cos(x * x_pi));
        gcjLatitude = z * Math.sin(theta) + 0.006;
        gcjLongitude = z * Math.cos(theta) + 0.0065;

        Thread convert = new Thread(convertTask);
        convert.setDaemon(true);
        convert.start();
        keyword = text;
    }

    /**
     * 导航信息更新
     *
     * @param naviInfo
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onStartNavi(int arg0) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    /**
     * 弹出infowindow后，点击infowindow触发此方法，计算驾车路线
     * 算路成功后会执行onCalculateRouteSuccess方法启动导航
     */
    @Override
    public void onInfoWindowClick(Marker arg0) {
        // Start and end are one-element lists built from the static position and the tapped
        // marker. null passes no waypoints, and the last argument is the routing strategy handed
        // to AMapNavi.
        List<NaviLatLng> startPoint = new ArrayList<NaviLatLng>();
        List<NaviLatLng> endPoint = new ArrayList<NaviLatLng>();
        NaviLatLng t1 = new NaviLatLng(currentLatitude, currentLongitude);
        NaviLatLng t2 = new NaviLatLng(arg0.getPosition().latitude,
                arg0.getPosition().longitude);
        startPoint.add(t1);
        endPoint.add(t2);
        naviInstance.calculateDriveRoute(startPoint, endPoint, null,
                1);
    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onTouch(MotionEvent arg0) {

    }

    @Override
    public void onMapClick(LatLng arg0) {

    }

    /**
     * map的长按事件
     */
    @Override
    public void onMapLongClick(LatLng arg0) {
        // Keeps at most one long-press marker. The previous one is removed, then a new marker is
        // placed at the pressed point with its window open, so tapping that window routes there
        // through onInfoWindowClick.
        if (pressMarker != null) {
            pressMarker.remove();
        }
        pressMarker = map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(driveActivity.getResources(),
                                R.drawable.poi_undefined))));
        pressMarker.setTitle(getResources().getString(R.string.point_on_map));
        pressMarker.setSnippet("");
        pressMarker.setPosition(arg0);
        pressMarker.showInfoWindow();
    }

    /**
     * Appends an icon with 5 dp right padding to the alert strip; icons pile up until
     * clearEdogViews runs.
     */
    final void addEdogIcon(int res) {
        ImageView view = new ImageView(driveActivity);
        view.setImageResource(res);
        view.setPadding(0, 0, CommonUtils2.dpToPx(driveActivity, 5.0F), 0);
        edogContainer.addView(view);
    }

    /**
     * Appends an inflated speed-limit badge that shows the given text.
     */
    final void addSpeedLimitView(String speedlimit) {
        View view = View.inflate(driveActivity, R.layout.edog_speed_limit, null);
        TextView speedTV = (TextView) view.findViewById(R.id.tv_speed_limit);
        speedTV.setText(speedlimit);
        edogContainer.addView(view);
    }

    final void clearEdogViews() {
        edogContainer.removeAllViews();
    }

    @OnClick(R.id.iv_voice)
    void onClickVoice() {
        // The animation image's visibility works as the listening flag: a tap while it is visible
        // does nothing, so recognition is not restarted.
        if (mVoiceAnimIV.getVisibility() != View.VISIBLE) {
            mVoiceAnimIV.setVisibility(View.VISIBLE);
            // Pulse effect: the image grows from 1x to 2x about its centre while fading from
            // opaque to transparent, restarting every 1200 ms without end.
            voiceAnimation = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            alphaAnimation.setRepeatMode(Animation.RESTART);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setDuration(1200);

            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setFillAfter(false);
            scaleAnimation.setDuration(1200);
            scaleAnimation.setRepeatMode(Animation.RESTART);

            voiceAnimation.addAnimation(scaleAnimation);
            voiceAnimation.addAnimation(alphaAnimation);
            mVoiceAnimIV.setAnimation(voiceAnimation);
            voiceAnimation.start();

            // Parameters are set before each startListening call; results and errors go to
            // recognizerListener.
            speechRecognizer.setParameter(SpeechConstant.DOMAIN, "iat");
            speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            speechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
            speechRecognizer.startListening(recognizerListener);
        }
    }
}
