/*
 * Two log levels, verbose and info; CameraAit starts at verbose.
 */
package com.quademex.ait.camera;

public enum CameraAit$LogLevel {
	verbose, info
}
