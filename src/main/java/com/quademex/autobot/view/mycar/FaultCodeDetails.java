/*
 * Lists the current car's stored fault codes. onCreate reads the logged-in user's car id, loads
 * that car's codes from TrackDatabase and shows them in a list with a FaultCodeAdapter and an item
 * click listener.
 */
package com.quademex.autobot.view.mycar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.OBDDtc;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;

import java.util.ArrayList;

public class FaultCodeDetails extends Activity{
	private TrackDatabase dao;
	AppContext appContext;
	ArrayList<OBDDtc> faultCodes;
	private UserInfo user;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faultcodedetails);
		appContext = (AppContext) getApplication();
		dao = new TrackDatabase(appContext);
		user = appContext.loadUserInfo();
		faultCodes = dao.getDtcs(user.getCarid(), 0);
		listView = (ListView) findViewById(R.id.listview);
		// finish() only marks the activity to close, so the rest of onCreate still runs and the
		// adapter is built with the same list.
		if (faultCodes == null||faultCodes.size()<=0) finish();
		FaultCodeAdapter adapter = new FaultCodeAdapter(FaultCodeDetails.this, faultCodes);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FaultCodeItemClickListener(this));
	}
	
	
}
