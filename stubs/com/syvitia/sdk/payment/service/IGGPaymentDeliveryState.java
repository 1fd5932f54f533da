// Stand-in for the payment gateway's delivery states.
package com.syvitia.sdk.payment.service;

public enum IGGPaymentDeliveryState {
    REQUEST_ACK, PROCESSING
}
