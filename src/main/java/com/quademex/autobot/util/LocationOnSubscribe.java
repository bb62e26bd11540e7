/*
 * Rx subscription source that turns a latitude/longitude pair into a place name. On subscribe it
 * picks a provider by locale: when CommonUtils2.isChinaLocale is true it queries Baidu reverse
 * geocoding, otherwise Foursquare venue search. The matching handler then emits the name or a
 * fallback label to the subscriber.
 */
package com.quademex.autobot.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.quademex.autobot.http.HttpUtil;

import rx.Observable;
import rx.Subscriber;

class LocationOnSubscribe implements Observable.OnSubscribe {

    private final Context context;
    private final double latitude;
    private final double longitude;

    LocationOnSubscribe(Context context, double latitude, double longitude) {
	this.context = context;
	this.latitude = latitude;
	this.longitude = longitude;
    }

    @Override
    public void call(Object o) {
	fetchAddress((Subscriber<? super String>) o);
    }

    public void fetchAddress(final Subscriber<? super String> subscriber) {
	if (CommonUtils2.isChinaLocale(this.context)) {
	    	// The callback parameter makes Baidu wrap the JSON in a function call, which
	    	// BaiduGeocodeHandler strips; pois=1 requests nearby points of interest, and the first
	    	// one's name is used.
	    	HttpUtil.get("http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&location=" + this.latitude + "," + this.longitude + "&output=json&pois=1",
		    new RequestParams(), new BaiduGeocodeHandler(this, subscriber));
	} else {
	    // Foursquare's v parameter takes a yyyyMMdd version date, so today's date is sent.
	    String dateString = CommonUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd");
	    HttpUtil.get("https://api.foursquare.com/v2/venues/search?ll=" 
	    + this.latitude + "," + this.longitude + "&client_id=YOUR_FOURSQUARE_CLIENT_ID&client_secret=YOUR_FOURSQUARE_CLIENT_SECRET&v=" + dateString,
		    new RequestParams(), new FoursquareVenueHandler(this, subscriber));
	}
    }

}
