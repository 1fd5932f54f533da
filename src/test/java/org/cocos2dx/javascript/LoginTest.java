/*
 * Tests the account flows that JS drives through SDKInterfaceManager: default device login, guest,
 * Facebook, Google and email sign-in, binding a platform to the current account, and the
 * third-party profile. Signing in with a platform takes two calls. switchLoginAccount with
 * directLogin false starts the sign-in and asks JS to confirm through onNotifyConfirmLoginAccount.
 * Then switchLoginAccountToIGG with directLogin true logs in. Platform screens are answered
 * through AppTestBase, results are read from the JSON that JS received, and prompt texts are
 * compared with the SDK's string resources.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.syvitia.sdk.R;
import com.syvitia.sdk.account.AccountServer;
import com.syvitia.sdk.account.IGGSession;
import com.syvitia.sdk.account.bean.IGGGoogleAccountAuthenticationProfile;
import com.syvitia.util.LocalStorage;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    /**
     * Formats a resource string with the same arguments the SDK uses, so an expected prompt such
     * as LoginConfirm with an iggid matches the prompt exactly.
     */
    private String text(int id, Object... args) {
        return String.format(activity.getString(id), args);
    }

    private LocalStorage storage(String name) {
        return new LocalStorage(activity.getApplication(), name);
    }

    /**
     * The result carries an id, email, name and id_token but no photo, which is why google_photo
     * is later stored as an empty string.
     */
    private void answerGoogle(String token) {
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "g-1").putExtra("email", "player@example.com")
                .putExtra("name", "Player").putExtra("id_token", token));
    }

    /** Creates the Facebook token's account and logs it in, as the game's confirm dialog does. */
    private String loginFacebook(String token) {
        SDKInterfaceManager.switchLoginAccount("{\"type\":1,\"directLogin\":false}");
        answerFacebook(token);
        SDKInterfaceManager.switchLoginAccountToIGG("{\"type\":1,\"directLogin\":true}");
        return lastJson("onLoginFinishCallback").get("iggid").getAsString();
    }

    @Test
    public void defaultLoginReusesTheSessionOnlyOnTheSameDay() {
        // A zone whose short name Date's own parser does not know.
        TimeZone zone = TimeZone.getDefault();
        // The default zone is shared by the whole JVM, so it is restored in finally, and later
        // tests run in the usual zone even if an assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            SDKInterfaceManager.loginDefaultAccount();
            JsonObject first = lastJson("onLoginFinishCallback");
            // A first default login reports error 0, login_type 0, an empty platform_id and the
            // current game id. It also registers push for the new iggid.
            assertEquals(0, first.get("error").getAsInt());
            assertEquals(0, first.get("login_type").getAsInt());
            assertEquals("", first.get("platform_id").getAsString());
            assertEquals(SugarVersionHelper.getGameId(), first.get("game_id").getAsString());
            assertEquals(2, lastJson("onThirdProfileUpdate").get("deviceState").getAsInt());
            assertTrue(logs("IGGFCMPushNotification").contains("push registered for IGG id " + first.get("iggid").getAsString()));

            // A second login on the same day reuses the session, so the accessKey does not change.
            SDKInterfaceManager.loginDefaultAccount();
            assertEquals(first.get("accessKey"), lastJson("onLoginFinishCallback").get("accessKey"));

            // Storing last_verify as a Date string from 24 hours earlier makes the next login a
            // new day. It keeps the iggid but starts a session with a new accessKey.
            storage("SUGAR_DATA").writeString("last_verify", new Date(System.currentTimeMillis() - 86400000L).toString());
            SDKInterfaceManager.loginDefaultAccount();
            JsonObject next = lastJson("onLoginFinishCallback");
            assertEquals(first.get("iggid"), next.get("iggid"));
            assertNotEquals(first.get("accessKey"), next.get("accessKey"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void serverEndingTheSessionTellsJs() {
        SDKInterfaceManager.loginDefaultAccount();
        // Ending the session on the server side calls onSessionExpired once and leaves the current
        // session invalid.
        AccountServer.current.endSession(IGGSession.currentSession.getAccesskey());
        assertEquals(1, js("onSessionExpired").size());
        assertFalse(IGGSession.currentSession.isValid());
    }

    @Test
    public void guestLoginAsksFirstThenLogsIn() {
        // When no guest account exists yet, the prompt uses the NewCreate text and loginType 0.
        SDKInterfaceManager.switchLoginAccount("{\"type\":0,\"directLogin\":false}");
        JsonObject prompt = lastJson("onNotifyConfirmLoginAccount");
        assertEquals(text(R.string.LoginScene_Guest_Prompt_NewCreate), prompt.get("detail").getAsString());
        assertEquals(0, prompt.get("loginType").getAsInt());

        SDKInterfaceManager.switchLoginAccountToIGG("{\"type\":0,\"directLogin\":true}");
        String iggId = lastJson("onLoginFinishCallback").get("iggid").getAsString();

        // Once the guest account exists, the prompt names it as Guest- plus its iggid.
        // switchLoginAccount with directLogin true then logs in by itself, giving a second
        // onLoginFinishCallback for the same iggid.
        SDKInterfaceManager.switchLoginAccount("{\"type\":0,\"directLogin\":false}");
        assertEquals(text(R.string.LoginScene_ThirdPartyAccount_Prompt_LoginConfirm, "Guest-" + iggId),
                lastJson("onNotifyConfirmLoginAccount").get("detail").getAsString());
        SDKInterfaceManager.switchLoginAccount("{\"type\":0,\"directLogin\":true}");
        assertEquals(2, js("onLoginFinishCallback").size());
        assertEquals(iggId, lastJson("onLoginFinishCallback").get("iggid").getAsString());
    }

    @Test
    public void facebookLoginCreatesConfirmsAndRefusesTheSameLogin() {
        SDKInterfaceManager.switchLoginAccount("{\"type\":1,\"directLogin\":false}");
        // The token from the Facebook screen is stored under facebook_token, and because no
        // account has it yet, the prompt uses NewCreate with loginType 1.
        answerFacebook("fb-1");
        assertEquals("fb-1", storage("FACEBOOK_ACCOUNT_FILE").readString("facebook_token"));
        JsonObject prompt = lastJson("onNotifyConfirmLoginAccount");
        assertEquals(text(R.string.LoginScene_ThirdPartyAccount_Prompt_NewCreate), prompt.get("detail").getAsString());
        assertEquals(1, prompt.get("loginType").getAsInt());

        SDKInterfaceManager.switchLoginAccountToIGG("{\"type\":1,\"directLogin\":true}");
        JsonObject session = lastJson("onLoginFinishCallback");
        assertEquals(1, session.get("login_type").getAsInt());
        // For Facebook, platform_id is the token that the screen returned.
        assertEquals("fb-1", session.get("platform_id").getAsString());

        // Signing in again with the token that is already logged in gives onLoginError with the
        // AlreadyLogin text instead of a prompt.
        SDKInterfaceManager.switchLoginAccount("{\"type\":1,\"directLogin\":false}");
        answerFacebook("fb-1");
        assertEquals(text(R.string.LoginScene_ThirdPartyAccount_Prompt_AlreadyLogin), lastJson("onLoginError").get("detail").getAsString());

        // After switching to the guest account, the same token asks to log in to the account that
        // owns it, named by its bare iggid.
        SDKInterfaceManager.switchLoginAccountToIGG("{\"type\":0,\"directLogin\":true}");
        SDKInterfaceManager.switchLoginAccount("{\"type\":1,\"directLogin\":false}");
        answerFacebook("fb-1");
        assertEquals(text(R.string.LoginScene_ThirdPartyAccount_Prompt_LoginConfirm, session.get("iggid").getAsString()),
                lastJson("onNotifyConfirmLoginAccount").get("detail").getAsString());
    }

    @Test
    public void cancelledFacebookScreenReportsTheFailure() {
        SDKInterfaceManager.switchLoginAccount("{\"type\":1,\"directLogin\":false}");
        // A cancelled Facebook screen is reported to onLoginFacebookFinished with error 3.
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(3, lastJson("onLoginFacebookFinished").get("error").getAsInt());
    }

    @Test
    public void googleLoginKeepsTheAccountAndLogsIn() {
        SDKInterfaceManager.switchLoginAccount("{\"type\":3,\"directLogin\":false}");
        // The Google screen is started for a result under request code 9001, which answerGoogle
        // then answers.
        assertEquals(9001, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        answerGoogle("g-token");
        LocalStorage google = storage("GOOGLE_ACCOUNT_FILE");
        assertEquals("g-token", google.readString("google_token"));
        assertEquals("player@example.com", google.readString("google_email"));
        assertEquals("Player", google.readString("google_name"));
        assertTrue(google.readString("google_id").contains("player@example.com"));
        assertEquals("", google.readString("google_photo"));
        assertEquals(3, lastJson("onNotifyConfirmLoginAccount").get("loginType").getAsInt());

        SDKInterfaceManager.switchLoginAccountToIGG("{\"type\":3,\"directLogin\":true}");
        assertEquals(3, lastJson("onLoginFinishCallback").get("login_type").getAsInt());
    }

    @Test
    public void googleResultWithoutAccountIsOnlyLogged() {
        // A cancelled Google screen without an account sends JS nothing and only logs
        // signInResult:failed.
        SDKInterfaceManager.switchLoginAccount("{\"type\":3,\"directLogin\":false}");
        int received = logs("Cocos2dxJavascriptJavaBridge").size();
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(received, logs("Cocos2dxJavascriptJavaBridge").size());
        assertTrue(logs(SDKInterfaceManager.TAG).stream().anyMatch(m -> m.contains("signInResult:failed")));
    }

    @Test
    public void emailSignInLogsInAndRefusesWrongCredentials() {
        // Email sign-in logs in directly with login_type 2, with no confirm prompt.
        SDKInterfaceManager.loginDefaultEmailAccount("{\"email\":\"player@example.com\",\"password\":\"secret\"}");
        JsonObject session = lastJson("onLoginFinishCallback");
        assertEquals(2, session.get("login_type").getAsInt());

        // switchLoginAccount with type 2 and credentials also logs straight in, to the same iggid.
        SDKInterfaceManager.switchLoginAccount("{\"type\":2,\"directLogin\":false,\"email\":\"player@example.com\",\"password\":\"secret\"}");
        assertEquals(session.get("iggid"), lastJson("onLoginFinishCallback").get("iggid"));

        // A wrong password and an empty email each give error 4. That makes four
        // onLoginFinishCallback calls in all, two successes and two failures.
        SDKInterfaceManager.loginDefaultEmailAccount("{\"email\":\"player@example.com\",\"password\":\"other\"}");
        assertEquals(4, lastJson("onLoginFinishCallback").get("error").getAsInt());
        SDKInterfaceManager.loginDefaultEmailAccount("{\"email\":\"\",\"password\":\"secret\"}");
        assertEquals(4, lastJson("onLoginFinishCallback").get("error").getAsInt());
        assertEquals(4, js("onLoginFinishCallback").size());
    }

    @Test
    public void bindingAddsThePlatformToTheCurrentAccount() {
        SDKInterfaceManager.loginDefaultAccount();
        String iggId = lastJson("onLoginFinishCallback").get("iggid").getAsString();
        // Binding starts with switchBindAccount, and the platform screen's answer completes it.
        // onBindFinishCallback reports the current iggid, not a new account.
        SDKInterfaceManager.switchBindAccount("{\"type\":1}");
        answerFacebook("fb-1");
        assertEquals(iggId, lastJson("onBindFinishCallback").get("iggid").getAsString());
        SDKInterfaceManager.switchBindAccount("{\"type\":3}");
        answerGoogle("g-token");
        assertEquals(2, js("onBindFinishCallback").size());
        // After the Google binding, the third-party profile sent to JS lists googleplus.
        assertTrue(lastArg("onThirdProfileUpdate").contains("googleplus"));
    }

    @Test
    public void bindingATokenOfAnotherAccountFails() {
        // The other account is created first, so its Facebook token is already owned when the
        // default account tries to bind it.
        String other = loginFacebook("fb-other");
        SDKInterfaceManager.loginDefaultAccount();
        SDKInterfaceManager.switchBindAccount("{\"type\":1}");
        answerFacebook("fb-other");
        // The prompt is AlreadyBind, naming the iggid of the account that owns the token.
        assertEquals(text(R.string.BindingScene_ThirdPartyAccount_Prompt_AlreadyBind, other), lastJson("onLoginError").get("detail").getAsString());

        IGGGoogleAccountAuthenticationProfile profile = new IGGGoogleAccountAuthenticationProfile();
        profile.setPlatform("facebook");
        profile.setToken("fb-other");
        // Binding the same token directly through switchBindThirdToIGG fails with error 2.
        SDKInterfaceManager.switchBindThirdToIGG(profile);
        assertEquals(2, lastJson("onBindFinishCallback").get("error").getAsInt());
    }

    @Test
    public void thirdProfileTellsWhoseDeviceTheGuestBindingIs() {
        SDKInterfaceManager.loginDefaultAccount();
        JsonObject profile = lastJson("onThirdProfileUpdate");
        // The default login binds a guest entry that is marked hasBound, and with this device's
        // uuid the deviceState is 2.
        assertEquals(2, profile.get("deviceState").getAsInt());
        JsonObject guest = profile.getAsJsonArray("thirdList").get(0).getAsJsonObject();
        assertEquals("guest", guest.get("bindType").getAsString());
        assertTrue(guest.get("hasBound").getAsBoolean());

        // Changing the uuid in igg_device makes the device look like another install, so the guest
        // binding reports deviceState 1.
        storage("igg_device").writeString("uuid", "another-install");
        SDKInterfaceManager.loadThirdProfile();
        assertEquals(1, lastJson("onThirdProfileUpdate").get("deviceState").getAsInt());

        // Logged in with a Facebook account instead, the profile reports deviceState 0.
        loginFacebook("fb-1");
        SDKInterfaceManager.loadThirdProfile();
        assertEquals(0, lastJson("onThirdProfileUpdate").get("deviceState").getAsInt());
    }
}
