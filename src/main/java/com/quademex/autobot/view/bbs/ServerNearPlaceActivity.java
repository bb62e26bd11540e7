/*
 * Shows where one photo was taken on an AMap map. onCreate reads a MediaImage from the ImageItem
 * intent extra, puts a titled marker at its coordinates and animates the camera to it. The save,
 * edit, delete and search controls in the shared layout are hidden, so only the back button stays
 * active. The lifecycle callbacks pass resume, pause and destroy on to the MapView and to the
 * statistics agent.
 */
package com.quademex.autobot.view.bbs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.common.ActivityManager2;
import com.quademex.autobot.common.AppContext;

public class ServerNearPlaceActivity extends FragmentActivity
{
  private static final String TAG = ServerNearPlaceActivity.class
    .getSimpleName();

  private MapView mapView;

  private AMap map;

  private MediaImage mediaImage;

  private Segment segment;

  private AppContext appContext;

  private ImageButton backButton;

  private ImageButton saveButton;

  private ImageView loadingImage;

  private LinearLayout loadingLayout;

  private TextView titleView;

  private EditText editText;

  private EditText searchInput;

  private RadioButton delEditButton;

  private Marker marker;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The activity registers with ActivityManager2's shared instance, which lets
    // finishAllActivities close it along with the others.
    ActivityManager2.getInstance().addActivity(this);
    appContext = ((AppContext)this.getApplication().getApplicationContext());
    setContentView(R.layout.activity_near_place_gd);
    mapView = (MapView)findViewById(R.id.near_map);
    // The MapView must get savedInstanceState before getMap is called in initMap.
    mapView.onCreate(savedInstanceState);
    // segment is not assigned before this point, so the image is read from the intent and the
    // photo-edit title is used.
    if (null == segment)
    {
      mediaImage = (MediaImage)getIntent().getSerializableExtra("ImageItem");
    }
    backButton = (ImageButton)findViewById(R.id.track_backbtn);
    // backClickListener is a field initialiser, so it already exists when onCreate runs.
    backButton.setOnClickListener(backClickListener);
    saveButton = (ImageButton)findViewById(R.id.nearby_save);
    saveButton.setVisibility(View.INVISIBLE);
    loadingImage = (ImageView)findViewById(R.id.nearloading);
    loadingLayout = (LinearLayout)this.findViewById(R.id.layout_nearloading);
    titleView = (TextView)findViewById(R.id.nearby_title);
    if (null == segment)
    {
      titleView.setText(R.string.photot_edit2);
    }
    initMap();
    // mediaImage must be non-null here. A missing ImageItem extra makes this line throw
    // NullPointerException.
    marker =
      map.addMarker(new MarkerOptions().
        position(
          new LatLng(mediaImage.getLat(), mediaImage.getLng()))
        .title(mediaImage.getText())
        .icon(BitmapDescriptorFactory
          .fromResource(R.drawable.poi_food)));
    // The camera moves to the photo's point at zoom 18, tilt 0 and bearing 30.
    map.animateCamera(CameraUpdateFactory.newCameraPosition(
      new CameraPosition(
        new LatLng(mediaImage.getLat(), mediaImage.getLng()),
        18, 0, 30)));
    editText =
      (EditText)findViewById(R.id.nearby_edit_text);
    editText.setVisibility(View.INVISIBLE);
    delEditButton =
      (RadioButton)findViewById(R.id.nearby_del_edit);
    delEditButton.setVisibility(View.INVISIBLE);
    searchInput =
      (EditText)findViewById(R.id.nearby_search_input);
    searchInput.setVisibility(View.INVISIBLE);
  }

  /**
   * The map is fetched from the MapView only once; later calls keep the same AMap.
   */
  private void initMap()
  {
    if (map == null)
    {
      map = mapView.getMap();
    }
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // The MapView is resumed and paused together with the activity, so the map stops rendering
    // while the activity is in the background.
    mapView.onResume();
    com.analytics.agent.StatisticsAgent.onResume(this);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    mapView.onPause();
    com.analytics.agent.StatisticsAgent.onPause(this);
  }

  @Override
  protected void onDestroy()
  {
    // The MapView is destroyed before super.onDestroy, while the activity's views still exist.
    mapView.onDestroy();
    super.onDestroy();
  }

  public View.OnClickListener backClickListener =
    new ServerNearPlaceCloseListener(
      this);
}
