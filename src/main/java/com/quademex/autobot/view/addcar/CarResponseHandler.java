/*
 * Fills CarActivity's style list from the server reply. On success it hides the loading view,
 * parses the body with activity.parseCars, and shows the list under the car key through a new
 * CarStyleAdapter. On failure it hides the loading view and shows a long network toast.
 */
package com.quademex.autobot.view.addcar;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.widget.Toast;

import com.quademex.autobot.adapter.CarStyleAdapter;
import com.quademex.autobot.model.CarStyle;
import com.quademex.autobot.util.CommonUtils2;

import java.util.List;

class CarResponseHandler extends AsyncHttpResponseHandler {
	
	
	final CarActivity activity;
	CarResponseHandler(CarActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		CommonUtils2.hideLoading(activity.appContext,activity.loadingImage, activity.loadingLayout);
		// The result map stays on the activity, and CarStyleClickListener indexes carStyles by
		// position.
		activity.result = activity.parseCars(response);
		activity.carStyles = (List<CarStyle>) activity.result.get("car");
		activity.adapter = new CarStyleAdapter(activity.carStyles,
				activity);
		activity.carListView.setAdapter(activity.adapter);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		CommonUtils2.hideLoading(activity.appContext,activity.loadingImage, activity.loadingLayout);
		Toast.makeText(activity.appContext, "请检查你的网络", Toast.LENGTH_LONG)
				.show();
	}

}
