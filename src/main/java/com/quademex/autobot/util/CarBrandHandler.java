/*
 * Receives the car-brand reply requested by CarBrandOnSubscribe and reads result.brand and
 * result.name into a map keyed by car id. It stores that map through CommonUtils2.saveCarInfo and
 * then emits it. A parse error or HTTP failure emits null instead, so subscribers must treat null
 * as no brand data.
 */
package com.quademex.autobot.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;

class CarBrandHandler extends AsyncHttpResponseHandler {

    final CarBrandOnSubscribe parent;
    
    CarBrandHandler(CarBrandOnSubscribe parent, int carId, Context context,
            Subscriber subscriber) {
        super();
	this.parent = parent;
	this.carId = carId;
	this.context = context;
	this.subscriber = subscriber;
    }

    private final int carId;
    private final Context context;
    private final Subscriber subscriber;

    @Override
    public void onSuccess(String response) {
	Map<String, String> carInfo = new HashMap<String, String>();
	try {
	    JSONObject brandObject = new JSONObject(response)
		    .getJSONObject("result");
	    // The car id is a key suffix, e.g. car 7 gives sp_car_info_brand_7 and sp_car_info_name_7,
	    // so several cars can be stored side by side.
	    carInfo.put("sp_car_info_brand_" + carId,
		    brandObject.getString("brand"));
	    carInfo.put("sp_car_info_name_" + carId,
		    brandObject.getString("name"));
	    // Saving comes before onNext, so the values are already stored when the subscriber sees
	    // them.
	    CommonUtils2.saveCarInfo(context, carId, carInfo);
	    subscriber.onNext(carInfo);
	} catch (Exception e) {
	    e.printStackTrace();
	    subscriber.onNext(null);
	}
    }

    @Override
    public void onFailure(Throwable error, String content) {
	subscriber.onNext(null);
    }
}
