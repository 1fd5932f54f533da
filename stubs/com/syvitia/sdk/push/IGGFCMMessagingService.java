// Stand-in for the maker's FCM messaging service: a push message arrives through onMessageReceived
// and goes to the app's handler.
package com.syvitia.sdk.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class IGGFCMMessagingService extends Service {

    protected abstract IGGPushMessageHandler getIGGPushMessageHandler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A push message, title-less text. */
    public void onMessageReceived(String content) {
        getIGGPushMessageHandler().handle(content);
    }
}
