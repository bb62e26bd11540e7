/*
 * Handles the load thread's result on the main thread. Message 1 shows the navigation panel and
 * the selected entry and enables the play button. Message 0 (nothing to show) and -1 (load error)
 * hide the panel and move the map camera to one fixed position at zoom 10.
 */
package com.quademex.autobot.view.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.quademex.autobot.util.CommonUtils2;

class MapViewHandler extends Handler {
    
    final MapViewActivity activity;
    
    MapViewHandler(MapViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading overlay is hidden first for every code.
        CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
        if (msg.what == 1) {
            activity.navContentLayout.setVisibility(View.VISIBLE);
            activity.showSelected();
            activity.playButton.setClickable(true);
        }
        if (msg.what == 0) {
            activity.navContentLayout.setVisibility(View.INVISIBLE);

            // moveCamera jumps straight to the position with no animation.
            CameraPosition position = new CameraPosition.Builder()
                .target(new LatLng(39.904214, 116.407413)).zoom(10).build();
            
            activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        }
        if(msg.what==-1){
            activity.navContentLayout.setVisibility(View.INVISIBLE);

            CameraPosition position = new CameraPosition.Builder()
                .target(new LatLng(39.904214, 116.407413)).zoom(10).build();
            
            activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }

}
