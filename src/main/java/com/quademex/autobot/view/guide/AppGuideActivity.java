/*
 * Shows three guide pages in a ViewPager and records in the private preferences file sp_app that
 * the guide has been seen. guidePages and prefs are package-visible so that GuidePagerAdapter and
 * GuideFinishListener can read them. Both are set in onCreate, so the adapter and the listener
 * depend on onCreate having run.
 */
package com.quademex.autobot.view.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;

import java.util.ArrayList;
import java.util.List;

public class AppGuideActivity extends Activity {

	private AppContext appContext;
	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	List<View> guidePages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voiceguide);
		appContext = (AppContext) getApplication();
		appContext.restoreSession();
		LayoutInflater inflater = LayoutInflater.from(this);
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		guidePages = new ArrayList<View>();
		guidePages.add(inflater.inflate(R.layout.voicelayout1, null));
		guidePages.add(inflater.inflate(R.layout.voicelayout2, null));
		guidePages.add(inflater.inflate(R.layout.voicelayout3, null));
		prefs = getSharedPreferences("sp_app", MODE_PRIVATE);
		viewPager.setVisibility(View.VISIBLE);
		pagerAdapter = new GuidePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
	}

	SharedPreferences prefs;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed has already finished the activity, but the flag is still written,
		// and commit writes it synchronously before returning.
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("sp_app_guide_enabled", true);
		editor.commit();
	}

}
