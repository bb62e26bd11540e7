/*
 * A bare holder: callers fill and read the package-visible map directly.
 */
package com.quademex.autobot.util;

import java.util.HashMap;

/**
 * How often each marker key occurs; CountComparator orders the keys by it.
 */
class MarkerCounts {
	final HashMap<Object, Integer> counts = new HashMap<Object, Integer>();
}
