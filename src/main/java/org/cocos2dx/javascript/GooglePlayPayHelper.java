/*
 * Connects a payment SDK to the JavaScript game layer through static state. init builds one shared
 * IGGPayment for the app activity and the current session, then routes its purchase callbacks to
 * the static handlers below. When preparation finishes, with or without an error, the item list is
 * loaded, kept in productItems and the shop context, and sent to JS as JSON. requestPayByGoogle
 * looks an item up in that list and starts a pay or subscribe call only when preparation succeeded
 * and no purchase limit applies. Outcomes reach JS as numeric codes through dispatchPayResult, so
 * init must run before any other method touches payment.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvitia.sdk.IGGSDK;
import com.syvitia.sdk.account.IGGSession;
import com.syvitia.sdk.error.IGGException;
import com.syvitia.sdk.payment.IGGPayment;
import com.syvitia.sdk.payment.bean.IGGGameItem;
import com.syvitia.sdk.payment.bean.IGGPaymentClientPurchase;
import com.syvitia.sdk.payment.bean.IGGPaymentGatewayResult;
import com.syvitia.sdk.payment.bean.IGGPaymentPurchaseLimitation;
import com.syvitia.sdk.payment.configure.IGGPaymentConfigure;
import com.syvitia.sdk.payment.service.IGGPaymentDeliveryState;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * The activity instance adds only onDestroy, which tears down the shared static payment object;
 * every other member is static.
 */
public class GooglePlayPayHelper extends FragmentActivity {

    public static final String TAG = "GooglePay";
    /**
     * Null until init runs; onDestroy sets it back to null.
     */
    public static IGGPayment payment = null;
    /**
     * Replaced with a fresh copy on each list delivery, never appended to; getGoogleItem searches
     * it.
     */
    public static List<IGGGameItem> productItems;
    /**
     * Set only by onIGGPurchasePreparingFinished; it gates both activityResult and
     * requestPayByGoogle.
     */
    public static boolean paymentReady = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void init() {
        Log.e(TAG, "GooglePlayPayHelper onCreate");
        // Needs the app activity stored in SDKContextManager and a current session with an ID
        // before this runs.
        payment = new IGGPayment(SDKContextManager.getInstance().getAppActivity(), IGGSDK.sharedInstance().getGameId(), IGGSession.currentSession.getIGGId(), true);
        // Each callback forwards to the static handler of the same name, passing only the argument
        // that handler reads; onIGGPurchaseFinished, for example, drops the exception and the
        // client purchase.
        payment.initialize(new IGGPayment.IGGPurchaseListener() {

            @Override
            public void onIGGPurchasePreparingFinished(IGGException iggException) {
                GooglePlayPayHelper.onIGGPurchasePreparingFinished(iggException);
            }

            @Override
            public void onIGGPurchaseStartingFinished(IGGException e) {
                GooglePlayPayHelper.onIGGPurchaseStartingFinished(e);
            }

            @Override
            public void onIGGSubscriptionShouldMakeRecurringPaymentsInstead(IGGGameItem iggGameItem) {
                GooglePlayPayHelper.onIGGSubscriptionShouldMakeRecurringPaymentsInstead(iggGameItem);
            }

            @Override
            public void onIGGPurchaseFinished(IGGException e, IGGPaymentClientPurchase iggPaymentClientPurchase, IGGPaymentGatewayResult iggPaymentGatewayResult) {
                GooglePlayPayHelper.onIGGPurchaseFinished(iggPaymentGatewayResult);
            }

            @Override
            public void onIGGPurchaseFailed(IGGException e, IGGPayment.IGGPurchaseFailureType iggPurchaseFailureType, IGGPaymentClientPurchase iggPaymentClientPurchase) {
                GooglePlayPayHelper.onIGGPurchaseFailed(iggPurchaseFailureType);
            }
        });
    }

    /**
     * Returns true only when the payment object handled the result; it returns false when payment
     * is null, preparation has not succeeded, or data is null, leaving the caller to handle the
     * result.
     */
    public static boolean activityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG,"pay ready:"+paymentReady);
        if (payment != null && paymentReady && data != null) {
            return payment.onActivityResult(requestCode, resultCode, data);
        }

        return false;
    }


    /**
     * Only an unrecognised failure type tells JS (code 99); gateway failures, purchase failures
     * and cancellations are only logged, so JS gets no result for them.
     */
    public static void onIGGPurchaseFailed(IGGPayment.IGGPurchaseFailureType iggPurchaseFailureType) {
        if (iggPurchaseFailureType == IGGPayment.IGGPurchaseFailureType.IGG_GATEWAY) {
            Log.e(TAG, "actions: Succeeded to make a purchase, but failed on the communication with IGG Payment Gateway");
        } else if (iggPurchaseFailureType == IGGPayment.IGGPurchaseFailureType.IAB_PURCHASE) {
            Log.e(TAG, "actions: Failed to make a purchase");
        } else if (iggPurchaseFailureType == IGGPayment.IGGPurchaseFailureType.IAB_CANCELED) {

            Log.e(TAG, "actions: User cancels the purchase");
        } else {
            dispatchPayResult(99);
            Log.e(TAG, "actions: unknow");

        }
    }

    /**
     * Only logs: nothing is sent to JS, and an exception that did not occur is ignored.
     */
    public static void onIGGPurchaseStartingFinished(IGGException e) {
        if (e.isOccurred()) {
            String errCode = e.getCode();
            if (TextUtils.equals(errCode, "120305")) {/*PAYMENT_ERROR_FOR_HAS_SUBSCRIBED_BY_IGGID*/
                Log.e(TAG, "error:PAYMENT_ERROR_FOR_HAS_SUBSCRIBED_BY_IGGID");
            } else if (TextUtils.equals(errCode, "120303")) {/*PAYMENT_ERROR_FOR_PAYMENT_NOT_AVAILABLE*/
                Log.e(TAG, "error:PAYMENT_ERROR_FOR_PAYMENT_NOT_AVAILABLE");
            } else if (TextUtils.equals(errCode, "120304")) {/*PAYMENT_ERROR_FOR_LAST_TASK_UNCOMPLETE*/
                Log.e(TAG, "error:PAYMENT_ERROR_FOR_LAST_TASK_UNCOMPLETE");
            } else {
                Log.e(TAG, "unknow error:" + errCode);
            }
        }
    }

    /**
     * A null result is ignored. REQUEST_ACK sends code 0 and reports revenue to both tracking
     * helpers, whichever ID the gateway returned; PROCESSING only logs; any other state does
     * nothing.
     */
    public static void onIGGPurchaseFinished(IGGPaymentGatewayResult iggPaymentGatewayResult) {
        if (iggPaymentGatewayResult == null) {
            return;
        }
        IGGPaymentDeliveryState deliverystate = iggPaymentGatewayResult.deliveryState();
        switch (deliverystate) {
            case REQUEST_ACK:

                // A null ID from the gateway is treated as the current session's own purchase.
                if (iggPaymentGatewayResult.getIGGID() != null && !TextUtils.equals(iggPaymentGatewayResult.getIGGID(), IGGSession.currentSession.getIGGId())) {
                    Log.e(TAG, "Pay for success, but subscribe to the IGGID:" + iggPaymentGatewayResult.getIGGID());
                } else {
                    Log.e(TAG, "Payment succeeded:" + iggPaymentGatewayResult.getIGGID());

                }

                dispatchPayResult(0);
                SugarAfSdk.eventRevenue( iggPaymentGatewayResult);
                SugarFacebookSdk.eventFbRevenue( iggPaymentGatewayResult);
                break;

            case PROCESSING:

                Log.e(TAG, "Payment succeeded, Please wait for a goods to be sent");
                break;
            default:

                break;
        }

    }

    /**
     * Items load in both branches, so the shop list still reaches JS after a failed preparation;
     * paymentReady then stays false, and requestPayByGoogle answers with code 5.
     */
    public static void onIGGPurchasePreparingFinished(IGGException iggException) {
        if(iggException.isOccurred()){
            paymentReady = false;
            Log.e(TAG, "onIGGPurchasePreparingFinished error:", iggException);
            loadItems();
        }else{
            paymentReady = true;
            loadItems();
        }

    }

    public static void onIGGSubscriptionShouldMakeRecurringPaymentsInstead(IGGGameItem iggGameItem) {
        SDKInterfaceManager.dispatchJsModel("onSubscriptionShouldMakeRecurring", "");
    }

    public static void loadItems() {
        IGGPaymentConfigure.sharedInstance().setGetGooglePlayPrice(true);
        // The fresh load and the cached load both feed listProductItems, so one load can deliver
        // twice, and the later call replaces productItems and the shop items; the fresh load's
        // exception is not checked, and a null list is dropped downstream.
        payment.loadItems("android", new IGGPayment.IGGPaymentItemsListener() {
            @Override
            public void onPaymentItemsLoadFinished(IGGException e, List<IGGGameItem> array) {
                listProductItems(array);
            }

            @Override
            public void onLoadCachePaymentItemsFinished(List<IGGGameItem> array) {
                listProductItems(array);
            }
        });
    }

    /**
     * A null list returns at once, keeping earlier lists and sending nothing. Otherwise JS
     * receives {"itemList":[{"id","title","price"},...]}, and an empty input still sends an empty
     * array.
     */
    public static void listProductItems(List<IGGGameItem> array) {
        if (array == null) {
            return;
        }

        JsonObject itemList = new JsonObject();
        JsonArray items = new JsonArray();
        productItems = new ArrayList<>();
        if(array.size() > 0){
            productItems.addAll(array);
        }

        for (IGGGameItem item : array) {
            Log.e(TAG, "item title: " + item.getTitle());
            Log.e(TAG, "item purchase:" + item.getPurchase());
            Log.e(TAG, "item itemId:" + item.getAssociatedSubscriptionItemId());
            Log.e(TAG, "item point:" + item.getPoint());
            Log.e(TAG, "item id:" + item.getId());
            Log.e(TAG, "item credit rate:" + item.getCreditRate());
            Log.e(TAG, "item category:" + item.getCategory());
            Log.e(TAG, "item free point:" + item.getFreePoint());
            Log.e(TAG, "item flag:" + item.getFlag());
            // If reading an item's purchase details throws, only that item's detail logging is
            // skipped.
            try{
                Log.e(TAG, "item getCurrencyDisplay:" + item.getPurchase().getCurrencyDisplay());
                Log.e(TAG, "item getGooglePlayCurrencyPrice:" + item.getPurchase().getGooglePlayCurrencyPrice());
                Log.e(TAG, "item getGooglePlayPriceCurrencyCode:" + item.getPurchase().getGooglePlayPriceCurrencyCode());
                Log.e(TAG, "item getCurrency:" + item.getPurchase().getCurrency());
                Log.e(TAG, "item getPriceRawConfig:" + item.getPurchase().getPriceRawConfig());
                Log.e(TAG, "item rate:" + item.getCreditRate());
            }catch (Exception ex){
                ex.printStackTrace();
            }
            Log.e(TAG, "===========");
            try {
                JsonObject node = new JsonObject();
                node.addProperty("id",item.getId());
                node.addProperty("title",item.getTitle());
                // An item without purchase data is left out of the list sent to JS; the others
                // are still listed.
                node.addProperty("price",item.getPurchase().getGooglePlayCurrencyPrice());
                items.add(node);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Stores the input list as given, including any item that was left out of the JSON.
        SDKContextManager.getInstance().setShopItems(array);
        itemList.add("itemList",items);
        // escapeJavaScript escapes quotes and backslashes so that the JSON can sit inside a JS
        // string literal.
        SDKInterfaceManager.dispatchJsModel("onGetGoogleShopItemsResult", StringEscapeUtils.escapeJavaScript(itemList.toString()));
    }

    /**
     * Codes sent as {"result": result}: 0 success, 1-3 purchase limits, 4 unknown item, 5 not
     * ready, 99 unknown failure.
     */
    public static void dispatchPayResult(int result) {


        // For example, dispatchPayResult(4) builds {"result":4}, which is sent as {\"result\":4}.
        JsonObject resultJson = new JsonObject();
        resultJson.addProperty("result",result);
        SDKInterfaceManager.dispatchJsModel("onPayForGoogleResult", StringEscapeUtils.escapeJavaScript(resultJson.toString()));
    }


    /**
     * A linear search by numeric ID; with duplicate IDs the first match wins, and null means not
     * found.
     */
    public static IGGGameItem getGoogleItem(int id) {

        // productItems is null until the first list arrives; until then no item is found.
        if (productItems == null) {
            return null;
        }
        for (IGGGameItem item:productItems){
            if(item.getId() == id){
                return item;
            }
        }
        return null;
    }

    /**
     * Checks run in a fixed order: unknown item (4), then readiness (5), then the limit codes.
     * Only a None limit starts a purchase, and a limit value that matches none of the four
     * branches sends nothing. The purchase outcome arrives later through the listener callbacks.
     */
    public static void requestPayByGoogle(int id) {
        // payment is used here before any check, so init must already have run.
        Log.e(TAG, "pay isAvailable:" + payment.isAvailable());
        Log.e(TAG, "request pay google :::::" + id);

        IGGGameItem item = getGoogleItem(id);
        Log.e(TAG, "request pay google items:::::" + item);

        if (item == null) {
            Log.e(TAG, "item not found:" + id);
            dispatchPayResult(4);
            return;
        }

        Log.e(TAG, "request pay google :::::_____" + id);
        if (paymentReady) {
            if(payment.getPurchaseLimit() == IGGPaymentPurchaseLimitation.IGGPaymentPurchaseLimitationBoth.getValue()){
                Log.e(TAG, "IGGPaymentPurchaseLimitation.IGGPaymentPurchaseLimitationBoth:" + id);
                dispatchPayResult(1);
            }else if(payment.getPurchaseLimit() == IGGPaymentPurchaseLimitation.IGGPaymentPurchaseLimitationDevice.getValue()){
                Log.e(TAG, "IGGPaymentPurchaseLimitation.IGGPaymentPurchaseLimitationUser:" + id);
                dispatchPayResult(2);
            }else if(payment.getPurchaseLimit() == IGGPaymentPurchaseLimitation.IGGPaymentPurchaseLimitationUser.getValue()){
                Log.e(TAG, "IGGPaymentPurchaseLimitation.IGGPaymentPurchaseLimitationUser:" + id);
                dispatchPayResult(3);
            }else if(payment.getPurchaseLimit() ==IGGPaymentPurchaseLimitation.IGGPaymentPurchaseLimitationNone.getValue()) {
                // Type 2 goes to subscribeTo and every other type to pay; both take the ID as a
                // decimal string, so ID 1001 becomes "1001".
                if (item.getType() == 2) {
                    payment.subscribeTo(String.valueOf(id));
                } else {
                    payment.pay(String.valueOf(id));
                }

            }
        } else {
            Log.e(TAG, "google payment is not ready_______:" + id);
            dispatchPayResult(5);
        }
    }


    /**
     * After this, activityResult returns false until init creates a new payment object.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        payment.destroy();
        payment = null;
    }

}
