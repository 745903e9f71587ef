/*
 * Reads the installed package's version code and name from the PackageManager.
 */
package com.example.hongqingting.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed package's version, compared with the server's on app update.
 */
public class Config {

	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup gives -1 here and an empty name below, so callers get a value
			// instead of an exception.
			return -1;
		}
	}

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
