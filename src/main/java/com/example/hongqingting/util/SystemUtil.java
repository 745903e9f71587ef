package com.example.hongqingting.util;

import android.os.Build;

/**
 * The phone's brand, model and Android version, sent with a binding.
 */
public class SystemUtil {

	/**
	 * Each value is Build's text as the maker set it, passed on unchanged.
	 */
	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
