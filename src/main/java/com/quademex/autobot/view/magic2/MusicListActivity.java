/*
 * Shows the song list and a mini player for the active source: the box through MagicMusicService
 * when its static sourceMode is 1, otherwise MusicPlayerService. onCreate starts and binds both
 * services through one ServiceConnection. showPlaylist fills the list once both services are
 * bound. Between onResume and onPause the screen listens on EventBus for source switches, box
 * track lists, current entries, play flags and playing ids, and drives ProgressHandler with
 * message 0. Play and next taps go to the same source the list came from.
 */
package com.quademex.autobot.view.magic2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.actions.ibluz.manager.BluzManagerData;
import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.SongListAdapter;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.ui.CircleViewMusicPlay;
import com.quademex.autobot.view.drivenew.FlagHolder;
import com.quademex.autobot.view.drivenew.MusicPlayerService;
import com.quademex.autobot.view.drivenew.PlayingIdEvent;
import com.quademex.autobot.view.drivenew.PlaylistIndexHolder;
import com.quademex.autobot.view.drivenew.TrackInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲列表界面
 */
public class MusicListActivity extends Activity implements View.OnClickListener {

	@Bind(R.id.tv_people_name)
	TextView mCurrMusicArtistTV;
	@Bind(R.id.iv_right)
	ImageView mRightIV;
	@Bind(R.id.ll_no_music)
	LinearLayout mNoMusicLL;
	@Bind(R.id.listview)
	ListView mListView;
	@Bind(R.id.iv_play)
	ImageView mPlayIV;
	@Bind(R.id.tv_title)
	TextView mTitleTV;
	@Bind(R.id.iv_back)
	ImageView mBackIV;
	@Bind(R.id.iv_next)
	ImageView mNextIV;
	@Bind(R.id.ll_play_ui)
	LinearLayout mCurrPlayUILL;
	@Bind(R.id.tv_music_name)
	TextView mCurrMusicNameTV;
	@Bind(R.id.cv_process)
	CircleViewMusicPlay mMusicProcessCV;

	SongListAdapter adapter;
	AppContext appContext;
	/**
	 * Handed to the adapter once and refilled in place, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	List<TrackInfo> playList = new ArrayList<TrackInfo>();
	/**
	 * Position in playList, negative when there is no current song; refreshCurrentSong recomputes
	 * it from the active source.
	 */
	int currentIndex = -1;

	/**
	 * Set when their services are bound, null before that.
	 */
	MagicMusicService magicService;
	MusicPlayerService playerService;

	@SuppressLint("HandlerLeak")
	Handler handler = new ProgressHandler(this);
	/**
	 * One connection serves both bindings, and onDestroy unbinds it once.
	 */
	ServiceConnection serviceConnection = new ListServiceConnection(this);

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_musiclist);
		ButterKnife.bind(this);

		// Both services are bound here, so the list also works when it is opened without the
		// player screen.
		Intent playerIntent = new Intent(this, MusicPlayerService.class);
		startService(playerIntent);
		bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		Intent magicIntent = new Intent(this, MagicMusicService.class);
		startService(magicIntent);
		bindService(magicIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		mNextIV.setOnClickListener(this);
		mMusicProcessCV.setOnClickListener(this);
		mTitleTV.setOnClickListener(this);
		mBackIV.setOnClickListener(this);
		mRightIV.setOnClickListener(this);
		mCurrPlayUILL.setOnClickListener(this);

		appContext = (AppContext) getApplication();
		adapter = new SongListAdapter(appContext, playList);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new MusicListItemClickListener(this));
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Until both services are bound, ListServiceConnection shows the list instead.
		if (playerService != null && magicService != null) {
			showPlaylist();
		}

		// Paired with the unregister in onPause, so events that arrive while the screen is hidden
		// are not handled here.
		EventBus.getDefault().register(this);
		handler.sendEmptyMessage(0);
	}

	/**
	 * The list is filled before refreshCurrentSong and updateEmptyView, since both read playList.
	 */
	final void showPlaylist() {
		playList.clear();
		if (MagicMusicService.sourceMode == 1) {
			mTitleTV.setText("设备");
			playList.addAll(magicService.getPlayList());

			updatePlayButton(magicService.playState == 1);
		} else {
			mTitleTV.setText("手机");
			playList.addAll(playerService.getPlaylist());
			updatePlayButton(playerService.isPlaying());
		}
		updateEmptyView();
		refreshCurrentSong();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		handler.removeMessages(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}

	/**
	 * Box entry indices are one higher than list positions: entry index 3 gives currentIndex 2,
	 * the third row, and no entry (-1) gives -2. A negative index with songs present shows the
	 * first song, and an index inside the list shows that song. Anything else, such as an index
	 * past the end or an empty list, clears both labels.
	 */
	void refreshCurrentSong() {

		if (MagicMusicService.sourceMode == 1) {
			currentIndex = magicService.getCurrentIndex() - 1;
		} else {
			currentIndex = MusicPlayerService.currentIndex;
		}

		if (currentIndex < 0 && playList.size() > 0) {
			mCurrMusicNameTV.setText(playList.get(0).getTitle());
			mCurrMusicArtistTV.setText(playList.get(0).getArtist());
		} else if (currentIndex < playList.size() && playList.size() > 0) {
			mCurrMusicNameTV.setText(playList.get(currentIndex).getTitle());
			mCurrMusicArtistTV.setText(playList.get(currentIndex).getArtist());
		} else {// 播放列表已经空了
			mCurrMusicNameTV.setText("");
			mCurrMusicArtistTV.setText("");
		}
	}

	void updatePlayButton(boolean playing) {
		if (playing) {
			mPlayIV.setImageResource(R.drawable.btn_music_list_stop);
		} else {
			mPlayIV.setImageResource(R.drawable.btn_music_list_play);
		}
	}

	private void updateEmptyView() {
		if (playList.size() > 0) {
			mNoMusicLL.setVisibility(View.GONE);
		} else {
			mNoMusicLL.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			// The box settings screens open only when connectionState is 2; otherwise a toast is
			// shown.
			if (MagicMusicService.connectionState == 2) {
				startActivity(new Intent(MusicListActivity.this,
						SetResurceOfMusicActivity.class));
			} else {
				Toast.makeText(MusicListActivity.this, "音频蓝牙暂未连接！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_right:
			if (MagicMusicService.connectionState == 2) {
				startActivity(new Intent(MusicListActivity.this,
						SetDeviceFMActivity.class));
			} else {
				Toast.makeText(MusicListActivity.this, "音频蓝牙暂未连接！", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.ll_play_ui:
			finish();
			break;
		case R.id.cv_process:// 播放
			if (playList.size() > 0) {
				if (MagicMusicService.sourceMode == 1) {
					magicService.togglePlay();
				} else {
					if (playerService.isPlaying()) {
						// 暂停
						playerService.pause();
					} else {
						// With no current song, playNext starts one, since there is nothing to
						// resume.
						if(currentIndex<0){
							playerService.playNext();
						}else{
							playerService.resume();
						}
						
					}
					updatePlayButton(playerService.isPlaying());
				}
			} else {
				Toast.makeText(this, R.string.local_no_music, Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.iv_next:// 播放下一首
			if (playList.size() > 0) {

				if (MagicMusicService.sourceMode == 1) {
					magicService.playNext();
				} else {
					playerService.playNext();
					updatePlayButton(playerService.isPlaying());
				}

			} else {
				Toast.makeText(this, R.string.local_no_music, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	/**
	 * Maps the id to a row in playList, then redraws the play button and the current song.
	 */
	public void onEvent(PlayingIdEvent event) {
		currentIndex = MusicPlayerService.indexOfMusicId(event.musicId,
				playList);
		updatePlayButton(playerService.isPlaying());
		refreshCurrentSong();
	}

	// 当前歌曲
	public void onEvent(BluzManagerData.MusicEntry event) {
		refreshCurrentSong();
	}

	// 音频连接发生变化
	public void onEvent(TrackInfo event) {
		if (MagicMusicService.sourceMode == 1) {
			if (playerService.isPlaying()) {
				playerService.pause();
			}
			playList.clear();
			playList.addAll(magicService.getPlayList());
			adapter.notifyDataSetChanged();
			updatePlayButton(magicService.playState == 1);
			refreshCurrentSong();
			updateEmptyView();
		}

	}

	/**
	 * Position 1 switches to the box list; any other value switches to the MusicPlayerService
	 * list. MagicMusicService posts 0 on disconnect, so losing the box falls back to that list. A
	 * negative music id means no current song and is not looked up.
	 */
	public void onEvent(PlaylistIndexHolder event) {
		System.out.println( "==============PlayMode="
				+ event.position);
		if (event.position == 1) {
			mTitleTV.setText("设备");
			if (playerService.isPlaying()) {
				playerService.pause();
			}
			playList.clear();
			playList.addAll(magicService.getPlayList());
			adapter.notifyDataSetChanged();

			updatePlayButton(magicService.playState == 1);
		} else {
			mTitleTV.setText("手机");
			playList.clear();
			playList.addAll(playerService.getPlaylist());
			adapter.notifyDataSetChanged();
			updatePlayButton(playerService.isPlaying());
			int musicId = playerService.getCurrentMusicId();
			if (musicId >= 0) {
				currentIndex = MusicPlayerService.indexOfMusicId(musicId,
						playList);
			}
		}
		refreshCurrentSong();
		updateEmptyView();
	}

	/**
	 * MagicMusicService sends true only while its playState is 1.
	 */
	public void onEvent(FlagHolder event) {
		updatePlayButton(event.flag);
	}
}
