/*
 * Holds small helpers for the radio screens: one shared background thread, reading a whole stream
 * as UTF-8 text, and wrapping a value in an Observable.
 */
package com.quademex.autobot.view.radio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observable;

/**
 * Reading the radio catalogue's replies, and the worker the radio screens use for Rx work.
 */
public class StreamUtils {
	/**
	 * A single thread for all submitted work, so tasks run one at a time in the order they were
	 * submitted.
	 */
	public static final Executor executor = Executors.newSingleThreadExecutor();

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String readStream(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			// Closed in finally, so the stream is closed even when reading or decoding fails.
			is.close();
		}
	}

	public static String readString(InputStream is) throws IOException {
		return readStream(is);
	}

	/**
	 * The value as a one-item stream.
	 */
	public static Observable<String> observe(String value) {
		return Observable.just(value);
	}
}
