/*
 * Stand-in for the host framework's string helpers, which cannot be had:
 * only the check the message classes call.
 */
package com.nokia.em.poseidon.util;

public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * Whether the text is a whole number that fits an int.
	 */
	public static boolean isInteger(String text) {
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
