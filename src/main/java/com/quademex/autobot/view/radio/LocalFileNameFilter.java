/*
 * Accepts any file whose name ends in .mp3, ignoring case; the directory argument plays no part.
 */
package com.quademex.autobot.view.radio;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the mp3 files of the radio folder.
 */
class LocalFileNameFilter implements FilenameFilter {
	final LocalFragment owner;

	LocalFileNameFilter(LocalFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(".mp3");
	}
}
