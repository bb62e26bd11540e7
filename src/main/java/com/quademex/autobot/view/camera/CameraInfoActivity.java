/*
 * Shows camera card details. onCreate binds its one view, then requests the card info on the
 * camera's single-thread executor. The result is handed to FirmwareVersionAction on the main
 * thread, with this activity passed in. onResume and onPause report to the analytics agent.
 */
package com.quademex.autobot.view.camera;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.camera.Camera;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraInfoActivity extends Activity {
	@Bind(R.id.tv_camera_number)
	TextView mCameraNumTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camerainfo);
		ButterKnife.bind(this);
		Camera.getSdCardInfo().subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new FirmwareVersionAction(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(this);
	}

}
