/*
 * Reports game analytics to AppsFlyer through static entry points that the rest of the app calls;
 * launch and day-two retention events also go to Firebase. initAppsFlyer must run first: it
 * registers the listener that fills referrerId, sets the customer user id to a JSON string holding
 * the game id, and starts tracking. Most event methods put their parameters in a map, add the
 * current session's IGG id under "userid", and pass the map to trackEvent. eventSignUp,
 * checkAndSendAfSignUp and eventIggLaunch share the "appsflyer_event_file" local storage, whose
 * flags and timestamps keep sign-up, day-two retention and launch events from being sent again.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.syvitia.android.util.TimeUtil;
import com.syvitia.sdk.IGGSDK;
import com.syvitia.sdk.account.IGGSession;
import com.syvitia.sdk.payment.bean.IGGGameItem;
import com.syvitia.sdk.payment.bean.IGGPaymentGatewayResult;
import com.syvitia.util.LocalStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SugarAfSdk {
    /**
     * Stays empty until install conversion data carrying "af_referrer_customer_id" arrives; the
     * listener then overwrites it, and getReferrerIggId returns it as is.
     */
    public static String referrerId = "";
    private static final String TAG = "SugarAfSdk";

    public static void initAppsFlyer() {
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                // Only install conversion data is used; the other three callbacks ignore their
                // input, so a failed lookup leaves referrerId unchanged.
                if (conversionData.containsKey("af_referrer_customer_id")) {
                    referrerId = conversionData.get("af_referrer_customer_id");
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {

            }
        };

        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().init(SugarVersionHelper.getAFKey(), conversionDataListener, SDKContextManager.getInstance().getAppContext());

        // A "game_id" stored in "SUGAR_DATA" takes precedence; only when that key is missing does
        // the id come from getGameIdByLanguage.
        LocalStorage localStorage = new LocalStorage(IGGSDK.sharedInstance().getApplication(), "SUGAR_DATA");
        String gameId;
        if(localStorage.keyExists("game_id")) {
            gameId = localStorage.readString("game_id");
        } else {
            gameId = SugarVersionHelper.getGameIdByLanguage();
        }
        // The id sent is a JSON object string such as {"g_id":"1051"}, not the bare game id; if
        // building it throws, the empty string is set instead.
        String customerUserId = "";
        JSONObject customerUserDic = new JSONObject();
        try {
            customerUserDic.put("g_id", gameId);
            customerUserId = customerUserDic.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set before startTracking so that the tracking started on the next line already carries
        // this customer id.
        AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
        AppsFlyerLib.getInstance().startTracking(SDKContextManager.getInstance().getApplication());
    }

    /**
     * Replaces the AppsFlyer customer id using the same {"g_id": ...} format as initAppsFlyer; it
     * writes nothing to "SUGAR_DATA", so the next initAppsFlyer still reads the stored or
     * language-based id.
     */
    public static void setCustomerUserData(String gameId) {
        String customerUserId = "";
        JSONObject customerUserDic = new JSONObject();
        try {
            customerUserDic.put("g_id", gameId);
            customerUserId = customerUserDic.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
        Log.e("AppsFlyer", "Set AppsFlyer Customer Id:" + gameId);
    }

    public static String getReferrerIggId() {
        return referrerId;
    }

    /**
     * The event name embeds the level, so level 5 is sent as "achieved level5", giving each level
     * its own event name; like the other event methods it dereferences IGGSession.currentSession,
     * which must be set.
     */
    public static void eventAchievedLevel(int levelNum, int score) {
        Log.e(TAG, "eventAchievedLevel:" + levelNum);
        String eventName = "achieved level" + levelNum;
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_level", levelNum);
        eventValues.put("af_score", score);
        eventValues.put("userid", IGGSession.currentSession.getIGGId());
        AppsFlyerLib.getInstance().trackEvent(SDKContextManager.getInstance().getAppContext(),
                eventName, eventValues);
    }

    public static void eventPlayerLogin() {
        Log.e(TAG, "eventPlayerLogin");
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("userid", IGGSession.currentSession.getIGGId());
        AppsFlyerLib.getInstance().trackEvent(SDKContextManager.getInstance().getAppContext(),
                "af_login", eventValues);
    }

    public static void eventCompletedRegister(String registrationMethod) {
        Log.e(TAG, "eventCompletedRegister:" + registrationMethod);
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_registration_method", registrationMethod);
        eventValues.put("userid", IGGSession.currentSession.getIGGId());
        AppsFlyerLib.getInstance().trackEvent(SDKContextManager.getInstance().getAppContext(),
                "af_complete_registration", eventValues);
    }

    /**
     * The tutorial key goes into af_content_id, and the boolean is sent unchanged in af_success.
     */
    public static void eventCompletedTutorial(int key, boolean success) {
        Log.e(TAG, "eventCompletedTutorial");
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_success", success);
        eventValues.put("af_content_id", key);
        eventValues.put("userid", IGGSession.currentSession.getIGGId());
        AppsFlyerLib.getInstance().trackEvent(SDKContextManager.getInstance().getAppContext(),
                "af_tutorial_completion", eventValues);
    }

    public static void eventClieckAd(String adName) {
        Log.e(TAG, "eventClieckAd");
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_adrev_ad_type", adName);
        eventValues.put("userid", IGGSession.currentSession.getIGGId());
        AppsFlyerLib.getInstance().trackEvent(SDKContextManager.getInstance().getAppContext(),
                "af_ad_click", eventValues);
    }

    public static void eventAdView(String adName) {
        Log.e(TAG, "eventAdView");
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_adrev_ad_type", adName);
        eventValues.put("userid", IGGSession.currentSession.getIGGId());
        AppsFlyerLib.getInstance().trackEvent(SDKContextManager.getInstance().getAppContext(),
                "af_ad_view", eventValues);
    }

    /**
     * universalCredit is sent as a string under af_price, while the content type and id go in as
     * ints.
     */
    public static void eventSpentCredits(String universalCredit, int contentType, int contentID) {
        Log.e(TAG, "eventSpentCredits");
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_price", universalCredit);
        eventValues.put("af_content_type", contentType);
        eventValues.put("af_content_id", contentID);
        eventValues.put("userid", IGGSession.currentSession.getIGGId());
        AppsFlyerLib.getInstance().trackEvent(SDKContextManager.getInstance().getAppContext(),
                "af_spent_credits", eventValues);
    }

    public static void eventAchievementUnlocked(String achieveDescription) {
        Log.e(TAG, "eventAchievementUnlocked");
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_description", achieveDescription);
        eventValues.put("userid", IGGSession.currentSession.getIGGId());
        AppsFlyerLib.getInstance().trackEvent(SDKContextManager.getInstance().getAppContext(),
                "af_achievement_unlocked", eventValues);
    }

    /**
     * The first call, made while "signUpFlag" is not true, records the sign-up time in
     * "retention", sends SIGN_UP and marks "sugar_sign_up". Later calls only look for day-two
     * retention, which is sent once and then blocked by the "day2" key.
     */
    public static void eventSignUp(String iggId) {
        Log.e(TAG, "eventSignUp");

        LocalStorage localStorage = new LocalStorage(IGGSDK.sharedInstance().getApplication(),
                "appsflyer_event_file");
        if(localStorage.keyExists("signUpFlag") && localStorage.readBoolean("signUpFlag")) {
            long lastTimeStamp = localStorage.readLong("retention");
            if(localStorage.keyExists("day2")) {
                return;
            }

            // Counts whole days since "retention", treating timestamps as milliseconds: 90,000,000
            // ms elapsed is 90,000 s, which divides by 86,400 to 1 and fires; 80,000,000 ms gives
            // 0, and nothing is sent.
            int duration = (int)((TimeUtil.getCurrTimeStemp() - lastTimeStamp) / 1000 / 86400);
            if (duration >= 1) {
                onDayTwo();
                SugarAfSdk.eventDayTwoRetention(iggId);
                // Both keys are written after sending, so the early return above stops any second
                // DAY2_RETENTION from this path.
                localStorage.writeLong("retention", TimeUtil.getCurrTimeStemp());
                localStorage.writeLong("day2", TimeUtil.getCurrTimeStemp());
            }
        } else {
            // Writes the same three keys as checkAndSendAfSignUp, so whichever of the two runs
            // first keeps the other from sending SIGN_UP again.
            localStorage.writeBoolean("signUpFlag", true);
            localStorage.writeLong("retention", TimeUtil.getCurrTimeStemp());
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("userid", iggId);
            AppsFlyerLib.getInstance().trackEvent(SDKContextManager.getInstance().getAppContext(),
                    "SIGN_UP", eventValues);
            localStorage.writeBoolean("sugar_sign_up", true);
            Log.e(TAG, "@@@ eventSignUp, SIGN_UP Send!!!");
        }
    }

    // Sends SIGN_UP for a valid session if it has not been recorded yet
    public static void checkAndSendAfSignUp() {
        // Unlike eventSignUp, it takes the IGG id from the current session and does nothing while
        // that session is not valid.
        IGGSession session = IGGSession.currentSession;

        if (!session.isValid()) {
            return;
        }

        LocalStorage localStorage = new LocalStorage(IGGSDK.sharedInstance().getApplication(),
                "appsflyer_event_file");
        // Sends only when "sugar_sign_up" is absent and does not read as true; once it is written
        // as true, every later call skips.
        if(!localStorage.keyExists("sugar_sign_up") && !localStorage.readBoolean("sugar_sign_up")) {
            Log.e(TAG, "@@@ checkAndSendAfSignUp, SIGN_UP Send!!!");
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("userid", session.getIGGId());
            AppsFlyerLib.getInstance().trackEvent(SDKContextManager.getInstance().getAppContext(),
                    "SIGN_UP", eventValues);
            localStorage.writeBoolean("signUpFlag", true);
            localStorage.writeLong("retention", TimeUtil.getCurrTimeStemp());
            localStorage.writeBoolean("sugar_sign_up", true);
        }
    }

    /**
     * The raw price config must split on ":" into exactly two parts. For "tier:4.99" the revenue
     * is 4.99; any other shape returns without sending, and a non-numeric second part makes
     * parseDouble throw NumberFormatException.
     */
    public static void eventRevenue(IGGPaymentGatewayResult result) {
        IGGGameItem gameItem = result.getItem();
        Map<String, Object> eventValue = new HashMap<>();
        String[] priceInfo = gameItem.getPurchase().getPriceRawConfig().split(":");
        if (priceInfo.length != 2) {
            return;
        }

        double price = Double.parseDouble(priceInfo[1]);

        eventValue.put("af_revenue", price);
        eventValue.put("af_content_type", "category_a");
        eventValue.put("af_content_id", Integer.toString(gameItem.getId()));
        eventValue.put("af_currency", gameItem.getPurchase().getGooglePlayPriceCurrencyCode());
        eventValue.put("userid", IGGSession.currentSession.getIGGId());
        // A non-empty IGG id on the gateway result sends af_subscribe, and otherwise af_purchase,
        // with the same parameters; SugarFacebookSdk.eventFbRevenue splits on the same test.
        if (result.getIGGID() != null && !result.getIGGID().isEmpty()) {
            AppsFlyerLib.getInstance().trackEvent(SDKContextManager.getInstance().getAppContext(),
                    "af_subscribe", eventValue);
        } else {
            AppsFlyerLib.getInstance().trackEvent(SDKContextManager.getInstance().getAppContext(),
                    "af_purchase", eventValue);
        }
    }

    public static void eventDayTwoRetention(String iggId) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("userid", iggId);
        AppsFlyerLib.getInstance().trackEvent(SDKContextManager.getInstance().getAppContext(),
                "DAY2_RETENTION", eventValues);
    }

    /**
     * Sends IGG_LAUNCH unconditionally; the once-per-day limit exists only in eventIggLaunch.
     */
    public static void afIggLaunch(String iggId) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("userid", iggId);
        AppsFlyerLib.getInstance().trackEvent(SDKContextManager.getInstance().getAppContext(),
                "IGG_LAUNCH", eventValues);
    }

    /**
     * Sends IGG_LAUNCH to both Firebase and AppsFlyer at most once per day bucket and stores the
     * send time under "iggLaunch"; a missing or non-positive stored time always sends.
     */
    public static void eventIggLaunch(String iggId) {
        LocalStorage localStorage = new LocalStorage(IGGSDK.sharedInstance().getApplication(),
                "appsflyer_event_file");
        if(!localStorage.keyExists("iggLaunch")) {
            onLaunch();
            SugarAfSdk.afIggLaunch(iggId);
            localStorage.writeLong("iggLaunch", TimeUtil.getCurrTimeStemp());
        } else {
            long lastTimeStamp = localStorage.readLong("iggLaunch");
            if(lastTimeStamp <= 0) {
                onLaunch();
                SugarAfSdk.afIggLaunch(iggId);
                localStorage.writeLong("iggLaunch", TimeUtil.getCurrTimeStemp());
            } else {
                // Day buckets are timestamp / 86,400,000. A stored 172,800,000 and a current
                // 259,199,999 both fall in day 2, so nothing is sent; a current 259,200,000 is day
                // 3 and sends.
                if ((int)(lastTimeStamp / 1000 / 86400) != (int)(TimeUtil.getCurrTimeStemp() / 1000 / 86400)) {
                    onLaunch();
                    SugarAfSdk.afIggLaunch(iggId);
                    localStorage.writeLong("iggLaunch", TimeUtil.getCurrTimeStemp());
                }
            }
        }
    }

    //上报Firebase启动事件
    private static void onLaunch() {
        Bundle eventValues = new Bundle();
        // Called only from eventIggLaunch, paired with the AppsFlyer IGG_LAUNCH event, so both
        // pass the same once-per-day check.
        SDKContextManager.getInstance().getFirebase().logEvent("IGG_LAUNCH", eventValues);
    }

    //上报Firebase留存事件
    private static void onDayTwo() {
        Bundle eventValues = new Bundle();
        // Sends no parameters; it is called only from eventSignUp, together with the AppsFlyer
        // DAY2_RETENTION event.
        SDKContextManager.getInstance().getFirebase().logEvent("DAY2_RETENTION", eventValues);
    }

}
