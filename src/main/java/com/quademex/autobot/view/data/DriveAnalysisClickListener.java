/*
 * Handles taps on the drive analysis screen. The three rank rows ask the activity for a ranking
 * with metric code 1 to 3. The share button builds a statistics page link from the user id,
 * analysis type and car id, and opens a share dialog with it. The five radar metric rows highlight
 * one metric and write a sentence comparing the user's value with the matching value for other
 * users held in the activity.
 */
package com.quademex.autobot.view.data;

import android.graphics.Color;
import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.view.main.wxapi.WxShareHelper;

class DriveAnalysisClickListener implements View.OnClickListener {

	final DriveAnalysisActivity activity;

	DriveAnalysisClickListener(DriveAnalysisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_rank_score:
			// 得分排名
			activity.analysisClick(activity.spareDoubleAa, 1);

			break;

		case R.id.rl_rank_km:
			// 公里数排名
			activity.analysisClick(activity.spareDoubleY, 2);

			break;

		case R.id.rl_rank_avgspeed:
			// 平均速度排名
			activity.analysisClick(activity.spareDoubleZ, 3);

			break;

		case R.id.tv_share:
			// 分享
			WxShareHelper otherPlatformHelper = new WxShareHelper();

			// The query string is user_id, flag (the current analysisType) and car_id, appended in
			// that order; both analytics events are sent after the dialog call returns.
			StringBuilder sb = new StringBuilder();
			sb.append("http://203.0.113.10:8080/app/DataPlatform/statistics.html?");
			sb.append("user_id");
			sb.append("=");
			sb.append(activity.appContext.loadUserInfo().getUid());
			sb.append("&");
			sb.append("flag");
			sb.append("=");
			sb.append(activity.analysisType);
			sb.append("&");
			sb.append("car_id");
			sb.append("=");
			sb.append(activity.carId);
			otherPlatformHelper.showWebShareDialog(activity,
					sb.toString());

			com.analytics.agent.StatisticsAgent.onEvent(activity.appContext, "share");
			com.analytics.agent.StatisticsAgent.onEvent(activity.appContext, "shareweb");

			break;
			
		case R.id.ll_avgspeed: //平均速度
			// Each metric case follows the same steps: reset, show this metric's indicator, tint
			// its label, then choose the wording by whether the user's value is greater than the
			// comparison value.
			activity.resetMetricColors();
			activity.mAvgSpeedV.setVisibility(View.VISIBLE);
			activity.avgSpeedText.setTextColor(Color.parseColor("#c640d6"));
			// The gap is always printed as a positive number: scaleD 42.3 against spareFloatX 38.0
			// takes the faster text with 4.3, and an equal value falls to the slower branch and
			// prints 0.0.
			if (activity.scaleD > activity.spareFloatX) {
				activity.radarDetailText.setText("您每天的平均速度是：" + String.format("%.1f", activity.scaleD) + "公里/小时，比其他用户每天的平均速度还快"+String.format("%.1f", activity.scaleD - activity.spareFloatX)+"公里/小时");
			} else {
				activity.radarDetailText.setText("您每天的平均速度是：" + String.format("%.1f", activity.scaleD) + "公里/小时，比其他用户每天的平均速度慢了"+String.format("%.1f", activity.spareFloatX - activity.scaleD)+"公里/小时");
			}

			break;
			
		case R.id.ll_hardtime:  //急加急减
			activity.resetMetricColors();
			activity.mHardTimeV.setVisibility(View.VISIBLE);
			activity.hardTimeText.setTextColor(Color.parseColor("#c640d6"));
			// Counts print with no decimals, so averages of 2.6 and 1.2 show as 3 and a difference
			// of 1.4, which prints as 1.
			if (activity.avgH > activity.spareFloatW) {
				activity.radarDetailText.setText("您平均每天急加急减："+String.format("%.0f", activity.avgH) + "次，比其他用户每天多急加急减"+String.format("%.0f", activity.avgH - activity.spareFloatW)+"次");
			} else {
				activity.radarDetailText.setText("您平均每天急加急减："+String.format("%.0f", activity.avgH) + "次，比其他用户每天少急加急减"+String.format("%.0f", activity.spareFloatW- activity.avgH)+"次");
			}
			break;
			
		case R.id.ll_maxspeed:  //时速最高
			activity.resetMetricColors();
			activity.mMaxSpeedV.setVisibility(View.VISIBLE);
			activity.maxSpeedText.setTextColor(Color.parseColor("#c640d6"));
			if (activity.maxScore > activity.spareFloatV) {
				activity.radarDetailText.setText("您驾驶的最大速度是：" + String.format("%.1f", activity.maxScore) + "公里/小时，比其他用户的最大速度还快"+String.format("%.1f", activity.maxScore - activity.spareFloatV)+"公里/小时");
			} else {
				activity.radarDetailText.setText("您驾驶的最大速度是：" + String.format("%.1f", activity.maxScore) + "公里/小时，比其他用户的最大速度慢了"+String.format("%.1f", activity.spareFloatV- activity.maxScore)+"公里/小时");
			}
			break;
			
		case R.id.ll_h:  //拥堵时间
			activity.resetMetricColors();
			activity.mHV.setVisibility(View.VISIBLE);
			activity.hText.setTextColor(Color.parseColor("#c640d6"));
			if (activity.avgT > activity.spareFloatU) {
				activity.radarDetailText.setText("您平均每天拥堵："+String.format("%.1f", activity.avgT) + "分钟，比其他用户每天多拥堵"+String.format("%.1f", activity.avgT-activity.spareFloatU)+"分钟");
			} else {
				activity.radarDetailText.setText("您平均每天拥堵："+String.format("%.1f", activity.avgT) + "分钟，比其他用户每天少拥堵"+String.format("%.1f", activity.spareFloatU- activity.avgT)+"分钟");
			}
			break;
			
		case R.id.ll_km:  //公里数
			activity.resetMetricColors();
			activity.mKMV.setVisibility(View.VISIBLE);
			activity.kmText.setTextColor(Color.parseColor("#c640d6"));
			if (activity.avgKM > activity.spareFloatT) {
				// Unlike the other metrics, the gap here is a percentage of the comparison value:
				// avgKM 60 against spareFloatT 50 gives (60-50)/50*100 = 20.0%.
				activity.radarDetailText.setText("您平均每天的驾驶里程为："+String.format("%.1f", activity.avgKM)+"公里，比其他用户每天"+"多行驶"+String.format("%.1f", (activity.avgKM-activity.spareFloatT)/activity.spareFloatT*100)+"%");
			} else {
				activity.radarDetailText.setText("您平均每天的驾驶里程为："+String.format("%.1f", activity.avgKM)+"公里，比其他用户每天"+"少行驶"+String.format("%.1f", (activity.spareFloatT-activity.avgKM)/activity.spareFloatT*100)+"%");
			}
			break;
			
		default:
			break;
		}

	}
}
