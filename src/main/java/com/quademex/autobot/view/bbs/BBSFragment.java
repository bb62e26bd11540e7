/*
 * Forum home fragment showing a banner pager over two drawables, plus buttons that open the
 * channel list or the user's own trips. onCreateView builds one ImageView per banner id before it
 * sets the adapter, which reads both arrays. BannerSwitchHandler, bound to this fragment, rotates
 * the banner through message 1. That message is queued two seconds after each resume and removed
 * on stop.
 */
package com.quademex.autobot.view.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vagoapp.autobot.R;

public class BBSFragment extends Fragment implements View.OnClickListener {
	int[] guideImageIds;
	ViewPager guidePager;
	ImageView[] guideImages;
	private ImageView channelButton;
	private ImageView myTripsButton;
	private Handler handler = new BannerSwitchHandler(this);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_bbsguide, null);
		guidePager = (ViewPager) v.findViewById(R.id.bbs_viewpage);
		guideImageIds = new int[] { R.drawable.form_banner, R.drawable.form_banner_2 };
		channelButton = (ImageView) v.findViewById(R.id.bbs_channel);
		myTripsButton = (ImageView) v.findViewById(R.id.bbs_my_trips);
		channelButton.setOnClickListener(this);
		myTripsButton.setOnClickListener(this);
		// The array is sized from the id array, so index i in both arrays refers to the same
		// banner. The adapter's page count and page views rely on this.
		guideImages = new ImageView[guideImageIds.length];
		for (int i = 0; i < guideImageIds.length; i++) {
			ImageView guideImage = new ImageView(getActivity());
			guideImages[i] = guideImage;
			guideImages[i].setBackgroundResource(guideImageIds[i]);
		}
		guidePager.setAdapter(new BBSFragment$MyAdapter(this));
		return v;
	}
	@Override
	public void onResume() {
		super.onResume();
		 com.analytics.agent.StatisticsAgent.onResume(getActivity());
		// The first switch message starts the banner rotation; onStop removes it.
		handler.removeMessages(1);
		// Pending switches are removed just before this send, so a repeated resume leaves at most
		// one switch queued from here.
		handler.sendEmptyMessageDelayed(1, 2000L);
	}
	@Override
	public void onPause() {
		super.onPause();
		 com.analytics.agent.StatisticsAgent.onPause(getActivity());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		handler.removeMessages(1);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		guideImages = null;
		guideImageIds = null;
	}
	@Override
	public void onClick(View v) {
		// Clicks on views with any other id do nothing.
		switch (v.getId()) {
		case R.id.bbs_channel:
			Intent toChannel = new Intent(getActivity(),BBSChannelActivity.class);
			startActivity(toChannel);
			break;
		case R.id.bbs_my_trips:
			Intent toMyTrips = new Intent(getActivity(),BBSMyTripsActivity.class);
			startActivity(toMyTrips);
			break;
		}
	}
}
