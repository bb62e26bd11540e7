/*
 * Handles the Foursquare venue-search reply for LocationOnSubscribe and emits the first venue's
 * name as the place label. A venue without a name gives an English fallback, and parse errors give
 * the fixed fallback label. A transport failure emits the English fallback.
 */
package com.quademex.autobot.util;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

class FoursquareVenueHandler extends AsyncHttpResponseHandler {

    final LocationOnSubscribe parent;
    
    FoursquareVenueHandler(LocationOnSubscribe parent, Subscriber subscriber) {
        super();
	this.parent = parent;
	this.subscriber = subscriber;
    }

    private final Subscriber subscriber;

    @Override
    public void onSuccess(String content) {
	String result = "停留点";
	try {
	    JSONObject jsonObject = new JSONObject(content);
	    // A reply without "response" ends in the catch below, which emits the fallback label.
	    if (jsonObject.get("response") == null) {
		subscriber.onNext("停留点");
		return;
	    }
	    JSONObject responseObject = new JSONObject(jsonObject
		    .get("response").toString());
	    JSONArray jsonArray = responseObject.getJSONArray("venues");
	    String venueJsonString = "";
	    // With an empty venues array the string stays empty and the block below is skipped, so
	    // this reply emits no value.
	    if (jsonArray.length() > 0) {
		venueJsonString = jsonArray.getJSONObject(0).toString();
	    }
	    if (!"".equals(venueJsonString)) {
		JSONObject venueObject = new JSONObject(venueJsonString);
		try {
		    result = venueObject.getString("name");
		} catch (JSONException e) {
		    result = "Parking position";
		}
		subscriber.onNext(result);
	    }
	} catch (Exception e) {
	    subscriber.onNext(result);
	}
    }

    @Override
    public void onFailure(Throwable error, String content) {
	subscriber.onNext("Parking position");
    }
}
