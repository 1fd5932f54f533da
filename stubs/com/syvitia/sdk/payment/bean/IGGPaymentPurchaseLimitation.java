// Stand-in for the maker's purchase limits.
package com.syvitia.sdk.payment.bean;

public enum IGGPaymentPurchaseLimitation {
    IGGPaymentPurchaseLimitationNone(0),
    IGGPaymentPurchaseLimitationBoth(1),
    IGGPaymentPurchaseLimitationDevice(2),
    IGGPaymentPurchaseLimitationUser(3);

    private final int value;

    IGGPaymentPurchaseLimitation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
