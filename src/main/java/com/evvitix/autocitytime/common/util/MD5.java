/*
 * Hashes a string's UTF-8 bytes to lowercase hex; if digesting throws, including on null input, it
 * returns an empty string.
 */
package com.evvitix.autocitytime.common.util;

import java.security.MessageDigest;

/**
 * MD5 摘要，返回 32 位小写十六进制字符串
 */
public class MD5 {

	public static String getMD5(String str) {
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				// The mask makes each byte 0–255, so -1 prints "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
