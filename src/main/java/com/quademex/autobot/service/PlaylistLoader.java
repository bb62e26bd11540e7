/*
 * Rx mapping function that turns any emitted integer into the track list that
 * TrackLoader.loadTracks returns for the service; the integer itself is ignored.
 */
package com.quademex.autobot.service;

import com.quademex.autobot.view.drivenew.DrivingRecord;
import com.quademex.autobot.view.drivenew.TrackLoader;

import java.util.List;

import rx.functions.Func1;

/**
 * Loads the stored playlist (off the main thread).
 */
class PlaylistLoader implements Func1<Integer, List<DrivingRecord>> {
	final MusicRadioService service;

	PlaylistLoader(MusicRadioService service) {
		this.service = service;
	}

	@Override
	public List<DrivingRecord> call(Integer ignored) {
		return TrackLoader.loadTracks(service);
	}
}
