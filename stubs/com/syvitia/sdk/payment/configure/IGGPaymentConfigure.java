// Stand-in for the maker's payment settings.
package com.syvitia.sdk.payment.configure;

public class IGGPaymentConfigure {
    private static final IGGPaymentConfigure instance = new IGGPaymentConfigure();
    private boolean getGooglePlayPrice;

    public static IGGPaymentConfigure sharedInstance() {
        return instance;
    }

    public void setGetGooglePlayPrice(boolean getGooglePlayPrice) {
        this.getGooglePlayPrice = getGooglePlayPrice;
    }
}
