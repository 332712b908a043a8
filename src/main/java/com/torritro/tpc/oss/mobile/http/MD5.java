package com.torritro.tpc.oss.mobile.http;

import com.torritro.tpc.oss.mobile.util.Sha256;

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits.
 */
public class MD5 {

	/**
	 * Same hex form as Sha256.getSHA256; only the algorithm name differs.
	 */
	public static String doEncrypt(String text) {
		return Sha256.hex("MD5", text);
	}
}
