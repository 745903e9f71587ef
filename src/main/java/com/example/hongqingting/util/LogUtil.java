/*
 * Logs at info level only while MyApplication.isRelease is false; message + "" turns any object,
 * even null, into text.
 */
package com.example.hongqingting.util;

import android.util.Log;

import com.example.hongqingting.MyApplication;

public class LogUtil {

    //自己的log
    public static void i(String Tag, Object message) {
        if (!MyApplication.isRelease) {
            Log.i(Tag, message + "");
        }
    }
}
