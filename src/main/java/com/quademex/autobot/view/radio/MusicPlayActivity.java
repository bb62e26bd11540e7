/*
 * Full-screen player for the shared MusicRadioService, with previous, play/pause, next, a
 * play-mode toggle, an FM frequency shortcut and a volume bar. Track text and the play icon are
 * refreshed on create, on resume and on every PlayStateEvent, while PlayModeEvent updates the mode
 * icon. While resumed, the activity is registered on the default EventBus and runs refreshHandler;
 * onPause undoes both. The volume bar shows twice the music stream volume and is resynced on
 * resume and on each key press, with lastVolume holding the last value written.
 */
package com.quademex.autobot.view.radio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.ActivityManager2;
import com.quademex.autobot.service.MusicRadioService;
import com.quademex.autobot.ui.CircleViewMusicPlay;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.drivenew.DrivingRecord;
import com.quademex.autobot.view.drivenew.PlayModeEvent;
import com.quademex.autobot.view.drivenew.PlayStateEvent;
import com.quademex.autobot.view.magic2.DeviceFmState;
import com.quademex.autobot.view.magic2.SetDeviceFMActivity;

import de.greenrobot.event.EventBus;

public class MusicPlayActivity extends Activity implements View.OnClickListener
{
	private ImageView lastIV;
	private ImageView nextIV;
	private ImageView playIV;
	private ImageView playlistIV;
	private ImageView randomIV;
	private ImageView backIV;

	CircleViewMusicPlay progressCV;

	private TextView frequencyTV;
	private TextView titleTV;

	private TextView musicNameTV;
	private TextView artistTV;

	private SeekBar volumeSeekBar;

	/**
	 * Read when the instance is constructed, before onCreate, so it may be null; onClick looks it
	 * up again and the update methods treat null as not playing.
	 */
	MusicRadioService radioService = CategoryActivity.getMusicService();
	AudioManager audioManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_musicplay_radio);
		lastIV = (ImageView) findViewById(R.id.iv_last_radio);
		nextIV = (ImageView) findViewById(R.id.iv_next_radio);
		playIV = (ImageView) findViewById(R.id.iv_play_radio);
		playlistIV = (ImageView) findViewById(R.id.iv_music_play_list_radio);
		randomIV = (ImageView) findViewById(R.id.iv_music_play_random_radio);
		backIV = (ImageView) findViewById(R.id.iv_back_radio);
		progressCV = (CircleViewMusicPlay) findViewById(R.id.cv_process_radio);
		frequencyTV = (TextView) findViewById(R.id.iv_right_radio);
		titleTV = (TextView) findViewById(R.id.tv_title_radio);
		musicNameTV = (TextView) findViewById(R.id.tv_musicname_radio);
		artistTV = (TextView) findViewById(R.id.tv_people_radio);
		volumeSeekBar = (SeekBar) findViewById(R.id.seekbar_radio);

		updateTrackInfo();
		updatePlayButton(radioService != null && radioService.isPlaying());
		ActivityManager2.getInstance().addActivity(this);
		// Must be set before onResume and onKeyDown run, since both read the stream volume through
		// it.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		lastIV.setOnClickListener(this);
		nextIV.setOnClickListener(this);
		playIV.setOnClickListener(this);
		playlistIV.setOnClickListener(this);
		randomIV.setOnClickListener(this);
		backIV.setOnClickListener(this);
		frequencyTV.setOnClickListener(this);
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
	}

	/**
	 * Last progress written to the bar, in bar units of twice the stream volume; it starts at 0.
	 */
	int lastVolume;

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		System.out.println("=========max=" + maxVolume + "=current=" + currentVolume);
		// Only a gap above 1 moves the bar: a stream volume of 7 gives 14, so a stored 13 or 15 is
		// kept, while a stored 10 is replaced by 14.
		if (Math.abs(currentVolume * 2 - lastVolume) > 1) {
			lastVolume = currentVolume * 2;
			volumeSeekBar.setProgress(lastVolume);
		}

		updateTrackInfo();
		updateFrequencyText();
		updatePlayButton(radioService != null && radioService.isPlaying());
		// Starts the handler with message 0; onPause removes any pending message 0 so nothing
		// stays queued while paused.
		refreshHandler.sendEmptyMessage(0);
	}

	@SuppressLint("HandlerLeak")
	Handler refreshHandler = new MusicPlayRefreshHandler(this);

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		refreshHandler.removeMessages(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager2.getInstance().removeActivity(this);
	}

	public void onEvent(PlayStateEvent event) {
		updatePlayButton(radioService != null && radioService.isPlaying());
		updateTrackInfo();
	}

	public void onEvent(PlayModeEvent event) {
		// Mode 0 shows the repeat icon and any other value shows the random icon, the same mapping
		// as updateRandomButton.
		if (event.mode == 0) {
			randomIV.setImageResource(R.drawable.btn_music_play_repeat);
		}
		else {
			randomIV.setImageResource(R.drawable.btn_music_play_random);
		}
	}

	void updateTrackInfo() {
		if (radioService != null) {
			DrivingRecord record = radioService.getCurrentTrack();
			System.out.println(radioService.getCurrentTrack());
			if (record == null) {
				musicNameTV.setText(R.string.radio_no_init);
				artistTV.setText("");
			}
			else {
				// The artist line is cleared even when a track is present.
				musicNameTV.setText(record.getTitle().replaceAll(".mp3", ""));
				artistTV.setText("");
			}
		}
		else {
			musicNameTV.setText("");
			artistTV.setText("");
		}
	}

	void updatePlayButton(boolean playing) {
		if (playing) {
			playIV.setImageResource(R.drawable.btn_music_play_stop);
		}
		else {
			playIV.setImageResource(R.drawable.btn_music_play_play);
		}
	}

	void updateFrequencyText() {
		if (DeviceFmState.getInstance().isFmOn()) {
			// For example, a stored "100" is shown as "100.0Mhz"; the text is parsed as a float,
			// so the stored value must be numeric.
			String freq = SettingsPrefs.getString(this, "FM", "87.5");
			frequencyTV.setText(String.format("%.1f", Float.parseFloat(freq))
					+ "Mhz");
		}
		else {
			frequencyTV.setText(R.string.fm);
		}
	}

	private void updateRandomButton(int mode) {
		if (mode == 0) {
			randomIV.setImageResource(R.drawable.btn_music_play_repeat);
		}
		else {
			randomIV.setImageResource(R.drawable.btn_music_play_random);
		}
	}

	@Override
	public void onClick(View v) {
		if (radioService == null) {
			radioService = CategoryActivity.getMusicService();
			if (radioService == null) {
				return;
			}
		}
		switch (v.getId()) {

		case R.id.iv_back_radio:
			finish();
			break;

		case R.id.iv_right_radio:
			startActivity(new Intent(this, SetDeviceFMActivity.class));
			break;

		case R.id.iv_last_radio:
			if (radioService.playlist.size() > 0) {
				radioService.previous();
				updatePlayButton(radioService.isPlaying());
			}
			else {
				Toast.makeText(this, R.string.local_no_music, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.iv_play_radio:
			if (radioService.playlist.size() > 0) {
				if (radioService.isPlaying()) {
					radioService.pause();
				}
				else {
					// With a negative currentIndex, next() is called instead of play().
					if (MusicRadioService.currentIndex < 0) {
						radioService.next();
					}
					else {
						radioService.play();
					}
				}
				updatePlayButton(radioService.isPlaying());
			}
			else {
				Toast.makeText(this, R.string.local_no_music, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.iv_next_radio:
			if (radioService.playlist.size() > 0) {
				radioService.next();
				updatePlayButton(radioService.isPlaying());
			}
			else {
				Toast.makeText(this, R.string.local_no_music, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.iv_music_play_list_radio:
			// Closes this screen, the same as the back button.
			finish();
			break;
		case R.id.iv_music_play_random_radio:
			// toggle between play modes 0 and 1
			int mode = MusicRadioService.playMode;
			switch (mode) {
			case 0:
				mode = 1;
				break;
			case 1:
				mode = 0;
				break;
			default:
				break;
			}

			// 更新UI
			updateRandomButton(mode);
			// 设置播放模式
			radioService.setPlayMode(mode);

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Read before this key is handled, so a volume key's own change shows up only on a later
		// key press or on resume.
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 2;
		if (Math.abs(currentVolume - lastVolume) > 1) {
			lastVolume = currentVolume;
			volumeSeekBar.setProgress(lastVolume);
		}
		return super.onKeyDown(keyCode, event);
	}
}
