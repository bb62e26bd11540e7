/*
 * Drives the app's side navigation drawer: a list whose header shows the user's avatar, masked
 * account and car name, followed by a menu whose entries depend on the locale. A click swaps the
 * fragment in the activity's container, queues an activity or starts one at once, and updates the
 * title and share views that live in the activity's layout. The host must call setUp before
 * onActivityCreated, because that callback performs the first click, and every click closes the
 * drawer given to setUp. The full and simple menus each pair an icon array with a title array by
 * index.
 */
package com.quademex.autobot.view.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.image.BitmapUtils;
import com.quademex.autobot.image2.ImageLoadTask;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.camera.CameraFragment;
import com.quademex.autobot.view.common.WebActivity;
import com.quademex.autobot.view.data.BarChartActivity;
import com.quademex.autobot.view.data.DataStatisticsFragment;
import com.quademex.autobot.view.data.DriveAnalysisActivity;
import com.quademex.autobot.view.follow.FollowUsFragment;
import com.quademex.autobot.view.login.SigninActivity;
import com.quademex.autobot.view.mycar.MyCarFragment;

import java.io.File;

public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView navigationList;
	DrawerLayout drawerLayout;
	AppContext appContext;
	private ImageView redDot;
	private ImageView avatarView;
	private TextView carInfoView;
	private TextView nameView;
	private ImageView menuButton;
	private TextView titleView;
	private TextView shareView;
	/**
	 * Holds the fragment chosen by the latest click that set one; applyPendingChanges commits it
	 * into R.id.container.
	 */
	private Fragment contentFragment;
	/**
	 * Activity queued for applyPendingChanges, which starts it once and then clears it.
	 */
	private Intent pendingIntent;
	/**
	 * While true, applyPendingChanges does nothing, so the pending fragment and intent stay for a
	 * later call.
	 */
	boolean stateSaved = false;
	private TrackDatabase database;
	
	/**
	 * Icons of the full menu; entry i pairs with titleIds[i] and sits at list position i + 1,
	 * because the header takes position 0.
	 */
	private int[] iconIds = {
			R.drawable.btn_back_index, R.drawable.bg_leftmenu_record,
			R.drawable.bg_leftmenu_mycar, R.drawable.bg_leftmenu_service,
			R.drawable.bg_leftmenu_drive, R.drawable.bg_leftmenu_data,
			R.drawable.bg_leftmenu_cardna, R.drawable.bg_leftmenu_wechat,
			R.drawable.bg_leftmenu_buy, R.drawable.bg_leftmenu_new,
			R.drawable.bg_leftmenu_setting, R.drawable.bg_leftmenu_new};
	private int[] titleIds = {
			R.string.navigation_home, R.string.camera_camera,
			R.string.map_footer_btn_car, R.string.maintaince,
			R.string.autobot_channel, R.string.static_time,
			R.string.data_analysis, R.string.focus_us, R.string.buy,
			R.string.toutiao, R.string.setting, R.string.buy};
	
	/**
	 * Titles of the five-entry menu used outside the China locale, aligned by index with
	 * simpleIconIds.
	 */
	private int[] simpleTitleIds = {
			R.string.navigation_home, R.string.camera_camera,
			R.string.map_footer_btn_car, R.string.static_time, R.string.setting};
	
	private int[] simpleIconIds = {
			R.drawable.btn_back_index, R.drawable.bg_leftmenu_record,
			R.drawable.bg_leftmenu_mycar, R.drawable.bg_leftmenu_data, R.drawable.bg_leftmenu_setting
	};
	
	/**
	 * An index into the menu arrays, not a list position: one is added before clicking and
	 * subtracted again in onItemClick.
	 */
	int selectedPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The database opened below is closed in onDestroy.
		appContext = (AppContext) getActivity().getApplicationContext();
		database = new TrackDatabase(appContext);
	}

	/**
	 * Stores the drawer and the menu index to open first; this must run before onActivityCreated,
	 * which clicks that entry and then closes the drawer through this DrawerLayout.
	 */
	public void setUp(DrawerLayout drawerLayout, int selectedPosition) {
		this.drawerLayout = drawerLayout;
		this.selectedPosition = selectedPosition;
		
		this.drawerLayout.setDrawerListener(new DrawerStateListener(this));
	}
	
	/**
	 * Applies the outcome of the last click: redraws the list rows, launches the queued intent
	 * once, and puts contentFragment in R.id.container. commitAllowingStateLoss lets the replace
	 * go through even after the activity's state has been saved.
	 */
	final void applyPendingChanges() {
		if (!stateSaved) {
			navigationList.invalidateViews();

			if (pendingIntent != null) {
				startActivity(pendingIntent);
				pendingIntent = null;
			}

			if (contentFragment != null) {
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, contentFragment).commitAllowingStateLoss();
			}
		}
	}
	
	/**
	 * Opens the entry at array index position; adding one skips the header, so index 0 clicks list
	 * position 1.
	 */
	public void selectItem(int position) {
		selectedPosition = position + 1;
		
		navigationList.performItemClick(navigationList.getChildAt(selectedPosition), selectedPosition, selectedPosition);
	}
	
	/**
	 * A value containing "http:" is loaded from that address in the background. Any other
	 * non-empty value is a local path: it is decoded at 100 by 100 and cropped to a circle, or,
	 * when the file is missing or does not decode, appended to the server's avatar upload path and
	 * fetched. An empty value leaves the view as inflated.
	 */
	private void loadAvatar() {
		Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setting_defaultavatar);
		String loadUserInfo = appContext.loadUserInfo().getAvatar();
		
		if (loadUserInfo.indexOf("http:") != -1) {
			new ImageLoadTask(avatarView, appContext).execute(appContext.loadUserInfo().getAvatar().toString());
		} else if (!appContext.loadUserInfo().getAvatar().equalsIgnoreCase("")) {
			if (new File(appContext.loadUserInfo().getAvatar()).exists()) {
				mBitmap = BitmapUtils.decodeFileScaled(appContext.loadUserInfo().getAvatar(), 100, 100);
			} else {
				mBitmap = null;
			}
			
			// No usable local file: fetch the avatar from the server instead
			if (mBitmap == null) {
				ImageLoadTask task = new ImageLoadTask(avatarView, appContext);
				// From API 11 the task runs on the shared thread pool instead of the default
				// serial executor, so it does not queue behind other AsyncTasks.
				if (Build.VERSION.SDK_INT >= 11) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://api-host.example/server/upload/avatar/" + appContext.loadUserInfo().getAvatar().toString());
				} else {
					task.execute("http://api-host.example/server/upload/avatar/" + appContext.loadUserInfo().getAvatar().toString());
				}
			} else {
				avatarView.setImageBitmap(BitmapUtils.cropToCircle(mBitmap));
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		com.analytics.agent.StatisticsAgent.onResume(appContext);
	}
	
	@Override
	public void onPause() {
		super.onPause();

		com.analytics.agent.StatisticsAgent.onPause(appContext);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// These views belong to the activity's layout, not this fragment's, so they can only be
		// found once the activity's views exist.
		menuButton = (ImageView) getActivity().findViewById(R.id.iv_menu);
		redDot = (ImageView) getActivity().findViewById(R.id.iv_red_dot);
		titleView = (TextView) getActivity().findViewById(R.id.tv_title);
		
		shareView = (TextView) getActivity().findViewById(R.id.tv_share);
		
		menuButton.setOnClickListener(new DrawerOpenClickListener(this));
		// Turns the array index from setUp into a list position past the header, then clicks it to
		// show the first screen; that click closes the drawer, so setUp must already have run.
		++selectedPosition;
		
		navigationList.performItemClick(navigationList.getChildAt(selectedPosition), selectedPosition, selectedPosition);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// redDot is null when the activity layout lacks that view; when present, it shows only
		// while a firmware upgrade is flagged.
		if (redDot != null) {
			if (CommonUtils2.isFirmwareUpgrading(appContext)) {
				redDot.setVisibility(View.VISIBLE);
			} else {
				redDot.setVisibility(View.INVISIBLE);
			}
		}
		
		// Refreshed on every start, so account or car changes made on other screens appear on
		// return.
		UserInfo userInfo = CommonUtils2.getUserInfo(appContext);
		nameView.setText(CommonUtils2.getMaskedAccount(appContext));
		carInfoView.setText(database.getVehicleByCarId(userInfo.getCarid()).getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		
		navigationList = (ListView) mRootView.findViewById(R.id.lv_navigation_drawer);
		
		View header = View.inflate(getActivity(), R.layout.header_navigation_drawer, null);
		avatarView = (ImageView) header.findViewById(R.id.iv_photo);
		nameView = (TextView) header.findViewById(R.id.tv_name);
		carInfoView = (TextView) header.findViewById(R.id.tv_car_info);
		// The header becomes list position 0, which shifts every menu entry down by one.
		navigationList.addHeaderView(header);
		
		// The same locale test picks the click handler in onItemClick, which keeps menu contents
		// and click positions matched.
		if (CommonUtils2.isChinaLocale(appContext)) {
			navigationList.setAdapter(new NavigationDrawerAdapter(this, iconIds, titleIds));
		} else {
			navigationList.setAdapter(new NavigationDrawerAdapter(this, simpleIconIds, simpleTitleIds));
		}
		
		
		navigationList.setOnItemClickListener(this);

		loadAvatar();
		
		return mRootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Back to an array index; a header click gives -1.
		selectedPosition = position - 1;
		// Hidden on every click; only the track and camera entries show it again.
		shareView.setVisibility(View.INVISIBLE);
		
		if (CommonUtils2.isChinaLocale(appContext)) {
			handleFullMenuClick(position);
		} else {
			handleSimpleMenuClick(position);
		}

		// Runs after the handler so the fragment or intent it chose takes effect before the drawer
		// closes.
		applyPendingChanges();
		drawerLayout.closeDrawers();
	}
	
	/**
	 * Maps list positions of the 12-entry menu: 0 is the header and 1 to 12 follow iconIds. Some
	 * positions set contentFragment or pendingIntent for applyPendingChanges, while others start
	 * an activity directly; applyPendingChanges still runs after those.
	 */
	private void handleFullMenuClick(int position) {
		switch (position) {
		case 0:
			pendingIntent = new Intent(getActivity(), SigninActivity.class);
			break;
			
		case 1:
			shareView.setVisibility(View.VISIBLE);
			shareView.setText(R.string.share);
			contentFragment = new TrackFragment();
			titleView.setText(R.string.map_footer_btn_gps);
			break;
			
		case 2:
			shareView.setVisibility(View.VISIBLE);
			shareView.setText(R.string.setting);
			contentFragment = new CameraFragment();
			titleView.setText(R.string.camera_camera);
			break;
			
		case 3:
			contentFragment = new MyCarFragment();
			titleView.setText(R.string.setting_car);
			break;
			
		case 9:
			Intent intent = new Intent();        
		    intent.setAction("android.intent.action.VIEW");
		    Uri content_url = Uri.parse("http://shop.example");   
		    intent.setData(content_url);  
		    startActivity(intent);
			break;
			
		case 11:
			contentFragment = new OtherFunctionFragment();
			break;
			
		case 7:
			com.analytics.agent.StatisticsAgent.onEvent(appContext, "dna");
			Intent mIntent = new Intent(getActivity(), DriveAnalysisActivity.class);
			startActivity(mIntent);
			break;
			
		case 4:
			// Opens the web screen with a page key and the menu title passed as its event name.
			startActivity(new Intent(appContext, WebActivity.class).putExtra("uri", "servicehall").putExtra("eventName", getString(R.string.maintaince)));
			break;
			
		case 5:
			startActivity(new Intent(appContext, WebActivity.class).putExtra("uri", "http://203.0.113.10:8080/autobot/AutobotDataPlatform/app_zj_index.html?" + "user_id=" + appContext.loadUserInfo().getUid()).putExtra("eventName", getString(R.string.autobot_channel)));
			break;
			
		case 6:
			startActivity(new Intent(appContext, BarChartActivity.class));
			break;
			
		case 8:
			contentFragment = new FollowUsFragment();
			titleView.setText(R.string.focus_us);
			break;
			
		case 10:
			contentFragment = new QuickSetFragment();
			titleView.setText(R.string.setting);
			break;
			
		case 12:
			contentFragment = new TrackRecordFragment();
			
			titleView.setText("Test");
			
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Maps list positions of the five-entry menu: 0 is the header and 1 to 5 follow simpleIconIds;
	 * every entry after the header swaps the content fragment.
	 */
	private void handleSimpleMenuClick(int position) {
		switch (position) {
		case 0:
			pendingIntent = new Intent(getActivity(), SigninActivity.class);
			break;
			
		case 1:
			shareView.setVisibility(View.VISIBLE);
			shareView.setText(R.string.share);
			contentFragment = new TrackFragment();
			titleView.setText(R.string.map_footer_btn_gps);
			break;
			
		case 2:
			shareView.setVisibility(View.VISIBLE);
			shareView.setText(R.string.setting);
			contentFragment = new CameraFragment();
			titleView.setText(R.string.camera_camera);
			break;
			
		case 3:
			contentFragment = new MyCarFragment();
			titleView.setText(R.string.setting_car);
			break;
			
		case 4:
			
			contentFragment = new DataStatisticsFragment();
			titleView.setText(R.string.static_time);
			break;
			
		case 5:
			contentFragment = new OtherFunctionFragment();
			titleView.setText(R.string.setting);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Releases the database opened in onCreate.
		if (database != null) {
			database.close();
		}
	}
}
