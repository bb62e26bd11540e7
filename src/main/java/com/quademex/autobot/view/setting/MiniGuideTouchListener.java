/*
 * Consumes every touch on the views it is attached to by returning true, so those views' own touch
 * handling never runs.
 */
package com.quademex.autobot.view.setting;

import android.view.MotionEvent;
import android.view.View;

class MiniGuideTouchListener implements View.OnTouchListener {
	
	final SetAutoBotMiniGuideActivity activity;
	
	MiniGuideTouchListener(SetAutoBotMiniGuideActivity activity) {
		
		this.activity = activity;
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
