/*
 * Timer task that toggles the soft keyboard: it shows the keyboard when hidden and hides it when
 * shown, unless it was shown with a forced flag, because of HIDE_NOT_ALWAYS.
 */
package com.quademex.autobot.view.login;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
	
	final LoginActivity activity;
	
	ShowKeyboardTask(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
