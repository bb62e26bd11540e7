/*
 * Accepts a file when its name ends in .mp3, ignoring case; the directory is not checked.
 */
package com.quademex.autobot.view.radio;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the mp3 files of the radio folder.
 */
class LocalFileFilter implements FilenameFilter {
	final CategoryActivity owner;

	LocalFileFilter(CategoryActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(".mp3");
	}
}
