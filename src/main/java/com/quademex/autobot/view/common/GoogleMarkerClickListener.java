/*
 * Handles taps on Google map markers. It finds the timeline entry behind the tapped marker and
 * restores the previously selected marker's normal icon. It then highlights the tapped marker,
 * moves the camera and fills the activity's info panel. Segments get a place-type icon, a title
 * and an address-and-duration line; every other entry is handled as a MediaImage, with its
 * thumbnail as the icon and its text and creation time shown. Tapping an image marker that is
 * already selected also opens ImageDetailActivity, and the selection is kept in
 * activity.selectedMarker between taps.
 */
package com.quademex.autobot.view.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.GoogleMarkerTimeline;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.image.BitmapUtils;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;

class GoogleMarkerClickListener implements GoogleMap.OnMarkerClickListener {
    
    final GoogleMapViewActivity activity;
    
    GoogleMarkerClickListener(GoogleMapViewActivity activity)
    {
        this.activity = activity;
    }    

    @Override
    public boolean onMarkerClick(Marker marker) {
		TimeLine selectedItem = null;
		
		// Markers are matched against markerList by exact coordinate equality. With no break, the
		// last matching entry wins. A marker missing from the list leaves selectedItem null, so
		// the tap changes nothing but is still consumed.
		for (GoogleMarkerTimeline timeline : activity.markerList)
		{
		    if (timeline.getMarker().getPosition().latitude == marker.getPosition().latitude &&
		        timeline.getMarker().getPosition().longitude == marker.getPosition().longitude)
		    {
		        selectedItem = timeline.getTimeline();
		    }
		}
		
		if (selectedItem != null) {
			if (activity.selectedMarker != null) {
				// A previously selected Segment is reset to icon variant 2 even when the same
				// marker was tapped again; it is highlighted again below.
				if (activity.selectedMarker.getTimeline() instanceof Segment) {
                    activity.selectedMarker.getMarker().setIcon(
                           BitmapDescriptorFactory.fromResource(CommonUtils2.getPoiIconResFull(((Segment) activity.selectedMarker.getTimeline()).getPlaceType(), 2)));

                } else if (activity.selectedMarker.getMarker().getPosition().latitude == marker.getPosition().latitude &&
                           activity.selectedMarker.getMarker().getPosition().longitude == marker.getPosition().longitude) {                    
                    // When the same image marker is tapped twice, this opens the detail screen
                    // with its media id, and the code below still redraws the icon and info panel.
                    Intent image = new Intent(activity.activity, ImageDetailActivity.class);
                    image.putExtra("MediaId", ((MediaImage) activity.selectedMarker.getTimeline()).getId());
                    activity.startActivity(image);
				} else {
                    activity.selectedMarker.getMarker().setIcon(
                         BitmapDescriptorFactory.fromResource(R.drawable.point_picture));				  
				}
			}
			
			// Variant 3 of the place-type icon marks the selection, and variant 1 goes to the info
			// panel.
			if (selectedItem instanceof Segment) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(CommonUtils2.getPoiIconResFull(((Segment) selectedItem).getPlaceType(), 3)));
                
                marker.showInfoWindow();

                activity.selectedMarker = new GoogleMarkerTimeline(marker, selectedItem);

                // The CameraPosition arguments are target, zoom 18, tilt 0 and bearing 30.
                activity.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude), 18, 0, 30)));
                    
                activity.showInfo(
                    ((Segment) activity.selectedMarker.getTimeline()).getTilte(),
                    ((Segment) activity.selectedMarker.getTimeline()).getAddress() + "" +
                    ((Segment) activity.selectedMarker.getTimeline()).getDuration() + CommonUtils2.getDurationUnit(activity.appContext, (int)((Segment) activity.selectedMarker.getTimeline()).getTotalTime()),
                    "",
                    CommonUtils2.getPoiIconResFull(((Segment) activity.selectedMarker.getTimeline()).getPlaceType(), 1));
            } else {
    			LayoutInflater Inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			View markerview = Inflater.inflate(R.layout.map_image_show, null);
    
    			// The thumbnail is decoded at a requested size of one eighth of the stored
    			// dimensions, so 4000x3000 asks for 500x375.
    			Bitmap bitmap = BitmapUtils.decodeSampledBytes(
    			        ((MediaImage) selectedItem).getThumbnail(), ((MediaImage) selectedItem).getWidth()/8, ((MediaImage) selectedItem).getHeight()/8);
    			marker.setIcon(BitmapDescriptorFactory.fromBitmap(activity.createMarkerIcon(
    			        activity.activity, markerview, bitmap)));
    
    			activity.selectedMarker = new GoogleMarkerTimeline(marker, selectedItem);
    			
                activity.googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)));

                // An empty text is replaced by a fixed placeholder title; a null text is passed on
                // unchanged.
                String title = "".equals(((MediaImage) activity.selectedMarker.getTimeline()).getText()) ? "暂无描述" : ((MediaImage) activity.selectedMarker.getTimeline()).getText();
                activity.showInfo(
                    title, 
                    CommonUtils.formatSeconds((int)((MediaImage) activity.selectedMarker.getTimeline()).getCreateTime(), "yyyy-MM-dd HH:mm:ss"), 
                    "", 
                    R.drawable.list_picture);
    		}
		}
		// Returning true consumes the click, so the map skips its default marker behaviour and the
		// handling above takes its place.
		return true;
	}

}
