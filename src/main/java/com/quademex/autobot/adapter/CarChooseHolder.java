package com.quademex.autobot.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 车型列表条目的视图缓存。
 * 
 */
final class CarChooseHolder {

	// 首字母
	TextView catalogText;
	// 标题
	TextView titleText;
	// 车型图片
	ImageView carIcon;

}
