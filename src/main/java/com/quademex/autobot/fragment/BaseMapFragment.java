/*
 * Common contract for map fragments, so callers can search, resize the map and lock its gestures
 * whichever map library backs it.
 */
package com.quademex.autobot.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseMapFragment extends Fragment {
    public abstract void showSearchResult(String keyword, int type);

	public abstract void restoreMapLayout();
	
	public abstract void expandMap();
	
	public abstract void lockMapGestures();
	
	public abstract void unlockMapGestures();
}
