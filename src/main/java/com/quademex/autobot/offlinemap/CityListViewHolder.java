/*
 * Draws one row of the offline map list from an OfflineMapItem: an optional letter header, the
 * city or province name and one status line. The adapter creates it from the layout named in the
 * annotation, and ButterKnife binds its views in the constructor. The click and long-click
 * listeners on the row hand the item back to the adapter's listener.
 */
package com.quademex.autobot.offlinemap;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;

@LayoutId(R.layout.list_item_offline_map)
public class CityListViewHolder extends ItemViewHolder<OfflineMapItem> {

	@Bind(R.id.tv_title)
	TextView title;

	@Bind(R.id.tv_status)
	TextView status;

	@Bind(R.id.tv_city)
	TextView city;

	@Bind(R.id.ll_line)
	LinearLayout line;

	public CityListViewHolder(View parent) {
		super(parent);
		ButterKnife.bind(this, parent);
	}

	@Override
	public void onSetValues(OfflineMapItem item, PositionInfo positionInfo) {
		// Rows are reused, so the header and status are hidden first and shown again only when
		// this item needs them.
		title.setVisibility(View.GONE);
		status.setVisibility(View.GONE);
		// Only the first city of each pinyin letter has a title, so the header appears once per
		// letter.
		if (item.title != null) {
			title.setVisibility(View.VISIBLE);
			title.setText(item.title);
		}

		if (item.city != null) {
			city.setText(item.city.getCity());
		} else if (item.province != null) {
			city.setText(item.province.getProvinceName());
		}

		// At most one status shows, checked in this order, so an item both downloaded and waiting
		// shows only the downloaded label. With progress 42 while downloading, the text ends in "
		// 42 %".
		if (item.isDownloaded) {
			status.setVisibility(View.VISIBLE);
			status.setText("已下载");
		} else if (item.isWaiting) {
			status.setVisibility(View.VISIBLE);
			status.setText("等待下载");
		} else if (item.isDownloading) {
			status.setVisibility(View.VISIBLE);
			status.setText("正在下载 " + item.progress + " %");
		} else if (item.isUnzipping) {
			status.setVisibility(View.VISIBLE);
			status.setText("正在解压 " + item.progress + " %");
		}

	}

	@Override
	public void onSetListeners() {
		super.onSetListeners();
		line.setOnClickListener(new CityClickListener(this));
		line.setOnLongClickListener(new CityLongClickListener(this));

	}

}
