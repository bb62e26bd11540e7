/*
 * Builds the drawer's rows from two parallel arrays of icon and title resource ids, one row per
 * icon. The settings row shows a red dot while a firmware upgrade is in progress. The row at the
 * fragment's selectedPosition gets a grey background and a selection marker.
 */
package com.quademex.autobot.view.main;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

class NavigationDrawerAdapter extends BaseAdapter {
	final NavigationDrawerFragment fragment;
	private int[] iconIds;
	private int[] titleIds;

	public NavigationDrawerAdapter(NavigationDrawerFragment fragment, int[] iconIds, int[] titleIds) {
		this.fragment = fragment;
		this.iconIds = iconIds;
		this.titleIds = titleIds;
	}

	@Override
	public int getCount() {
		// titleIds must be at least as long as iconIds, because getView indexes both arrays with
		// the same position.
		return iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Both the item and its id are simply the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the recycled view is ignored, so no earlier
		// row's grey background or marker carries over.
		convertView = View.inflate(fragment.getActivity(), R.layout.item_navigation_drawer, null);
		ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
		ImageView ivRedDot = (ImageView) convertView.findViewById(R.id.iv_red_dot);
		TextView tvText = (TextView) convertView.findViewById(R.id.tv_text);
		if (iconIds[position] == R.drawable.bg_leftmenu_setting) {
			if(CommonUtils2.isFirmwareUpgrading(fragment.appContext))
				ivRedDot.setVisibility(View.VISIBLE);
			else
				ivRedDot.setVisibility(View.INVISIBLE);
		}
		RelativeLayout rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
		View vSelected = convertView.findViewById(R.id.v_selected);
		// The buy entry never looks selected, even when selectedPosition points to it.
		if (fragment.selectedPosition == position && iconIds[position] != R.drawable.bg_leftmenu_buy) {
			rlItem.setBackgroundColor(Color.rgb(226, 233, 236));
			vSelected.setVisibility(View.VISIBLE);
		}
		ivImage.setImageResource(iconIds[position]);
		tvText.setText(titleIds[position]);
		return convertView;
	}

}
