/*
 * Reports game events to Facebook through one shared AppEventsLogger, using fb_mobile event names
 * with parameter bundles. initFacebookSdk must run before any event method, because each one calls
 * logger directly and the field starts as null. Revenue from a payment result goes through
 * eventFbRevenue, which chooses subscription or purchase reporting from the result's IGG id.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.syvitia.sdk.payment.bean.IGGGameItem;
import com.syvitia.sdk.payment.bean.IGGPaymentGatewayResult;

import java.math.BigDecimal;
import java.util.Currency;

public class SugarFacebookSdk {
    /**
     * Created by initFacebookSdk from the app context and replaced on each call to it.
     */
    public static AppEventsLogger logger = null;
    private static final String TAG = "SugarFacebookSdk";

    public static void initFacebookSdk() {
        logger = AppEventsLogger.newLogger(SDKContextManager.getInstance().getAppContext());
    }

    public static void eventFbAchievedLevel(int levelNum) {
        Bundle eventValues = new Bundle();
        eventValues.putInt("fb_level", levelNum);
        logger.logEvent("fb_mobile_level_achieved", eventValues);
    }

    public static void eventFbActivatedApp() {
        Bundle eventValues = new Bundle();
        logger.logEvent("fb_mobile_activate_app", eventValues);
    }

    public static void eventFbCompletedRegistration(String method) {
        Bundle eventValues = new Bundle();
        eventValues.putString("fb_registration_method", method);
        logger.logEvent("fb_mobile_complete_registration", eventValues);
    }

    /**
     * successStr and contentIdStr are sent as given, and the boolean becomes the int 1 or 0 in
     * fb_success.
     */
    public static void eventFbCompletedTutorial(String successStr, String contentIdStr, boolean success) {
        Bundle eventValues = new Bundle();
        eventValues.putString("fb_content", successStr);
        eventValues.putString("fb_content_id", contentIdStr);
        eventValues.putInt("fb_success", success ? 1 : 0);
        logger.logEvent("fb_mobile_tutorial_completion", eventValues);
    }

    /**
     * contentId is passed as the event value sum, and universalCreditStr goes into fb_content_id.
     */
    public static void eventFbSpentCredits(String universalCreditStr, String contentTypeStr, int contentId) {
        Bundle eventValues = new Bundle();
        // fb_content is always "diamond", whatever was spent.
        eventValues.putString("fb_content", "diamond");
        eventValues.putString("fb_content_id", universalCreditStr);
        eventValues.putString("fb_content_type", contentTypeStr);
        logger.logEvent("fb_mobile_spent_credits", contentId, eventValues);
        Log.e("FA-", "eventFbSpentCredits success");
    }

    public static void eventFbSAchievementUnlocked(String achieveDescription) {
        Bundle eventValues = new Bundle();
        eventValues.putString("fb_description", achieveDescription);
        logger.logEvent("fb_mobile_achievement_unlocked", eventValues);
    }

    public static void eventFbAdClick(String adName) {
        Bundle eventValues = new Bundle();
        eventValues.putString("ad_type", adName);
        logger.logEvent("AdClick", eventValues);
    }

    public static void eventFbAdShow(String adName) {
        Bundle eventValues = new Bundle();
        eventValues.putString("ad_type", adName);
        logger.logEvent("AdImpression", eventValues);
    }

    public static void eventFbRevenue(IGGPaymentGatewayResult result) {
        // Uses the same split as SugarAfSdk.eventRevenue: a non-empty IGG id counts as a
        // subscription, and otherwise as a purchase.
        if(result.getIGGID()!=null && !result.getIGGID().isEmpty()) {
            eventFbSubscribe(result);
        } else {
            eventFbPurchase(result);
        }
    }

    public static void eventFbPurchase(IGGPaymentGatewayResult result) {
        IGGGameItem gameItem = result.getItem();
        // The price is the part after ":" in the raw price config, such as 4.99 from "tier:4.99";
        // a config that does not split into exactly two parts is skipped.
        String[] priceInfo = gameItem.getPurchase().getPriceRawConfig().split(":");
        if (priceInfo.length != 2) {
            return;
        }
        // BigDecimal keeps the decimal price exact and throws NumberFormatException if that part
        // is not a number.
        BigDecimal price = new BigDecimal(priceInfo[1]);
        // Currency.getInstance expects an ISO 4217 code such as "USD" and throws
        // IllegalArgumentException for an unknown one.
        Currency currency = Currency.getInstance(gameItem.getPurchase().getGooglePlayPriceCurrencyCode());
        logger.logPurchase(price, currency);
    }

    public static void eventFbSubscribe(IGGPaymentGatewayResult result) {
        IGGGameItem gameItem = result.getItem();
        String[] priceInfo = gameItem.getPurchase().getPriceRawConfig().split(":");
        if (priceInfo.length != 2) {
            return;
        }

        Bundle parameters = new Bundle();
        // The IGG id that selected this path also serves as the order id, and the price is passed
        // as the event's value to sum.
        parameters.putString("fb_order_id", result.getIGGID());
        parameters.putString("fb_currency", gameItem.getPurchase().getGooglePlayPriceCurrencyCode());
        logger.logEvent("Subscribe", Double.parseDouble(priceInfo[1]), parameters);
    }
}
