/*
 * Plays audio files from the device media store as a looping playlist through one lazily created
 * MediaPlayer and broadcasts the current title on the "com.music.nameControl" action. The
 * instance, context, playlist and current index are static, so getInstance(Context) must run first
 * to set the context that loading and broadcasts use. pause saves the position that the next play
 * resumes from, while playNext and playPrevious start from zero.
 */
package com.quademex.autobot.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicPlayService {

	private static Context context;
	private static MusicPlayService instance;
	public MediaPlayer mediaPlayer;
	private static int currentIndex;
	int playPosition;
	static List<Map<String, Object>> playlist = new ArrayList<Map<String, Object>>();

	public static boolean isPaused;
	public static boolean isStopped;

	public static MusicPlayService getInstance(Context s) {
		// Replaces the stored context on every call, then announces the current title.
		context = s;
		if (instance == null) {
			instance = new MusicPlayService();

		}
		broadcastCurrentName();
		return instance;
	}

	public static MusicPlayService getInstance() {

		// Returns null until the overload that takes a context has run.
		return instance;
	}

	private MusicPlayService() {
		loadSongs();
	}

	private void setListeners() {
		mediaPlayer.setOnCompletionListener(new MusicCompletionListener(this));
		mediaPlayer.setOnErrorListener(new MusicErrorListener(this));
	}

	public void playPrevious() {
		playPosition=0;
		// Wraps around: stepping back from index 0 goes to the last entry, and playNext wraps from
		// the last entry to 0.
		if (currentIndex - 1 >= 0) {
			currentIndex--;
			play();

		} else {
			currentIndex = playlist.size() - 1;
			play();
		}

	}

	public void playNext() {
		playPosition=0;
		if (currentIndex + 1 < playlist.size()) {
			currentIndex++;
			play();

		} else {
			currentIndex = 0;
			play();
		}

	}

	public void play() {
		if (playlist.size() > 0 && currentIndex >= 0) {
			String path = playlist.get(currentIndex).get("url").toString();

			if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
				setListeners();
			}
			// reset puts a reused player back in the idle state so a new data source can be set.
			mediaPlayer.reset();
			try {
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				mediaPlayer.start();
				// Seeking after start resumes from the position saved by pause, or from 0 after
				// next or previous.
				mediaPlayer.seekTo(playPosition);
				broadcastCurrentName();
			} catch (IOException e) {
				System.out.println("------" + e);
				// A file that cannot be opened is dropped from the playlist and playback moves on;
				// an emptied list ends in the else branch below.
				playlist.remove(currentIndex);
				playNext();
			}
		} else {
			Intent intent = new Intent().setAction("com.music.nameControl")
					.putExtra("MusicName", "");
			context.sendBroadcast(intent);
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			playPosition = mediaPlayer.getCurrentPosition();
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	private void loadSongs() {
		playlist.clear();
		Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Audio.Media.DATA);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int name_column_index = cursor
						.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
				int nAlbum_column_index = cursor
						.getColumnIndex(MediaStore.Audio.Media.ALBUM);
				int nsize_column_index = cursor
						.getColumnIndex(MediaStore.Audio.Media.SIZE);
				int nurl_column_index = cursor
						.getColumnIndex(MediaStore.Audio.Media.DATA);
				do {
					String name = cursor.getString(name_column_index);
					String album = cursor.getString(nAlbum_column_index);
					long size = cursor.getLong(nsize_column_index);
					String url = cursor.getString(nurl_column_index);
					int ischeked = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
					if (ischeked > 0) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("url", url);
						map.put("title", name);
						map.put("size", size);
						map.put("album", album);
						playlist.add(map);
					}
				} while (cursor.moveToNext());
                MusicPlayService.getInstance().broadcastCurrentName();
			}
		}
	}

	public static void broadcastCurrentName() {
		if (playlist.size() > 0) {
			String name = playlist.get(currentIndex).get("title").toString();
			// The extension after the last dot is stripped, e.g. "a.b.mp3" becomes "a.b"; an empty
			// list sends a single space, whereas play with nothing to play sends an empty string.
			if (name.contains(".")) {
				Intent intent = new Intent()
						.setAction("com.music.nameControl").putExtra(
								"MusicName",
								name.substring(0, name.lastIndexOf(".")));
				context.sendBroadcast(intent);
			} else {
				Intent intent = new Intent()
						.setAction("com.music.nameControl").putExtra(
								"MusicName", name);
				context.sendBroadcast(intent);
			}
		} else {

			Intent intent = new Intent().setAction("com.music.nameControl")
					.putExtra("MusicName", " ");
			context.sendBroadcast(intent);
		}
	}

}
