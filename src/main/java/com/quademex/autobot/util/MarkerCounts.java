package com.quademex.autobot.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Counts how often each marker key occurs and lists the keys, most frequent first.
 */
class MarkerCounts {
	final HashMap<Object, Integer> counts = new HashMap<Object, Integer>();

	void add(Object key) {
		Integer count = counts.get(key);
		counts.put(key, count == null ? 1 : count + 1);
	}

	List<Object> sortedKeys() {
		List<Object> keys = new ArrayList<Object>(counts.keySet());
		Collections.sort(keys, new CountComparator(this));
		return keys;
	}
}
