// Stand-in for the maker's SDK entry point: keeps the settings it is given and reports itself set up.
package com.syvitia.sdk;

import android.app.Application;

import com.syvitia.util.LocalStorage;

import java.util.UUID;

public class IGGSDK {
    private static final IGGSDK instance = new IGGSDK();
    private String regionalCenter, dataCenter, family, gameId, secretKey, enhancedSecretKey, paymentKey;
    private boolean chinaMainland, useExternalStorage, switchHttps;
    private Application application;

    public interface IGGSDKinitFinishListener {
        void finish();
    }

    public static class IGGDeviceIdInfo {
        /** The advertising id; null, as no ad id service is here. */
        public String gaid;
        public String uuid;
    }

    public static IGGSDK sharedInstance() {
        return instance;
    }

    public void setRegionalCenter(String regionalCenter) {
        this.regionalCenter = regionalCenter;
    }

    public void setDataCenter(String dataCenter) {
        this.dataCenter = dataCenter;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setEnhancedSecretKey(String enhancedSecretKey) {
        this.enhancedSecretKey = enhancedSecretKey;
    }

    public void setChinaMainland(boolean chinaMainland) {
        this.chinaMainland = chinaMainland;
    }

    public void setUseExternalStorage(boolean useExternalStorage) {
        this.useExternalStorage = useExternalStorage;
    }

    public void setPaymentKey(String paymentKey) {
        this.paymentKey = paymentKey;
    }

    public void setSwitchHttps(boolean switchHttps) {
        this.switchHttps = switchHttps;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void initialize(IGGSDKinitFinishListener listener) {
        listener.finish();
    }

    /**
     * The uuid is made once per install and kept in the app's storage.
     */
    public IGGDeviceIdInfo getDeviceRegisterId() {
        LocalStorage storage = new LocalStorage(application, "igg_device");
        if (!storage.keyExists("uuid")) {
            storage.writeString("uuid", UUID.randomUUID().toString());
        }
        IGGDeviceIdInfo info = new IGGDeviceIdInfo();
        info.uuid = storage.readString("uuid");
        return info;
    }
}
