/*
 * Shows a menu of text entries that open fragments, in-app web pages or the browser, above a
 * two-page ViewPager with a row of dot indicators. onActivityCreated must call bindViews first,
 * because hideUnavailableItems and initPager use the bound views, and initPager must run before
 * the dot loop, which sizes itself from pageViews. Outside a China locale, most entries and their
 * separator lines are hidden. Every entry's click goes through this fragment's onClick, which
 * switches on the view id.
 */
package com.quademex.autobot.view.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.common.ShowFragment;
import com.quademex.autobot.view.common.WebActivity;
import com.quademex.autobot.view.follow.FollowUsFragment;
import com.quademex.autobot.view.mycar.MyCarFragment;
import com.quademex.autobot.view.setting.SettingFragment;

import java.util.ArrayList;

public class OtherFunctionFragment extends Fragment implements View.OnClickListener {
	
	private TextView mycarText;
	private TextView carServiceText;
	private TextView selfDriveText;
	private TextView pushNewsText;
	private TextView settingsText;
	private TextView aboutText;
	private TextView buyDeviceText;
	private View line1;
	private View line2;
	private View line3;
	TextView dnaText;
	View dnaLine;
	Context context;
	final String[] productUrls = { "http://item.example/product/1001.html",
			"http://item.example/product/1002.html" };

	private ViewPager pager;

	private ArrayList<View> pageViews;
	private OtherFunctionViewPagerAdaper pagerAdapter;

	LinearLayout dotLayout;
	ImageView indicator;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_others, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		bindViews();
		hideUnavailableItems();
		initPager();
		addPageListener();
		// There is one dot per page, so adding a layout in initPager adds a dot automatically.
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView item = new ImageView(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			item.setLayoutParams(params);
			// The first page shows first, so only its dot starts pressed.
			item.setImageResource(i == 0 ? R.drawable.ic_more_point_pressed : R.drawable.ic_more_point);
			// indicator starts as the first dot, the one drawn pressed.
			if (i == 0) indicator = item;
			// setPadding takes raw pixels, so the 20 px gap before each dot does not scale with
			// screen density.
			item.setPadding(20, 0, 0, 0);
			dotLayout.addView(item);
		}
	}
	
	void bindViews() {
		View view = getView();
		mycarText = (TextView)view.findViewById(R.id.tv_mycar);
		carServiceText = (TextView)view.findViewById(R.id.tv_car_service);
		selfDriveText = (TextView)view.findViewById(R.id.tv_selfdrive);
		pushNewsText = (TextView)view.findViewById(R.id.tv_push_news);
		settingsText = (TextView)view.findViewById(R.id.tv_settings);
		aboutText = (TextView)view.findViewById(R.id.tv_about_me);
		buyDeviceText = (TextView)view.findViewById(R.id.tv_buy_device);
		line1 = view.findViewById(R.id.line1);
		line2 = view.findViewById(R.id.line2);
		line3 = view.findViewById(R.id.line3);
		dnaText = (TextView) view.findViewById(R.id.tv_dna);
		dnaLine = view.findViewById(R.id.line_dna);
		dotLayout = (LinearLayout)view.findViewById(R.id.dot_layout);
		pager = (ViewPager)view.findViewById(R.id.view_pager_other);
		mycarText.setOnClickListener(this);
		carServiceText.setOnClickListener(this);
		selfDriveText.setOnClickListener(this);
		pushNewsText.setOnClickListener(this);
		settingsText.setOnClickListener(this);
		aboutText.setOnClickListener(this);
		buyDeviceText.setOnClickListener(this);
		dnaText.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Each entry is matched by its id; any other id falls to default and does nothing.
		switch (v.getId()) {
			case R.id.tv_mycar:
				ShowFragment.start(context, MyCarFragment.class, getString(R.string.map_footer_btn_car));
				break;
			case R.id.tv_car_service:
				startActivity(new Intent(context, WebActivity.class).putExtra("uri",
						"servicehall").putExtra("eventName", getString(R.string.maintaince)));
				break;
			case R.id.tv_selfdrive:
				String url = "http://203.0.113.20:8080/autobot/AutobotDataPlatform/app_zj_index.html?";
				// The self-drive page learns who the user is from the uid in the stored user info,
				// appended as user_id.
				AppContext appContext = (AppContext)context.getApplicationContext();
				url += "user_id=" + appContext.loadUserInfo().getUid();
				startActivity(new Intent(context, WebActivity.class).putExtra("uri",
						url).putExtra("eventName", getString(R.string.autobot_channel)));
				break;
			case R.id.tv_push_news:
				com.analytics.agent.StatisticsAgent.onEvent(context, "titlecontent");
				startActivity(new Intent(context, WebActivity.class).putExtra("uri",
						"http://news.example/channel").putExtra("eventName", "好文推荐"));
				break;
				
			case R.id.tv_dna:
				// The statistics page gets the user id, flag=1 and the car id, all read through
				// CommonUtils2.getUserInfo, and opens through WebActivity.start rather than an
				// explicit Intent.
				String url1 = "http://203.0.113.20:8080/autobot/AutobotDataPlatform/statistics.html?user_id=" + CommonUtils2.getUserInfo(context).getUid() 
				+ "&flag=1" 
				+ "&car_id=" + CommonUtils2.getUserInfo(context).getCarid();
				WebActivity.start(context, url1);
				break;

			case R.id.tv_settings:
				ShowFragment.start(context, SettingFragment.class, getString(R.string.setting));
				break;
			case R.id.tv_about_me:
				ShowFragment.start(context, FollowUsFragment.class, getString(R.string.focus_us));
				break;
			case R.id.tv_buy_device:
				// Hands the shop URL to whatever external app handles ACTION_VIEW, which takes the
				// user out of this app.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://shop.example");
				intent.setData(content_url);
				startActivity(intent);
				break;
	
			default:
				break;
		}
	}

	void initPager() {
		// The list is rebuilt on each call; its two layouts are inflated once, and the adapter
		// reuses the same View objects for its whole life.
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		int[] layoutIds = new int[] { R.layout.view_pager_one, R.layout.view_pager_two};
		for (int i = 0; i < layoutIds.length; i++) {
			// Pages are inflated without attaching them to a parent, because the pager attaches
			// each page itself in instantiateItem.
			pageViews.add(inflater.inflate(layoutIds[i], null, false));
		}
		pagerAdapter = new OtherFunctionViewPagerAdaper(pageViews);
		pager.setAdapter(pagerAdapter);
	}

	void addPageListener() {
		pager.addOnPageChangeListener(new IndicatorPageListener(this));
	}

	void hideUnavailableItems() {
		// Hides the region-specific entries and their separators, which leaves my car and settings
		// visible in every locale.
		if (!CommonUtils2.isChinaLocale(context)) {
			carServiceText.setVisibility(View.GONE);
			selfDriveText.setVisibility(View.GONE);
			pushNewsText.setVisibility(View.GONE);
			aboutText.setVisibility(View.GONE);
			buyDeviceText.setVisibility(View.GONE);
			dnaText.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			dnaLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Serves a fixed list of prebuilt page views, and each page's key object is the View itself.
	 */
	public class OtherFunctionViewPagerAdaper extends PagerAdapter {
		final OtherFunctionFragment fragment = OtherFunctionFragment.this;
		private ArrayList<View> pageViews;

		public OtherFunctionViewPagerAdaper(ArrayList<View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// An identity check is enough because instantiateItem returns the page View as the
			// key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup parent, int position) {
			((View) pageViews.get(position)).setOnClickListener(new WebLinkClickListener(this, position));
			parent.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup parent, int position, Object object) {
			// This only detaches the view; it stays in pageViews so the pager can add it back when
			// the user swipes back to it.
			parent.removeView(pageViews.get(position));
		}
	}

}
