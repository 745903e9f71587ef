/*
 * Logs any exception with its stack trace under the tag hongqingting.
 */
package com.example.hongqingting.util;

import android.util.Log;

public class ExceptionUtil {

	public static void handleException(Exception e) {
		Log.e("hongqingting", "exception", e);
	}
}
