/*
 * Opens a web search for a tapped fault code inside WebActivity. The query is the localized query
 * prefix plus the code at the tapped position in details.faultCodes. It is sent to Baidu for a
 * China locale and to Google otherwise, and the screen is titled with obd_code.
 */
package com.quademex.autobot.view.mycar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.common.WebActivity;

class FaultCodeItemClickListener implements AdapterView.OnItemClickListener {
final FaultCodeDetails details;

FaultCodeItemClickListener(FaultCodeDetails faultCodeDetails) {
	details=faultCodeDetails;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
		Intent in = new Intent(details.appContext, WebActivity.class);
		if (CommonUtils2.isChinaLocale(details.appContext)) {
			// In this branch the prefix and the code are joined with no space; the Google branch
			// inserts one.
			in.putExtra("uri",
					"https://www.baidu.com/s?wd="
							+ details.getString(R.string.fault_code_query)
							+ details.faultCodes.get(position).getCode());
		} else {
			in.putExtra("uri",
					"https://www.google.com/search?q="
							+ details.getString(R.string.fault_code_query)
							+ " "
							+ details.faultCodes.get(position).getCode());
		}
		in.putExtra("eventName", details.getString(R.string.obd_code));
		details.startActivity(in);

}
}
