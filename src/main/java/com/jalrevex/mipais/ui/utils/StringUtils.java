package com.jalrevex.mipais.ui.utils;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * True for null or only whitespace.
	 */
	public static boolean isBlank(String s) {
		// trim() only strips characters up to U+0020, so a string of non-breaking spaces is not
		// blank.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Lower case with the first letter of each word in upper case, e.g. "ARIES" gives "Aries".
	 */
	public static String capitalizeString(String s) {
		// s must not be null.
		char[] chars = s.toLowerCase().toCharArray();
		boolean start = true;
		for (int i = 0; i < chars.length; i++) {
			if (start && Character.isLetter(chars[i])) {
				chars[i] = Character.toUpperCase(chars[i]);
			}
			// Any character that is not a letter or digit starts a new word: "o'neil" gives
			// "O'Neil". A digit does not, so "3d" stays "3d".
			start = !Character.isLetterOrDigit(chars[i]);
		}
		return new String(chars);
	}
}
