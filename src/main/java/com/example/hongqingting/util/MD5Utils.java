/*
 * Hashes text with the platform's MD5 digest.
 */
package com.example.hongqingting.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	/**
	 * Lower-case hex MD5 of the UTF-8 text, 32 characters.
	 */
	public static String md5(String text) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// b & 0xff turns the signed byte into 0..255 so %02x always gives two digits; e.g. the
			// byte -1 becomes ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
