/*
 * Lists stored refuelling records in a horizontal grid and a list, with a year label, a share icon
 * and an add icon. onCreate builds the adapters and listeners and, when the isFromActivity flag is
 * not set, forwards to EditGasActivity for the record passed in the extras. onResume reloads every
 * record each time the screen returns, rebuilds the display list and notifies both adapters.
 */
package com.quademex.autobot.view.data;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jess.ui.TwoWayGridView;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.GasStationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GasStatisticsActivity extends Activity {

	@Bind(R.id.ll_gridView)
	LinearLayout mLayoutLL;
	@Bind(R.id.tv_content)
	TextView mShowNotificationTV;
	@Bind(R.id.tv_year)
	TextView mShowDateTV;
	@Bind(R.id.gridview)
	TwoWayGridView mGridView;
	@Bind(R.id.img_share)
	ImageView mShareIV;
	@Bind(R.id.listview)
	ListView mListView;
	@Bind(R.id.img_oildata_add)
	ImageView mOildataAddIV;
	List<GasStationInfo> gasList;
	List<GasStationInfo> displayList;
	int mileage = 0;
	GasGridAdapter gridAdapter;
	GasRecordAdapter listAdapter;
	AppContext appContext;
	@Bind(R.id.layout_imageloading)
	LinearLayout loadinglayout;
	@Bind(R.id.imageloading)
	ImageView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gasstistics);
		ButterKnife.bind(this);
		appContext = (AppContext) this.getApplication();
		gasList = new ArrayList<GasStationInfo>();
		displayList = new ArrayList<GasStationInfo>();
		gridAdapter = new GasGridAdapter(this);
		mGridView.setAdapter(gridAdapter);
		listAdapter = new GasRecordAdapter(this);
		mListView.setAdapter(listAdapter);
		mGridView.setOnScrollListener(new GasStatisticsScrollListener(this));
		boolean isFromActivity = this.getIntent().getBooleanExtra(
				"isFromActivity", false);
		// A launch carrying a record in its extras forwards straight to the edit screen for that
		// record's fid, while this screen stays underneath.
		if (!isFromActivity) {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				mShowNotificationTV.setText(bundle.getString("content") + "");
				GasStationInfo gasStation = (GasStationInfo) bundle
						.getSerializable("gas");
				Intent intent = new Intent(GasStatisticsActivity.this,
						EditGasActivity.class).putExtra("FID",
						gasStation.getFid());
				this.startActivity(intent);
			}
		}
		mShareIV.setOnClickListener(new GasStatisticsShareListener(this));
		mOildataAddIV.setOnClickListener(new AddGasClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The database is opened and closed within this call, so no connection is held while the
		// screen is in the background.
		AutobotDatabase db = new AutobotDatabase(this);
		ArrayList<GasStationInfo> list = db.queryAllGasStations();
		db.close();
		gasList.clear();
		displayList.clear();
		if (list != null && list.size() > 0) {
			// gasList now refers to the freshly queried list itself, and the list object that was
			// cleared above is dropped.
			gasList = list;
			// display list holds the records in reverse order
			for (int i = 0; i < list.size(); i++) {
				// Inserting each record at index 0 reverses the order: records A, B, C become C,
				// B, A, and the placeholder added below turns this into P, C, B, A.
				displayList.add(0, list.get(i));
			}
			// placeholder entry for the distance driven since the last refuel
			GasStationInfo gasStationInfo = new GasStationInfo();
			gasStationInfo.setDateTime(System.currentTimeMillis());
			mileage = CommonUtils2.getTotalDistance(appContext)
					- GasStationUtils.getLastDistance(appContext);
			// A negative difference, where the last refuel distance exceeds the total, is replaced
			// by a fixed value.
			if (mileage < 0) {
				mileage = 220000;
			}
			gasStationInfo.setDistance(mileage);
			displayList.add(0, gasStationInfo);
			// Selects the position of the last record in query order, and the year label below
			// comes from that same record.
			mGridView.setSelection(gasList.size() - 1);
			mShowDateTV.setText(CommonUtils2.formatTimeWithPattern(
					gasList.get(gasList.size() - 1).getDateTime(), "yyyy"));
		} else {
			// With no records, the year comes from the current time and a long toast reports that
			// nothing is stored.
			mShowDateTV.setText(CommonUtils2.formatTimeWithPattern(
					System.currentTimeMillis(), "yyyy"));
			Toast.makeText(GasStatisticsActivity.this, "暂无数据",
					Toast.LENGTH_LONG).show();
		}
		// Both adapters are notified on every resume, whether or not records were found, because
		// both lists were cleared above.
		gridAdapter.notifyDataSetChanged();
		listAdapter.notifyDataSetChanged();
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(this);
	}

	@OnClick(R.id.iv_back)
	void onClickBack() {
		finish();
	}

	/**
	 * Sends the image file at the given path to any app that accepts a shared image, through a
	 * system chooser, then hides the loading indicator and makes the share icon clickable again.
	 */
	public void shareImage(String name) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "AutoBot驾驶行为分析");
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(name)));
		GasStatisticsActivity.this.startActivity(Intent.createChooser(
				shareIntent, "分享"));
		CommonUtils2.hideLoading(appContext, loadingView, loadinglayout);
		mShareIV.setClickable(true);
	}
}
