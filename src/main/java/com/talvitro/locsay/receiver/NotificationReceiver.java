/*
 * Builds and posts a chat notification from the extras of a broadcast carrying
 * ACTION_NOTIFICATION, and sets ToChatActivity as its tap target. Group and one-to-one messages
 * differ only in title and text format. MyApplication.sessionState is shared state: each
 * notification takes its current value as both its id and its PendingIntent request code, then
 * increments it.
 */
package com.talvitro.locsay.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ui.conversation.ToChatActivity;

public class NotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION = "com.talvitro.locsay.NotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_NOTIFICATION)) {
            // Extras read by key: "name" sender, "place" location, "type" group flag (false if
            // absent), "conversation_id" target, "lastid" and "content" message text.
            String username = intent.getStringExtra("name");
            String location = intent.getStringExtra("place");
            boolean isGroup = intent.getBooleanExtra("type", false);
            String targetId = intent.getStringExtra("conversation_id");
            String lastMsgId = intent.getStringExtra("lastid");
            String content = intent.getStringExtra("content");

            /** 获取系统服务 */
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder;
            // Notification channels exist only from Android O; calling createNotificationChannel
            // with an existing id "static" on each message does not create a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("static", "Primary Channel", NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(context, "static");
            } else {
                builder = new NotificationCompat.Builder(context);
            }
            // Group messages get a fixed title and include the location; for example name "A",
            // place "B", content "hi" gives "A(B):hi". One-to-one messages have no title and read
            // "A:hi".
            if (isGroup) {
                builder
                        .setContentTitle("地盘对话")
                        .setContentText(username + "(" + location + "):" + content)    // 设置内容
                        .setSmallIcon(R.mipmap.ic_launcher)    // 图标
                        .setDefaults(Notification.DEFAULT_ALL)  // 提醒方式
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(true);
            } else {
                builder
                        .setContentText(username + ":" + content)    // 设置内容
                        .setSmallIcon(R.mipmap.ic_launcher)    // 图标
                        .setDefaults(Notification.DEFAULT_ALL)  // 提醒方式
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(true);
            }
            // ToChatActivity receives the conversation id, the group flag and the value read from
            // "lastid", which is passed on under the key "user_iccid".
            Intent toConversation = new Intent(context, ToChatActivity.class);
            toConversation.putExtra("push_conversation_id", targetId);
            toConversation.putExtra("user_iccid", lastMsgId);
            toConversation.putExtra("type", isGroup);
            // The request code is this notification's id, so each notification keeps its own
            // PendingIntent and opens the conversation it shows.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, MyApplication.sessionState, toConversation, PendingIntent.FLAG_UPDATE_CURRENT);

            // 绑定Notification，发送通知请求
            builder.setContentIntent(pendingIntent);
            // Post-increment: with sessionState 5, this notification uses id 5 (matching request
            // code 5 above) and the next one gets 6, so earlier notifications are not replaced.
            manager.notify(MyApplication.sessionState++, builder.build());// 刷新消息通知
        }

    }
}
