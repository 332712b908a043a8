package com.torritro.tpc.oss.mobile.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of a string's UTF-8 bytes as 64 lower-case hex digits.
 */
public class Sha256 {

	public static String getSHA256(String text) {
		return hex("SHA-256", text);
	}

	/** The digest named by algorithm of text's UTF-8 bytes, in lower-case hex. */
	public static String hex(String algorithm, String text) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(
					text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the byte non-negative and %02x pads it to two digits: 0x0a gives
				// "0a", and -1 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm name becomes an unchecked IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
