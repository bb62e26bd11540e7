/*
 * Receives the loaded track list and hands it to the service's setPlaylist. Completion needs no
 * action. A load error is only printed, so setPlaylist is not called and the current playlist
 * stays as it was.
 */
package com.quademex.autobot.service;

import com.quademex.autobot.view.drivenew.DrivingRecord;

import java.util.List;

import rx.Subscriber;

/**
 * Puts the loaded playlist into the service (on the main thread).
 */
class PlaylistSubscriber extends Subscriber<List<DrivingRecord>> {
	final MusicRadioService service;

	PlaylistSubscriber(MusicRadioService service) {
		this.service = service;
	}

	@Override
	public void onNext(List<DrivingRecord> tracks) {
		service.setPlaylist(tracks);
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
	}
}
