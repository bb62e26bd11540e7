/*
 * Keeps one list row's child views together with the adapter that owns them, so the row can be
 * reused.
 */
package com.quademex.autobot.view.bbs;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BBSViewHolder {
	
	final TripListAdapter adapter;
	TextView timeView, nameView, contentView, replyView, countView;
	ImageView iconView, thumbnail;
	RelativeLayout container;
	
	BBSViewHolder(TripListAdapter adapter){
		this.adapter = adapter;
	}
}
