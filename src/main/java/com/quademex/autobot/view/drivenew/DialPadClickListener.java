/*
 * The tapped position indexes keys, so keys must list the labels in the pad adapter's order. Each
 * tap appends one label to the fragment's typed number without any check.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * A key of the dial pad appends its label to the typed number.
 */
class DialPadClickListener implements AdapterView.OnItemClickListener {
	final CallFragment fragment;
	final List<String> keys;

	DialPadClickListener(CallFragment fragment, List<String> keys) {
		this.fragment = fragment;
		this.keys = keys;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.mInputPhoneTV.append(keys.get(position));
	}
}
