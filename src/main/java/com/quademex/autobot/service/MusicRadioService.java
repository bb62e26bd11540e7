/*
 * Service that plays a list of DrivingRecord tracks with one MediaPlayer. It keeps the playlist,
 * the current index and the play mode, and sets each record's selected and playing flags for
 * display. When sourceType is not 2, tracks come from TrackLoader and PlaylistLoader. Otherwise
 * they come from mp3 files in AppPaths.musicDir when an AUTOPLAY start finds the list empty.
 * Clients bind through MusicBinder. Changes go out on EventBus as PlayStateEvent and
 * PlaylistChangedEvent, and a PauseRequestEvent pauses playback. currentIndex and playMode are
 * static, so they outlive any one instance.
 */
package com.quademex.autobot.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.quademex.autobot.common.AppPaths;
import com.quademex.autobot.view.drivenew.DrivingRecord;
import com.quademex.autobot.view.drivenew.PauseRequestEvent;
import com.quademex.autobot.view.drivenew.PlayHistory;
import com.quademex.autobot.view.drivenew.PlayStateEvent;
import com.quademex.autobot.view.drivenew.PlaylistChangedEvent;
import com.quademex.autobot.view.drivenew.TrackLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MusicRadioService extends Service {

	MediaPlayer mediaPlayer;
	/**
	 * The list is cleared and refilled in place and never replaced, so anyone holding this
	 * reference sees every later change.
	 */
	public List<DrivingRecord> playlist = new ArrayList<DrivingRecord>();

	int playingId = -1 ;
	// the stored playlist and play history are only used when this is not 2
	int sourceType = 2 ;
	AudioManager audioManager ;
	AudioFocusListener audioFocusListener;
	public boolean isPlayRequested;

	@Override
	public void onCreate() {
		super.onCreate();

		mediaPlayer = new MediaPlayer();
		bindPlayerListeners();
		if (sourceType != 2) {
			setPlaylist(TrackLoader.loadTracks(this));
		}

		EventBus.getDefault().register(this);
		audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

		audioFocusListener = new AudioFocusListener(this);
	}

	/**
	 * Replaces the contents and selects the track that PlayHistory last recorded. If there is no
	 * history, it uses the first track's id. For example, history -1 with a first track of id 42
	 * gives currentIndex 0. If the recorded id is no longer in the list, currentIndex becomes -1
	 * and nothing is selected. An empty list leaves currentIndex unchanged and posts no event.
	 */
	void setPlaylist(List<DrivingRecord> newList) {
		playlist.clear();
		playlist.addAll(newList);

		if (playlist.size() > 0) {
			lastPlayedId = PlayHistory.getLastPlayedId();
			// when no history
			if (lastPlayedId == -1) {
				lastPlayedId = getTrackId(0);
			}
			currentIndex = indexOfId(lastPlayedId, playlist);
			if (currentIndex > -1 && currentIndex < playlist.size()) {
				playlist.get(currentIndex).setSelected(true);
				if (isPlaying()) {
					playlist.get(currentIndex).setPlaying(true);
				}
			}

			EventBus.getDefault().post(new PlaylistChangedEvent());
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (sourceType != 2) {
			// Loads on an io thread and delivers to PlaylistSubscriber on the main thread, so the
			// list changes while the AUTOPLAY code below may already be running.
			Observable.just(0)
					.map(new PlaylistLoader(this))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new PlaylistSubscriber(this));
		}



		// With AUTOPLAY, playback starts if it is not already running. AutoPlayAction is then
		// scheduled for five seconds later on the main thread in either case.
		if (intent != null && intent.getBooleanExtra("AUTOPLAY", false)) {
			if (!isPlaying()) {
				// Local files are loaded only into an empty list, so repeated starts do not add
				// duplicate entries.
				if (playlist.size() == 0) {
					loadLocalTracks();
				}

				this.play();
			}

			this.scheduleAutoPlay();
		}
	}

	/**
	 * Appends one record per mp3 file, without selection flags and without posting
	 * PlaylistChangedEvent. mkdir creates only the last folder, and listFiles returns null when
	 * the path is not a readable folder, which leaves the list as it was.
	 */
	private void loadLocalTracks() {
		File mp3 = new File(AppPaths.musicDir);
		if (!mp3.exists()) {
			mp3.mkdir();
		}
		File[] mp3Files = mp3.listFiles(new Mp3FileFilter(this));
		if (mp3Files == null) {
			return;
		}
		for (int i = 0; i < mp3Files.length; i++) {
			DrivingRecord dr = new DrivingRecord();
			dr.setPath(mp3Files[i].getPath());
			dr.setName(mp3Files[i].getName());
			dr.setArtist("");
			this.playlist.add(dr);
		}
	}

	/**
	 * The result of the request is not checked, so playback goes on whatever focus is granted.
	 */
	private void requestAudioFocus() {
		audioManager.requestAudioFocus(audioFocusListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	private void scheduleAutoPlay() {
		Observable.just(0).subscribeOn(Schedulers.io())
				.delay(5, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new AutoPlayAction(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		audioManager.abandonAudioFocus(audioFocusListener);
		EventBus.getDefault().unregister(this);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * -1 means no track has been chosen; play() treats it as 0.
	 */
	public static int currentIndex = -1;
	public static int playMode = 0;// 0 - list mode, otherwise shuffle mode
	int lastPlayedId;

	private void bindPlayerListeners() {
		mediaPlayer.setOnCompletionListener(new CompletionListener(this));
		mediaPlayer.setOnErrorListener(new ErrorListener(this));
	}

	public boolean isPlaying() {
		if (mediaPlayer == null) {
			return false;
		} else {
			return mediaPlayer.isPlaying();
		}
	}

	/**
	 * Stops the player and clears every record's flags, then runs reset, setDataSource, prepare
	 * and start. MediaPlayer requires that order, and prepare blocks until the source is ready.
	 * Any exception, such as an index out of range on an empty list, is printed and swallowed,
	 * leaving all flags cleared. Play history is saved only when sourceType is not 2.
	 */
	private void playCurrent() {
		try {

			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			
			for(DrivingRecord t : playlist) {
				t.setSelected(false);
				t.setPlaying(false);
			}

			playingId = playlist.get(currentIndex).getId();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(playlist.get(currentIndex).getDataSource());
			mediaPlayer.prepare();
			mediaPlayer.start();
			
			playlist.get(currentIndex).setSelected(true);
			playlist.get(currentIndex).setPlaying(true);

			EventBus.getDefault().post(new PlayStateEvent(playingId));
			if (sourceType != 2) {
				PlayHistory.saveLastPlayedId(playingId);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play() {
		requestAudioFocus();
		// Resumes a loaded track that is not at its end: paused at 30,000 of 180,000 ms, start()
		// continues from there. A finished or never-loaded player instead starts the track at
		// currentIndex.
		if (mediaPlayer.getDuration() > 0	&& mediaPlayer.getDuration() != mediaPlayer.getCurrentPosition()) {
			mediaPlayer.start();
		} else {
			if (currentIndex == -1) {
				currentIndex = 0;
			}
			this.playCurrent();
		}
		
		try {
			playlist.get(currentIndex).setPlaying(true);
		} catch(Exception e) {
			
		}
	}

	public void playAt(int index) {
		currentIndex = index;
		requestAudioFocus();
		this.playCurrent();
		
		try {
			playlist.get(currentIndex).setPlaying(true);
		} catch(Exception e) {
			
		}
	}

	public void pause() {
		mediaPlayer.pause();
		try {
			playlist.get(currentIndex).setPlaying(false);
		} catch(Exception e) {
			
		}
	}

	public void next() {
		requestAudioFocus();
		// In list mode the index wraps: with 3 tracks, index 2 becomes -1 and then 0. An empty
		// list ends at 0, which fails the size check, so nothing plays.
		if (playMode == 0) {
			if (currentIndex >= playlist.size() - 1) {
				currentIndex = -1;
			}
			currentIndex++;
			if (currentIndex < playlist.size()) {
				playCurrent();
			}
		} else {
			// Shuffle picks any index in [0, size), including the current one, so the same track
			// can repeat.
			currentIndex = (int) Math.floor(Math.random() * playlist.size());
			if (currentIndex < playlist.size()) {
				playCurrent();
			}
		}
	}

	public void previous() {
		requestAudioFocus();
		if (playMode == 0) {
			// Index 0 or -1 wraps to the last track; with 3 tracks, 0 becomes 2.
			if (currentIndex <= 0) {
				currentIndex = playlist.size() - 1;
			} else {
				currentIndex--;
			}
			if (currentIndex < playlist.size()) {
				playCurrent();
			}
		} else {
			currentIndex = (int) Math.floor(Math.random() * playlist.size());
			if (currentIndex < playlist.size()) {
				playCurrent();
			}
		}
	}

	public DrivingRecord getCurrentTrack() {
		if (playlist.size() > 0) {
			// An index of 0 or -1 both fall through to the first track; null is returned only for
			// an empty list.
			if(currentIndex > 0 && currentIndex < playlist.size()) {
				return playlist.get(currentIndex);
			} else {
				return playlist.get(0);
			}
		} else {
			return null;
		}
	}

	private int getTrackId(int position) {
		// As a side effect, an out-of-range position resets currentIndex to 0; an empty list
		// returns id 0.
		if (position > -1 && position < playlist.size()) {
			return playlist.get(position).getId();
		}
		else if (playlist.size() > 0) {
			currentIndex = 0;
			return playlist.get(0).getId();
		}
		return 0;
	}

	/**
	 * Linear scan that returns the first match, or -1 when no record has that id.
	 */
	public static int indexOfId(final int trackId, final List<DrivingRecord> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == trackId) return i;
		}
		return -1;
	}

	public MusicRadioService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MusicBinder(this);
	}

	public float getProgress() {
		// Returns a fraction from 0 to 1: 45,000 ms into a 180,000 ms track gives 0.25. It returns
		// 0 when nothing is loaded or the position equals the duration.
		if (mediaPlayer != null && mediaPlayer.getDuration() > 0
				&& mediaPlayer.getDuration() != mediaPlayer.getCurrentPosition()) {
			return mediaPlayer.getCurrentPosition() * 1.0f
					/ mediaPlayer.getDuration();
		}
		return 0;
	}

	public void setPlayMode(int mode) {
		playMode = mode;
	}

	/**
	 * EventBus delivers PauseRequestEvent here by the onEvent name and parameter type. A
	 * PlayStateEvent is posted only when playback was actually paused.
	 */
	public void onEvent(PauseRequestEvent event) {
		if (isPlaying()) {
			pause();
			EventBus.getDefault().post(new PlayStateEvent(playingId));
		}
	}

}
