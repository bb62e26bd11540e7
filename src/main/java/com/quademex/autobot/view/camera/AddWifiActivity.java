/*
 * A screen that switches Wi-Fi on, starts a scan and lists the scan results for the user to pick
 * from or refresh. It can store a network's SSID, BSSID and password in private preferences, and
 * can switch the camera's audio off. While resumed it listens for a "com.camera.ap" broadcast. If
 * it resumes already connected to the camera with a progress dialog showing, it closes itself.
 */
package com.quademex.autobot.view.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.camera.Camera;
import com.quademex.camera.constant.Parameter;

import java.util.List;

import rx.schedulers.Schedulers;

public class AddWifiActivity extends Activity {

	@Bind(R.id.listview)
	ListView mListView;
	@Bind(R.id.tv_refresh)
	TextView mRefreshTV;

	ProgressDialog progressDialog = null;

	ScanResult selectedResult = null;
	String selectedSsid = "";
	WifiHelper wifiHelper;
	WifiListAdapter adapter;
	List<ScanResult> scanResults;
	AppContext appContext;
	/**
	 * The receiver is built once with this activity. It is registered in onResume and unregistered
	 * in onPause, so each registration has a matching removal.
	 */
	private BroadcastReceiver wifiReceiver = new AddWifiReceiver(this);

	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addwifi);
		// Binding must come after setContentView, because it looks the views up in the inflated
		// layout. mListView and mRefreshTV stay null until it runs.
		ButterKnife.bind(this);
		appContext = ((AppContext) getApplication());
		wifiHelper = new WifiHelper(appContext);
		wifiHelper.enableWifi();
		wifiHelper.scanNetworks();
		String userType = CommonUtils2.getUserType(appContext);
		// A user type containing "magic" or "mini" forces the take-picture-on-stop setting to
		// true. Other types leave it as stored.
		if (userType.contains("magic") || userType.contains("mini")) {
			SettingsPrefs.putBoolean2(appContext, "sp_setting_take_pic_when_stop", true);

		}
		scanResults = wifiHelper.getScanResults();
		adapter = new WifiListAdapter(this);
		mListView.setAdapter(adapter);
		// Both listeners get this activity, so they act on its fields and methods.
		mRefreshTV.setOnClickListener(new AddWifiRefreshListener(this));
		mListView.setOnItemClickListener(new WifiItemClickListener(this));
	}

	/**
	 * Switches the camera's audio off on the camera's single-thread executor, and passes the
	 * result to CameraSetupAction.
	 */
	final void turnOffCamera() {
		Camera.setAudioSwitch(Parameter.Switch.OFF).subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
				.subscribe(new CameraSetupAction(AddWifiActivity.this));
	}

	/**
	 * Writes an existence flag and the three values in one commit, which applies them
	 * synchronously. A later write replaces the earlier network.
	 */
	final void saveWifiInfo(String ssid, String bssid, String password) {
		SharedPreferences sp = this.getSharedPreferences("sp_wifi", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("sp_wifi_exist", true);
		edit.putString("sp_wifi_ssid", ssid);
		edit.putString("sp_wifi_bssid", bssid);
		edit.putString("sp_wifi_pwd", password);
		edit.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("com.camera.ap");
		registerReceiver(wifiReceiver, filter);

		// Being connected is not enough to finish the screen. A progress dialog must also be
		// showing, and it is dismissed before finish.
		if (Camera.isConnectedToCamera()) {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				finish();
			}

		}
		// The analytics resume call here pairs with the pause call in onPause.
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(wifiReceiver);

		com.analytics.agent.StatisticsAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
