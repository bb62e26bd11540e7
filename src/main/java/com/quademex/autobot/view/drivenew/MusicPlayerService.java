/*
 * Loads the media store's music once in onCreate, then plays by index through playAt. playAt
 * resets, prepares synchronously and starts the single MediaPlayer, flags the track, posts the
 * event and schedules progress ticks. Completion chains into playNext, so playback runs on through
 * the list until paused. currentIndex is static, so it outlives a service instance within the
 * process. The ticks run on the main looper and stop by themselves once playback stops.
 */
package com.quademex.autobot.view.drivenew;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The phone's music player: the music files of the media store, played with a MediaPlayer.
 * Starting it with the extra "AUTOPLAY" set to true starts playback. It posts a PlayingIdEvent
 * when a track starts and a ProgressUpdateEvent every second while playing.
 */
public class MusicPlayerService extends Service {

	/** index of the current track in the playlist, -1 before the first track plays */
	public static int currentIndex = -1;

	/** loop mode: 0 plays the list in order, 3 picks the next track at random */
	public int progressValue = 0;

	/**
	 * Filled only by loadSongs. getPlaylist and getSongs both hand out this same list, so callers
	 * see its changes and can change it.
	 */
	private final List<TrackInfo> songs = new ArrayList<TrackInfo>();
	private MediaPlayer mediaPlayer;
	/**
	 * False from each reset until prepare succeeds; it guards every call that needs a prepared
	 * player.
	 */
	private boolean prepared;
	/**
	 * Bound to the main looper, so ticks are posted to the UI thread whichever thread starts
	 * playback.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Random random = new Random();

	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			// Stops rescheduling once playback stops; resume and playAt start the ticks again.
			if (isPlaying()) {
				EventBus.getDefault().post(new ProgressUpdateEvent());
				handler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * Returns the first match, or -1 when the id is not in the list.
	 */
	public static int indexOfMusicId(int musicId, List<TrackInfo> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getTrackId() == musicId)
				return i;
		}
		return -1;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playNext();
			}
		});
		loadSongs();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Ignored while already playing. With no track played yet it starts one: index -1 + 1 = 0,
		// or a random track in mode 3. Otherwise it resumes the current track.
		if (intent != null && intent.getBooleanExtra("AUTOPLAY", false) && !isPlaying()) {
			if (currentIndex < 0) {
				playNext();
			} else {
				resume();
			}
		}
		// After the system kills the service it may restart it with a null intent, which the check
		// above allows for.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Pending ticks are removed before release, so none calls into a released player.
		handler.removeCallbacks(progressTask);
		mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MusicBinder(this);
	}

	private void loadSongs() {
		songs.clear();
		Cursor cursor = null;
		try {
			// Only rows flagged as music, ordered by title. A failing query is logged and leaves
			// the list empty.
			cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
					MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
		} catch (Exception e) {
			Log.w("MusicPlayerService", "no media store: " + e.getMessage());
		}
		if (cursor == null)
			return;
		try {
			while (cursor.moveToNext()) {
				TrackInfo info = new TrackInfo();
				info.setTrackId(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
				info.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
				info.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
				info.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
				info.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
				info.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
				songs.add(info);
			}
		} finally {
			cursor.close();
		}
	}

	public List<TrackInfo> getPlaylist() {
		return songs;
	}

	public List<TrackInfo> getSongs() {
		return songs;
	}

	public boolean isPlaying() {
		// prepared is checked first, so a reset or failed player is never asked.
		return prepared && mediaPlayer.isPlaying();
	}

	public int getCurrentMusicId() {
		// Returns -1 before the first play, or when the static index lies beyond the current list.
		if (currentIndex < 0 || currentIndex >= songs.size())
			return -1;
		return songs.get(currentIndex).getTrackId();
	}

	public float getProgress() {
		if (!prepared || mediaPlayer.getDuration() <= 0)
			return 0;
		// A fraction from 0 to 1: 30000 ms into a 120000 ms track gives 0.25.
		return mediaPlayer.getCurrentPosition() * 1.0f / mediaPlayer.getDuration();
	}

	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
			markPlaying(false);
		}
	}

	public void resume() {
		// An unprepared player with a valid index is reopened from the start instead of started.
		if (prepared) {
			mediaPlayer.start();
			markPlaying(true);
			startProgress();
		} else if (currentIndex >= 0 && currentIndex < songs.size()) {
			playAt(currentIndex);
		}
	}

	public void playNext() {
		if (songs.isEmpty())
			return;
		int index;
		// Mode 3 may pick the current track again. Other modes step forward and wrap: with 5
		// songs, index 4 goes to 0.
		if (progressValue == 3) {
			index = random.nextInt(songs.size());
		} else {
			index = currentIndex + 1 >= songs.size() ? 0 : currentIndex + 1;
		}
		playAt(index);
	}

	public void playPrevious() {
		if (songs.isEmpty())
			return;
		int index;
		if (progressValue == 3) {
			index = random.nextInt(songs.size());
		} else {
			// Backward wrap: index 0, or -1 before any play, goes to the last song.
			index = currentIndex - 1 < 0 ? songs.size() - 1 : currentIndex - 1;
		}
		playAt(index);
	}

	public void playById(int musicId) {
		int index = indexOfMusicId(musicId, songs);
		// An unknown id is ignored and playback stays as it was.
		if (index >= 0)
			playAt(index);
	}

	private void playAt(int index) {
		// The index is set before the file is opened, so a track that fails to open still becomes
		// current.
		currentIndex = index;
		TrackInfo track = songs.get(index);
		prepared = false;
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(track.getPath());
			// On any failure the error is logged, prepared stays false and the track ends up
			// marked as not playing.
			mediaPlayer.prepare();
			prepared = true;
			mediaPlayer.start();
		} catch (Exception e) {
			Log.w("MusicPlayerService", "cannot play " + track.getPath() + ": " + e);
		}
		// Every flag is cleared first, so only the current track can show as playing.
		for (TrackInfo t : songs) {
			t.setPlaying(false);
		}
		markPlaying(prepared);
		// The event is posted even when the track failed to open.
		EventBus.getDefault().post(new PlayingIdEvent(track.getTrackId()));
		startProgress();
	}

	private void markPlaying(boolean playing) {
		if (currentIndex >= 0 && currentIndex < songs.size())
			songs.get(currentIndex).setPlaying(playing);
	}

	private void startProgress() {
		// Removing first keeps a single tick chain, even when playback restarts many times.
		handler.removeCallbacks(progressTask);
		handler.postDelayed(progressTask, 1000);
	}
}
