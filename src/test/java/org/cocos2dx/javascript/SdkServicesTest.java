/*
 * Robolectric tests that call SDKInterfaceManager's static entry points against the stub SDK
 * classes. They check the recorded callback calls, the stubs' log lines and the values kept in
 * storage and singletons. Each test seeds the stubs' public static fields, such as
 * IGGAppConfigService.configs or IGGAgreementSigning.assigned, before the call that reads them.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvitia.sdk.IGGSDK;
import com.syvitia.sdk.agreementsigning.IGGAgreementSigning;
import com.syvitia.sdk.agreementsigning.bean.IGGAgreement;
import com.syvitia.sdk.service.IGGAppConfigService;
import com.syvitia.util.LocalStorage;

import java.util.List;

import org.junit.Test;

public class SdkServicesTest extends AppTestBase {

    @Test
    public void appConfigIsSentAndItsComplianceRulesKept() {
        // No server_config has been put yet, and at this point the expected argument is the empty
        // string.
        assertEquals("", lastArg("onInitAppConfigFinished"));

        // Worked case: realname "1" turns real-name checks on and minors antiAddiction "1" turns
        // anti-addiction on. The adult purchaseLimit "0" is read as 99999 and the minors' "50" as
        // 50, as the asserts below expect.
        String raw = "{\"Compliance\":{\"realname\":\"1\",\"purchaseLimit\":\"0\",\"minors\":{\"antiAddiction\":\"1\",\"purchaseLimit\":\"50\"}}}";
        IGGAppConfigService.configs.put("server_config", raw);
        SDKInterfaceManager.initSDK();
        // The element at index 1 must be a call with the config as a quoted string and a whole
        // number as its second argument.
        assertTrue(js("onInitAppConfigFinished").get(1).matches("onInitAppConfigFinished\\(\".*\", \\d+\\);"));
        assertEquals(raw, lastArg("onInitAppConfigFinished"));
        SugarAppConfigure configure = SugarAppConfigure.sharedInstance();
        assertTrue(configure.getRealNameVerificationIsOpen());
        assertTrue(configure.getAntiAddictionIsOpen());
        assertEquals(99999f, configure.getAdultAmountOfLimit(), 0);
        assertEquals(50f, configure.getMinorAmountOfLimit(), 0);

        // A later config changes only what it carries. Realname "0" turns checks off and "200"
        // sets the adult limit, while the minors' empty purchaseLimit leaves 50 in place.
        configure.initializeConfigure("{\"Compliance\":{\"realname\":\"0\",\"purchaseLimit\":\"200\",\"minors\":{\"purchaseLimit\":\"\"}}}");
        assertFalse(configure.getRealNameVerificationIsOpen());
        assertEquals(200f, configure.getAdultAmountOfLimit(), 0);
        assertEquals(50f, configure.getMinorAmountOfLimit(), 0);
        // A config without Compliance keeps the earlier limits, so the adult limit stays 200.
        configure.initializeConfigure("{\"version\":2}");
        assertEquals(200f, configure.getAdultAmountOfLimit(), 0);
    }

    @Test
    public void gameIdIsKeptAndChangingItRestartsTheSdk() {
        // One call stores the id in SugarVersionHelper and under game_id in the SUGAR_DATA
        // storage. It also sets the id, wrapped as g_id JSON, as the AppsFlyerLib customer user
        // id, and leads to one SDK init callback.
        SDKInterfaceManager.setGlobalGameId("2001");
        assertEquals("2001", SugarVersionHelper.getGameId());
        assertEquals("2001", new LocalStorage(activity.getApplication(), "SUGAR_DATA").readString("game_id"));
        assertTrue(logs("AppsFlyerLib").contains("customer user id {\"g_id\":\"2001\"}"));
        assertEquals(1, js("onInitIggSdkFinished").size());

        // Changing the id gives a second init callback and puts the new id on IGGSDK and
        // AppsFlyerLib.
        SDKInterfaceManager.changeGlobalGameId("2002");
        assertEquals(2, js("onInitIggSdkFinished").size());
        assertEquals("2002", IGGSDK.sharedInstance().getGameId());
        assertTrue(logs("AppsFlyerLib").contains("customer user id {\"g_id\":\"2002\"}"));
    }

    @Test
    public void agreementsAreListedSignedAndSent() {
        // With no assigned agreements and no login yet, neither request sends anything.
        SDKInterfaceManager.requestGetAgreementData();
        SDKInterfaceManager.requestSignAgreement();
        assertTrue(js("onGetAllAgreementData").isEmpty());
        assertTrue(js("onSignAgreement").isEmpty());

        IGGAgreementSigning.assigned.add(new IGGAgreement(11, 1, "Terms", "Terms of Service", "https://example.com/terms"));
        IGGAgreementSigning.assigned.add(new IGGAgreement(12, 2, "Privacy", "Privacy Policy", "https://example.com/privacy"));
        SDKInterfaceManager.loginDefaultAccount();
        // The list comes back in the opposite order to the adds: id 12 first, then the type-1
        // agreement. localizedName takes the fourth constructor argument.
        SDKInterfaceManager.requestAgreementSigningStatus();
        JsonObject status = lastJson("onGetAgreementSigningStatus");
        assertTrue(status.has("caption") && status.has("title") && status.has("action"));
        JsonArray list = status.getAsJsonArray("agreementList");
        assertEquals(12, list.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals("Privacy Policy", list.get(0).getAsJsonObject().get("localizedName").getAsString());
        assertEquals(1, list.get(1).getAsJsonObject().get("type").getAsInt());

        SDKInterfaceManager.requestSignAgreement();
        assertTrue(lastJson("onSignAgreement").get("result").getAsBoolean());
        // Once signing has succeeded, the status reply is an empty JSON object.
        SDKInterfaceManager.requestAgreementSigningStatus();
        assertEquals("{}", lastArg("onGetAgreementSigningStatus"));

        // Agreement data keeps the add order, so Terms comes first, with its fourth and fifth
        // constructor arguments as title and url.
        SDKInterfaceManager.requestGetAgreementData();
        JsonObject first = lastJson("onGetAllAgreementData").getAsJsonArray("agreements").get(0).getAsJsonObject();
        assertEquals("Terms of Service", first.get("title").getAsString());
        assertEquals("https://example.com/terms", first.get("url").getAsString());
    }

    @Test
    public void servicePagesOpenForTheGameAndPlayer() {
        SDKInterfaceManager.loginDefaultAccount();
        String iggId = lastJson("onLoginFinishCallback").get("iggid").getAsString();
        SDKInterfaceManager.commitQuestion();
        SDKInterfaceManager.openForum();
        SDKInterfaceManager.gameService();
        SDKInterfaceManager.gameServicePay();
        // Four page requests give four distinct URLs, each carrying the current game_id and the
        // iggid from the login reply.
        List<String> pages = js("openUrl");
        assertEquals(4, pages.stream().distinct().count());
        for (String page : pages) {
            assertTrue(page, page.contains("game_id=" + IGGSDK.sharedInstance().getGameId()) && page.contains("iggid=" + iggId));
        }
    }

    @Test
    public void wifiSettingsAreOpened() {
        SDKInterfaceManager.goToWifiSetting();
        // shadowOf hands back the intent of the next activity started, which Robolectric records
        // without launching it.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
