package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvitia.sdk.account.AccountServer;
import com.syvitia.sdk.account.IGGSession;
import com.syvitia.sdk.agreementsigning.IGGAgreementSigning;
import com.syvitia.sdk.payment.IGGPayment;
import com.syvitia.sdk.payment.bean.IGGPaymentPurchaseLimitation;
import com.syvitia.sdk.service.IGGAppConfigService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches AppActivity as the program does, answers platform screens, and reads what JS received.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppActivity activity;

    @Before
    public void launch() {
        // Reset before building the activity, because onCreate reads this state.
        resetProcessState();
        // setup() runs onCreate through onResume, so each test starts after SDK init and the
        // permission request.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Robolectric keeps static fields from one test to the next; each test starts a new process's state. */
    static void resetProcessState() {
        AccountServer.current = new AccountServer();
        IGGSession.currentSession = null;
        IGGAppConfigService.configs.clear();
        IGGAgreementSigning.assigned.clear();
        IGGAgreementSigning.signatures.clear();
        IGGPayment.catalogue.clear();
        IGGPayment.purchaseLimit = IGGPaymentPurchaseLimitation.IGGPaymentPurchaseLimitationNone.getValue();
        IGGPayment.available = true;
        IGGPayment.purchasesPaid = false;
        AppsFlyerLib.conversionData.clear();
        AccessToken.setCurrentAccessToken(null);
        // Nothing listens there: Graph requests of tests without a Graph server fail at once.
        FacebookSdk.graphAddress = "http://127.0.0.1:1";
        MobileAds.reset();
        GooglePlayPayHelper.payment = null;
        GooglePlayPayHelper.productItems = null;
        GooglePlayPayHelper.paymentReady = false;
        SugarGoogleAdService.rewardedAd = null;
        SugarFacebookSdk.logger = null;
        SugarAfSdk.referrerId = "";
        // Null makes getGameId fall back to the device language.
        SugarVersionHelper.SetGameId(null);
        SDKContextManager context = SDKContextManager.getInstance();
        context.setFacebookOperate(null);
        context.setGoogleOperate(null);
        context.setAgreementSigningFile(null);
        context.setFriendJsonData(null);
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** How many messages logged under the tag start so. */
    static long logged(String tag, String start) {
        // Prefix match, so expected text may stop before variable tails such as the user id.
        return logs(tag).stream().filter(m -> m.startsWith(start)).count();
    }

    /** The scripts JS received that call this function, in order. */
    static List<String> js(String function) {
        List<String> scripts = new ArrayList<>();
        for (String script : logs("Cocos2dxJavascriptJavaBridge")) {
            // The open paren keeps a name from matching a longer one that starts with it.
            if (script.startsWith(function + "(")) {
                scripts.add(script);
            }
        }
        return scripts;
    }

    /** The string argument of the last call JS received to this function, unescaped. */
    static String lastArg(String function) {
        List<String> scripts = js(function);
        assertTrue(function + " not received", !scripts.isEmpty());
        String script = scripts.get(scripts.size() - 1);
        // Takes the text between the first (" and the last quote; for onX("{\"a\":1}") this yields
        // {"a":1}.
        int start = script.indexOf("(\"") + 2;
        return StringEscapeUtils.unescapeJavaScript(script.substring(start, script.lastIndexOf('"')));
    }

    static JsonObject lastJson(String function) {
        return JsonParser.parseString(lastArg(function)).getAsJsonObject();
    }

    /** Waits for work off the main thread to post its answers, and runs them, until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds; it returns without failing when time runs
        // out, so callers assert afterwards.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Answers the screen last started for a result, as the platform would. */
    void answer(int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        // Fails if no screen was started for a result; each call takes that screen off the list.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data);
    }

    /** Answers Facebook's login screen with the access token. */
    void answerFacebook(String token) {
        answer(Activity.RESULT_OK, new Intent().putExtra("access_token", token));
    }
}
