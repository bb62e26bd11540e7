/*
 * Caches a recycled row's label so OverseaCarAdapter.getView skips repeated view lookups.
 */
package com.quademex.autobot.view.addcar;

import android.widget.TextView;

class OverseaViewHolder {
	
	final OverseaCarAdapter adapter;
	
	OverseaViewHolder(OverseaCarAdapter adapter){
		this.adapter = adapter;
	}
	
	TextView label;
}
