// Stand-in (small working replacement) of the AndBase UI kit's class AbBase64, written from the app's calls.
package com.ab.util;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

public class AbBase64 {
	private AbBase64() {
	}

	/** The Base64 text of the string's bytes in the given charset; null if the charset is not supported. */
	public static String encode(String data, String charsetName) {
		try {
			return Base64.getEncoder().encodeToString(data.getBytes(charsetName));
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return null;
		}
	}
}
