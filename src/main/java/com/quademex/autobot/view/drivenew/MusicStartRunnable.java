/*
 * Does nothing until the list has child views and a song is selected, so a run before layout just
 * returns.
 */
package com.quademex.autobot.view.drivenew;

/**
 * Centres the selected song once the list is laid out.
 */
class MusicStartRunnable implements Runnable {
	final MusicFragment fragment;

	MusicStartRunnable(MusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.mListView != null && fragment.mListView.getChildCount() > 0
				&& fragment.selectedIndex >= 0) {
			fragment.scrollToCenter();
		}
	}
}
