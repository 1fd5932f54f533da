/*
 * Tests that rewarded ads, analytics events and push messages reach JS, the event loggers and the
 * notification manager. Each test launches AppActivity through AppTestBase and calls the static
 * helpers directly. It then counts the scripts JS received and the messages that the AppsFlyer,
 * Facebook and Firebase loggers wrote, matching messages by their start. Several tests log in
 * first, because the analytics events carry the player's iggid and the rewarded-ad checks run for
 * a logged-in player.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.syvitia.android.sugarshuffle.R;
import com.syvitia.util.LocalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdsAnalyticsPushTest extends AppTestBase {

    /**
     * Logs in with the device's default account and returns the iggid reported to
     * onLoginFinishCallback. AppsFlyer events later carry that iggid as userid.
     */
    private String login() {
        SDKInterfaceManager.loginDefaultAccount();
        return lastJson("onLoginFinishCallback").get("iggid").getAsString();
    }

    @Test
    public void rewardedAdRewardsAndLoadsTheNextOne() {
        login();
        // Keeps the ad that was loaded at login, so the test can check that showing it replaces
        // it.
        RewardedAd shown = SugarGoogleAdService.rewardedAd;
        SugarGoogleAdService.openRewardedAd();
        assertEquals(1, js("onGoogleAdModUserEarnedReward").size());
        assertEquals(1, js("onGoogleAdModRewardedClosed").size());
        // assertNotSame compares references, so the field must hold a new ad object after the
        // close, not the one that was shown.
        assertNotSame(shown, SugarGoogleAdService.rewardedAd);
        assertTrue(SugarGoogleAdService.rewardedAd.isLoaded());
        // logged matches by prefix, so the player id at the end of each event map need not be
        // spelled out. The view and the click each reach AppsFlyer once and the Facebook logger
        // once.
        assertEquals(1, logged("AppsFlyerLib", "event af_ad_view {af_adrev_ad_type=rewarded_video"));
        assertEquals(1, logged("AppsFlyerLib", "event af_ad_click {af_adrev_ad_type=rewarded_video"));
        assertEquals(1, logged("AppEventsLogger", "event AdImpression Bundle[{ad_type=rewarded_video}]"));
        assertEquals(1, logged("AppEventsLogger", "event AdClick Bundle[{ad_type=rewarded_video}]"));
    }

    @Test
    public void adErrorsReachJs() {
        // Before any login, opening an ad reports errorCode 0 and loading another reports 1, each
        // read from the last onShowGoogleAdModError call.
        SugarGoogleAdService.openRewardedAd();
        assertEquals(0, lastJson("onShowGoogleAdModError").get("errorCode").getAsInt());
        SugarGoogleAdService.loadAnotherRewardedAd();
        assertEquals(1, lastJson("onShowGoogleAdModError").get("errorCode").getAsInt());
        // After login, a load fails while the ad network is away; once it is back, opening that
        // ad reports it and loads another.
        login();
        // MobileAds.reset takes the ad network away, so the load that follows fails. initialize
        // then brings the network back before the next open.
        MobileAds.reset();
        SugarGoogleAdService.loadAnotherRewardedAd();
        MobileAds.initialize(activity, SugarVersionHelper.getGoogleAdId());
        SugarGoogleAdService.openRewardedAd();
        // The failed load is reported only when the ad is opened, as errorCode 2. That open also
        // loads a new ad, so the second open earns the reward.
        assertEquals(2, lastJson("onShowGoogleAdModError").get("errorCode").getAsInt());
        SugarGoogleAdService.openRewardedAd();
        assertEquals(1, js("onGoogleAdModUserEarnedReward").size());
    }

    @Test
    public void appsFlyerStartsWithTheStoredGameIdAndReadsTheReferrer() {
        // At launch no game id is stored yet, and resetProcessState cleared the one set by
        // SetGameId. So the customer user id uses the game id for the device language.
        assertEquals(1, logged("AppsFlyerLib", "customer user id {\"g_id\":\"" + SugarVersionHelper.getGameIdByLanguage() + "\"}"));
        // On a second start, the game_id stored in SUGAR_DATA is used instead, and the referrer id
        // from the conversion data is returned by getReferrerIggId.
        new LocalStorage(activity.getApplication(), "SUGAR_DATA").writeString("game_id", "3003");
        AppsFlyerLib.conversionData.put("af_referrer_customer_id", "900001");
        SugarAfSdk.initAppsFlyer();
        assertEquals(1, logged("AppsFlyerLib", "customer user id {\"g_id\":\"3003\"}"));
        assertEquals("900001", SugarAfSdk.getReferrerIggId());
    }

    @Test
    public void appsFlyerEventsCarryThePlayer() {
        // Every AppsFlyer event ends with userid= and the iggid after its own fields. This suffix
        // is appended to each prefix below so that the whole message is matched.
        String player = "userid=" + login() + "}";
        SugarAfSdk.eventAchievedLevel(5, 300);
        SugarAfSdk.eventPlayerLogin();
        SugarAfSdk.eventCompletedRegister("GUEST");
        SugarAfSdk.eventCompletedTutorial(3, true);
        SugarAfSdk.eventClieckAd("banner");
        SugarAfSdk.eventAdView("banner");
        SugarAfSdk.eventSpentCredits("120", 1, 7);
        SugarAfSdk.eventAchievementUnlocked("first win");
        // Arguments map onto keys as shown. For example, eventSpentCredits("120", 1, 7) logs
        // af_content_id=7, af_content_type=1 and af_price=120, so the first argument is the price
        // and the last is the content id.
        String[] events = {
                "achieved level5 {af_level=5, af_score=300, ",
                "af_login {",
                "af_complete_registration {af_registration_method=GUEST, ",
                "af_tutorial_completion {af_content_id=3, af_success=true, ",
                "af_ad_click {af_adrev_ad_type=banner, ",
                "af_ad_view {af_adrev_ad_type=banner, ",
                "af_spent_credits {af_content_id=7, af_content_type=1, af_price=120, ",
                "af_achievement_unlocked {af_description=first win, "};
        for (String event : events) {
            // The event text is the assertion message, so a failure names the event that was not
            // logged exactly once.
            assertEquals(event, 1, logged("AppsFlyerLib", "event " + event + player));
        }
    }

    @Test
    public void signUpRetentionAndLaunchAreSentOnce() {
        String iggId = login();
        LocalStorage events = new LocalStorage(activity.getApplication(), "appsflyer_event_file");
        SugarAfSdk.eventSignUp(iggId);
        SugarAfSdk.checkAndSendAfSignUp();
        SugarAfSdk.eventIggLaunch(iggId);
        // On the first day, SIGN_UP and IGG_LAUNCH are each logged once, even though
        // checkAndSendAfSignUp also ran, and no day-two retention event is sent.
        assertEquals(1, logged("AppsFlyerLib", "event SIGN_UP"));
        assertEquals(0, logged("AppsFlyerLib", "event DAY2_RETENTION"));
        assertEquals(1, logged("AppsFlyerLib", "event IGG_LAUNCH"));

        // 86400000 ms is 24 hours, and one more second makes sure the stored times in
        // appsflyer_event_file count as a day earlier.
        long dayAgo = System.currentTimeMillis() - 86400000L - 1000;
        events.writeLong("retention", dayAgo);
        events.writeLong("iggLaunch", dayAgo);
        // With both times a day old, eventSignUp sends DAY2_RETENTION and eventIggLaunch sends
        // IGG_LAUNCH again, to both AppsFlyer and Firebase.
        SugarAfSdk.eventSignUp(iggId);
        SugarAfSdk.eventIggLaunch(iggId);
        // Moving retention back again and signing up once more still leaves a single
        // DAY2_RETENTION.
        events.writeLong("retention", dayAgo);
        SugarAfSdk.eventSignUp(iggId);
        assertEquals(1, logged("AppsFlyerLib", "event DAY2_RETENTION"));
        assertEquals(1, logged("FirebaseAnalytics", "event DAY2_RETENTION"));
        assertEquals(2, logged("AppsFlyerLib", "event IGG_LAUNCH"));
        assertEquals(2, logged("FirebaseAnalytics", "event IGG_LAUNCH"));

        // Clearing the file forgets that SIGN_UP was sent, so checkAndSendAfSignUp sends it a
        // second time.
        activity.getSharedPreferences("appsflyer_event_file", 0).edit().clear().commit();
        SugarAfSdk.checkAndSendAfSignUp();
        assertEquals(2, logged("AppsFlyerLib", "event SIGN_UP"));
    }

    @Test
    public void facebookAppEventsReachTheLogger() {
        // resetProcessState set the Facebook logger to null, so the SDK is started here before any
        // event is logged.
        SugarFacebookSdk.initFacebookSdk();
        SugarFacebookSdk.eventFbAchievedLevel(5);
        SugarFacebookSdk.eventFbActivatedApp();
        SugarFacebookSdk.eventFbCompletedRegistration("email");
        SugarFacebookSdk.eventFbCompletedTutorial("done", "3", true);
        SugarFacebookSdk.eventFbSpentCredits("120", "booster", 7);
        SugarFacebookSdk.eventFbSAchievementUnlocked("first win");
        // All logger messages are joined and searched for parts, so the tutorial and spent-credits
        // bundles are checked key by key rather than as whole strings.
        String all = String.join("\n", logs("AppEventsLogger"));
        assertTrue(all.contains("event fb_mobile_level_achieved Bundle[{fb_level=5}]"));
        assertTrue(all.contains("event fb_mobile_activate_app"));
        assertTrue(all.contains("event fb_mobile_complete_registration Bundle[{fb_registration_method=email}]"));
        assertTrue(all.contains("event fb_mobile_tutorial_completion"));
        // A true success flag is logged as fb_success=1.
        assertTrue(all.contains("fb_success=1"));
        // eventFbSpentCredits("120", "booster", 7) logs 7 as the event value 7.0 and "120" as
        // fb_content_id.
        assertTrue(all.contains("event fb_mobile_spent_credits value 7.0"));
        assertTrue(all.contains("fb_content_id=120"));
        assertTrue(all.contains("event fb_mobile_achievement_unlocked Bundle[{fb_description=first win}]"));
    }

    @Test
    public void pushMessageIsPostedAsANotificationThatOpensTheLauncher() {
        // Delivers a message straight to the messaging service. The notification it posts carries
        // the app name as title, the message as text and the launcher icon, and its content intent
        // starts AppActivity.
        Robolectric.setupService(SugarFirebaseMessagingService.class).onMessageReceived("Your lives are full");
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(activity.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your lives are full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
