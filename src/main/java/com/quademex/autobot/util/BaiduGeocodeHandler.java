/*
 * Handles the Baidu reverse-geocode reply for LocationOnSubscribe and emits one place name per
 * callback: the first nearby POI's name, or the fixed fallback label when the body is null, the
 * request fails, parsing throws or the name is empty.
 */
package com.quademex.autobot.util;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

import rx.Subscriber;

class BaiduGeocodeHandler extends AsyncHttpResponseHandler {

    final LocationOnSubscribe parent;
    
    BaiduGeocodeHandler(LocationOnSubscribe parent, Subscriber subscriber) {
        super();
	this.parent = parent;
	this.subscriber = subscriber;
    }

    private final Subscriber subscriber;

    @Override
    public void onSuccess(String content) {
	if(content == null){
	    subscriber.onNext("停留点");
	    return;
	}
	String result = "停留点";
	try {
	    // The reply is wrapped in a callback call, so the text from the first "{" up to, but not
	    // including, the last ")" is the bare JSON object; a body lacking either character makes
	    // substring throw, and the catch emits the fallback.
	    content = content.substring(content.indexOf("{"), content.lastIndexOf(")"));
	    JSONObject addressData = new JSONObject(content).getJSONObject("result")
		    .getJSONArray("pois").getJSONObject(0);
	    if (addressData.get("name") != null
		    && !(addressData.get("name").equals(""))) {
		result = (String) addressData.get("name");
	    } else {
		result = "停留点";
	    }
	    subscriber.onNext(result);
	} catch (Exception e) {
	    subscriber.onNext(result);
	}
    }

    @Override
    public void onFailure(Throwable error, String content) {
	subscriber.onNext("停留点");
    }
}
