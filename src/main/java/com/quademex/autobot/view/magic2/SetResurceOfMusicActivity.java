/*
 * Screen for choosing the playback source from a Gallery filled by ResourceAdapter. It preselects
 * position 1 when sourceMode is 1, otherwise position 0. Sure sends the adapter's selection to the
 * bound MagicMusicService as a device mode, and any click finishes the screen.
 */
package com.quademex.autobot.view.magic2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;

public class SetResurceOfMusicActivity extends Activity implements View.OnClickListener {

	@Bind(R.id.gallery) Gallery mGallery;
	@Bind(R.id.tv_sure) TextView mSureTV;
	@Bind(R.id.iv_back) ImageView mBackIV;
	ResourceAdapter adapter; 
	BoxServiceConnection boxConnection = new BoxServiceConnection();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		ButterKnife.bind(this);
		bindService(new Intent(this, MagicMusicService.class), boxConnection, Context.BIND_AUTO_CREATE);
		
		adapter = new ResourceAdapter(this);
		mGallery.setAdapter(adapter);
		mGallery.setOnItemSelectedListener(new ResourceSelectListener(this));
		// Gallery position 1 stands for the device source, matching sourceMode 1.
		if (MagicMusicService.sourceMode == 1) {
			mGallery.setSelection(1);
		}else {
			mGallery.setSelection(0);
		}
		mSureTV.setOnClickListener(this);
		mBackIV.setOnClickListener(this);
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(boxConnection);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			
			// A selection of 0 sends mode 0; any other selection sends mode 1.
			if (adapter.getSelected() == 0) {
				boxConnection.service.setDeviceMode(0);
			}else {
				boxConnection.service.setDeviceMode(1);
			}
			
			break;

		default:
			break;
		}
		// Both Sure and back close the screen.
		finish();
	}
}
