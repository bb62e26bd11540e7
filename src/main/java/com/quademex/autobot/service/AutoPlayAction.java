/*
 * Rx action that ignores the value it receives and calls play only when the service is idle and
 * its playlist is not empty.
 */
package com.quademex.autobot.service;

import rx.functions.Action1;

/**
 * Starts playing when nothing plays yet, some seconds after an AUTOPLAY start.
 */
class AutoPlayAction implements Action1<Integer> {
	final MusicRadioService service;

	AutoPlayAction(MusicRadioService service) {
		this.service = service;
	}

	@Override
	public void call(Integer ignored) {
		if (!service.isPlaying() && service.playlist.size() > 0) {
			service.play();
		}
	}
}
