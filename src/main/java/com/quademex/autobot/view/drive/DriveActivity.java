/*
 * Hosts the driving screen: a map fragment chosen by locale fills one container, and a ViewPager
 * of one to four dashboard pages with dot indicators sits over it. onCreate builds the map, the
 * pager and the click handlers once. onResume and onPause pair the registering of a broadcast
 * receiver with the analytics calls, and onResume may also post a refresh to the second page's
 * static handler. The page fragments call back into resizeViewPager and navigateTo and read
 * getConnectionState, so those views and fields must be set before the pager creates its pages.
 */
package com.quademex.autobot.view.drive;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.analytics.agent.StatisticsAgent;
import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.DriveViewPagerAdapter;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.fragment.BaseMapFragment;
import com.quademex.autobot.fragment.GoogleMapFragment;
import com.quademex.autobot.fragment.MapFragment;
import com.quademex.autobot.fragment.NavFragment;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DeviceUtils;
import com.quademex.autobot.util.LoadingDialogHelper;
import com.quademex.autobot.util.SpeechHelper;

import java.util.ArrayList;
import java.util.List;

public class DriveActivity extends FragmentActivity {

	private static final String TAG = DriveActivity.class.getSimpleName();
	
	/**
	 * Starts as a plain Dialog in onCreate and is replaced by the helper's loading dialog on each
	 * onStart, so after the activity becomes visible the later instance is the one in use.
	 */
	public Dialog loadingDialog;
    
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private PagerAdapter pagerAdapter;
    FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    BaseMapFragment mapFragment;
    private LinearLayout dotsLayout;
    ImageView fullscreenButton;
	ImageView showPagerButton;
    ImageView firstDot, secondDot, thirdDot, fourthDot;
    private Button takePhotoButton;

	private static String ICON_CONTENT_KEY = "ICON_CONTENT";
	
	public SpeechHelper deviceManager;
	
	public String destination = "";
	public String searchText = "";
	
	/**
	 * Read from the "ConnectionState" extra, and 0 when the intent lacks it.
	 * DriveSecondPageFragment shows the parking time only when this is 0.
	 */
	private int connectionState = 0;
	
	/**
	 * Guards the slide animations: slide-out is skipped while it is 2 and slide-in while it is 1.
	 * It starts at 1.
	 */
	int bottomViewState = 1;
	
	public int navigationMode = 0;

	public int pendingRefresh = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on for as long as this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_drive);
		destination = "";
		
		Intent intent = getIntent();
		if (intent != null) {
			connectionState = intent.getIntExtra("ConnectionState", 0);
		}
		
		loadingDialog = new Dialog(this);

        fragmentManager = getSupportFragmentManager();
        // navigateTo repeats this locale check, and only in that same branch does it call
        // showSearchResult on the fragment created here.
        if (CommonUtils2.isChinaLocale(this)) { 
        	mapFragment = new MapFragment();
        } else {
        	mapFragment = new GoogleMapFragment();
        }

    	transaction = fragmentManager.beginTransaction();
    	// commit() schedules the add instead of running it at once, so the map fragment's views do
    	// not exist yet when onCreate returns.
    	transaction.add(R.id.fragment_map, mapFragment).commit();
	    		
    	fullscreenButton = (ImageView) findViewById(R.id.iv_fullscreen);
    	viewPager = (ViewPager) findViewById(R.id.view_pager);
    	firstDot = (ImageView) findViewById(R.id.iv_first_view);
    	secondDot = (ImageView) findViewById(R.id.iv_second_view);
    	thirdDot = (ImageView) findViewById(R.id.iv_third_view);
    	fourthDot = (ImageView) findViewById(R.id.iv_fourth_view);
		showPagerButton = (ImageView) findViewById(R.id.iv_show_view_pager);
		dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
		takePhotoButton = (Button) findViewById(R.id.btn_takephoto);
		// Without Wi-Fi the photo button is removed from the layout, but bindClickListeners still
		// gives it a listener.
		if (!CommonUtils2.isWifiExist(this)){
			takePhotoButton.setVisibility(View.GONE);
		}
		deviceManager = SpeechHelper.getInstance((AppContext) getApplication());
		// Must run after the dot views are looked up, because setupViewPager changes their
		// visibility; the listeners likewise need the buttons found above.
		setupViewPager();
		bindClickListeners();
	}
	
	/**
	 * Sets the pager height to half the screen width plus the line height, and puts the page's
	 * ll_line_1 at half the width minus that height. For example, a 1080 px wide screen with a 40
	 * px line height gives a 580 px pager and a 500 px top margin. Each page calls this from
	 * onViewCreated with its own root, so every page layout needs an ll_line_1 whose parent is a
	 * RelativeLayout.
	 */
	public void resizeViewPager(View rootView) {
		// change layout params by screen width
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth =  wm.getDefaultDisplay().getWidth();	
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		params.height = (int) (getResources().getDimension(R.dimen.drive_line_height) + screenWidth/2);
		viewPager.setLayoutParams(params);
		LinearLayout line = (LinearLayout) rootView.findViewById(R.id.ll_line_1);
		RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
		lineParams.topMargin = (int) (screenWidth/2 - getResources().getDimension(R.dimen.drive_line_height));
		line.setLayoutParams(lineParams);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Registered here and unregistered in onPause, so the receiver only runs while the
		// activity is in the foreground. The two calls must stay paired, because unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		registerReceiver(obdReceiver, buildActionFilter());
		
		// Posts what=1 to the second page's static handler. That handler is assigned only in
		// DriveSecondPageFragment.onCreateView, so that view must already have been created.
		// navigateTo resets the flag.
		if (pendingRefresh != 0) {
			Message msg = new Message();
			msg.what = 1;
			DriveSecondPageFragment.messageHandler.sendMessage(msg);
		}

		StatisticsAgent.onResume(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		loadingDialog = LoadingDialogHelper.createLoadingDialog(DriveActivity.this, null);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(obdReceiver);
		StatisticsAgent.onPause(this);
	}
	
	public void openNavigation() { 
		Intent intent = new Intent(getApplicationContext(), NavFragment.class);
		startActivity(intent);
	}
	
	
	
	private void bindClickListeners() {
		fullscreenButton.setOnClickListener(new StartDriveActClickListener(this));
		showPagerButton.setOnClickListener(new ResetViewClickListener(this));
		takePhotoButton.setOnClickListener(new CameraConnectClickListener(this));
	}
	
	/**
	 * With a connected device the pager gets the first three pages, plus the fourth page and its
	 * dot when Wi-Fi exists. Otherwise it gets only the second page, with every dot hidden. The
	 * pager therefore holds between one and four pages.
	 */
	private void setupViewPager() {
		fragments = new ArrayList<Fragment>();
		if (DeviceUtils.isAnyDeviceConnected(this)) {
			fragments.add(new DriveFirstPageFragment());
			fragments.add(new DriveSecondPageFragment());
			fragments.add(new DriveThirdPageFragment());
			if (CommonUtils2.isWifiExist(this)) {
				fragments.add(new DriveFourthPageFragment());
				fourthDot.setVisibility(View.VISIBLE);
			}
		} else {
			hideDots();
			fragments.add(new DriveSecondPageFragment());
		}
		pagerAdapter = new DriveViewPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new DrivePageChangeListener(this));
	}
	
	// sets every page dot back to the unselected image
	final void resetDots() {
		firstDot.setImageResource(R.drawable.ic_page_point_line);
		secondDot.setImageResource(R.drawable.ic_page_point_line);
		thirdDot.setImageResource(R.drawable.ic_page_point_line);
		fourthDot.setImageResource(R.drawable.ic_page_point_line);
	}	

	private void hideDots() {
		firstDot.setVisibility(View.INVISIBLE);
		secondDot.setVisibility(View.INVISIBLE);
		thirdDot.setVisibility(View.INVISIBLE);
		fourthDot.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Hides the fullscreen button at once, then moves the pager down by the bottom-view height
	 * over one second unless bottomViewState is 2. The button stays hidden even when the animation
	 * is skipped.
	 */
	public void slideOutBottomView() {

		fullscreenButton.setVisibility(View.INVISIBLE);
		if (bottomViewState != 2) {
			ObjectAnimator slideOutAnimation = ObjectAnimator.ofFloat(viewPager, "translationY", 0, getResources().getDimension(R.dimen.drive_bottom_view_height));
			slideOutAnimation.setDuration(1000);
			slideOutAnimation.addListener(new ShowPanelAnimatorListener(this));
			slideOutAnimation.start();
		}
	}
	
	/**
	 * Runs the reverse of slideOutBottomView, moving the pager from the bottom-view height back to
	 * 0 over one second unless bottomViewState is 1. It does not touch the fullscreen button.
	 */
	public void slideInBottomView() {
		if (bottomViewState != 1){
			ObjectAnimator slideInAnimation = ObjectAnimator.ofFloat(viewPager, "translationY", getResources().getDimension(R.dimen.drive_bottom_view_height), 0);
			slideInAnimation.setDuration(1000);
			slideInAnimation.addListener(new HidePanelAnimatorListener(this));
			slideInAnimation.start();
		}
	}
	
	/**
	 * When the locale check is true, the address and mode go to the map fragment. Otherwise the
	 * address opens as a geo: query in the maps app named by the package; for example, "Main St 5"
	 * becomes geo:0,0?q=Main%20St%205, and mode is not used. Both branches clear the pending
	 * refresh flag afterwards.
	 */
	public void navigateTo(String address, int mode) {
		
		if (CommonUtils2.isChinaLocale(this)) { 
			mapFragment.showSearchResult(address, mode);
		} else {
			Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(address));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setPackage("com.google.android.apps.maps");
			// Checking resolveActivity first avoids an ActivityNotFoundException when no activity
			// in that package can handle the intent; a toast is shown instead.
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			} else {
				Toast.makeText(this, "Google map is not installed", Toast.LENGTH_LONG).show();
			}
			
		}
		pendingRefresh = 0;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Lists three actions under three prefixes, and obdReceiver handles any of them while the
	 * activity is resumed.
	 */
	private IntentFilter buildActionFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_STOP_DATA");
		intentFilter.addAction("com.quademex.autobot.bluetooth.le.ACTION_STOP_DATA");
		intentFilter.addAction("com.quademex.autobotpower.bluetooth.le.ACTION_GATT_DISCONNECTED");
		return intentFilter;
	} 
		
	private BroadcastReceiver obdReceiver = new ActivityFinishReceiver(this);
	
	/**
	 * Lets the pages read the value taken from the launching intent, which nothing here changes
	 * after onCreate.
	 */
	public int getConnectionState() {
		return connectionState;
	}

}
