/*
 * Handles a reverse-geocode reply for a WeatherHelper: on a SUCCESS payload it reads province and
 * district from DATA.res.addressComponent, looks up a city id with findCityId and asks for that
 * id's weather. A network failure or an unsuccessful payload shows a network-error toast, while a
 * malformed payload is only printed.
 */
package com.quademex.autobot.util;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vagoapp.autobot.R;

import org.json.JSONObject;

class GeoCodeHandler extends AsyncHttpResponseHandler {
	final WeatherHelper target;

	GeoCodeHandler(WeatherHelper weatherhelper) {
		super();
		target = weatherhelper;
	}

	@Override
	public void onFailure(Throwable throwable, String content) {
		Toast.makeText(target.context, target.context.getString(R.string.network_error),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onSuccess(final String response) {
		super.onSuccess(response);
		System.out.println("response:::getGeoCode::::" + response);
		try {
			JSONObject responseObj = new JSONObject(response);
			if (responseObj.getBoolean("SUCCESS")) {
				JSONObject res = responseObj.getJSONObject("DATA")
						.getJSONObject("res")
						.getJSONObject("addressComponent");
				Object province = res.get("province");
				// The district, not a city field, goes into the lookup as the city name.
				Object city = res.get("district");

				target.requestWeather(new StringBuilder(String.valueOf(
						target.findCityId(target.context, "" + province, "" + city)))
						.toString());
			} else {
				Toast.makeText(
						target.context,
						target.context.getString(R.string.network_error),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
