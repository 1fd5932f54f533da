// Stand-in for the payment gateway's result.
package com.syvitia.sdk.payment.bean;

import com.syvitia.sdk.payment.service.IGGPaymentDeliveryState;

public class IGGPaymentGatewayResult {
    private final IGGPaymentDeliveryState deliveryState;
    private final String iggId;
    private final IGGGameItem item;

    public IGGPaymentGatewayResult(IGGPaymentDeliveryState deliveryState, String iggId, IGGGameItem item) {
        this.deliveryState = deliveryState;
        this.iggId = iggId;
        this.item = item;
    }

    public IGGPaymentDeliveryState deliveryState() {
        return deliveryState;
    }

    public String getIGGID() {
        return iggId;
    }

    public IGGGameItem getItem() {
        return item;
    }
}
