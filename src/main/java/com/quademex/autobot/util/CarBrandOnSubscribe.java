/*
 * Rx subscription source that, on each subscribe, sends an HTTP GET for one car id's brand and
 * hands the subscriber to a CarBrandHandler, which emits the parsed brand map or null.
 */
package com.quademex.autobot.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.quademex.autobot.http.HttpUtil;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

class CarBrandOnSubscribe implements Observable.OnSubscribe {

    private final int carId;
    private final Context context;

    CarBrandOnSubscribe(int carId, Context primaryActivity) {
	this.carId = carId;
	this.context = primaryActivity;
    }

    @Override
    public void call(Object o) {
	// The raw OnSubscribe receives an untyped subscriber, so it is cast to one that accepts the
	// brand map.
	fetchBrand((Subscriber<? super Map<String, String>>) o);
    }

    public void fetchBrand(final Subscriber<? super Map<String, String>> subscriber) {
	HttpUtil.get(
	        "http://203.0.113.20:8080/autobot/phpServer/php/car_brand.php?car_id="
			+ this.carId, new RequestParams(), new CarBrandHandler(this, this.carId, this.context, subscriber));
    }

}
