/*
 * Wraps android.util.Base64 with DEFAULT flags, giving padded output with line breaks.
 */
package com.evvitix.autocitytime.common.util;

import android.util.Base64;

/**
 * Base64 编码，每 76 个字符换一行（上传图片用）
 */
public class Base64Coder {

	public static String encodeLines(byte[] in) {
		return Base64.encodeToString(in, Base64.DEFAULT);
	}
}
