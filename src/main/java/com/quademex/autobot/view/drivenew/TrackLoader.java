/*
 * Queries the media store for audio rows flagged as music, sorted by title, and turns each row
 * into a DrivingRecord holding the media id, title, artist and file path. The caller gets a new
 * list that it owns, and the list is empty when nothing matches.
 */
package com.quademex.autobot.view.drivenew;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's music files from the media store as player records (id = media id).
 */
public class TrackLoader {
	public static List<DrivingRecord> loadTracks(Context context) {
		List<DrivingRecord> tracks = new ArrayList<DrivingRecord>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA },
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
		// A null cursor gives an empty list, and the finally block closes the cursor even if a
		// setter throws.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					DrivingRecord record = new DrivingRecord();
					// Columns are read by position, so indices 0 to 3 must stay in the same order
					// as the projection above.
					record.setId(cursor.getInt(0));
					record.setTitle(cursor.getString(1));
					record.setArtist(cursor.getString(2));
					record.setPath(cursor.getString(3));
					tracks.add(record);
				}
			} finally {
				cursor.close();
			}
		}
		return tracks;
	}
}
