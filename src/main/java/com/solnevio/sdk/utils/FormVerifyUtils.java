package com.solnevio.sdk.utils;

public class FormVerifyUtils {
	/**
	 * A mainland mobile number: 11 digits, starting 13 to 19.
	 */
	public static boolean checkMobile(String mobile) {
		// matches tests the whole string, so "+8613812345678" or a number with spaces fails; null
		// gives false.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
