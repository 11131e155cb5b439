package com.evvavio.sdk.plugin.tools;

import java.nio.charset.StandardCharsets;

public class EvvaVioDuTools {
	/**
	 * The lower-case hex of the text's UTF-8 bytes; "" for none.
	 */
	public static String encodeHex(String text) {
		StringBuilder hex = new StringBuilder();
		if (text != null) {
			for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
				// Two lower-case digits per byte, e.g. "é" has UTF-8 bytes C3 A9 and gives "c3a9".
				hex.append(String.format("%02x", b & 0xff));
			}
		}
		return hex.toString();
	}
}
