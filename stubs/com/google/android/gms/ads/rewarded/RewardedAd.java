// Stand-in for a rewarded ad: loads at once once the ad network is set up and the unit id is
// given; shown, a viewer watches it to the end. An ad shows once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final int ERROR_CODE_AD_REUSED = 1;
    private final String unitId;
    private boolean loaded;
    private boolean shown;

    public RewardedAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        // The load callback runs before loadAd returns; a real ad loads over the network first.
        if (!MobileAds.isInitialized() || unitId == null || unitId.isEmpty()) {
            callback.onRewardedAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        } else {
            loaded = true;
            callback.onRewardedAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded && !shown;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (shown || !loaded) {
            callback.onRewardedAdFailedToShow(shown ? ERROR_CODE_AD_REUSED : RewardedAdCallback.ERROR_CODE_NOT_READY);
            return;
        }
        shown = true;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem("reward", 1));
        callback.onRewardedAdClosed();
    }
}
