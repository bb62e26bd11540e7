/*
 * The tapped position indexes contacts directly, so that list must be in the adapter's order. The
 * stored number goes to dial unchanged.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a contact calls its number.
 */
class CallContactClickListener implements AdapterView.OnItemClickListener {
	final CallFragment fragment;

	CallContactClickListener(CallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.dial(fragment.contacts.get(position).number);
	}
}
