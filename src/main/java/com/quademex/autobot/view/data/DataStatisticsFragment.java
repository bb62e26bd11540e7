/*
 * Lists month totals for seven driving metrics, plus a refuelling-count row in the China locale.
 * onCreateView builds the rows with zero placeholders and attaches the adapter. It sets year and
 * month to now and runs StatisticsLoader on an io thread, with StatisticsRefreshAction receiving
 * the result on the main thread. loadMonthStats walks every day of a month, reads that day's track
 * and segments, and writes the totals into the shared row maps by position. onResume refreshes the
 * refuelling row.
 */
package com.quademex.autobot.view.data;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.StatisticsAgent;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DataStatisticsFragment extends Fragment {
	/**
	 * Each row map has contentImg, contentName, contentNum and contentUnit. Positions are fixed: 0
	 * mileage, 1 score, 2 driving time, 3 speed, 4 urgent, 5 cost, 6 fuel, and 7 refuelling count
	 * only in the China locale.
	 */
	private List<Map<String, Object>> items;
	int year,month;
	Map<String, Boolean> featureFlags;
	DataStatisticsAdapter adapter;
	private ListView listView;
	private TextView monthView;
	private View lastMonthButton,nextMonthButton;
	AppContext appContext;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_datastatistics, null);
		appContext=(AppContext)getActivity().getApplication();
		listView=(ListView)rootView.findViewById(R.id.lv_data);
		lastMonthButton=rootView.findViewById(R.id.tv_lastmonth);
		nextMonthButton=rootView.findViewById(R.id.tv_nextmonth);
		monthView=(TextView)rootView.findViewById(R.id.tv_month);
		
		items = new ArrayList<Map<String, Object>>();
		featureFlags=CommonUtils2.getAutoBotTypes(appContext);
		
		// Rows are created before the adapter, which receives this same list; later updates change
		// the maps in place.
		initItems();
		adapter = new DataStatisticsAdapter(this, items) ;	
		listView.setAdapter(adapter);
		
		String currentYear=CommonUtils.formatMillis(System.currentTimeMillis(), "yyyy");
		String currentMonth=CommonUtils.formatMillis(System.currentTimeMillis(), "MM");
		year=Integer.parseInt(currentYear);
		month=Integer.parseInt(currentMonth);
		
		// load current month data
		Observable.just("")
		.map(new StatisticsLoader(this))
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread()) 
		.subscribe(new StatisticsRefreshAction(this));
	
		listView.setOnItemClickListener(new StatisticsItemClickListener(this));
		lastMonthButton.setOnClickListener(new PreviousMonthClickListener(this));
		nextMonthButton.setOnClickListener(new DataStatisticsMonthClickListener(this));

		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 中国地区才显示加油统计
		boolean isChina=CommonUtils2.isChinaLocale(appContext);
		if(isChina){
			AutobotDatabase db=new AutobotDatabase(appContext);
			// Row 7 exists only when initItems added it, and it did so under the same isChina
			// check.
			items.get(7).put("contentNum", db.countGasStations());
			db.close();
			adapter.notifyDataSetChanged();
		}
		StatisticsAgent.onResume(appContext);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatisticsAgent.onPause(appContext);
	}
	
	// contentIMG，ContentName，contentNum，contentUnit，
	private void initItems() {
		//Cumulative mileage,Avg driving score,Driving time,Avg speed,Urgent,Cost,Fuel
		int contentImgList[] = {R.drawable.ic_data_m_allkm,R.drawable.ic_data_m_average,
				R.drawable.ic_data_m_totaltime,R.drawable.ic_data_avgspeed,
				R.drawable.ic_data_m_brake,R.drawable.ic_data_m_allmoney,
				R.drawable.ic_data_m_alloil };
		String contentNamList[] = {getString(R.string.record_mileage),getString(R.string.driving_average),
				getString(R.string.driving_time),getString(R.string.avgspeed),getString(R.string.Urgent_urgent),
				getString(R.string.cost_statistics),getString(R.string.fuel_statistics) };
		String contentNumList[] = { "0", "0", "0", "0", "0", "0","0" };
		String contentUnitList[] = { "km", getString(R.string.conditon_text_title_unit), "min", "km/h", getString(R.string.times_unit), getString(R.string.RMBunit),"L" };
		for (int i = 0; i < contentUnitList.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("contentImg", contentImgList[i]);
			item.put("contentName", contentNamList[i]);
			item.put("contentNum", contentNumList[i]);
			item.put("contentUnit", contentUnitList[i]);
			items.add(item);
		}
		// 加油统计
		boolean isChina=CommonUtils2.isChinaLocale(appContext);
		if(isChina){
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("contentImg", R.drawable.ic_data_m_alloil);
			item.put("contentName", "加油统计");
			item.put("contentNum", "0");
			item.put("contentUnit", "次");
			items.add(item);
		}
	}
	
	/**
	 * Writes into items from whichever thread calls it, so the adapter must be notified afterwards
	 * by the caller. The parameter month shadows the field. Each day's track id is the md5 of uid
	 * + carid + "yyyy-MM-dd", as in the bar chart.
	 */
	final void loadMonthStats(int currentYear,int month){
		int maxDays=CommonUtils2.getMaxDayOfMonth(currentYear, month);
		// 更新月份文本 (posted to the view: the first load runs on an io thread)
		final String monthText = month < 10 ? currentYear + "-" + "0" + month : currentYear + "-" + month;
		monthView.post(new Runnable() {
			@Override
			public void run() {
				monthView.setText(monthText);
			}
		});
		
		TrackDatabase trackDatabase=new TrackDatabase(appContext);
		UserInfo userInfo = appContext.loadUserInfo();
		// Distance sums stay raw until after the loop (mileage is divided by 1000). drivingTime
		// keeps the track's totalTime unit.
		float mileage = 0, avgscore = 0, drivingTime = 0, avgspeed = 0, urgentTime = 0, cost = 0,fuel=0;
		String realString="";
		// 加载每天显示信息
		if (month < 10) realString=currentYear+"-"+"0" + month;
		else realString=currentYear+"-" + month;
			float totalScore=0;
			int validSegmentCount=0;
			// 循环遍历每月车主的每一天的所有行程(行程表)
			for(int j=1;j<=maxDays;j++){
				// 首先生成车主每天的trackId
				String singleDay="";
				if(j<10)singleDay=realString+"-"+"0"+j;
				else singleDay=realString+"-"+j;
				String trackId=CommonUtils2.md5(userInfo.getUid()+userInfo.getCarid()+singleDay);
				// 天的行程详情
				Track track=trackDatabase.getTrackByTrackId(trackId);
				// 所有行程加起来的里程数(所有行程表相加)
				mileage+=track.getDistance();
				// 所有有效行程的总分数
				if(track.getScores()>0 && track.getDistance()>0){
					totalScore+=track.getScores();
					validSegmentCount++;
				}
				//系统自己计算的油耗:总公里数*期望油耗
				if(track.getAvgfuel()>0 && track.getDistance()>0){
					fuel+=track.getAvgfuel()
							* track.getDistance() / 100000;
				}
				// 车主所有行程的行车时间之和
				drivingTime += track.getTotalTime();
				
				// 循环每月每一天的每次行程
				ArrayList<Segment> segmentList=trackDatabase.getSegments(trackId);
				for(int n=0;n<segmentList.size();n++){
					// 急加速与急刹车次数
					urgentTime += segmentList.get(n).getHardaccles()+segmentList.get(n).getHardbrakes();
				}
			}
			// Conversion happens before the speed calculation, which needs km: 72 km over 3600
			// time units gives 72.0.
			mileage=mileage/1000f;
			// 总油费=总油耗*油价
			cost=fuel*CommonUtils2.getFuelPrice(appContext);
			
			// 更新列表显示
			items.get(0).put("contentNum", String.format("%.1f", mileage));
			if(validSegmentCount>0){
				avgscore=totalScore/validSegmentCount;
				items.get(1).put("contentNum", String.format("%.0f", avgscore));
			}else{
				// contentNum holds either a String or an Integer, depending on the row and branch.
				items.get(1).put("contentNum", 0);
			}
			items.get(2).put("contentNum", (int) drivingTime);
			if(drivingTime>0){
				// 平均行驶速度=总里程/总行驶时间
				avgspeed=(float)(mileage*3600)/drivingTime;
				items.get(3).put("contentNum", String.format("%.1f", avgspeed));
			}else{
				items.get(3).put("contentNum", "0");
			}
			items.get(4).put("contentNum", (int) urgentTime);
			items.get(5).put("contentNum", String.format("%.1f", cost));
			items.get(6).put("contentNum", String.format("%.1f", fuel));
			// Closes the database opened at the start of this method; the early per-row writes
			// above do not depend on it.
			trackDatabase.close();
	}
}
