/*
 * Presents the one-character province abbreviations used on licence plates as centred black text
 * cells on a plate-style background.
 */
package com.quademex.autobot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vagoapp.autobot.R;

public class PlateProvinceAdapter extends BaseAdapter {

	/**
	 * 31 entries; getCount and getView read this array directly, so any edit to it changes what is
	 * shown.
	 */
	public static String[] provinces = { "京", "沪", "浙", "苏", "粤", "鲁", "晋","冀", "豫", "川", "渝", "辽", "吉", "黑", "皖", "鄂", "湘", "赣","闽", "陕", "甘", "宁", "蒙", "津", "贵", "云", "桂", "琼", "青","新", "藏" };

	private Context context;
	
	public PlateProvinceAdapter(Context context) {
		this.context = context;
		
	}

	@Override
	public int getCount() {
		return provinces.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the text; provinces[position] gives the abbreviation.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new TextView is built on every call, and convertView is never reused.
		TextView text = new TextView(context);
		text.setBackgroundResource(R.drawable.bg_chepai2);
		text.setText(provinces[position]);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.BLACK);
		
		return text;
	}

}
