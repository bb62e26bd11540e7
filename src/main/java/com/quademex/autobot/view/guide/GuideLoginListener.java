/*
 * Click handler for the guide's login button. It opens LoginActivity on top of the guide without
 * finishing the guide, so the guide stays in the back stack.
 */
package com.quademex.autobot.view.guide;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.view.login.LoginActivity;

class GuideLoginListener implements View.OnClickListener {
	final GuideLsActivity activity;

	GuideLoginListener(GuideLsActivity activityContext) {
		activity = activityContext;
	}
	
	@Override
	public void onClick(View v) {
		Intent login=new Intent(activity,LoginActivity.class);
		activity.startActivity(login);
	}

}
