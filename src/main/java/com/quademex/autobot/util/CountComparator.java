/*
 * Sorts keys by their Integer values in the owner's counts map, largest count first, so keys with
 * equal counts compare as 0.
 */
package com.quademex.autobot.util;

import java.util.Comparator;

class CountComparator implements Comparator<Object> {
	final MarkerCounts owner;

	CountComparator(MarkerCounts markercounts) {
		super();
		owner = markercounts;
	}

	@Override
	public int compare(Object left, Object right) {
		// A smaller left count sorts after the right one: counts 3 and 5 give 1, and 5 and 3 give
		// -1.
		if (((Integer) owner.counts.get(left)).intValue() < ((Integer) owner.counts.get(right)).intValue())
			return 1;
		return ((Integer) owner.counts.get(left)).intValue() != ((Integer) owner.counts.get(right)).intValue() ? -1 : 0;
	}
}
