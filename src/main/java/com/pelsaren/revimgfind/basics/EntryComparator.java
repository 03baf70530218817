package com.pelsaren.revimgfind.basics;

import java.util.Comparator;
import java.util.Map;

// Orders entries by their Long value, largest (newest) first
class EntryComparator implements Comparator {
	public int compareEntries(Map.Entry e1, Map.Entry e2) {
		// Negating is enough because Long.compareTo returns only -1, 0 or 1.
		return ((Long) e1.getValue()).compareTo((Long) e2.getValue()) * -1;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareEntries((Map.Entry) o1, (Map.Entry) o2);
	}

}
