/*
 * Accepts only regular files whose names end in .mp3 in any letter case, such as SONG.MP3;
 * directories are rejected.
 */
package com.quademex.autobot.service;

import java.io.File;
import java.io.FileFilter;

/**
 * Lists the mp3 files of the music folder.
 */
class Mp3FileFilter implements FileFilter {
	final MusicRadioService service;

	Mp3FileFilter(MusicRadioService service) {
		this.service = service;
	}

	@Override
	public boolean accept(File file) {
		return file.isFile() && file.getName().toLowerCase().endsWith(".mp3");
	}
}
