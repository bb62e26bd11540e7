/*
 * Lists the logged-in user's own trips from the server. onCreate restores the session, shows the
 * loading indicator and attaches an empty TripListAdapter. It then requests the list for the
 * current user's uid, with the reply going to TripListHandler. Last, it wires item clicks and the
 * add button to listeners that hold a reference to this activity.
 */
package com.quademex.autobot.view.bbs;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BBSMyTripsActivity extends Activity {

	ListView tripsList;
	TripListAdapter tripsAdapter;
	AppContext appContext;
	/**
	 * Starts empty. When the user is logged in it holds the user's name, not the uid; the request
	 * below does not use this field.
	 */
	String userId = "";
	ImageView loadingImage;
	LinearLayout loadingLayout;
	private ImageView addButton;

	/**
	 * Package-visible and initialised empty, so it is never null when the adapter or handler read
	 * it.
	 */
	List<Map<String, Object>> trips = new ArrayList<Map<String, Object>>();
	@Override
    protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_bbsmytrips);
	appContext = (AppContext) getApplication();
	// The session is restored before the logged-in check reads it.
	appContext.restoreSession();
	if (appContext.isLoggedIn()) {
		userId = appContext.loadUserInfo().getName();
	}
	loadingImage = (ImageView) findViewById(R.id.imageloading);
	loadingLayout = (LinearLayout) findViewById(R.id.layout_imageloading);
	CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
	tripsList = (ListView) findViewById(R.id.bbsChannel_listview);
	addButton = (ImageView) findViewById(R.id.img_bbs_add);
	tripsAdapter = new TripListAdapter(BBSMyTripsActivity.this);
	tripsList.setAdapter(tripsAdapter);
	// The uid sent comes from a fresh loadUserInfo call, separate from the userId field. Appending
	// an empty string turns it into the request parameter.
	UserInfo userInfo = ((AppContext)getApplication()).loadUserInfo();
	loadTrips(userInfo.getUid()+"");
	tripsList.setOnItemClickListener(new TripItemClickListener(BBSMyTripsActivity.this));
	addButton.setOnClickListener(new MakeTripClickListener(BBSMyTripsActivity.this));
    }
	private void loadTrips(String userId) {
	// The method query parameter names the server operation. The uid goes in the userid form
	// parameter.
	String url = "http://203.0.113.10:8889/autobot/trips.cfc?method=tripsList";
	RequestParams params = new RequestParams();
	params.put("userid", userId);
	HttpUtil.send(url, params, new TripListHandler(BBSMyTripsActivity.this));
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	 com.analytics.agent.StatisticsAgent.onResume(BBSMyTripsActivity.this);
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	 com.analytics.agent.StatisticsAgent.onPause(BBSMyTripsActivity.this);
    }
}
