/*
 * Keeps the fragment's stateSaved flag in line with the drawer: it is set when the drawer opens
 * and cleared when it closes, and then applyPendingChanges runs.
 */
package com.quademex.autobot.view.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * While the drawer is open, a menu pick only records what to show (stateSaved holds it back);
 * the pick is applied once the drawer has closed.
 */
class DrawerStateListener implements DrawerLayout.DrawerListener {
	final NavigationDrawerFragment fragment;

	DrawerStateListener(NavigationDrawerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		fragment.stateSaved = true;
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		// Cleared before applyPendingChanges is called, so that call sees the drawer as closed.
		fragment.stateSaved = false;
		fragment.applyPendingChanges();
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}
}
