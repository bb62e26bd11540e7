/*
 * Click handler that slides the fragment's drawer layout open from the left edge, reading
 * drawerLayout at click time.
 */
package com.quademex.autobot.view.main;

import android.view.Gravity;
import android.view.View;

class DrawerOpenClickListener implements View.OnClickListener {
	final NavigationDrawerFragment fragment;

	DrawerOpenClickListener(NavigationDrawerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.drawerLayout.openDrawer(Gravity.LEFT);
	}
}
