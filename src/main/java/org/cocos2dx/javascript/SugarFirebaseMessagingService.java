/*
 * Supplies the push message handler for the SDK's FCM service, fixing the notification title to
 * the app_name string and the icon to the launcher mipmap.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import com.syvitia.common.lib.R;
import com.syvitia.sdk.push.IGGFCMMessagingService;
import com.syvitia.sdk.push.IGGPushMessageHandler;

public class SugarFirebaseMessagingService extends IGGFCMMessagingService {
    private static final String TAG = "SugarFirebaseMessagingService";

    @Override
    protected IGGPushMessageHandler getIGGPushMessageHandler() {
        // A new handler is created on every call, bound to the application context rather than to
        // the service instance.
        return new IGGPushMessageHandler(getApplicationContext()) {
            @Override
            protected String notificationTitle() {
                return SugarFirebaseMessagingService.this.getApplicationContext().getString(R.string.app_name);
            }

            @Override
            protected boolean generateNotification(Context context, String title, String content, String channelTitle, Class<?> activityClass) {
                // Only delegates to the default, so notifications are built exactly as the base
                // handler builds them, with the title and icon given here.
                return super.generateNotification(context, title, content, channelTitle, activityClass);
            }

            @Override
            protected int notificationIcon() {
                return com.syvitia.android.sugarshuffle.R.mipmap.ic_launcher;
            }
        };
    }
}
