/*
 * Builds a driving-analysis screen for the current user's car: on creation it binds views, shows
 * the avatar and car name, draws a radar chart and a speed-band line chart with default data,
 * shows a loading indicator and starts DriveAnalysisThread. loadStatistics walks every day from
 * account creation to now. For each day with distance it adds up distance, time, hard events, time
 * spent under 15 and time in each of twelve speed bands, and finds the highest speed. It then
 * turns these into per-day averages in fields and myEntries and sends message 1 to handler. Inside
 * the class, only onCreate and the chart setup methods call other members. analysisClick,
 * resetMetricColors, the chart setters, shareImage and the request methods are non-private, so the
 * listener, handler and thread objects built with this can reach them.
 */
package com.quademex.autobot.view.data;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.TrackPoint;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.image.BitmapUtils;
import com.quademex.autobot.image2.ImageLoadTask;
import com.quademex.autobot.ui.AnalysisCircleView;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class DriveAnalysisActivity extends Activity {

	private ImageView photoImage;
	private TextView carNameText;
	private TextView shareText;

	private AnalysisCircleView circleView;

	private TextView scorePercentText;
	private TextView designationText;
	TextView scoreNumText;
	/**
	 * Score as a whole-number string. loadStatistics sets it from the vehicle record and puts "99"
	 * in place of "0".
	 */
	String scoreText = ""; // 分数
	TextView kmNumText;
	TextView avgSpeedNumText;

	/**
	 * Sum of track distances over the counted days. The averaging comment below treats it as
	 * metres.
	 */
	float totalKM = 0;// 总里程
	/**
	 * Sum of getHardaccles plus getHardbrakes over every segment of every counted day.
	 */
	float totalH = 0;

	/**
	 * Computed as totalKM * 3.6 / totalTime. It stays 0 when totalTime is not positive.
	 */
	float scaleD = 0;

	int carId;

	/**
	 * Holds the highest db.getMaxSpeed value seen. loadStatistics never resets it, so a second run
	 * keeps the larger of the old and new maxima.
	 */
	float maxScore;

	/**
	 * Average distance per counted day, in km.
	 */
	float avgKM;

	float avgH;// 平均每天h

	/**
	 * Average minutes per counted day spent in low-speed stretches, as measured in loadStatistics.
	 */
	float avgT;

	int analysisType = 1;// 1:评分，2：里程， 3：平均速度

	ImageView loadingImage;
	LinearLayout loadingLayout;

	/**
	 * Receives the what = 1 message that loadStatistics sends once all its fields and myEntries
	 * are filled.
	 */
	Handler handler = new DriveAnalysisHandler(this);

	private RelativeLayout rankScoreLayout; // 评分排名
	private RelativeLayout rankKmLayout; // 里程排名
	private RelativeLayout rankAvgSpeedLayout; // 平均车速排名

	TextView kmText;
	TextView avgSpeedText;
	TextView maxSpeedText;
	TextView hardTimeText;
	TextView hText;

	@Bind(R.id.ll_km) LinearLayout mKMLL; // get km items
	@Bind(R.id.ll_h) LinearLayout mHLL; // h
	@Bind(R.id.ll_hardtime) LinearLayout mHardTimeLL; // force time
	@Bind(R.id.ll_maxspeed) LinearLayout mMaxSpeedLL; // max speed
	@Bind(R.id.ll_avgspeed) LinearLayout mAvgSpeedLL; // avg speed

	// bottom line view bottom, default invisibility.
	@Bind(R.id.v_line_km) View mKMV; // km line
	@Bind(R.id.v_line_h) View mHV; // h line
	@Bind(R.id.v_line_hardtime) View mHardTimeV; // forceline
	@Bind(R.id.v_line_maxspeed) View mMaxSpeedV; // max speed line
	@Bind(R.id.v_line_avgspeed) View mAvgSpeedV; // avg speed line

	private RadarChart radarChart;
	private LineChart lineChart;

	TextView radarDetailText;
	private TextView lineDetailText;

	float spareFloatT;
	float spareFloatU;
	float spareFloatV;
	float spareFloatW;
	float spareFloatX;

	double spareDoubleY;
	double spareDoubleZ;
	double spareDoubleAa;

	AppContext appContext;

	String avatarUrl;

	float scaleD2 = 1;
	float scaleE = 1;
	float scaleF = 1;
	float scaleG = 1;

	// 默认
	ArrayList<Entry> defaultEntries = new ArrayList<Entry>();
	/**
	 * Twelve points, one per speed band, rebuilt by loadStatistics. setLineChartData draws them as
	 * the second series.
	 */
	ArrayList<Entry> myEntries = new ArrayList<Entry>();

	/**
	 * setRadarChartData reads both lists each time it rebuilds the radar data.
	 */
	ArrayList<Entry> radarDefaultEntries = new ArrayList<Entry>();
	ArrayList<Entry> radarMyEntries = new ArrayList<Entry>();

	private RadioGroup typeRadioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind and initViews, because both look views up
		// by id in it.
		setContentView(R.layout.analysis);
		appContext = (AppContext) getApplication();
		// Has to run before initViews, which attaches click listeners to the @Bind fields and
		// would hit nulls otherwise.
		ButterKnife.bind(this);

		initViews();
		loadAvatarAndInfo();
		// Both charts get default data here so they render before any statistics are ready.
		initRadarChart();
		initLineChart();

		// The indicator shown here is hidden elsewhere; within this class, only shareImage hides
		// it.
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);

		new DriveAnalysisThread(this).start();

		typeRadioGroup = (RadioGroup) this.findViewById(R.id.rg_radio);
		typeRadioGroup.setOnCheckedChangeListener(new DriveAnalysisCheckedListener(this));


	}

	@Override
	protected void onResume() {
		super.onResume();
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(this);
	}


	/**
	 * Picks a title by score band (up to 30, 50, 80, 90, then above 90), using the raw score. It
	 * then clamps the score to 0..100 for the percent text and the ring. Example: 75 gives the
	 * third title, "75%" and a sweep of 75 * 360 / 100 = 270 degrees. A score of 130 gets the top
	 * title but shows 100% and 360 degrees.
	 */
	final void analysisClick(double totalScore,int type){
		System.out.println("-----score:"+totalScore);
		// 更新级别
		if(totalScore <=30){
			designationText.setText("驾车新手");
		}else if(totalScore<=50){
			designationText.setText("中级驾者");
		}else if(totalScore<=80){
			designationText.setText("职业车手");
		}else if(totalScore<=90){
			designationText.setText("车王");
		}else if(totalScore>90){
			designationText.setText("车神");
		}

		int scores = 0;
		if(totalScore  > 100){
			scores = 100;
		}else if(totalScore < 0 ){
			scores = 0;
		}else{
			scores = (int)totalScore;
		}

		scorePercentText.setText(scores + "%");
		// Integer arithmetic: multiplying before dividing keeps the precision, e.g. 33 gives 11880
		// / 100 = 118 degrees.
		circleView.setSweepAngle(scores * 360 / 100);

		// Shows the underline for type 1 (score), 2 (km) or 3 (average speed) and hides the other
		// two. Any other type leaves all three underlines as they were.
		if(type == 1){
			findViewById(R.id.v_score_line).setVisibility(View.VISIBLE);
			findViewById(R.id.v_km_line).setVisibility(View.INVISIBLE);
			findViewById(R.id.v_avgspeed_line).setVisibility(View.INVISIBLE);
		}else if(type == 2){
			findViewById(R.id.v_score_line).setVisibility(View.INVISIBLE);
			findViewById(R.id.v_km_line).setVisibility(View.VISIBLE);
			findViewById(R.id.v_avgspeed_line).setVisibility(View.INVISIBLE);
		}else if(type == 3){
			findViewById(R.id.v_score_line).setVisibility(View.INVISIBLE);
			findViewById(R.id.v_km_line).setVisibility(View.INVISIBLE);
			findViewById(R.id.v_avgspeed_line).setVisibility(View.VISIBLE);
		}

	}




	/**
	 * Reads the user, the vehicle score and one track per day from the local databases, computes
	 * per-day averages, fills myEntries, then signals handler.
	 */
	final void loadStatistics() {
		UserInfo uinfo = appContext.loadUserInfo();
		carId = uinfo.getCarid();
		TrackDatabase trdb = new TrackDatabase(appContext);


		// "%.0f" rounds to a whole number, so a stored score of 0.4 also becomes "0" and is then
		// shown as 99.
		scoreText = String.format("%.0f", trdb.getVehicleByCarId(carId).getScores());
		if ("0".equals(scoreText)) {
			scoreText = "99";
		}
		AutobotDatabase db = new AutobotDatabase(appContext);// 连接数据库
		Date myMoveEndDate = new Date(System.currentTimeMillis());// 当前时间
		// The loop below runs days + 1 times: from the creation day through today inclusive,
		// advancing time by 24 hours each pass.
		int days = DateUtils.daysBetween(new Date(uinfo.getCreated()), myMoveEndDate);// 获取天数
		long time = uinfo.getCreated();// 根据天数遍历创建时间
		this.totalKM = 0;
		this.totalH = 0;
		// Total milliseconds per speed band, summed over all days and segments. addSpeedRangeTime
		// writes slots 0 to 11, matching the twelve x labels of the line chart.
		Long[] tt = new Long[60];
		for (int i = 0; i < tt.length; i++) {
			tt[i] = (long) 0;
		}
		int count = 0;
		double speed; // 速度
		long speedTime; // 时间
		long speedStartT = 0; // 起始时间
		long speedTotalT = 0; // 总时间
		Track track = null;
		String id = "";
		float totalTime = 0;
		// 遍历连续时间
		for (int i = 0; i <= days; i++) {

			// 获取当天行程唯一编号
			id = CommonUtils2.md5(uinfo.getUid() + carId+CommonUtils.formatMillis(time, "yyyy-MM-dd"));
			// The day's track id is an MD5 of the user id, the car id and that day's date as
			// yyyy-MM-dd, so each car has one track per calendar day.
			track = trdb.getTrackByTrackId(id);

			// 只计算里程大于0的条目
			if (track.getDistance() > 0) {
				this.totalKM += track.getDistance();
				totalTime += track.getTotalTime();

				// Only days with positive distance count, and count is the divisor for every
				// per-day average below.
				count = count + 1;

				ArrayList<Segment> segmentList = trdb.getSegments(id);// 如果有，则在数据库大片段数据
				for (int j = 0; j < segmentList.size(); j++) {

					this.totalH = this.totalH
							+ segmentList.get(j).getHardaccles()
							+ segmentList.get(j).getHardbrakes();

					ArrayList<TrackPoint> pointList = segmentList.get(j)
							.getPoints();// 取出当前大片段中的所有小点
					// Segments with 10 or fewer points add their hard events to totalH but give no
					// timing data.
					if (pointList != null && pointList.size() > 10) {

						// 每个速度区间的起始时间
						Long[] tempSpeedStartT = new Long[60];
						for (int k = 0; k < tempSpeedStartT.length; k++) {
							tempSpeedStartT[k] = (long) 0;
						}

						// A low-speed stretch still open from an earlier segment is dropped here
						// without being added.
						speedStartT = 0;

						for (int k = 0; k < pointList.size(); k++) {

							speed = pointList.get(k).getSpeed();
							speedTime = pointList.get(k).getTime();

							// A stretch opens at the first point with 0 < speed < 15. It closes at
							// the first later point above 15, or at the segment's last point, and
							// adds the gap. Example: open at 1,000,000 ms, close at 1,300,000 ms
							// adds 300,000 ms. Gaps outside (0, 24 h) are not added and leave the
							// stretch open.
							if (speed > 0 && speed < 15 && speedStartT == 0) {
								speedStartT = speedTime;
							} else if (speed > 15 && speedStartT != 0) {
								long tempT = pointList.get(k).getTime()
										- speedStartT;
								if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
									speedTotalT += tempT;
									speedStartT = 0;
								}
							} else if (speedStartT != 0 && k == pointList.size() - 1) {
								long tempT = pointList.get(k).getTime()
										- speedStartT;
								if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
									speedTotalT += tempT;
									speedStartT = 0;
								}
							}

							// Runs for every point, including the one that opened or closed the
							// low-speed stretch above.
							addSpeedRangeTime(tt, pointList, tempSpeedStartT, k, speed, speedTime);
						}

					}

				}

				// 最高车速
				float totalMaxSpeed = db.getMaxSpeed(id);
				// Keeps the highest per-track maximum across all counted days.
				if (this.maxScore < totalMaxSpeed) {
					this.maxScore = totalMaxSpeed;
				}

			}

			// 更新时间
			track.setCreateTime(time);
			// Each pass moves one day forward. The track id for the next pass is built from this
			// new time.
			time = time + 24 * 60 * 60 * 1000;
		}

		// 生成折线图数据
		myEntries.clear();
		// With no driven day every sum is 0; dividing by 1 keeps the averages at 0 instead of NaN.
		if (count == 0) {
			count = 1;
		}

		for (int i = 0; i < 12; i++) {

			// Average minutes per counted day in each bin: tt[3] = 1,800,000 ms over count = 3
			// gives 10 min.
			myEntries.add(new Entry(tt[i] / (count * 1000 * 60f), i));// y：每个速度区间的平均时长(min)，x：速度区间
		}

		// Example: 1,800,000 ms of low-speed time over count = 3 gives 1,800,000 / 60,000 / 3 = 10
		// min.
		this.avgT = speedTotalT / (60f * 1000) / (float) count;// 低于15km/h的平均时长(min)
		// Distances are in metres: 45,000 m over 3 days gives 15 km per day.
		this.avgKM = this.totalKM / (1000 * (float) count);

		// Example: 12 hard events over 3 counted days gives 4 per day.
		this.avgH = this.totalH / (float) count;

		this.scaleD = 0;

		if (totalTime > 0) {
			// Example: totalKM 45,000 and totalTime 3,000 give 45,000 * 3.6 / 3,000 = 54.
			this.scaleD = this.totalKM * 3.6f / totalTime;
		}


		// Placeholders for when there is distance but no recorded value. They are skipped when
		// avgKM is 0.
		if (this.avgT <= 0 && this.avgKM > 0) {
			this.avgT = 10;
		}

		if (this.avgH <= 0 && this.avgKM > 0) {
			this.avgH = 5;
		}

		if (this.maxScore <= 0 && this.avgKM > 0) {
			this.maxScore = 120;
		}

		// 更新UI
		Message msg = new Message();
		// Handler messages are how the computed values reach the view. what = 1 is the only code
		// sent from here.
		msg.what = 1;
		handler.sendMessage(msg);

		// Closed after the message is sent, and only on the normal path. An exception earlier in
		// the method skips this line.
		trdb.close();

	}

	// 按速度区间累计时长：tt 为各区间总时长，tempSpeedStartT 为各区间起始时间
	private void addSpeedRangeTime(Long[] tt, ArrayList<TrackPoint> pointList,
			Long[] tempSpeedStartT, int k, double speed, long speedTime) {

		// Tracks twelve speed bands at once, each with the same open/close rule as the low-speed
		// stretch. A band opens when speed enters its range and its start slot is 0. It closes
		// when speed leaves the range, or at the last point, adding the gap to tt if it is in (0,
		// 24 h). Band 0 covers 0 < speed < 5 and closes only on speed > 5. Band i for 1..10 covers
		// 10i < speed < 10i + 10, and band 11 covers speed > 110. Because 0 marks "not open", a
		// point with timestamp 0 cannot open a band.
		if (speed > 0 && speed < 5 && tempSpeedStartT[0] == 0) {
			tempSpeedStartT[0] = speedTime;
		} else if (speed > 5 && tempSpeedStartT[0] != 0) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[0];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[0] += tempT;
				tempSpeedStartT[0] = (long) 0;
			}
		} else if (tempSpeedStartT[0] != 0
				&& k == pointList.size() - 1) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[0];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[0] += tempT;
				tempSpeedStartT[0] = (long) 0;
			}
		}

		// Example for band 1: a point at 60,000 ms and speed 12 opens it. The next point at
		// 180,000 ms and speed 25 closes it, adding 120,000 ms to tt[1].
		if (speed > 10 && speed < 20
				&& tempSpeedStartT[1] == 0) {
			tempSpeedStartT[1] = speedTime;
		} else if ((speed > 20 || speed < 10)
				&& tempSpeedStartT[1] != 0) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[1];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[1] += tempT;
				tempSpeedStartT[1] = (long) 0;
			}
		} else if (tempSpeedStartT[1] != 0
				&& k == pointList.size() - 1) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[1];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[1] += tempT;
				tempSpeedStartT[1] = (long) 0;
			}
		}

		if (speed > 20 && speed < 30
				&& tempSpeedStartT[2] == 0) {
			tempSpeedStartT[2] = speedTime;
		} else if ((speed > 30 || speed < 20)
				&& tempSpeedStartT[2] != 0) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[2];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[2] += tempT;
				tempSpeedStartT[2] = (long) 0;
			}
		} else if (tempSpeedStartT[2] != 0
				&& k == pointList.size() - 1) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[2];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[2] += tempT;
				tempSpeedStartT[2] = (long) 0;
			}
		}

		if (speed > 30 && speed < 40
				&& tempSpeedStartT[3] == 0) {
			tempSpeedStartT[3] = speedTime;
		} else if ((speed > 40 || speed < 30)
				&& tempSpeedStartT[3] != 0) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[3];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[3] += tempT;
				tempSpeedStartT[3] = (long) 0;
			}
		} else if (tempSpeedStartT[3] != 0
				&& k == pointList.size() - 1) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[3];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[3] += tempT;
				tempSpeedStartT[3] = (long) 0;
			}
		}

		if (speed > 40 && speed < 50
				&& tempSpeedStartT[4] == 0) {
			tempSpeedStartT[4] = speedTime;
		} else if ((speed > 50 || speed < 40)
				&& tempSpeedStartT[4] != 0) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[4];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[4] += tempT;
				tempSpeedStartT[4] = (long) 0;
			}
		} else if (tempSpeedStartT[4] != 0
				&& k == pointList.size() - 1) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[4];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[4] += tempT;
				tempSpeedStartT[4] = (long) 0;
			}
		}

		if (speed > 50 && speed < 60
				&& tempSpeedStartT[5] == 0) {
			tempSpeedStartT[5] = speedTime;
		} else if ((speed > 60 || speed < 50)
				&& tempSpeedStartT[5] != 0) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[5];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[5] += tempT;
				tempSpeedStartT[5] = (long) 0;
			}
		} else if (tempSpeedStartT[5] != 0
				&& k == pointList.size() - 1) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[5];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[5] += tempT;
				tempSpeedStartT[5] = (long) 0;
			}
		}

		if (speed > 60 && speed < 70
				&& tempSpeedStartT[6] == 0) {
			tempSpeedStartT[6] = speedTime;
		} else if ((speed > 70 || speed < 60)
				&& tempSpeedStartT[6] != 0) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[6];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[6] += tempT;
				tempSpeedStartT[6] = (long) 0;
			}
		} else if (tempSpeedStartT[6] != 0
				&& k == pointList.size() - 1) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[6];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[6] += tempT;
				tempSpeedStartT[6] = (long) 0;
			}
		}

		if (speed > 70 && speed < 80
				&& tempSpeedStartT[7] == 0) {
			tempSpeedStartT[7] = speedTime;
		} else if ((speed > 80 || speed < 70)
				&& tempSpeedStartT[7] != 0) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[7];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[7] += tempT;
				tempSpeedStartT[7] = (long) 0;
			}
		} else if (tempSpeedStartT[7] != 0
				&& k == pointList.size() - 1) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[7];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[7] += tempT;
				tempSpeedStartT[7] = (long) 0;
			}
		}

		if (speed > 80 && speed < 90
				&& tempSpeedStartT[8] == 0) {
			tempSpeedStartT[8] = speedTime;
		} else if ((speed > 90 || speed < 80)
				&& tempSpeedStartT[8] != 0) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[8];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[8] += tempT;
				tempSpeedStartT[8] = (long) 0;
			}
		} else if (tempSpeedStartT[8] != 0
				&& k == pointList.size() - 1) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[8];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[8] += tempT;
				tempSpeedStartT[8] = (long) 0;
			}
		}

		if (speed > 90 && speed < 100
				&& tempSpeedStartT[9] == 0) {
			tempSpeedStartT[9] = speedTime;
		} else if ((speed > 100 || speed < 90)
				&& tempSpeedStartT[9] != 0) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[9];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[9] += tempT;
				tempSpeedStartT[9] = (long) 0;
			}
		} else if (tempSpeedStartT[9] != 0
				&& k == pointList.size() - 1) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[9];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[9] += tempT;
				tempSpeedStartT[9] = (long) 0;
			}
		}

		if (speed > 100 && speed < 110
				&& tempSpeedStartT[10] == 0) {
			tempSpeedStartT[10] = speedTime;
		} else if ((speed > 110 || speed < 100)
				&& tempSpeedStartT[10] != 0) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[10];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[10] += tempT;
				tempSpeedStartT[10] = (long) 0;
			}
		} else if (tempSpeedStartT[10] != 0
				&& k == pointList.size() - 1) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[10];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[10] += tempT;
				tempSpeedStartT[10] = (long) 0;
			}
		}

		// The last band has no upper bound, so only falling below 110 or reaching the last point
		// closes it.
		if (speed > 110 && tempSpeedStartT[11] == 0) {
			tempSpeedStartT[11] = speedTime;
		} else if (speed < 110 && tempSpeedStartT[11] != 0) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[11];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[11] += tempT;
				tempSpeedStartT[11] = (long) 0;
			}
		} else if (tempSpeedStartT[11] != 0
				&& k == pointList.size() - 1) {
			long tempT = pointList.get(k).getTime()
					- tempSpeedStartT[11];
			if (tempT < 24 * 60 * 60 * 1000 && tempT > 0) {
				tt[11] += tempT;
				tempSpeedStartT[11] = (long) 0;
			}
		}
	}



	/**
	 * Looks up the remaining views by id. It must run after setContentView, and after
	 * ButterKnife.bind because it uses the bound mKMLL, mHLL and the other LinearLayout fields.
	 */
	private void initViews() {
		// head portrait
		photoImage = (ImageView) findViewById(R.id.img_photo);
		carNameText = (TextView) findViewById(R.id.tv_carname);
		shareText = (TextView) findViewById(R.id.tv_share);

		circleView = (AnalysisCircleView) findViewById(R.id.analysis_circleview);
		scorePercentText = (TextView) findViewById(R.id.tv_score);
		designationText = (TextView) findViewById(R.id.tv_designation);
		scoreNumText = (TextView) findViewById(R.id.tv_score_num);
		kmNumText = (TextView) findViewById(R.id.tv_km_num);
		avgSpeedNumText = (TextView) findViewById(R.id.tv_avgspeed_num);
		loadingImage = (ImageView) findViewById(R.id.imageloading);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_imageloading);

		kmText = (TextView) findViewById(R.id.km);// get x km
		avgSpeedText = (TextView) findViewById(R.id.avgspeed); // avg speed.
		maxSpeedText = (TextView) findViewById(R.id.maxspeed);// max speed
		hardTimeText = (TextView) findViewById(R.id.hardtime);// force time
		hText = (TextView) findViewById(R.id.h);// h

		radarDetailText = (TextView) findViewById(R.id.tv_show_radarchart_detail);
		lineDetailText = (TextView) findViewById(R.id.tv_show_linechart_detail);

		rankScoreLayout = (RelativeLayout) findViewById(R.id.rl_rank_score);
		rankKmLayout = (RelativeLayout) findViewById(R.id.rl_rank_km);
		rankAvgSpeedLayout = (RelativeLayout) findViewById(R.id.rl_rank_avgspeed);

		// A single listener instance gets clicks from all nine views below and is given this
		// activity.
		DriveAnalysisClickListener driveClickListener = new DriveAnalysisClickListener(this);
		rankScoreLayout.setOnClickListener(driveClickListener);
		rankKmLayout.setOnClickListener(driveClickListener);
		rankAvgSpeedLayout.setOnClickListener(driveClickListener);
		shareText.setOnClickListener(driveClickListener);
		mKMLL.setOnClickListener(driveClickListener);
		mHLL.setOnClickListener(driveClickListener);
		mHardTimeLL.setOnClickListener(driveClickListener);
		mMaxSpeedLL.setOnClickListener(driveClickListener);
		mAvgSpeedLL.setOnClickListener(driveClickListener);
	}


	/**
	 * Hides all five metric underlines and gives all five metric labels the same neutral colour. A
	 * caller can then highlight just one.
	 */
	final void resetMetricColors() {
		// reset the bottom line view is invisibility;
		mKMV.setVisibility(View.INVISIBLE);
		mHV.setVisibility(View.INVISIBLE);
		mHardTimeV.setVisibility(View.INVISIBLE);
		mMaxSpeedV.setVisibility(View.INVISIBLE);
		mAvgSpeedV.setVisibility(View.INVISIBLE);

		int color = Color.parseColor("#475464");

		kmText.setTextColor(color);
		avgSpeedText.setTextColor(color);
		maxSpeedText.setTextColor(color);
		hardTimeText.setTextColor(color);
		hText.setTextColor(color);
	}


	public void shareImage(String path) {
		// Opens a chooser to send the image file at path as a stream, then hides the loading
		// indicator and makes shareText clickable again.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "AutoBot驾驶行为分析");
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 由文件得到uri
		Uri imageUri = Uri.fromFile(new File(path));
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		startActivity(Intent.createChooser(shareIntent, "分享"));

		 CommonUtils2.hideLoading(appContext,loadingImage,loadingLayout);

		 shareText.setClickable(true);
	}

	/**
	 * Configures the line chart's interaction, axes and legend. It ends by loading the first data,
	 * which needs lineChart to be assigned already.
	 */
	private void initLineChart() {

		lineChart = (LineChart) this.findViewById(R.id.linechart);
		lineChart.setDescription("");
		lineChart.setTouchEnabled(true);
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(false);
		lineChart.setPinchZoom(false);
		lineChart.setDrawGridBackground(false);
		lineChart.setAlpha(170);// 透明度

		// Assigns ChartMarkerView to the line chart with setMarkerView.
		ChartMarkerView mv = new ChartMarkerView(this,
				R.layout.custom_marker_view);
		lineChart.setMarkerView(mv);

		XAxis xa = lineChart.getXAxis();
		xa.setEnabled(true);
		xa.setPosition(XAxisPosition.BOTTOM);
		xa.setSpaceBetweenLabels(0);
		xa.setTextColor(Color.BLACK);
		xa.setDrawAxisLine(true);
		xa.setAxisLineColor(Color.argb(255, 0, 0, 0));
		xa.setGridLineWidth(1f);
		xa.setDrawGridLines(true);
		xa.setGridColor(Color.argb(255, 196, 203, 212));
		xa.setAxisLineWidth(0.7f);

		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setEnabled(true);
		leftAxis.setSpaceTop(15f);
		leftAxis.setTextColor(Color.BLACK);

		leftAxis.setDrawAxisLine(true);
		leftAxis.setAxisLineColor(Color.BLACK);
		leftAxis.setGridLineWidth(1f);
		leftAxis.setDrawGridLines(true);
		leftAxis.setGridColor(Color.argb(255, 196, 203, 212));
		leftAxis.setAxisLineWidth(0.7f);

		YAxis rightAxis = lineChart.getAxisRight();
		rightAxis.setEnabled(false);

		Legend l = lineChart.getLegend();
		l.setEnabled(false);
		l.setPosition(LegendPosition.RIGHT_OF_CHART);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(5f);
		l.setTextColor(Color.BLACK);

		// At this point myEntries is normally empty, so only the default series has points.
		setLineChartData();
	}

	/**
	 * Rebuilds the whole LineData from defaultEntries and myEntries each time, so calling it again
	 * after myEntries changes redraws the chart.
	 */
	final void setLineChartData() {

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			// Labels are band midpoints: i = 0 gives "5", i = 11 gives "115".
			xVals.add(i * 10 + 5 + "");
		}

		// 默认
		if (defaultEntries.size() <= 0) {
			// Filled only while empty, so repeated calls do not add more default points; each band
			// gets the value 1.
			for (int i = 0; i < 12; i++) {
				defaultEntries.add(new Entry(1f, i));
			}
		}

		// First series, drawn in blue.
		LineDataSet set1 = new LineDataSet(defaultEntries, "");

		set1.setDrawCubic(true);
		set1.setCubicIntensity(0.2f);

		set1.setDrawFilled(true);
		set1.setDrawCircles(false);
		set1.setLineWidth(0f);
		set1.setCircleSize(5f);
		set1.setFillAlpha(170);
		set1.setColor(Color.argb(130, 13, 186, 250));
		set1.setHighLightColor(Color.argb(130, 13, 186, 250));
		set1.setFillColor(Color.argb(130, 13, 186, 250));

		// Second series, built from myEntries and drawn in purple. Its label gives the units: Y in
		// minutes, X in km/h.
		LineDataSet set2 = new LineDataSet(myEntries, "我的   (Y：min,  X：km/h)");

		set2.setDrawCubic(true);
		set2.setCubicIntensity(0.2f);

		set2.setDrawFilled(true);

		set2.setDrawCircles(false);
		set2.setLineWidth(0f);
		set2.setCircleSize(5f);
		set2.setFillAlpha(170);
		set2.setColor(Color.argb(130, 198, 64, 241));
		set2.setHighLightColor(Color.argb(130, 198, 64, 241));
		set2.setFillColor(Color.argb(130, 198, 64, 241));

		ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();

		lineDataSets.add(set1);
		lineDataSets.add(set2);

		// Both series share the twelve x labels; setDrawValues(false) hides per-point numbers.
		LineData lineChartData = new LineData(xVals, lineDataSets);

		lineChartData.setValueTextSize(9f);
		lineChartData.setDrawValues(false);

		lineChart.setData(lineChartData);

		lineChart.invalidate();

	}

	/**
	 * Sets up the radar chart with touch and rotation off, and transparent web lines.
	 */
	private void initRadarChart() {

		radarChart = (RadarChart) this.findViewById(R.id.radarchart);
		radarChart.setTouchEnabled(false);
		radarChart.getXAxis().setEnabled(true);
		radarChart.getYAxis().setEnabled(false);
		radarChart.setDescription("");
		radarChart.setRotationEnabled(false);
		radarChart.setWebLineWidth(0f);
		radarChart.setWebLineWidthInner(0f);
		radarChart.setWebAlpha(170);
		radarChart.setWebColor(Color.parseColor("#00f2f5f7"));
		radarChart.setWebColorInner(Color.parseColor("#00f2f5f7"));

		// Empty strings produce labels with the unit text but no numbers.
		setRadarChartData("", "", "", "", "");

		// 设置X轴标签
		XAxis xAxis = radarChart.getXAxis();

		xAxis.setTextSize(9f);
		xAxis.setTextColor(Color.rgb(71, 84, 100));
		xAxis.setSpaceBetweenLabels(0);
		xAxis.setEnabled(false);

		// 设置Y轴数值
		YAxis yAxis = radarChart.getYAxis();
		yAxis.setTextSize(9f);
		yAxis.setStartAtZero(true);

		yAxis.setTextColor(Color.BLACK);

		Legend l = radarChart.getLegend();
		l.setEnabled(false);
		l.setPosition(LegendPosition.RIGHT_OF_CHART);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(5f);
		l.setTextColor(Color.BLACK);

	}

	/**
	 * Rebuilds the radar data from the two entry lists. Each argument goes into one axis label in
	 * a fixed order: distance, duration, top speed, hard events, average speed.
	 */
	final void setRadarChartData(String distance, String duration,
			String topSpeed, String acceleration, String avgSpeed) {

		String[] values = new String[] { "每天里程 " + distance + "km",
				"每天拥堵 " + duration + "min", "最高时速  " + topSpeed + "km/h",
				"急加急减 " + acceleration + "次", "平均时速  " + avgSpeed + "km/h", };

		// cnt equals the length of values, so the modulo picks each label exactly once, in order.
		int cnt = 5;

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < cnt; i++) {
			xVals.add(values[i % values.length]);
		}

		// Default series in blue, then the user's series in purple, with the same colours as the
		// line chart.
		RadarDataSet radarSet1 = new RadarDataSet(radarDefaultEntries, "");
		radarSet1.setDrawFilled(true);

		radarSet1.setLineWidth(0f);
		radarSet1.setFillAlpha(170);
		radarSet1.setColor(Color.argb(170, 13, 186, 250));
		radarSet1.setHighLightColor(Color.argb(170, 13, 186, 250));
		radarSet1.setFillColor(Color.argb(170, 13, 186, 250));

		RadarDataSet radarSet2 = new RadarDataSet(radarMyEntries, "我的");
		radarSet2.setDrawFilled(true);

		radarSet2.setLineWidth(0f);
		radarSet2.setFillAlpha(170);
		radarSet2.setColor(Color.argb(170, 198, 64, 241));
		radarSet2.setHighLightColor(Color.argb(170, 198, 64, 241));
		radarSet2.setFillColor(Color.argb(170, 198, 64, 241));

		ArrayList<RadarDataSet> radarSets = new ArrayList<RadarDataSet>();
		radarSets.add(radarSet1);
		radarSets.add(radarSet2);
		RadarData data = new RadarData(xVals, radarSets);

		data.setValueTextSize(8f);
		data.setDrawValues(false);
		data.setValueTextColor(Color.WHITE);

		radarChart.setData(data);
		// Redraws the radar chart with the new data.
		radarChart.invalidate();
	}

	// //////////update speed and km data///////////

	public void requestStatistics(final int type, final int id) {
		// Posts a statistics request of the given type. The reply goes to
		// DriveStatisticsResponseHandler along with the same type.
		System.out.println("---type-"+type+"-id:"+id);
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", type + "");
		// 指定某人车辆要传入car_id，其他情况不需要传入
		if (type == 3) {
			// id is sent as car_id only for type 3; for other types it is ignored.
			requestParams.put("car_id", id + "");
		}

		// Shown before the request goes out.
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		HttpUtil.post("http://203.0.113.10:8889/autobot/static.cfc?method=getDataStatic", requestParams,
				new DriveStatisticsResponseHandler(this, type));
	}

	/**
	 * Posts a speed-statistics request for type; SpeedStaticHandler receives the reply.
	 */
	public void requestSpeedStatistics(int type) {
		RequestParams params = new RequestParams();
		params.put("type", type + "");
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		HttpUtil.post("http://203.0.113.10:8889/autobot/static.cfc?method=getSpeedStatic", params,
				new SpeedStaticHandler(this));
	}

	/**
	 * Sends the three values as distance, scores and avgspeed, and RankHandler gets the ranking
	 * reply.
	 */
	public void requestRank(String km, String score, String avgSpeed) {
		RequestParams params = new RequestParams();
		params.put("distance", km);
		params.put("scores", score);
		params.put("avgspeed", avgSpeed);
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		HttpUtil.post("http://203.0.113.10:8889/autobot/static.cfc?method=getRank", params, new RankHandler(this));
	}


	// ///////////load header and car infos//////////////////

	private void loadAvatarAndInfo() {

		BitmapFactory.decodeResource(getResources(),
				R.drawable.setting_defaultavatar);

		// An avatar containing "http:" is loaded from that URL. Any other non-empty value is
		// treated as a local file path and decoded scaled to 100 x 100. If the file is missing or
		// cannot be decoded, the value is appended to the upload base URL and loaded from there.
		// An empty avatar loads nothing.
		if (appContext.loadUserInfo().getAvatar().indexOf("http:") != -1) {
			new ImageLoadTask(photoImage, appContext).execute(appContext
					.loadUserInfo().getAvatar().toString());
		} else if (!appContext.loadUserInfo().getAvatar().equalsIgnoreCase("")) {

			File mImageFile = new File(
					appContext.loadUserInfo().getAvatar());

			Bitmap avatarBitmap = null;
			if (mImageFile.exists()) {
				avatarBitmap = BitmapUtils.decodeFileScaled(appContext
						.loadUserInfo().getAvatar(), 100, 100);

			}

			if (null == avatarBitmap) {

				ImageLoadTask task = new ImageLoadTask(photoImage, appContext);

				// From Honeycomb on, plain execute runs tasks one after another, so the thread
				// pool executor is used to let this load run in parallel.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							"http://app.example/server/upload/avatar/"
									+ appContext.loadUserInfo().getAvatar()
											.toString());
				} else {
					task.execute("http://app.example/server/upload/avatar/"
							+ appContext.loadUserInfo().getAvatar().toString());
				}
			} else {
				// A locally decoded avatar is shown cropped to a circle.
				photoImage.setImageBitmap(BitmapUtils.cropToCircle(avatarBitmap));

			}
		}

		UserInfo user = appContext.loadUserInfo();
		TrackDatabase trdb = new TrackDatabase(appContext);
		// The first word of the vehicle name goes to carNameText, and the second and third words
		// to tv_car_allname. Example: "W X Y Z" shows "W" and "X Y", and later words are dropped.
		// A one-word name leaves the second line empty.
		String myCar = trdb.getVehicleByCarId(user.getCarid()).getName();
		String[] cd = myCar.split(" ");
		carNameText.setText(cd[0]);

		String tempCarNameStr = "";
		if (cd.length > 2) {
			tempCarNameStr = cd[1] + " " + cd[2];
		} else if (cd.length > 1) {
			tempCarNameStr = cd[1];
		}
		TextView carAllNameText = (TextView) findViewById(R.id.tv_car_allname);
		carAllNameText.setText(tempCarNameStr);

		TextView dateText = (TextView) findViewById(R.id.tv_title_time);

		// Only the first 10 characters of the formatted current time are shown.
		dateText.setText(CommonUtils2.formatDateTimeDot(System
				.currentTimeMillis()).substring(0, 10));

		trdb.close();

	}
}
