/*
 * Holds the title and path text views of one song row.
 */
package com.quademex.autobot.adapter;

import android.widget.TextView;

class SongViewHolder {
	public TextView musicName;
	public TextView peopleName;
}
