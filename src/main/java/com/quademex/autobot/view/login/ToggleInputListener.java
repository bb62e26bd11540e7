/*
 * Switches the sign-in form between phone mode (phone field, code row and divider) and email mode
 * (email field), flipping emailMode and clearing both password fields on every click.
 */
package com.quademex.autobot.view.login;

import android.view.View;

class ToggleInputListener implements View.OnClickListener {
	
	final SigninActivity activity;
	
	ToggleInputListener(SigninActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.passwordInput.setText("");
		activity.password2Input.setText("");
		
		// Leaving phone mode also clears the typed code. Returning to phone mode shows
		// password2Input again, although the email branch never hides it.
		if (!activity.emailMode) {
			activity.phoneInput.setVisibility(View.GONE);
			activity.codeLayout.setVisibility(View.GONE);
			activity.codeLine.setVisibility(View.GONE);
			activity.codeInput.setText("");
			activity.emailInput.setVisibility(View.VISIBLE);
			activity.emailMode = true;
		} else {
			activity.phoneInput.setVisibility(View.VISIBLE);
			activity.codeLayout.setVisibility(View.VISIBLE);
			activity.codeLine.setVisibility(View.VISIBLE);
			activity.password2Input.setVisibility(View.VISIBLE);
			activity.emailInput.setVisibility(View.GONE);
			activity.emailMode = false;
		}
	}
}
