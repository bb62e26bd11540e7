/*
 * Processes the login reply to the request sent by LoginSubmitListener. When SUCCESS is true, it
 * saves default settings, fills the activity's UserInfo from the DATA object, starts a gas-station
 * fetch, stores vehicles and merges the autobot and device arrays. Only when the launching intent
 * carries no TrackId does it go on to log the user in, record the devices and open HomeActivity on
 * a fresh task. A false SUCCESS shows login_failed, and any exception, including a missing key,
 * shows the network-error toast.
 */
package com.quademex.autobot.view.login;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.service.SyncDataService;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;
import com.quademex.autobot.util.GasStationUtils;
import com.quademex.autobot.view.main.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginResponseHandler extends AsyncHttpResponseHandler {
	
	final LoginSubmitListener listener;
	
	LoginResponseHandler(LoginSubmitListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(String content) {
		CommonUtils2.hideLoading(listener.activity.appContext, listener.activity.loadingImage, listener.activity.loadingLayout);
		System.out.println("response:" + content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			if ((Boolean) jsonObject.get("SUCCESS")) {
				// Save default settings
				listener.activity.saveDefaultSettings();

				// A TrackId of 0, or none at all, is the only case that completes login here. With
				// any other value the profile is filled in, but no login, navigation or finish
				// happens.
				int trackId = listener.activity.getIntent().getIntExtra("TrackId", 0);

				jsonObject = (JSONObject) jsonObject.get("DATA");

				listener.activity.userInfo.setPhone(jsonObject.get("phone").toString());
				listener.activity.userInfo.setUid(jsonObject.get("userid").toString());
				listener.activity.userInfo.setName(jsonObject.get("nickname").toString());
				listener.activity.userInfo.setAvatar(jsonObject.get("avatar").toString());
				listener.activity.userInfo.setGender(jsonObject.get("gender").toString());
				listener.activity.userInfo.setEmail(jsonObject.get("email").toString());

				GasStationUtils.fetchGasStations(listener.activity.appContext, listener.activity.userInfo.getUid());

				// Vehicle saving has its own catch, so an error while storing vehicles or reading
				// carId leaves the car id unset without aborting the login.
				try {
					listener.activity.carId = listener.activity.saveVehicles(jsonObject, "vehicle");
					listener.activity.userInfo.setCarid(listener.activity.carId.intValue());
				} catch (Exception e) {
					e.printStackTrace();
				}

				listener.activity.userInfo.setCreated(DateUtils.parseDateTime(jsonObject.get("created").toString()));

				JSONArray autobot = jsonObject.getJSONArray("autobot");
				JSONArray device = jsonObject.getJSONArray("device");

				// Merge rule: if autobot is empty, the device array is used as it is; otherwise
				// every device entry is appended to autobot in place. Example: an autobot array of
				// 1 entry and a device array of 2 give one array of 3.
				JSONArray array = autobot;
				if (autobot == null || autobot.length() == 0)
					array = device;
				else if (device != null && device.length() > 0)
					for (int i = 0; i < device.length(); i++)
						autobot.put(autobot.length(), device.getJSONObject(i));

				if (trackId == 0) {

					// An empty merged array logs in with an empty autobot and stores one
					// placeholder row, "AutoBotCode" followed by the user id, through vehicleDb.
					// This branch shows no success toast and starts no sync service.
					if (array.toString().equals("[]")) {
						AppContext appContext = (AppContext) listener.activity.getApplication();
						listener.activity.userInfo.setAutobot("");
						

						appContext.login(listener.activity.userInfo);
						ContentValues values = new ContentValues();
						values.put("userid", listener.activity.userInfo.getUid());
						values.put("autobotid", "AutoBotCode" + listener.activity.userInfo.getUid());
						Long rowId = listener.activity.vehicleDb.insertAutobot(values);
						listener.activity.startActivity(new Intent(listener.activity.appContext, HomeActivity.class)
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
						listener.activity.finish();
					} else {
						listener.activity.userInfo.setDistance(0.0F);

						AppContext appContext = (AppContext) listener.activity.getApplication();
						boolean hasMagicS = false;
						boolean hasMagic = false;
						boolean hasMini = false;
						boolean hasPro = false;

						if (array.length() <= 0)
							listener.activity.userInfo.setAutobot("");

						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);

							String autobotCode = json.get("qrcode").toString();
							ContentValues values = new ContentValues();
							values.put("autobotid", autobotCode);
							values.put("userid", listener.activity.userInfo.getUid().toString());
							listener.activity.userDb.insertAutobot(values);

							// Matching order matters. "MagicS" in any letter case sets hasMagicS;
							// otherwise a code containing lowercase "magic" sets hasMagic, then
							// "mini" sets hasMini; any remaining code without "eye" counts as pro,
							// and codes containing "eye" set nothing. Example: ["mini-01", "x7"]
							// sets both hasMini and hasPro.
							if (autobotCode.equalsIgnoreCase("MagicS")) {
								hasMagicS = true;
							} else if (autobotCode.contains("magic")) {
								hasMagic = true;
							} else if (autobotCode.contains("mini")) {
								hasMini = true;
							} else if (!autobotCode.contains("eye")) {
								hasPro = true;
							}
						}

						// The first true flag in the order MagicS, magic, mini, pro becomes the
						// user's autobot, so ["mini-01", "x7"] gives "mini". If only "eye" codes
						// are present, no flag is set and autobot keeps whatever the UserInfo
						// already held.
						if (hasMagicS)
							listener.activity.userInfo.setAutobot("MagicS");
						else if (hasMagic)
							listener.activity.userInfo.setAutobot("magic");
						else if (hasMini)
							listener.activity.userInfo.setAutobot("mini");
						else if (hasPro)
							listener.activity.userInfo.setAutobot("pro");

						appContext.login(listener.activity.userInfo);
						Toast.makeText(listener.activity.getApplicationContext(), R.string.login_success, Toast.LENGTH_SHORT).show();
						Intent homeIntent = new Intent(listener.activity.appContext, HomeActivity.class);
						// NEW_TASK together with CLEAR_TASK empties the back stack, so pressing
						// back from HomeActivity does not return to the login screen.
						listener.activity.startActivity(homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
						Intent intent = new Intent(listener.activity.appContext, SyncDataService.class);
						listener.activity.startService(intent);

						listener.activity.finish();
						return;
					}
					
					
				}
			} else {
				Toast.makeText(listener.activity.getApplicationContext(), listener.activity.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(listener.activity.getApplicationContext(), listener.activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		// Both this method and onFinish hide the overlay, so it is gone whichever callbacks the
		// library delivers.
		super.onFailure(error, content);
		Toast.makeText(listener.activity, listener.activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		CommonUtils2.hideLoading(listener.activity.appContext, listener.activity.loadingImage, listener.activity.loadingLayout);
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		CommonUtils2.hideLoading(listener.activity.appContext, listener.activity.loadingImage, listener.activity.loadingLayout);
	}
}
