// Stand-in for umeng's analytics service (com.umeng.analytics.MobclickAgent): the served jar needs
// umeng common, whose classes fail the JVM's verifier under Robolectric. Analytics is an outside
// service, so these calls record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void openActivityDurationTrack(boolean enable) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
