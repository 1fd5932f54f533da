/*
 * Holds compliance settings for real-name verification, anti-addiction and purchase limits in one
 * lazily created shared instance. initializeConfigure fills the switches and limits from a JSON
 * string containing a "Compliance" object. The minor flag and verification state are set
 * separately through setters, and other code reads every value through the getters.
 */
package org.cocos2dx.javascript;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvitia.sdk.realname.bean.IGGRealNameVerificationState;

public class SugarAppConfigure {

    private static SugarAppConfigure instance = null;
    private static final String TAG = "SugarAppConfigure";
    private boolean isMinor; //是否是未成年
    private boolean realNameVerificationIsOpen; //是否开启实名认证
    private boolean antiAddictionIsOpen; //是否开启防沉迷
    private IGGRealNameVerificationState realNameState; //实名认证结果
    private float minorAmountOfLimit = 0; //未成年限制金额
    private float adultAmountOfLimit = 0; //成年人限制金额

    private SugarAppConfigure() {}

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized SugarAppConfigure sharedInstance () {
        if (instance == null) {
            instance = new SugarAppConfigure();
        }
        return instance;
    }

    public void initializeConfigure(String jsonStr) {
        JsonParser jsonParser = new JsonParser();
        JsonObject mainDic = (JsonObject)jsonParser.parse(jsonStr);

        // Without "Compliance" nothing changes, so the limits stay at 0 instead of being raised to
        // 99999 below.
        if(null == mainDic.get("Compliance")) {
            return;
        }

        JsonObject complianceDic = mainDic.get("Compliance").getAsJsonObject();

        // "realname" must exist under "Compliance"; only the string "1" turns verification on.
        realNameVerificationIsOpen = complianceDic.get("realname").getAsString().equals("1");

        // A missing or empty "purchaseLimit" keeps the earlier value instead of resetting it; the
        // minors block below follows the same rule.
        if(null != complianceDic.get("purchaseLimit") && !complianceDic.get("purchaseLimit").getAsString().equals("")) {
            adultAmountOfLimit = complianceDic.get("purchaseLimit").getAsFloat();
        }

        if(null != complianceDic.get("minors")) {
            JsonObject minors = complianceDic.get("minors").getAsJsonObject();
            if(null != minors.get("antiAddiction")) {
                antiAddictionIsOpen = minors.get("antiAddiction").getAsString().equals("1");
            }

            if(null!= minors.get("purchaseLimit") && !minors.get("purchaseLimit").getAsString().equals("")) {
                minorAmountOfLimit = minors.get("purchaseLimit").getAsFloat();
            }
        }

        //如果为0，代表不限制
        if(adultAmountOfLimit <= 0) {
            // For example, a limit of "0" or "-1" becomes 99999, while "50" stays 50.
            adultAmountOfLimit = 99999;
        }

        if(minorAmountOfLimit <= 0) {
            minorAmountOfLimit = 99999;
        }
    }

    public void setIsMinor(boolean minor) {
        isMinor = minor;
    }

    public void setRealNameVerificationState(IGGRealNameVerificationState state) {
        realNameState = state;
    }

    public boolean getIsMinor() {
        return isMinor;
    }

    public boolean getRealNameVerificationIsOpen() {
        return realNameVerificationIsOpen;
    }

    public boolean getAntiAddictionIsOpen() {
        return antiAddictionIsOpen;
    }

    public IGGRealNameVerificationState getRealNameVerificationState() {
        return realNameState;
    }

    public float getMinorAmountOfLimit() {
        return minorAmountOfLimit;
    }

    public float getAdultAmountOfLimit() {
        return adultAmountOfLimit;
    }
}
