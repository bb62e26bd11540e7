/*
 * Parses the brand JSON off the main thread, then fills CarChooseActivity's brand list.
 * doInBackground hands the string to activity.parseCars. onPostExecute takes the DATA list from
 * the returned map, regroups it with sortCars, orders it with letterSorter, wraps it in a
 * CarChooseAdapter and hides the loading view. The fields result, cars, sortedCars and adapter are
 * written here and later read by the brand click and letter listeners.
 */
package com.quademex.autobot.view.addcar;

import android.os.AsyncTask;

import com.quademex.autobot.adapter.CarChooseAdapter;
import com.quademex.autobot.model.Car;
import com.quademex.autobot.util.CommonUtils2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raw AsyncTask: the params array is an Object[], so only its first element, a String, is
 * parsed as the cars JSON.
 */
class CarChooseLoadTask extends AsyncTask {
	
	final CarChooseActivity activity;
	CarChooseLoadTask(CarChooseActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Map<String, Object> doInBackground(Object... params) {
		return loadCars((String) params[0]);
	}

	/**
	 * Only the first string is parsed; any further arguments are ignored.
	 */
	protected Map<String, Object> loadCars(String... CarsJson) {
		Map<String, Object> result = new HashMap<String, Object>();
		result = activity.parseCars(CarsJson[0]);
		return result;
	}

	@Override
	protected void onPostExecute(Object o) {
		onCarsLoaded((Map<String, Object>) o);
	}

	protected void onCarsLoaded(Map<String, Object> result) {
		super.onPostExecute(result);
		activity.result = result;
		activity.cars = (List<Car>) activity.result.get("DATA");
		activity.sortedCars = activity.sortCars(activity.cars);
		// letterSorter sets the final order of sortedCars, and brand taps index into that order by
		// position.
		Collections.sort(activity.sortedCars,
				activity.letterSorter);
		activity.adapter = new CarChooseAdapter(
				activity.sortedCars, activity);
		activity.carListView.setAdapter(activity.adapter);
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage,
				activity.loadingLayout);
	}
}
