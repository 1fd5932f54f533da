// Stand-in for the sign-in service's session. The last one logged in is kept in the app's storage.
package com.syvitia.sdk.account;

import android.util.Log;

import com.syvitia.sdk.IGGSDK;
import com.syvitia.sdk.IGGSDKConstant.IGGLoginType;
import com.syvitia.util.LocalStorage;

public class IGGSession {
    private static final String TAG = "IGGSession";
    public static IGGSession currentSession;

    private final String iggId;
    private final String accessKey;
    private final IGGLoginType loginType;
    private final String thirdPlatformId;

    IGGSession(String iggId, String accessKey, IGGLoginType loginType, String thirdPlatformId) {
        this.iggId = iggId;
        this.accessKey = accessKey;
        this.loginType = loginType;
        this.thirdPlatformId = thirdPlatformId;
    }

    private static LocalStorage storage() {
        return new LocalStorage(IGGSDK.sharedInstance().getApplication(), "igg_session");
    }

    void storeAsCurrent() {
        LocalStorage storage = storage();
        storage.writeString("iggid", iggId);
        storage.writeString("access_key", accessKey);
        storage.writeString("login_type", loginType.name());
        storage.writeString("third_key", thirdPlatformId);
        currentSession = this;
    }

    /**
     * The session last logged in on this device; invalid if none, or if the server no longer
     * accepts it.
     */
    public static IGGSession restoreAsCurrent() {
        LocalStorage storage = storage();
        String type = storage.readString("login_type");
        currentSession = new IGGSession(storage.readString("iggid"), storage.readString("access_key"),
                type.isEmpty() ? IGGLoginType.GUEST : IGGLoginType.valueOf(type), storage.readString("third_key"));
        return currentSession;
    }

    public static void invalidateCurrentSession() {
        if (currentSession != null) {
            AccountServer.current.logout(currentSession.accessKey);
        }
        storage().writeString("access_key", "");
    }

    public boolean isValid() {
        return AccountServer.current.accepts(accessKey);
    }

    public void dumpAll() {
        Log.i(TAG, "iggid=" + iggId + " accessKey=" + accessKey + " loginType=" + loginType + " thirdPlatformId=" + thirdPlatformId);
    }

    public String getIGGId() {
        return iggId;
    }

    public String getAccesskey() {
        return accessKey;
    }

    public IGGLoginType getLoginType() {
        return loginType;
    }

    public String getThirdPlatformId() {
        return thirdPlatformId;
    }
}
