/*
 * Opens NearPlaceGGActivity for the activity's current timeline entry. A Bundle carries the entry
 * itself, its name, address, place type and description, and the track's sync key.
 */
package com.quademex.autobot.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.view.main.NearPlaceGGActivity;

class GoogleNearPlaceClickListener implements View.OnClickListener {

    final GoogleMapViewActivity activity;
    
    GoogleNearPlaceClickListener(GoogleMapViewActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View arg0) {
        Intent it = new Intent(activity.appContext, NearPlaceGGActivity.class);
        Bundle bd = new Bundle();
        
        // currentTimeLine must be a Segment here, because each field below is read through a cast;
        // position is always sent as 0.
        bd.putSerializable("TimeLineItem", activity.currentTimeLine);
        bd.putString("placeName", ((Segment) activity.currentTimeLine).getTilte());
        bd.putString("placeAddress", ((Segment) activity.currentTimeLine).getAddress());
        bd.putString("placeType", ((Segment) activity.currentTimeLine).getPlaceType());
        bd.putString("desc", ((Segment) activity.currentTimeLine).getDesc());
        bd.putInt("position", 0);
        bd.putString("synckey", activity.track.getSyncKey());
        
        it.putExtras(bd);
        // The result returns to the activity's onActivityResult with request code 1.
        activity.startActivityForResult(it, 1);
    }

}
