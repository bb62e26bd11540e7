package com.quademex.autobot.view.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.AmapMarkerTimeline;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.image.BitmapUtils;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;

/**
 * Handles taps on AMap markers in MapViewActivity by matching the marker's exact latitude and
 * longitude against markerItems, so the last entry at that position wins. The previous selection
 * in currentItem is returned to its normal icon: size 2 of the place icon for a Segment, or
 * point_picture for a photo. If the tap lands on the photo marker already selected,
 * ImageDetailActivity opens for that image instead. The tapped marker is then highlighted, stored
 * as a new currentItem, centred, and its details are passed to showInfo.
 */
class MarkerClickListener implements OnMarkerClickListener {

	final MapViewActivity mapActivity;

	MarkerClickListener(MapViewActivity activity) {
		this.mapActivity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		TimeLine line = null;
		for (AmapMarkerTimeline markerTimeline : mapActivity.markerItems) {
			if (markerTimeline.getMarker().getPosition().latitude == marker
					.getPosition().latitude
					&& markerTimeline.getMarker().getPosition().longitude == marker
							.getPosition().longitude) {
				line = markerTimeline.getTimeline();
			}
		}
		if (line != null) {
			if (mapActivity.currentItem != null) {
				if (mapActivity.currentItem.getTimeline() instanceof Segment) {
					mapActivity.currentItem
							.getMarker()
							.setIcon(BitmapDescriptorFactory
									.fromResource(CommonUtils2
											.getPoiIconResFull(
													((Segment) mapActivity.currentItem
															.getTimeline())
															.getPlaceType(), 2)));
				} else {
					if (mapActivity.currentItem.getMarker().getPosition().latitude == marker
							.getPosition().latitude
							&& mapActivity.currentItem.getMarker().getPosition().longitude == marker
									.getPosition().longitude) {
						Intent intent = new Intent(mapActivity.activity,
								ImageDetailActivity.class);
						intent.putExtra("MediaId",
								((MediaImage) mapActivity.currentItem
										.getTimeline()).getId());
						// Processing goes on after opening the detail screen, so the same photo
						// marker also gets a fresh icon and info below.
						mapActivity.startActivity(intent);
					} else {
						mapActivity.currentItem
								.getMarker()
								.setIcon(
										BitmapDescriptorFactory
												.fromResource(R.drawable.point_picture));
					}
				}
			}
			if (line instanceof Segment) {
				marker.setIcon(BitmapDescriptorFactory
						.fromResource(CommonUtils2.getPoiIconResFull(
								((Segment) line).getPlaceType(), 3)));
				marker.showInfoWindow();
				mapActivity.currentItem = new AmapMarkerTimeline(marker, line);
				// The AMap CameraPosition arguments are target, zoom 18, tilt 0 and bearing 30.
				mapActivity.aMap
						.animateCamera(CameraUpdateFactory
								.newCameraPosition(new CameraPosition(
										new LatLng(
												marker.getPosition().latitude,
												marker.getPosition().longitude),
										18, 0, 30)));
				// Concatenates the address, the duration and a unit label chosen from totalTime
				// cast to int.
				String start = ((Segment) mapActivity.currentItem.getTimeline())
						.getAddress()
						+ ((Segment) mapActivity.currentItem.getTimeline())
								.getDuration()
						+ CommonUtils2.getDurationUnit(mapActivity.appContext,
								(int) ((Segment) mapActivity.currentItem
										.getTimeline()).getTotalTime());
				mapActivity.showInfo(
						((Segment) mapActivity.currentItem.getTimeline())
								.getTilte(),
						start,
						"",
						CommonUtils2.getPoiIconResFull(
								((Segment) mapActivity.currentItem
										.getTimeline()).getPlaceType(), 1));
			} else {
				View locationLayout = ((LayoutInflater) mapActivity
						.getSystemService("layout_inflater")).inflate(
						R.layout.map_image_show, null);
				// The thumbnail is decoded at one eighth of the image size, so a 1600 by 1200
				// photo is requested at 200 by 150.
				Bitmap photo = BitmapUtils.decodeSampledBytes(
						((MediaImage) line).getThumbnail(),
						((MediaImage) line).getWidth() / 8,
						((MediaImage) line).getHeight() / 8);
				marker.setIcon(BitmapDescriptorFactory
						.fromBitmap(mapActivity.createMarkerIcon(
								mapActivity.activity, locationLayout, photo)));
				mapActivity.currentItem = new AmapMarkerTimeline(marker, line);
				mapActivity.aMap.animateCamera(CameraUpdateFactory
						.newLatLng(new LatLng(
								marker.getPosition().latitude,
								marker.getPosition().longitude)));
				String title;
				// Only an empty text gets the placeholder title; a null text is passed on to
				// showInfo as is.
				if ("".equals(((MediaImage) mapActivity.currentItem
						.getTimeline()).getText())) {
					title = "暂无描述";
				} else {
					title = ((MediaImage) mapActivity.currentItem
							.getTimeline()).getText();
				}
				// createTime is cast to int seconds before formatting.
				String content = CommonUtils.formatSeconds(
						((int) ((MediaImage) mapActivity.currentItem
								.getTimeline()).getCreateTime()),
						"yyyy-MM-dd HH:mm:ss");
				mapActivity.showInfo(title, content, "",
						R.drawable.list_picture);
			}
		}
		// Returning true marks the click as handled by this listener.
		return true;
	}
}
