/*
 * Shows rewarded video ads and passes their outcome to the JavaScript game layer. init creates and
 * loads the first ad on the UI thread, and openRewardedAd shows it if it is loaded. Each shown or
 * unready ad is then replaced through loadAnotherRewardedAd, so the static rewardedAd is the one
 * shared ad slot. Ad callbacks become dispatchJsModel calls for close, reward and error, plus view
 * and click reports to AppsFlyer and Facebook. Every error, from loading or from showing, reaches
 * the game as "onShowGoogleAdModError" with an escaped JSON error code.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.gson.JsonObject;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Extends FragmentActivity, but its onCreate only logs; the ad work runs in the static methods
 * against the activity from SDKContextManager.
 */
public class SugarGoogleAdService extends FragmentActivity {
    public static final String TAG = "SugarAd";

    /**
     * Null until init's UI-thread task runs, then replaced whenever a new ad is requested, so
     * callers always act on the latest instance.
     */
    public static RewardedAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "SugarGoogleAdService onCreate");
    }

    public static void init() {
        Log.e(TAG, "SugarGoogleAdService init");
        // Setup and ad creation are posted to the UI thread, so the field can still be null right
        // after init returns, and an early openRewardedAd then reports error code 0.
        SDKContextManager.getInstance().getAppActivity().runOnUiThread(new Runnable () {
            @Override
            public void run() {
                // Load failures are not retried here; they only reach the game as an error.
                MobileAds.initialize(SDKContextManager.getInstance().getAppContext(), SugarVersionHelper.getGoogleAdId());
                rewardedAd = new RewardedAd(SDKContextManager.getInstance().getAppContext(),
                        SugarVersionHelper.getGoogleAdRewardedId());
                RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        // Ad successfully loaded.
                    }

                    @Override
                    public void onRewardedAdFailedToLoad(int errorCode) {
                        // Ad failed to load.
                        showAdModErrorCode(errorCode);
                    }
                };
                rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
            }
        });
    }

    public static void openRewardedAd() {
        Log.e(TAG, "================  loadRewardedAd open ad");
        if(null == rewardedAd) {
            Log.e(TAG, "================  rewardedAd is null");
            showAdModErrorCode(0);
            return;
        }
        SDKContextManager.getInstance().getAppActivity().runOnUiThread(new Runnable () {
            @Override
            public void run() {
                // If the ad is not loaded yet, the game is told it is not ready, and another ad is
                // loaded in case this one failed to load.
                if (rewardedAd.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                            super.onRewardedAdOpened();
                            // Views are reported when the ad actually opens, while the click
                            // events below are sent right after show() is called.
                            SugarAfSdk.eventAdView("rewarded_video");
                            SugarFacebookSdk.eventFbAdShow("rewarded_video");
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            SDKInterfaceManager.dispatchJsModel("onGoogleAdModRewardedClosed", "");
                            super.onRewardedAdClosed();
                            //原来的被消耗了，加载新的广告
                            loadAnotherRewardedAd();
                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem reward)
                        {
                            // User earned reward.
                            super.onUserEarnedReward(reward);
                            // The notice carries no payload, so the reward's amount and type are
                            // not passed on.
                            SDKInterfaceManager.dispatchJsModel("onGoogleAdModUserEarnedReward", "");
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // Ad failed to display
                            super.onRewardedAdFailedToShow(errorCode);
                            showAdModErrorCode(errorCode);
                        }
                    };
                    rewardedAd.show(SDKContextManager.getInstance().getAppActivity(), adCallback);
                    // Sent as soon as show() is called rather than on a user tap, so one click is
                    // counted for each show of a loaded ad.
                    SugarAfSdk.eventClieckAd("rewarded_video");
                    SugarFacebookSdk.eventFbAdClick("rewarded_video");
                }
                else {
                    Log.e(TAG, "================  loadRewardedAd rewardedAd not loaded");
                    // The game gets ERROR_CODE_NOT_READY whether the ad is still loading or has
                    // failed; the current ad is then dropped for a new request, which restarts any
                    // load in progress.
                    showAdModErrorCode(RewardedAdCallback.ERROR_CODE_NOT_READY);
                    loadAnotherRewardedAd();
                }
            }
        });

    }

    public static void loadAnotherRewardedAd() {
        RewardedAd tempRewardedAd = new RewardedAd(SDKContextManager.getInstance().getAppContext(),
                SugarVersionHelper.getGoogleAdRewardedId());
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                showAdModErrorCode(errorCode);
            }
        };
        tempRewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        // The new instance replaces the field at once, before its load finishes, so an
        // openRewardedAd arriving in the meantime finds it not loaded and requests yet another
        // replacement.
        rewardedAd = tempRewardedAd;
    }

    public static void showAdModErrorCode(int errorCode) {
        JsonObject errorObject = new JsonObject();
        errorObject.addProperty("errorCode", errorCode);
        // escapeJavaScript backslash-escapes the quotes so the JSON can sit inside a JavaScript
        // string literal: {"errorCode":3} becomes {\"errorCode\":3}.
        String retJson = StringEscapeUtils.escapeJavaScript(errorObject.toString());
        SDKInterfaceManager.dispatchJsModel("onShowGoogleAdModError", retJson);
    }
}
