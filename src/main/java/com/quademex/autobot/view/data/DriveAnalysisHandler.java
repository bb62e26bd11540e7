/*
 * Runs the drive-analysis screen's UI steps on the handler's thread, each step chosen by a message
 * code. The summary step shows score, distance and average speed, then requests type-1 statistics
 * and the rank. Message 2 is what the statistics response handler sends after it stores the other
 * users' averages. This step scales the user's values and those averages onto shared radar axes,
 * fills both entry lists, resets the chart and writes the distance comparison. The remaining codes
 * hand off to activity methods.
 */
package com.quademex.autobot.view.data;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

/**
 * The message what selects the step: 1 summary, 2 radar, 3 line chart, 4 score rank, 5 speed
 * request.
 */
class DriveAnalysisHandler extends Handler {
	final DriveAnalysisActivity activity;

	DriveAnalysisHandler(DriveAnalysisActivity daa) {
		this.activity = daa;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.scoreNumText.setText(activity.scoreText);
			// Distance is shown divided by 1000 with one decimal, so totalKM 12345 shows "12.3".
			// The rank request gets the same value unscaled and with no decimals.
			activity.kmNumText.setText(String.format("%.1f",
					activity.totalKM / 1000f));
			activity.avgSpeedNumText.setText(String.format("%.1f",
					activity.scaleD));
			activity.requestStatistics(1, activity.carId);
			activity.requestRank(String.format("%.0f", activity.totalKM), ""
					+ activity.scoreText,
					String.format("%.0f", activity.scaleD));
		} else if (msg.what == 2) {
			// Each axis maximum is the larger of the user's value and the other users' value. The
			// axis labels below display these maxima.
			float maxKm;
			if (activity.avgKM > activity.spareFloatT) {
				maxKm = activity.avgKM;
			} else {
				maxKm = activity.spareFloatT;
			}
			float maxCongestion;
			if (activity.avgT > activity.spareFloatU) {
				maxCongestion = activity.avgT;
			} else {
				maxCongestion = activity.spareFloatU;
			}
			float maxSpeed;
			if (activity.maxScore > activity.spareFloatV) {
				maxSpeed = activity.maxScore;
			} else {
				maxSpeed = activity.spareFloatV;
			}
			float maxHardDriving;
			if (activity.avgH > activity.spareFloatW) {
				maxHardDriving = activity.avgH;
			} else {
				maxHardDriving = activity.spareFloatW;
			}
			float maxAvgSpeed;
			if (activity.scaleD > activity.spareFloatX) {
				maxAvgSpeed = activity.scaleD;
			} else {
				maxAvgSpeed = activity.spareFloatX;
			}
			// Scale every radar axis relative to the max speed axis
			float axisUnit = maxSpeed / 6;
			// Example: maxSpeed 120 gives axisUnit 20, and maxKm 40 gives scaleD2 = 5.7 * 20 / 40
			// = 2.85, so a 40 km value plots at 114. Speed entries at index 2 stay unscaled.
			// Because this is float division, a zero maximum produces infinite or NaN factors
			// rather than an exception.
			activity.scaleD2 = 5.7f * axisUnit / maxKm;
			activity.scaleE = 5.6f * axisUnit / maxCongestion;
			activity.scaleF = 5.8f * axisUnit / maxHardDriving;
			activity.scaleG = axisUnit * 5.6f / maxAvgSpeed;

			// Both lists are cleared first, so a repeated message 2 replaces the points instead of
			// appending to them.
			activity.radarDefaultEntries.clear();
			activity.radarDefaultEntries.add(new Entry(activity.spareFloatT
					* activity.scaleD2, 0));
			activity.radarDefaultEntries.add(new Entry(activity.spareFloatU
					* activity.scaleE, 1));
			activity.radarDefaultEntries.add(new Entry(activity.spareFloatV, 2));
			activity.radarDefaultEntries.add(new Entry(activity.spareFloatW
					* activity.scaleF, 3));
			activity.radarDefaultEntries.add(new Entry(activity.spareFloatX
					* activity.scaleG, 4));

			activity.radarMyEntries.clear();
			activity.radarMyEntries.add(new Entry(activity.avgKM
					* activity.scaleD2, 0));
			activity.radarMyEntries.add(new Entry(activity.avgT
					* activity.scaleE, 1));
			activity.radarMyEntries.add(new Entry(activity.maxScore, 2));
			activity.radarMyEntries.add(new Entry(activity.avgH
					* activity.scaleF, 3));
			activity.radarMyEntries.add(new Entry(activity.scaleD
					* activity.scaleG, 4));

			// 第一次进来默认一片空白
			activity.setRadarChartData("", "", "", "", "");

			// 默认进来就显示里程
			activity.kmText.setText("每天里程 \n" + String.format("%.1f", maxKm)
					+ "km");
			activity.avgSpeedText.setText("平均速度 \n"
					+ String.format("%.1f", maxAvgSpeed) + "km/h");
			activity.maxSpeedText.setText("最大时速 \n"
					+ String.format("%.1f", maxSpeed) + "km/h");
			activity.hardTimeText.setText("急加急减 \n"
					+ String.format("%.0f", maxHardDriving) + "次");
			activity.hText.setText("每天拥堵 \n" + String.format("%.1f", maxCongestion)
					+ "min");

			// 恢复所有点击项字体颜色
			activity.resetMetricColors();
			// 置顶显示的view
			activity.mKMV.setVisibility(View.VISIBLE);
			// 置顶显示的view设置好样式
			activity.kmText.setTextColor(Color.parseColor("#c640d6"));// 选中颜色
			String s = "您平均每天的驾驶里程为："
					+ String.format("%.1f", activity.avgKM) + "公里，比其他用户每天";

			// 如果每天里程大于其他用户的平均水平，显示多行驶的百分比，否则显示少行驶的百分比
			if (activity.avgKM > activity.spareFloatT) {
				s += "多行驶"
						+ String.format("%.1f", (activity.avgKM - activity.spareFloatT)
								/ activity.spareFloatT * 100f);
			} else {
				s += "少行驶"
						+ String.format("%.1f", (activity.spareFloatT - activity.avgKM)
								/ activity.spareFloatT * 100f);
			}
			activity.radarDetailText.setText(s + "%");
		} else if (msg.what == 3) {
			activity.setLineChartData();
		} else if (msg.what == 4) {
			activity.analysisClick(activity.spareDoubleAa, 1);
		} else if (msg.what == 5) {
			activity.requestSpeedStatistics(activity.analysisType);
		}
	}
}
