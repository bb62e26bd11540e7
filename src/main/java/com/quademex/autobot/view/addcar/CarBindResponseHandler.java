/*
 * Handles the server reply to the bind request made from AddCarActivity. If the JSON body's
 * SUCCESS flag is true, the selected vehicle is deleted from the local car database and the
 * vehicle list is reloaded. A false flag, a body that does not parse, or a transport failure each
 * show the network-error toast.
 */
package com.quademex.autobot.view.addcar;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.util.Log;
import android.widget.Toast;

import com.vagoapp.autobot.R;

import org.json.JSONException;
import org.json.JSONObject;

class CarBindResponseHandler extends AsyncHttpResponseHandler {
	
	final AddCarActivity activity;
	CarBindResponseHandler(AddCarActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		Log.v("regitst response info", response);
		try {
			JSONObject jobj = new JSONObject(response);
			// SUCCESS must be present as a JSON boolean; a missing key throws JSONException and
			// reaches the catch below.
			boolean success = (Boolean) jobj.get("SUCCESS");
			if (success) {
				activity.carDb.deleteVehicle(activity.selectedVehicle.getId());
				activity.loadVehicles();
			} else {
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getResources().getString(
								R.string.network_error),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(
					activity.getApplicationContext(),
					activity.getResources().getString(
							R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String response) {
		Toast.makeText(activity.getApplicationContext(),
				activity.getResources().getString(R.string.network_error),
				Toast.LENGTH_SHORT).show();
	}

}
