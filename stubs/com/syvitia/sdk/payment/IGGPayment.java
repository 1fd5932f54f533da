// Stand-in for the maker's billing: serves the catalogue and purchase limit that a run or test sets,
// and answers every purchase unpaid unless a test's own call sets purchasesPaid.
package com.syvitia.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.syvitia.sdk.error.IGGException;
import com.syvitia.sdk.payment.bean.IGGGameItem;
import com.syvitia.sdk.payment.bean.IGGPaymentClientPurchase;
import com.syvitia.sdk.payment.bean.IGGPaymentGatewayResult;
import com.syvitia.sdk.payment.bean.IGGPaymentPurchaseLimitation;
import com.syvitia.sdk.payment.service.IGGPaymentDeliveryState;

import java.util.ArrayList;
import java.util.List;

public class IGGPayment {
    private static final String TAG = "IGGPayment";
    /** The game's item catalogue. */
    public static List<IGGGameItem> catalogue = new ArrayList<>();
    /** An IGGPaymentPurchaseLimitation value. */
    public static int purchaseLimit = IGGPaymentPurchaseLimitation.IGGPaymentPurchaseLimitationNone.getValue();
    /** Whether billing can be prepared. */
    public static boolean available = true;
    /** Only a test's own call sets this; otherwise every purchase is unpaid. */
    public static boolean purchasesPaid = false;

    private final String iggId;
    private IGGPurchaseListener listener;

    public enum IGGPurchaseFailureType {
        IGG_GATEWAY, IAB_PURCHASE, IAB_CANCELED
    }

    public interface IGGPurchaseListener {
        void onIGGPurchasePreparingFinished(IGGException e);

        void onIGGPurchaseStartingFinished(IGGException e);

        void onIGGSubscriptionShouldMakeRecurringPaymentsInstead(IGGGameItem item);

        void onIGGPurchaseFinished(IGGException e, IGGPaymentClientPurchase purchase, IGGPaymentGatewayResult result);

        void onIGGPurchaseFailed(IGGException e, IGGPurchaseFailureType type, IGGPaymentClientPurchase purchase);
    }

    public interface IGGPaymentItemsListener {
        void onPaymentItemsLoadFinished(IGGException e, List<IGGGameItem> items);

        void onLoadCachePaymentItemsFinished(List<IGGGameItem> items);
    }

    public IGGPayment(Activity activity, String gameId, String iggId, boolean isSandbox) {
        this.iggId = iggId;
    }

    public void initialize(IGGPurchaseListener listener) {
        this.listener = listener;
        listener.onIGGPurchasePreparingFinished(available ? IGGException.noneException()
                : new IGGException("120303", "Payment is not available"));
    }

    public void loadItems(String platform, IGGPaymentItemsListener listener) {
        listener.onPaymentItemsLoadFinished(IGGException.noneException(), new ArrayList<>(catalogue));
    }

    public boolean isAvailable() {
        return available;
    }

    public int getPurchaseLimit() {
        return purchaseLimit;
    }

    public void pay(String id) {
        purchase(id, null);
    }

    /** A subscription is held by this IGG id, which the gateway result carries. */
    public void subscribeTo(String id) {
        purchase(id, iggId);
    }

    private void purchase(String id, String subscriber) {
        Log.i(TAG, "purchase of item " + id);
        IGGGameItem item = null;
        for (IGGGameItem candidate : catalogue) {
            if (String.valueOf(candidate.getId()).equals(id)) {
                item = candidate;
            }
        }
        listener.onIGGPurchaseStartingFinished(IGGException.noneException());
        if (!purchasesPaid || item == null) {
            listener.onIGGPurchaseFailed(new IGGException("120401", "Not paid"), IGGPurchaseFailureType.IAB_PURCHASE, null);
            return;
        }
        listener.onIGGPurchaseFinished(IGGException.noneException(), new IGGPaymentClientPurchase(),
                new IGGPaymentGatewayResult(IGGPaymentDeliveryState.REQUEST_ACK, subscriber, item));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "activity result " + requestCode + " handed to payment");
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
