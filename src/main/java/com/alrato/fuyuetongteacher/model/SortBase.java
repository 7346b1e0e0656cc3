/*
 * Base for list items ordered by PinyinComparator; it stores only the sort letter.
 */
package com.alrato.fuyuetongteacher.model;

public class SortBase {

	private String sortLetters = "";// 拼音首字母 A-Z 或 "#", 本地计算

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
