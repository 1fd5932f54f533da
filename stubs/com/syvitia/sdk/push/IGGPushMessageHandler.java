// Stand-in for the maker's push message handler: posts each message as an Android notification
// that opens the app's launcher activity.
package com.syvitia.sdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IGGPushMessageHandler {
    private static final String CHANNEL_ID = "push";
    private static int nextId = 1;
    private final Context context;

    public IGGPushMessageHandler(Context context) {
        this.context = context;
    }

    protected String notificationTitle() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    protected int notificationIcon() {
        return context.getApplicationInfo().icon;
    }

    void handle(String content) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            generateNotification(context, notificationTitle(), content, "Notifications",
                    Class.forName(launch.getComponent().getClassName()));
        } catch (ClassNotFoundException e) {
            Log.e("IGGPushMessageHandler", "no launcher activity", e);
        }
    }

    protected boolean generateNotification(Context context, String title, String content, String channelTitle, Class<?> activityClass) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, channelTitle, NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, activityClass), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(notificationIcon())
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        manager.notify(nextId++, notification);
        return true;
    }
}
