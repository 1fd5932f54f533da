// Stand-in for the store's purchase record (passed, never read).
package com.syvitia.sdk.payment.bean;

public class IGGPaymentClientPurchase {
}
