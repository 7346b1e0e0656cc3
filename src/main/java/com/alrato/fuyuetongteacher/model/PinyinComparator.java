/*
 * Comparator for SortBase lists such as City and School, comparing only their sortLetters.
 */
package com.alrato.fuyuetongteacher.model;

import java.util.Comparator;

/**
 * 按首字母排序, "#" 排在最后
 */
public class PinyinComparator implements Comparator<SortBase> {

	public int compare(SortBase o1, SortBase o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		// Equal letters return 0 first, so two "#" items tie; otherwise plain String order
		// applies, e.g. "A" against "B" gives a negative result.
		if (l1.equals(l2)) {
			return 0;
		} else if (l1.equals("#")) {
			return 1;
		} else if (l2.equals("#")) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
