/*
 * Lists forum channels fetched from the server. onCreate shows the loading indicator and attaches
 * an empty ChannelListAdapter to the list view. It then sends an asynchronous request whose reply
 * goes to ChannelListHandler. Last, it sets the item-click and add-button listeners. Those
 * listeners and the adapter are built with a reference to this activity, which reaches them
 * through package-visible fields such as the channels list.
 */
package com.quademex.autobot.view.bbs;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BBSChannelActivity extends Activity {
	ImageView loadingImage;
	LinearLayout loadingLayout;
	private ListView channelList;
	AppContext appContext;
	ChannelListAdapter channelAdapter;
	private ImageView addButton;
	
	/**
	 * Initialised empty, so it is never null when the adapter, handler or listeners read it.
	 */
	List<Map<String, Object>> channels = new ArrayList<Map<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbschannel);
		appContext = (AppContext) getApplication();
		loadingImage = (ImageView) findViewById(R.id.imageloading);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_imageloading);
		// The indicator is shown before the request goes out. Nothing in this class hides it
		// again.
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		channelList = (ListView) findViewById(R.id.bbsChannel_listview);
		channelAdapter = new ChannelListAdapter(BBSChannelActivity.this);
		channelList.setAdapter(channelAdapter);
		// HttpUtil.send returns without waiting, so the listeners below are set while the request
		// is still in flight.
		loadChannels();
		channelList.setOnItemClickListener(new BBSChannelItemClickListener(BBSChannelActivity.this));
		addButton = (ImageView) findViewById(R.id.img_bbs_add);
		addButton.setOnClickListener(new BBSChannelAddTripListener(BBSChannelActivity.this));
	}
	@Override
	protected void onResume() {
		super.onResume();
		 com.analytics.agent.StatisticsAgent.onResume(BBSChannelActivity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		 com.analytics.agent.StatisticsAgent.onPause(BBSChannelActivity.this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	/**
	 * Load channels.
	 */
	private void loadChannels() {
		// The method query parameter names the server operation. The params object is sent empty.
		String url = "http://203.0.113.10:8889/autobot/trips.cfc?method=palaceTrips";
		RequestParams params = new RequestParams();
		HttpUtil.send(url, params, new ChannelListHandler(BBSChannelActivity.this));
	}
	
}
