/*
 * Posts a status-bar notification with the given title and text. Tapping it opens RunListActivity,
 * and the notification is removed after the tap.
 */
package com.example.hongqingting.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.example.hongqingting.Pedometer;
import com.example.hongqingting.R;
import com.example.hongqingting.RunListActivity;

public class ShowNotifictionIcon {
    /**
     * Read once when the class is first used, so Pedometer.instance must already be set by then.
     * Later changes to Pedometer.instance are not seen here.
     */
    static Context context = Pedometer.instance;

    public static void showNotifictionIcon(String biaoti, String neirong, int notificationId) {
        //新建状态栏通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        //设置点击跳转
        Intent intent = new Intent(context, RunListActivity.class);
        //设置是否点击后自动取消
        builder.setAutoCancel(true);
        //设置当前通知栏图标;//小图标标志
        builder.setSmallIcon(R.drawable.ic_launcher);
        //设置通知的主动显示,设置提示音、震动、闪光，默认使用默认效果
        builder.setDefaults(Notification.DEFAULT_ALL);

        // 设置通知标题，标题栏效果;
        // 此处每个标题都不一样只能动态设置
        builder.setTicker("您有一条新通知,请注意查收");
        builder.setContentTitle(biaoti);

        // 设置通知内容,内容栏效果
        builder.setContentText(neirong);
        // 设置跳转界面
        PendingIntent intentPend = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // notificationId serves as the pending intent's request code. With FLAG_CANCEL_CURRENT, an
        // earlier pending intent for the same id is replaced. notify with the same id replaces any
        // notification already shown under it.
        builder.setContentIntent(intentPend);

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        //发起通知
        Notification n = builder.build();
        manager.notify(notificationId, n);
    }
}
