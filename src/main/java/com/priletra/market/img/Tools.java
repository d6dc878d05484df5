/*
 * Turns text into a Base64 string, first taking its bytes in the platform's default charset.
 */
package com.priletra.market.img;

import android.util.Base64;

public class Tools {

	/**
	 * The text in URL-safe Base64 with no padding or line breaks, so it can name a file.
	 */
	public static String getBase64(String str) {
		return Base64.encodeToString(str.getBytes(),
				Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}
}
