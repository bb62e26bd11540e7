/*
 * Runs the second dashboard page, with quick destination tiles, the parking time and voice search.
 * Voice search starts the system speech recognizer, and its first result goes to
 * DriveActivity.navigateTo. The static messageHandler is replaced each time a view is created, and
 * DriveActivity.onResume posts to it. setupViewPager adds this page in both of its branches.
 */
package com.quademex.autobot.view.drive;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ViewTwoLines;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.SpeechHelper;

import java.util.ArrayList;

public class DriveSecondPageFragment extends Fragment {

	DriveActivity driveActivity;
	private View rootView;
	private ImageView voiceSearchButton;
	private ViewTwoLines gasStationView;
	private ViewTwoLines parkingView;
	private ViewTwoLines homeView;
	private ViewTwoLines companyView;
	private ViewTwoLines foodView;
	private LinearLayout parkingTimeLayout;
	private TextView parkingTimeText;
	final String TAG = DriveSecondPageFragment.class.getSimpleName();
	
	/**
	 * Static and reassigned each time a view is created, so every instance shares the one set
	 * last.
	 */
	static SharedPreferences preferences;
	private static String ICON_CONTENT_KEY = "ICON_CONTENT";
	
	SpeechHelper deviceManager;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		driveActivity.resizeViewPager(view);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Getting the rootView
		driveActivity = (DriveActivity) getActivity();
		deviceManager = SpeechHelper.getInstance(driveActivity);
		rootView = inflater.inflate(R.layout.viewpager_drive_second,
				container, false);
		
		voiceSearchButton = (ImageView) rootView.findViewById(R.id.iv_voice_search);
		gasStationView = (ViewTwoLines) rootView.findViewById(R.id.gas_station);
		parkingView = (ViewTwoLines) rootView.findViewById(R.id.parking);
		foodView = (ViewTwoLines) rootView.findViewById(R.id.food);
		homeView = (ViewTwoLines) rootView.findViewById(R.id.home);
		companyView = (ViewTwoLines) rootView.findViewById(R.id.company);
		parkingTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_parking_time);
		parkingTimeText = (TextView) rootView.findViewById(R.id.tv_parking_time);
		// The parking time is shown only when the activity was started with connection state 0.
		if (driveActivity.getConnectionState() == 0) {
			// Index 0 is labelled with the hour string and index 1 with the minute string. For
			// example, {2, 0} shows just 2 and the hour label, while {0, 0} keeps the parking tile
			// and leaves the time row as it is in the layout.
			int[] parkingDuration = CommonUtils2.getParkingDurationHM(driveActivity);
			if (parkingDuration[0] != 0 || parkingDuration[1] != 0) {
				parkingView.setVisibility(View.GONE);
				parkingTimeLayout.setVisibility(View.VISIBLE);
				String durationText = "";
				if (parkingDuration[0] != 0) {
					durationText += parkingDuration[0] + getString(R.string.hour);
				}
				if (parkingDuration[1] != 0) {
					durationText += parkingDuration[1] + getString(R.string.min);
				}
				parkingTimeText.setText(durationText);
			}
		}
		preferences = driveActivity.getSharedPreferences(ICON_CONTENT_KEY, driveActivity.MODE_PRIVATE);
		
		setClickListeners();
		
		// Created after the views exist; each new view replaces the handler, so messages posted by
		// DriveActivity go to the page created most recently.
		messageHandler = new VoiceSearchHandler(this);
		return rootView;
	}

	private void setClickListeners() {
		voiceSearchButton.setOnClickListener(new VoiceRecognizeClickListener(this));
		gasStationView.setOnClickListener(new GasStationClickListener(this));
		parkingView.setOnClickListener(new ParkingClickListener(this));
		foodView.setOnClickListener(new FoodClickListener(this));
		homeView.setOnClickListener(new SecondPageHomeClickListener(this));
		companyView.setOnClickListener(new SecondPageCompanyClickListener(this));
	}
	
	public static Handler messageHandler;
	
	/**
	 * Asks for at most five web-search style results under request code 10923, which
	 * onActivityResult matches. If no activity can handle the intent, startActivityForResult
	 * throws and a toast is shown instead.
	 */
	public void startVoiceSearch() {
		
		Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		i.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,getClass().getPackage().getName());
	    i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
	    i.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
	    try {
	        startActivityForResult(i, 10923);
	    } catch (Exception e) {
	        Toast.makeText(driveActivity, "Google voice is not installed",Toast.LENGTH_LONG).show();
	    }
	    
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent is ignored. Otherwise only the first match is used, and it is sent with
		// mode 0.
		if (data != null) {
			switch(requestCode) {
			case 10923: {
				
				ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				String dest = matches.get(0);

				driveActivity.navigateTo(dest, 0);
				break;
			}

			}
		}
	}
}
