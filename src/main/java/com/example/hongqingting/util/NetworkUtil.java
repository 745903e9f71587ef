/*
 * Inspects the device's connectivity through ConnectivityManager. checkNetworkType records the
 * result in MyApplication's static flags for other code to read. checkNetworkState shows a dialog
 * asking the user to open wireless settings when no network is active. Both pass any exception to
 * ExceptionUtil instead of throwing it.
 */
package com.example.hongqingting.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.example.hongqingting.MyApplication;

public class NetworkUtil {
    /**
     * method desc：检查用户打开是手机上网还是wifi,进行分别处理
     */
    public static void checkNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A null active network means no connection at all. This method only ever sets the
            // flags to true and never clears them, so a value set by an earlier call stays until
            // other code resets it.
            if (info == null) {// 用户网络关闭了
                MyApplication.networkIsClose = true;
                LogUtil.i("用户开网关网", "用户关网");
            } else {
                NetworkInfo mobNetInfo = manager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobNetInfo != null
                        && mobNetInfo.isConnectedOrConnecting()) {
                    MyApplication.networkIsMobile = true;
                }
                LogUtil.i("用户开网关网", "用户开的是移动");
            }
            // Wi-Fi is checked after the branch above and independently of it, so networkIsMobile
            // and networkIsWifi can both end up true.
            NetworkInfo wifiNetInfo = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetInfo != null
                    && wifiNetInfo.isConnectedOrConnecting()) {
                MyApplication.networkIsWifi = true;
                LogUtil.i("用户开网关网", "用户开的是wifi");
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    // 没有网络时弹框提示用户打开网络设置
    public static void checkNetworkState(final Activity activity) {
        try {
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("亲，现在没网");
                // The listener uses the final activity parameter to open the system wireless
                // settings screen, then cancels the dialog.
                builder.setPositiveButton("打开网络", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent mIntent = new Intent(
                                    Settings.ACTION_WIRELESS_SETTINGS);
                            activity.startActivity(mIntent);
                            dialog.cancel();
                        } catch (Exception e) {
                            ExceptionUtil.handleException(e);
                        }
                    }
                });
                // A null listener still closes the dialog, because AlertDialog buttons dismiss it
                // by default.
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }
}
