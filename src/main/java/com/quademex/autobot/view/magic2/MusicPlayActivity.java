/*
 * Player screen that drives one of two sources: local playback through MusicPlayerService, or the
 * Bluetooth audio device through MagicMusicService. The static MagicMusicService.sourceMode
 * selects the source; value 1 means the device. onCreate starts and binds both services and
 * registers for EventBus events. Button clicks then call whichever service is active. The event
 * handlers keep musicItems, playIndex, the play and loop icons and the volume bar in step with
 * what the services report. Device actions update their icons later, through FlagHolder and
 * PlaybackIndexHolder events; local actions update them at once.
 */
package com.quademex.autobot.view.magic2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.actions.ibluz.manager.BluzManagerData.MusicEntry;
import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.CircleViewMusicPlay;
import com.quademex.autobot.view.drivenew.MusicPlayerService;
import com.quademex.autobot.view.drivenew.PlayingIdEvent;
import com.quademex.autobot.view.drivenew.PlaybackIndexHolder;
import com.quademex.autobot.view.drivenew.PlaylistIndexHolder;
import com.quademex.autobot.view.drivenew.FlagHolder;
import com.quademex.autobot.view.drivenew.IdHolder;
import com.quademex.autobot.view.drivenew.TrackInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayActivity extends Activity implements View.OnClickListener {

	@Bind(R.id.iv_play) ImageView mPlayIV;
	@Bind(R.id.tv_title) TextView mTitleTV;
	@Bind(R.id.seekbar) SeekBar mSeekbar;
	@Bind(R.id.iv_music_play_random) ImageView mPlayLoopIV;
	@Bind(R.id.tv_people_name) TextView mCurrMusicArtistTV;
	@Bind(R.id.iv_music_play_list) ImageView mMusicListIV;
	@Bind(R.id.iv_back) ImageView mBackIV;
	@Bind(R.id.iv_last) ImageView mLastIV;
	@Bind(R.id.tv_music_name) TextView mCurrMusicNameTV;
	@Bind(R.id.iv_right) ImageView mRightIV;
	@Bind(R.id.iv_next) ImageView mNextIV;
	@Bind(R.id.cv_process) CircleViewMusicPlay mMusicProcessCV;

	/**
	 * Holds the playlist of the active source. onEvent(TrackInfo) refills it for the device, and
	 * onEvent(PlaylistIndexHolder) refills it for the phone.
	 */
	List<TrackInfo> musicItems = new ArrayList<TrackInfo>();
	/**
	 * -1 means no current track; refreshTrackInfo then shows the first item.
	 */
	int playIndex = -1;

	/**
	 * These are static so other screens (the radio hub) can reach the services
	 * through the getters below.
	 */
	static MusicPlayerService musicPlayerService;
	ServiceConnection playerConnection = new PlayServiceConnection(this);

	static MagicMusicService magicMusicService;
	ServiceConnection magicConnection = new FmServiceConnection(this);

	/**
	 * Message 0 is sent in onResume and removed in onPause, so the progress handler only runs
	 * while the screen is visible.
	 */
	@SuppressLint("HandlerLeak") Handler uiHandler = new PlayProgressHandler(this);
	AudioManager audioManager;
	/**
	 * Last known STREAM_MUSIC level, shown on mSeekbar.
	 */
	int volume;

	public static MagicMusicService getMagicMusicService() {
		return magicMusicService;
	}

	public static MusicPlayerService getMusicPlayerService() {
		return musicPlayerService;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_musicplay);
		ButterKnife.bind(this);

		mLastIV.setOnClickListener(this);
		mNextIV.setOnClickListener(this);
		mPlayIV.setOnClickListener(this);
		mMusicListIV.setOnClickListener(this);
		mPlayLoopIV.setOnClickListener(this);
		mTitleTV.setOnClickListener(this);

		mBackIV.setOnClickListener(this);
		mRightIV.setOnClickListener(this);

		// Started as well as bound, so the player keeps running after onDestroy unbinds it.
		Intent intent = new Intent(this, MusicPlayerService.class);
		startService(intent);
		bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);

		Intent magicIntent = new Intent(this, MagicMusicService.class);
		startService(magicIntent);
		bindService(magicIntent, magicConnection, Context.BIND_AUTO_CREATE);
		EventBus.getDefault().register(this);

		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// The volume bar starts at the current music-stream level.
		mSeekbar.setProgress(volume);
		mSeekbar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHandler.sendEmptyMessage(0);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHandler.removeMessages(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register and bind calls in onCreate; the started services keep running after
		// unbinding.
		EventBus.getDefault().unregister(this);
		unbindService(playerConnection);
		unbindService(magicConnection);
	}

	void refreshTrackInfo() {

		if (MagicMusicService.sourceMode == 1) {
			// Subtracts 1 from the device's index: a reported 1 selects musicItems[0], and 0 gives
			// -1.
			playIndex = magicMusicService.getCurrentIndex() - 1;
		} else {
			playIndex = MusicPlayerService.currentIndex;
		}

		// Three cases. -1 with a non-empty list shows the first item. An index inside the list
		// shows that item. An empty list or an index past the end clears both labels. The artist
		// label shows the item's path.
		if (playIndex == -1 && musicItems.size() > 0) {
			mCurrMusicNameTV.setText(musicItems.get(0).getTitle());
			mCurrMusicArtistTV.setText(musicItems.get(0).getPath());
		} else if (playIndex < musicItems.size() && musicItems.size() > 0) {
			mCurrMusicNameTV.setText(musicItems.get(playIndex).getTitle());
			mCurrMusicArtistTV.setText(musicItems.get(playIndex).getPath());
		} else {
			mCurrMusicNameTV.setText("");
			mCurrMusicArtistTV.setText("");
		}

	}

	/**
	 * true shows the stop drawable and false the play drawable.
	 */
	void updatePlayIcon(boolean isPlaying) {
		if (isPlaying) {
			mPlayIV.setImageResource(R.drawable.btn_music_play_stop);
		} else {
			mPlayIV.setImageResource(R.drawable.btn_music_play_play);
		}
	}

	@Override
	public void onClick(View v) {
		int mode;
		switch (v.getId()) {
		case R.id.tv_title:
			// Settings screens open only when connectionState is 2, the value set when the device
			// connects.
			if (MagicMusicService.connectionState == 2) {
				startActivity(new Intent(this, SetResurceOfMusicActivity.class));
			} else {
				Toast.makeText(this, "音频蓝牙暂未连接！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_right:
			if (MagicMusicService.connectionState == 2) {
				startActivity(new Intent(this, SetDeviceFMActivity.class));
			} else {
				Toast.makeText(this, "音频蓝牙暂未连接！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_play:
			// Every transport button does nothing but show a toast when the active list is empty.
			if (musicItems.size() > 0) {
				if (MagicMusicService.sourceMode == 1) {
					// No icon update here; MusicUiChangedListener posts a FlagHolder when the
					// device reports its new state.
					magicMusicService.togglePlay();
				}else {
					if (musicPlayerService.isPlaying()) {
						musicPlayerService.pause();
					} else {
						// A negative playIndex means no track has been chosen, so playNext starts
						// one instead of resuming.
						if (playIndex < 0) {
							musicPlayerService.playNext();
						} else {
							musicPlayerService.resume();
						}
					}

					updatePlayIcon(musicPlayerService.isPlaying());	
				}
					
			} else {
				Toast.makeText(MusicPlayActivity.this, R.string.local_no_music, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_next:
			if (musicItems.size() > 0) {
				if (MagicMusicService.sourceMode == 1) {
					magicMusicService.playNext();
				}else {
					musicPlayerService.playNext();
					updatePlayIcon(musicPlayerService.isPlaying());
				}
					
			} else {
				Toast.makeText(MusicPlayActivity.this, R.string.local_no_music, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_last:
			if (musicItems.size() > 0) {
				if (MagicMusicService.sourceMode == 1) {
					magicMusicService.playPrevious();
				}else {
					musicPlayerService.playPrevious();
					updatePlayIcon(musicPlayerService.isPlaying());
				}
					
			} else {
				Toast.makeText(MusicPlayActivity.this, R.string.local_no_music, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_music_play_list:
			startActivity(new Intent(this, MusicListActivity.class));
			break;
		case R.id.iv_music_play_random:
			// 模式 0 与 3 互换，其余模式不变
			if (MagicMusicService.sourceMode == 1) {
				// The device path only requests the mode; the icon changes when onLoopChanged
				// posts a PlaybackIndexHolder.
				switch (magicMusicService.loopMode) {
				case 0:
					mode = 3;
					break;
				case 3:
					mode = 0;
					break;
				default:
					mode = magicMusicService.loopMode;
					break;
				}			
				magicMusicService.setLoopMode(mode);
			}else {
					// For local playback progressValue serves as the loop mode, and the icon is
					// set here directly: repeat for 0, random for any other value.
					switch (musicPlayerService.progressValue) {
					case 0:
						musicPlayerService.progressValue = 3;
						break;
					case 3:
						musicPlayerService.progressValue = 0;
						break;
					default:
						break;
					}
					if (musicPlayerService.progressValue == 0) {
						mPlayLoopIV.setImageResource(R.drawable.btn_music_play_repeat);
					} else {
						mPlayLoopIV.setImageResource(R.drawable.btn_music_play_random);
					}
			}
			break;
		default:
			break;
		}
		
	}

	public void onEvent(PlayingIdEvent e) {
		// Maps the music id to its position in musicItems.
		playIndex = MusicPlayerService.indexOfMusicId(e.musicId, musicItems);
		updatePlayIcon(musicPlayerService.isPlaying());
		refreshTrackInfo();
	}

	public void onEvent(MusicEntry entry) {
		refreshTrackInfo();
	}

	public void onEvent(TrackInfo trackInfo) {
		// Only acted on in device mode. Local playback is paused before the device list replaces
		// musicItems, and a playState of 1 shows the stop icon, the same rule FlagHolder uses.
		if (MagicMusicService.sourceMode == 1) {
			if (musicPlayerService.isPlaying()) {
				musicPlayerService.pause();
			}
			musicItems.clear();
			musicItems.addAll(magicMusicService.getPlayList());
			updatePlayIcon(magicMusicService.playState == 1);
			refreshTrackInfo();
		}	
	}
	
	// 切换播放来源
	public void onEvent(PlaylistIndexHolder holder) {
		System.out.println("==============PlayMode="+holder.position);
		// holder.position == 1 设备模式
		if (holder.position == 1) {
			mTitleTV.setText("设备");
			if (musicPlayerService.isPlaying()) {
				musicPlayerService.pause();
			}
		} else {
			mTitleTV.setText("手机");
			musicItems.clear();
			// The phone branch reloads the local playlist and finds the current track by its id.
			musicItems.addAll(musicPlayerService.getPlaylist());
			updatePlayIcon(musicPlayerService.isPlaying());
			
			int currentMusicId = musicPlayerService.getCurrentMusicId();
			// A negative id keeps the previous playIndex.
			if (currentMusicId >= 0) {
				playIndex = MusicPlayerService.indexOfMusicId(currentMusicId, musicItems);
			}
			
			refreshTrackInfo();
		}
	}
	// 根据循环模式更新图标
	public void onEvent(PlaybackIndexHolder holder) {
		if (holder.position == 0) {
			mPlayLoopIV.setImageResource(R.drawable.btn_music_play_repeat);
		} else {
			mPlayLoopIV.setImageResource(R.drawable.btn_music_play_random);
		}
	}
	// 更新播放暂停按钮
	public void onEvent(FlagHolder holder) {
		if (holder.flag) {
			mPlayIV.setImageResource(R.drawable.btn_music_play_stop);
		} else {
			mPlayIV.setImageResource(R.drawable.btn_music_play_play);
		}
	}
	// 更新音量
	public void onEvent(IdHolder holder) {
		// IdHolder.position carries a volume level for the bar.
		mSeekbar.setProgress(holder.position);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	     // Read on release: the window changes the volume only after onKeyDown has returned.
	     volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	     mSeekbar.setProgress(volume);
	     // In device mode the same level is also sent to the device.
	     if (MagicMusicService.sourceMode == 1) {
	    	 magicMusicService.setVolume(volume);
	     }
	     return super.onKeyUp(keyCode, event);
	}

}
