/*
 * Blank checks: isBlank treats null, empty and all-whitespace text as blank, and
 * isBlankOrNullString also treats the literal text "null", in any case, as blank.
 */
package com.letv.sdk.upgrade.util;

public class StringUtils {
	public static boolean isBlank(String val) {
		if (val == null)
			return true;
		if (val.length() == 0)
			return true;
		for (int i = 0; i < val.length(); i++) {
			if (!Character.isWhitespace(val.charAt(i)))
				return false;
		}
		return true;
	}
	
	public static boolean isBlankOrNullString(String val) {
		if (isBlank(val) || val.equalsIgnoreCase("null"))
			return true;
		else
			return false;
	}
}
