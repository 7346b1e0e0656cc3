/*
 * Counts occurrences of a substring, and turns backslash-u escapes back into characters.
 */
package com.alrato.fuyuetongteacher.util;

public class StringUtil {

	/** 统计 sub 在 s 中出现的次数 */
	public static int countStr(String s, String sub) {
		int count = 0;
		// Each search resumes after the previous match, so matches never overlap: "aaaa" contains
		// "aa" twice.
		for (int i = s.indexOf(sub); i >= 0; i = s.indexOf(sub, i + sub.length())) {
			count++;
		}
		return count;
	}

	/** 把文字中的 \\uXXXX 转成对应的字符 */
	public static String decodeUnicode(String s) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			if (s.startsWith("\\u", i) && i + 6 <= s.length()) {
				try {
					// Four hex digits after backslash-u become one char, so a, backslash-u0041, b
					// gives aAb.
					sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
					// 不是编码，原样保留
				}
			}
			sb.append(s.charAt(i++));
		}
		return sb.toString();
	}
}
