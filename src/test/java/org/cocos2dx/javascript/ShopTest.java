/*
 * Robolectric tests of GooglePlayPayHelper's shop list and purchase results, run against the
 * IGGPayment stub. Every test starts from the @Before set-up of two catalogue items and a
 * logged-in default account. It then sets the stub's public static switches (available,
 * purchaseLimit, purchasesPaid) to pick the case. The helper answers with
 * onGetGoogleShopItemsResult and onPayForGoogleResult replies, and paid purchases also show up in
 * the AppsFlyerLib and AppEventsLogger log lines.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvitia.sdk.payment.IGGPayment;
import com.syvitia.sdk.payment.bean.IGGGameItem;
import com.syvitia.sdk.payment.bean.IGGItemPurchase;
import com.syvitia.sdk.payment.bean.IGGPaymentPurchaseLimitation;

import org.junit.Before;
import org.junit.Test;

public class ShopTest extends AppTestBase {

    @Before
    public void catalogueAndLogin() {
        IGGPayment.catalogue.add(new IGGGameItem(101, "Gold pack", 1, new IGGItemPurchase("USD:4.99", "USD", "$4.99")));
        // Item 201, with 2 as its third argument, is the one later logged as a subscription, while
        // 101 is logged as a purchase.
        IGGPayment.catalogue.add(new IGGGameItem(201, "Sugar pass", 2, new IGGItemPurchase("USD:9.99", "USD", "$9.99")));
        SDKInterfaceManager.loginDefaultAccount();
    }

    private int payResult() {
        // Result code of the latest purchase reply.
        return lastJson("onPayForGoogleResult").get("result").getAsInt();
    }

    @Test
    public void shopListIsSentOnInit() {
        // An item with no purchase data is left out of the list: three items are in the catalogue,
        // two are sent.
        IGGPayment.catalogue.add(new IGGGameItem(301, "Gift box", 1, null));
        GooglePlayPayHelper.init();
        JsonArray items = lastJson("onGetGoogleShopItemsResult").getAsJsonArray("itemList");
        JsonObject first = items.get(0).getAsJsonObject();
        assertEquals(101, first.get("id").getAsInt());
        assertEquals("Gold pack", first.get("title").getAsString());
        assertEquals("$4.99", first.get("price").getAsString());
        assertEquals(2, items.size());
        assertEquals("Sugar pass", SDKContextManager.getInstance().getShopItem(201).getTitle());
    }

    @Test
    public void shopListIsSentWhenPreparingFailsAndPurchasesAreNotReady() {
        // With payment unavailable the list is still sent, but a purchase answers 5.
        IGGPayment.available = false;
        GooglePlayPayHelper.init();
        assertEquals(2, lastJson("onGetGoogleShopItemsResult").getAsJsonArray("itemList").size());
        GooglePlayPayHelper.requestPayByGoogle(101);
        assertEquals(5, payResult());
    }

    @Test
    public void purchaseResultCodes() {
        GooglePlayPayHelper.init();
        // No list yet and an unknown id (999) both answer 4.
        GooglePlayPayHelper.productItems = null; // the first list has not arrived yet
        GooglePlayPayHelper.requestPayByGoogle(101);
        assertEquals(4, payResult());
        GooglePlayPayHelper.loadItems();
        GooglePlayPayHelper.requestPayByGoogle(999);
        assertEquals(4, payResult());
        // Limits map to codes: Both gives 1, Device 2, User 3.
        IGGPayment.purchaseLimit = IGGPaymentPurchaseLimitation.IGGPaymentPurchaseLimitationBoth.getValue();
        GooglePlayPayHelper.requestPayByGoogle(101);
        assertEquals(1, payResult());
        IGGPayment.purchaseLimit = IGGPaymentPurchaseLimitation.IGGPaymentPurchaseLimitationDevice.getValue();
        GooglePlayPayHelper.requestPayByGoogle(101);
        assertEquals(2, payResult());
        IGGPayment.purchaseLimit = IGGPaymentPurchaseLimitation.IGGPaymentPurchaseLimitationUser.getValue();
        GooglePlayPayHelper.requestPayByGoogle(101);
        assertEquals(3, payResult());

        // The unpaid purchase with no limit sends no reply. Six requests have gone out but only
        // five replies came back, and no af_purchase event is logged.
        IGGPayment.purchaseLimit = IGGPaymentPurchaseLimitation.IGGPaymentPurchaseLimitationNone.getValue();
        GooglePlayPayHelper.requestPayByGoogle(101);
        assertEquals(5, js("onPayForGoogleResult").size());
        assertEquals(0, logged("AppsFlyerLib", "event af_purchase"));

        IGGPayment.purchasesPaid = true;
        GooglePlayPayHelper.requestPayByGoogle(101);
        // A paid purchase answers 0 and is logged to AppsFlyerLib with its id, currency and 4.99
        // revenue, and to AppEventsLogger as a purchase.
        assertEquals(0, payResult());
        assertEquals(1, logged("AppsFlyerLib", "event af_purchase {af_content_id=101, af_content_type=category_a, af_currency=USD, af_revenue=4.99"));
        assertTrue(logs("AppEventsLogger").contains("purchase 4.99 USD"));
        GooglePlayPayHelper.requestPayByGoogle(201);
        // Paid item 201 adds the seventh reply and is logged as af_subscribe and Subscribe rather
        // than as a purchase.
        assertEquals(7, js("onPayForGoogleResult").size());
        assertEquals(1, logged("AppsFlyerLib", "event af_subscribe {af_content_id=201, af_content_type=category_a, af_currency=USD, af_revenue=9.99"));
        assertEquals(1, logged("AppEventsLogger", "event Subscribe value 9.99"));

        GooglePlayPayHelper.onIGGPurchaseFailed(null);
        // A failure with no details answers 99.
        assertEquals(99, payResult());
    }

    @Test
    public void activityResultsReachPaymentOnlyWhenReadyWithData() {
        // The result before init, and the one after init with no data, give no IGGPayment log
        // line; only the later result with an Intent gives one.
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent());
        GooglePlayPayHelper.init();
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(logs("IGGPayment").isEmpty());
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent());
        assertEquals(1, logs("IGGPayment").size());
    }
}
