/*
 * Runs a weather lookup in steps. The constructor asks CommonUtils2 for the device location
 * through a LocationForwarder. requestLocation posts coordinates to the geocode service with a
 * GeoCodeHandler, and requestWeather posts a city id to the weather service with a WeatherHandler.
 * findCityId maps a region and city name to an id from the bundled mojicitys.xml asset.
 */
package com.quademex.autobot.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.quademex.autobot.http.HttpUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WeatherHelper {

	Context context;

	String cityName;

	String areaKey;
	
	public WeatherHelper(Context c){ 
		context = c;
		CommonUtils2.requestLocation(context, new LocationForwarder(this));
	}
	
	/**
	 * Parameter lnt is sent as lng and lat as lat.
	 */
	public void requestLocation(String lnt, String lat) {
		RequestParams params = new RequestParams();
		params.put("lat", lat);
		params.put("lng", lnt);
		HttpUtil.post("http://203.0.113.10:8889/autobot/service.cfc?method=geoCode", params,
				new GeoCodeHandler(this));
	}

	final void requestWeather(String cityId) {
		// Checking "".equals first keeps a null id from throwing; in both cases no request is
		// sent.
		if ("".equals(cityId) || cityId == null) {
			return;
		}
		System.out.println(cityId);
		RequestParams params = new RequestParams();
		params.put("cityid", cityId);
		params.put("timestamp", System.currentTimeMillis() + "");
		HttpUtil.post("http://203.0.113.10:8889/autobot/service.cfc?method=getWeather", params, new WeatherHandler(this));
	}

	public String findCityId(Context context, String region,
			String cityNameInput) {
		System.out.println("666666666666666666" + region + ":" + cityNameInput);
		String id = null;
		try {
			InputStream inputstream = context.getResources().getAssets()
					.open("mojicitys.xml");
			InputStreamReader in = new InputStreamReader(inputstream);
			BufferedReader bufReader = new BufferedReader(in);
			String line = "";
			// Each line containing "id" is split on double quotes, taking part 1 as the id, part 3
			// as the city name and part 9 as the area key; the cityName and areaKey fields keep
			// the values of the last line read. A line with fewer parts throws, and the catch ends
			// the scan.
			while ((line = bufReader.readLine()) != null) {
				if (line != null && line.contains("id")) {
					cityName = line.split("\"")[3];
					areaKey = line.split("\"")[9];

					id = line.split("\"")[1];
					if (region != null && cityNameInput != null
							&& region.contains(areaKey)) {
						// The region must contain the area key, and the input must contain the
						// city name up to its first "(", e.g. a stored Foo(Bar) matches input
						// containing Foo.
						if (cityNameInput.contains(cityName.split("\\(")[0])) {
							System.out
									.println("------" + areaKey + ":" + cityName);
							return id;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no match the result is null.
		return null;
	}
}
