/*
 * Opens a fixed web address with a VIEW intent and lets the system choose an app that can show it.
 */
package com.quademex.autobot.view.guide;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class GuideVideoListener implements View.OnClickListener {
	final GuideLsActivity activity;

	GuideVideoListener(GuideLsActivity activityContext) {
		activity = activityContext;
	}
	
	@Override
	public void onClick(View v) {
		Uri uri=Uri.parse("http://v.youku.com/v_show/id_XMTMxNDUxMTQwNA==.html");
		Intent login=new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(login);
	}

}
