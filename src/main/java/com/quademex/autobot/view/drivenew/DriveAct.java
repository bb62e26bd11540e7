/*
 * Runs a drive screen that shows mileage, elapsed time and average speed above a container that
 * cycles through three fragment pages. onCreate binds the views, builds the fragments and shows
 * the one at pageIndex. The left and right controls step pageIndex backward or forward, relabel
 * both buttons and replace the fragment. While the screen is resumed, a receiver listens for the
 * broadcasts from createIntentFilter, and updateDisplay turns the mileage, avgSpeed and
 * elapsedSeconds fields into label text.
 */
package com.quademex.autobot.view.drivenew;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ProgressCircle;
import com.quademex.autobot.view.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DriveAct extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_left)
    RelativeLayout mLeftRL;
    @Bind(R.id.btn_left)
    Button mLeftBT;
    @Bind(R.id.pc_drive_avgSpeed)
    ProgressCircle mProgressCircle;
    @Bind(R.id.tv_drive_meilage)
    TextView mMileageView;
    @Bind(R.id.tv_drive_time)
    TextView mTimeTV;
    @Bind(R.id.tv_drive_time_unit)
    TextView mTimeUnitTV;
    @Bind(R.id.rl_right)
    RelativeLayout mRightRL;
    @Bind(R.id.tv_drive_avgSpeed)
    TextView mAvgSpeedTV;
    @Bind(R.id.btn_right)
    Button mRightBT;

	/**
	 * Holds the camera, map and music pages in the same order as labelIds, so one pageIndex
	 * selects both a fragment and its label.
	 */
	private List<Fragment> fragments;
	
	/**
	 * Index into fragments, kept in 0..2; starting at 1 opens the map page first.
	 */
	int pageIndex = 1;

    int[] labelIds = new int[] {
            R.string.land_camera_record, R.string.land_map, R.string.land_music
    };
    /**
     * elapsed time in seconds
     */
    long elapsedSeconds;

    DecimalFormat integerFormat = new DecimalFormat("0");
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * the currently displayed mileage value
     */
    String mileage;
    /**
     * the currently displayed time, formatted for display
     */
    private String timeText;
    /**
     * the currently displayed average speed value
     */
    String avgSpeed;

    private final BroadcastReceiver receiver = new DriveDataReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drive_new);
		// Must follow setContentView and precede the listener setup below, since the bound fields
		// are null until then.
		ButterKnife.bind(this);

		fragments = new ArrayList<Fragment>();
		fragments.add(new CameraFragment());
		fragments.add(new MapFragment());
		fragments.add(new MusicFragment());

		mLeftRL.setOnClickListener(this);
		mRightRL.setOnClickListener(this);
		mLeftBT.setOnClickListener(this);
		mRightBT.setOnClickListener(this);
		showCurrentFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Paired with unregisterReceiver in onPause, so broadcasts arrive only while the screen is
        // in front; updateDisplay then refreshes the labels from the values the fields already
        // hold.
        registerReceiver(receiver, createIntentFilter());
        updateDisplay();
	}

	@Override
	protected void onPause() {
		super.onPause();
        unregisterReceiver(receiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    /**
     * open previous page
     */
	void previousPage() {
		// Steps backward around the ring 2 to 1 to 0 to 2. The left button then names the page a
		// further previousPage would open and the right button the page nextPage would open; for
		// example, at index 1 the left button reads camera and the right reads music.
		if (pageIndex == 2) {
			pageIndex = 1;
			mLeftBT.setText(labelIds[0]);
			mRightBT.setText(labelIds[2]);
		} else if (pageIndex == 1) {
			pageIndex = 0;
			mLeftBT.setText(labelIds[2]);
			mRightBT.setText(labelIds[1]);
		} else if (pageIndex == 0) {
			pageIndex = 2;
			mLeftBT.setText(labelIds[1]);
			mRightBT.setText(labelIds[0]);
		}
		showCurrentFragment();
	}
	
    /**
     * open next page
     */
	void nextPage() {
		// Steps forward 0 to 1 to 2 to 0 and sets the same labels previousPage sets for each
		// index, so both methods keep the buttons in step with pageIndex.
		if (pageIndex == 2) {
			pageIndex = 0;
			mLeftBT.setText(labelIds[2]);
			mRightBT.setText(labelIds[1]);
		} else if (pageIndex == 1) {
			pageIndex = 2;
			mLeftBT.setText(labelIds[1]);
			mRightBT.setText(labelIds[0]);
		} else if (pageIndex == 0) {
			pageIndex = 1;
			mLeftBT.setText(labelIds[0]);
			mRightBT.setText(labelIds[2]);
		}
		showCurrentFragment();
	}

	/**
	 * replace removes the fragment currently in the container before adding the chosen one, so
	 * only one page is attached there at a time.
	 */
	void showCurrentFragment() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragments.get(pageIndex)).commit();
	}

    /**
     * Collects connection, service discovery and data actions for two action prefixes, a data
     * action for a third, and a GPS fix action; a broadcast with any other action does not reach
     * the receiver.
     */
    private static IntentFilter createIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        // autobot
        filter.addAction("com.quademex.autobot.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.quademex.autobot.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.quademex.autobot.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE");
        filter.addAction("com.quademex.autobot.bluetooth.le.ACTION_TIME_DATA_AVAILABLE");

        // autobot mini
        filter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_DATA_AVAILABLE");
        filter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_TIME_DATA_AVAILABLE");

        // autobot power
        filter.addAction("com.quademex.autobotpower.bluetooth.le.ACTION_DATA_AVAILABLE");

        // gps
        filter.addAction("com.quademex.autobot.gps.ACTION_GPS_FIXED");
        return filter;
    }

    /**
     * update labels
     */
    final void updateDisplay() {
        // mileage
        if ((mileage == null) || mileage.equals("")) {
            mileage = "0";
        }

        // average speed
        if ((avgSpeed == null) || avgSpeed.equals("")) {
            avgSpeed = "0";
        }

        // After the defaults above, only the text "0.0" is skipped, leaving the mileage view with
        // its previous text; "0" is still written.
        if ((mileage != null) && !mileage.equals("") && !mileage.equals("0.0")) {
            mMileageView.setText(mileage);
        }

        // Converts elapsedSeconds to whole minutes. Under an hour the text is just the minutes;
        // otherwise it is hours and the leftover minutes. For example, 4500 s gives 75 min and the
        // text "1h15", while the unit label stays "min".
        int time = (int) (elapsedSeconds / 60);
        if (time < 60) {
            timeText = time + "";
        } else {
            timeText = (time / 60) + "h" + (time % 60);
        }
        mTimeTV.setText(timeText);
        mTimeUnitTV.setText("min");

        // A value of "0", including the default set above, leaves the text and circle unchanged;
        // Integer.parseInt needs avgSpeed to be whole-number text.
        if ((avgSpeed != null) && !avgSpeed.equals("") && !avgSpeed.equals("0")) {
            mAvgSpeedTV.setText(avgSpeed);
            mProgressCircle.setProgress(Integer.parseInt(avgSpeed));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                previousPage();
                break;
            case R.id.btn_left:
                previousPage();
                break;
            case R.id.rl_right:
                nextPage();
                break;
            case R.id.btn_right:
                nextPage();
                break;

            default:
                break;
        }

    }

}
