/*
 * Connects a JS game layer to native account, login, binding, push, app-config and
 * agreement-signing services. JS calls the static entry points; each one starts an asynchronous
 * SDK or Facebook/Google request, and the result returns to JS as a global-function call run on
 * the GL thread through dispatchJsModel or runJsModel. Shared state lives in the SDKContextManager
 * singleton: the Facebook callback manager, the Google sign-in client, the pending Facebook or
 * Google operation (login or bind), the callback view name and the agreement file waiting to be
 * signed. Provider tokens are kept in LocalStorage files, so a later call can log in with a token
 * obtained earlier. initSDK must run before any login, bind or agreement call.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvitia.sdk.IGGSDK;
import com.syvitia.sdk.IGGSDKConstant;
import com.syvitia.sdk.IGGURLBundle;
import com.syvitia.sdk.R;
import com.syvitia.sdk.account.IGGLogin;
import com.syvitia.sdk.account.IGGLoginDelegate;
import com.syvitia.sdk.account.IGGLoginListener;
import com.syvitia.sdk.account.IGGSession;
import com.syvitia.sdk.account.bean.IGGGoogleAccountAuthenticationProfile;
import com.syvitia.sdk.account.bean.IGGThirdPartyAuthorizationProfile;
import com.syvitia.sdk.accountmanagementguideline.IGGAccountManagementGuideline;
import com.syvitia.sdk.accountmanagementguideline.bindscene.IGGThirdPartyAccountBindingScene;
import com.syvitia.sdk.accountmanagementguideline.loginscene.IGGGuestLoginScene;
import com.syvitia.sdk.accountmanagementguideline.loginscene.IGGThirdPartyAccountLoginScene;
import com.syvitia.sdk.accountmanagementguideline.valueobject.IGGUserBindingProfile;
import com.syvitia.sdk.accountmanagementguideline.valueobject.IGGUserProfile;
import com.syvitia.sdk.agreementsigning.IGGAssignedAgreementsRequestListener;
import com.syvitia.sdk.agreementsigning.IGGSigningListener;
import com.syvitia.sdk.agreementsigning.IGGStatusRequestListener;
import com.syvitia.sdk.agreementsigning.bean.IGGAgreement;
import com.syvitia.sdk.agreementsigning.bean.IGGAgreementSigningFile;
import com.syvitia.sdk.agreementsigning.bean.IGGAgreementSigningStatus;
import com.syvitia.sdk.agreementsigning.bean.IGGAssignedAgreements;
import com.syvitia.sdk.bean.IGGAppConfig;
import com.syvitia.sdk.error.IGGException;
import com.syvitia.sdk.push.IGGFCMPushNotification;
import com.syvitia.sdk.push.IGGPushNotification;
import com.syvitia.sdk.service.IGGAppConfigService;
import com.syvitia.util.LocalStorage;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringEscapeUtils;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Most members are static and are reached from JS. The instance methods only receive Android
 * activity results and permission results for this activity.
 */
public class SDKInterfaceManager extends FragmentActivity {
    public static final String TAG = "SDKInterface";

    /**
     * Codes carried in the "error" field of the JSON sent to JS. SUCCESS is set on every session
     * payload, and the others mark the failure paths below.
     */
    public static int SUCCESS = 0, ERR_NO_NETWORK = 1, ERR_BOUND_OTHER_ACCOUNT = 2, ERR_LOGIN_FACEBOOK_FAILED = 3, ERR_LOGIN_EMAIL_FAILED = 4, ERR_EXPIRED_SESSION = 5, ERR_LOGIN_DEFAULT_FAILED = 6;

    /**
     * Records the game id in three places: the version helper that initIggSDK reads, the
     * SUGAR_DATA store and the SugarAfSdk customer data. The SDK itself is not reconfigured here.
     */
    public static void setGlobalGameId(String gameId) {
        SugarVersionHelper.SetGameId(gameId);
        LocalStorage sugarData = new LocalStorage(IGGSDK.sharedInstance().getApplication(), "SUGAR_DATA");
        sugarData.writeString("game_id", gameId);
        SugarAfSdk.setCustomerUserData(gameId);
    }

    /**
     * Same three writes as setGlobalGameId, followed by a full SDK reinitialisation. SetGameId has
     * to come first because initIggSDK reads the id back through SugarVersionHelper.getGameId.
     */
    public static void changeGlobalGameId(String gameId) {
        SugarVersionHelper.SetGameId(gameId);
        LocalStorage sugarData = new LocalStorage(IGGSDK.sharedInstance().getApplication(), "SUGAR_DATA");
        sugarData.writeString("game_id", gameId);
        SugarAfSdk.setCustomerUserData(gameId);

        initIggSDK();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Passes every result to the Facebook callback manager first, so a Facebook login dialog
     * reaches the callback registered in initFacebookSDK. Only request code 9001, the code
     * switchLoginGoogle and switchBindGoogle start with, goes on to the Google handler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKContextManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Google sign-in request
            case 9001:
                // The intent returned by the Google sign-in screen already holds a finished task,
                // so its result can be read at once.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInGoogleResult(task);
                break;
            default:
                break;
        }

    }

    public static boolean checkHasNetwork() {
        return true;
    }

    /**
     * Runs the SDK setup first, then Facebook, then Google. The Facebook step creates the callback
     * manager that onActivityResult uses, and the Google step stores the client that the Google
     * login and bind calls need. Agreement signing is set up last, and the method returns true in
     * every case.
     */
    public static boolean initSDK() {

        initIggSDK();
        initFacebookSDK();
        initGoogleSDK();

        SDKContextManager.getInstance().initAgreementSigning();

        return true;
    }

    /**
     * Runs when the SDK finishes initialising. It tells JS through onInitIggSdkFinished and then
     * loads the app configuration, so JS gets the init callback before any config callback.
     */
    public static class InitFinish implements IGGSDK.IGGSDKinitFinishListener {
        @Override
        public void finish() {
            dispatchJsModel("onInitIggSdkFinished", "");
            loadAppConfig();
        }
    }

    /**
     * Installs the session-expiry delegate, copies every setting from SugarVersionHelper onto the
     * shared SDK instance, and only then calls initialize. Settings made after initialize would
     * miss this start. Completion arrives in InitFinish.
     */
    public static void initIggSDK() {
        IGGLogin.sharedInstance().setLoginDelegate(new IGGLoginDelegate() {

            @Override
            public void onSessionExpired(IGGSession expiredSession) {
                Log.e("AppActivity", "Session expiredSession !!!!!!!!!");
                // The expired session is dropped before JS hears of it, so whatever JS does in
                // onSessionExpired no longer sees it as current.
                IGGSession.invalidateCurrentSession();

                dispatchJsModel("onSessionExpired", "");

            }
        });

        IGGSDK iggSdk = IGGSDK.sharedInstance();
        iggSdk.setRegionalCenter(SugarVersionHelper.getRegionalCenter());
        iggSdk.setDataCenter(SugarVersionHelper.getDataCenter());
        iggSdk.setFamily(SugarVersionHelper.getFamily());
        iggSdk.setGameId(SugarVersionHelper.getGameId());
        iggSdk.setSecretKey(SugarVersionHelper.getSecretKey());
        // The enhanced secret key is given the same value as the ordinary secret key.
        iggSdk.setEnhancedSecretKey(SugarVersionHelper.getSecretKey());
        iggSdk.setChinaMainland(SugarVersionHelper.getChinaMainLand());
        iggSdk.setUseExternalStorage(true);
        iggSdk.setPaymentKey(SugarVersionHelper.getPaymentKey());
        iggSdk.setSwitchHttps(true);
        // The application context is set just before initialize, which needs it.
        iggSdk.setApplication(SDKContextManager.getInstance().getApplication());
        iggSdk.initialize(new InitFinish());
    }

    /**
     * Builds sign-in options that ask for the account id, the email address and an ID token for
     * the server client id from SugarVersionHelper. The ID token is what handleSignInGoogleResult
     * stores and later hands to the account SDK. The client is kept in SDKContextManager and
     * reused for every sign-out and sign-in intent.
     */
    private static boolean initGoogleSDK() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestIdToken(SugarVersionHelper.getGoogleIdToken())
                .requestEmail().build();

        SDKContextManager.getInstance().setGoogleSignInClient(GoogleSignIn.getClient(SDKContextManager.getInstance().getAppContext(), gso));
        return true;
    }

    /**
     * Initialises the Facebook SDK and registers one callback on the LoginManager singleton for
     * all later login dialogs. Success saves the token and then either logs in or binds, depending
     * on the operation flag. Cancel and error both send ERR_LOGIN_FACEBOOK_FAILED to
     * onLoginFinishedFacebook... more precisely, to onLoginFacebookFinished.
     */
    private static void initFacebookSDK() {
        FacebookSdk.sdkInitialize(SDKContextManager.getInstance().getApplication());
        SDKContextManager.getInstance().setCallbackManager(CallbackManager.Factory.create());
        final CallbackManager callbackManager = SDKContextManager.getInstance().getCallbackManager();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        String token = loginResult.getAccessToken().getToken();

                        IGGThirdPartyAuthorizationProfile profile = new IGGThirdPartyAuthorizationProfile();
                        profile.setPlatform("facebook");
                        profile.setToken(token);

                        LocalStorage facebookAccountData = new LocalStorage(IGGSDK.sharedInstance().getApplication(), "FACEBOOK_ACCOUNT_FILE");
                        // Written before the branch below because switchLoginFacebookToIGG reads
                        // the token back from this file, not from the login result.
                        facebookAccountData.writeString("facebook_token", token);
                        // Runs on its own and reports the name separately through
                        // onUpdatePersonFacebookInfo, so it can arrive before or after the login
                        // result.
                        getFacebookPersonInfo();
                        // The operate flag is set by switchLoginFacebook or switchBindFacebook
                        // before the login dialog opens. It decides whether the fresh token logs
                        // in or binds. With neither value set, the token is stored and the
                        // person info requested, and nothing else happens.
                        if (SDKContextManager.getInstance().getFacebookOperate() == AccOperateType.LOGIN_FACEBOOK) {
                            // With false, an account the server does not know, or one tied to
                            // another IGG id, only produces a confirmation prompt in JS and is not
                            // logged in.
                            switchLoginFacebookToIGG(false);
                        } else if (SDKContextManager.getInstance().getFacebookOperate() == AccOperateType.BIND_FACEBOOK) {
                            switchBindFacebookToIGG(profile);
                        }


                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error send the same error code, so JS cannot tell them apart.
                        Log.e(TAG, "facebook_account_oauth_Cancel");
                        JsonObject object = new JsonObject();
                        object.addProperty("error", ERR_LOGIN_FACEBOOK_FAILED);
                        dispatchJsModel("onLoginFacebookFinished", StringEscapeUtils.escapeJavaScript(object.toString()));
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e(TAG, "facebook_account_oauth_Error: " + exception);
                        JsonObject object = new JsonObject();
                        object.addProperty("error", ERR_LOGIN_FACEBOOK_FAILED);
                        dispatchJsModel("onLoginFacebookFinished", StringEscapeUtils.escapeJavaScript(object.toString()));
                    }
                });
    }


    /**
     * Starts the "server_config" load on the UI thread, and the callback returns on that thread.
     * On success the raw config and the server timestamp go to onInitAppConfigFinished. Each
     * failure path handled here (SDK error, null config, or an exception while posting) calls the
     * same JS function with an empty string, so JS is not left waiting.
     */
    private static void loadAppConfig() {
        try {
            SDKContextManager.getInstance().getAppActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    IGGAppConfigService appConfigService = new IGGAppConfigService();
                    appConfigService.load("server_config",
                            IGGSDKConstant.IGGAppConfigContentFormat.DEFAULT,
                            new IGGAppConfigService.AppConfigListener() {
                                @Override
                                public void onAppConfigLoadFinished(IGGException e, IGGAppConfig appconfig) {
                                    if (!e.isOccurred()) {

                                        if (null != appconfig) {
                                            SDKContextManager.getInstance().getAppActivity().runOnGLThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // For a raw config of {"a":1} and a timestamp of
                                                    // 12345, this evaluates
                                                    // onInitAppConfigFinished("{\"a\":1}", 12345). The
                                                    // raw string is escaped because it is placed inside
                                                    // a JS string literal.
                                                    String js = String.format("onInitAppConfigFinished(\"%s\", %d);", StringEscapeUtils.escapeJavaScript(appconfig.getRawString()), appconfig.getServerTimestamp());
                                                    Log.e(TAG, "eval string: " + js);
                                                    Cocos2dxJavascriptJavaBridge.evalString(js);
                                                }
                                            });
                                            // Runs at once on this thread, while the JS call above
                                            // is only queued for the GL thread. The native config
                                            // can therefore be ready before JS receives it.
                                            SugarAppConfigure.sharedInstance().initializeConfigure(appconfig.getRawString());
                                        }else {
                                            Log.e("Game configuration", "Game configuration is null");
                                            dispatchJsModel("onInitAppConfigFinished", "");
                                        }

                                    } else {
                                        Log.e("Game configuration", "Game configuration error , Please retry the configuration");
                                        dispatchJsModel("onInitAppConfigFinished", "");
                                    }
                                }
                            });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Game configuration", "Game configuration error , Please retry the configuration");
            dispatchJsModel("onInitAppConfigFinished", "");
        }
    }

    /**
     * getResult throws ApiException when sign-in was cancelled or failed. That case is only
     * logged, so JS gets no callback. On success the account details are saved in
     * GOOGLE_ACCOUNT_FILE, where switchLoginGoogleToIGG later reads google_token. The Google
     * operation flag then decides between logging in with that stored token and binding with the
     * profile built here.
     */
    public static void handleSignInGoogleResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                Log.e(TAG, "用户名是:" + account.getDisplayName() + " ," +
                        "用户email是:" + account.getEmail() + " ," +
                        "用户头像是:" + account.getPhotoUrl() + " ," +
                        "用户Id是:" + account.getId());
            }

            LocalStorage googleAccountData = new LocalStorage(IGGSDK.sharedInstance().getApplication(), "GOOGLE_ACCOUNT_FILE");
            googleAccountData.writeString("google_id", account.getAccount().toString());
            googleAccountData.writeString("google_token", account.getIdToken());
            googleAccountData.writeString("google_email", account.getEmail());
            googleAccountData.writeString("google_name", account.getDisplayName());
            // An account without a photo is stored as an empty string rather than being left out.
            googleAccountData.writeString("google_photo", account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "");

            IGGGoogleAccountAuthenticationProfile profile = new IGGGoogleAccountAuthenticationProfile();
            profile.setPlatform("googleplus");
            profile.setTokenType(IGGGoogleAccountAuthenticationProfile.IGGGoogleAccountTokenType.ID_TOKEN);
            profile.setToken(account.getIdToken());
            // Login passes false, so a new or clashing account only leads to a confirmation prompt
            // in JS. The profile built above is used only by the bind branch.
            if (SDKContextManager.getInstance().getGoogleOperate() == AccOperateType.LOGIN_GOOGLE)
                switchLoginGoogleToIGG(false);
            else if (SDKContextManager.getInstance().getGoogleOperate() == AccOperateType.BIND_GOOGLE)
                switchBindGoogleToIGG(profile);

        } catch (ApiException e) {
            e.printStackTrace();
            Log.e(TAG, "1 signInResult:failed code: " + e.getStatusCode() + ", msg: " + e.getLocalizedMessage());
        }
    }


    /**
     * Asks the Graph "me" endpoint for the current token's user and sends id and name to JS as
     * platform_id and platform_name. A failed request or a missing field ends in the catch block,
     * which only logs, so JS gets nothing in that case.
     */
    private static void getFacebookPersonInfo() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject json, GraphResponse response) {

                        try {
                            Log.e(TAG, "getFacebookPersonInfo:" + json);
                            JsonObject object = new JsonObject();
                            object.addProperty("platform_id", json.getString("id"));
                            object.addProperty("platform_name", json.getString("name"));
                            dispatchJsModel("onUpdatePersonFacebookInfo", StringEscapeUtils.escapeJavaScript(object.toString()));
                        } catch (Exception e) {
                            Log.e(TAG, "Parse json error");
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Only these two fields are requested, which are exactly the two that onCompleted reads.
        parameters.putString("fields", "id,name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request AppActivity makes at start counts. Any denied permission skips SDK
        // initialisation and only logs.
        if (requestCode == SDKContextManager.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS && hasAllPermissionsGranted(grantResults)) {
            // Reuses InitFinish, so JS receives the same init and config callbacks here as on the
            // initIggSDK path.
            IGGSDK.sharedInstance().initialize(new InitFinish());
        } else {
            Log.e(TAG, "no permissions");

        }
    }


    /**
     * Fails as soon as it meets one denied entry. An empty array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The stored name becomes the JS module name used by loginSuccessWork.
     */
    public static void setCallBackView(String viewName) {
        Log.e(TAG, "Set CallBack View: " + viewName);
        SDKContextManager.getInstance().setCallbackView(viewName);
    }


    /**
     * Produces Global.dispatch("module","function","params"). The three values are inserted
     * between double quotes without escaping, so parameters must already be JS-escaped, as
     * createSessionData returns them. Evaluation is queued on the GL thread, where the JS engine
     * runs.
     */
    private static void runJsModel(final String moduleName, final String functionName, final String parameters) {
        Log.e(TAG, "Global.dispatch(\"" + moduleName + "\",\"" + functionName + "\",\"" + parameters + "\");");
        SDKContextManager.getInstance().getAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String js = "Global.dispatch(\"" + moduleName + "\",\"" + functionName + "\",\"" + parameters + "\");";
                Log.e(TAG, "eval string: " + js);
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });

    }

    /**
     * Calls the global JS function moduleName with a single string argument. For example,
     * moduleName "onLoginError" and parameters {\"detail\":\"x\"} give
     * onLoginError("{\"detail\":\"x\"}"). Callers escape JSON before passing it, and an empty
     * parameters value produces f(""). Evaluation is queued on the GL thread, so this method
     * returns before the JS runs.
     */
    public static void dispatchJsModel(final String moduleName, final String parameters) {
        SDKContextManager.getInstance().getAppActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String js = moduleName + "(\"" + parameters + "\");";
                Log.e(TAG, "eval string: " + js);
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * Opens the system Wi-Fi settings screen from the current game activity.
     */
    public static void goToWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);

        SDKContextManager.getInstance().getAppActivity().startActivity(intent);
    }

    /**
     * Builds the escaped JSON session payload that JS receives on login and bind. Each call also
     * has side effects: it starts a separate asynchronous profile load that reports through
     * onThirdProfileUpdate, logs a launch event, and moves push-notification registration to this
     * session's IGG id. Every successful login or bind therefore repeats these steps.
     */
    private static String createSessionData(IGGSession session) {
        loadThirdProfile();

        if (null != session) {
            SugarAfSdk.eventIggLaunch(session.getIGGId());
        }

        JsonObject object = new JsonObject();
        object.addProperty("error", SUCCESS);
        object.addProperty("iggid", session.getIGGId());
        object.addProperty("accessKey", session.getAccesskey());
        // The login type goes to JS as an enum ordinal. GOOGLE_PLAY is mapped directly, and every
        // other type is looked up from its lower-cased name. These are the same ordinals that JS
        // sends back as "type" to the switch methods, which index IGGLoginType.values() with them.
        if (session.getLoginType().toString().equals("GOOGLE_PLAY"))
            object.addProperty("login_type", IGGSDKConstant.IGGLoginType.GOOGLE_PLAY.ordinal());
        else
            object.addProperty("login_type", IGGSDKConstant.IGGLoginType.getInstanceFromTypeName(session.getLoginType().toString().toLowerCase()).ordinal());

        object.addProperty("platform_id", session.getThirdPlatformId());
        // Photo and name are left blank here. The Facebook name reaches JS separately through
        // onUpdatePersonFacebookInfo.
        object.addProperty("platform_photo", "");
        object.addProperty("platform_name", "");

        object.addProperty("game_id", IGGSDK.sharedInstance().getGameId());

        // The current push registration is torn down before FCM is initialised for the new IGG id,
        // so pushes follow the account that just logged in.
        IGGPushNotification.getCurrent().uninitialize();

        IGGFCMPushNotification.sharedInstance().initialize(session.getIGGId());

        return StringEscapeUtils.escapeJavaScript(object.toString());
    }

    /**
     * Guest-binding result of the account, mapped by loadThirdProfile to deviceState 0, 1 or 2.
     */
    public enum GuestBindState {
        NONE, //未绑定
        BIND_CURRENT_DEVICE, //绑定当前设备
        BIND_NO_CURRENT_DEVICE, // 存在游客id，但是未绑定当前设备
    }

    /**
     * Loads the current user's bindings and sends JS one entry per binding in thirdList, together
     * with a deviceState. The deviceState is 2 when a guest binding belongs to this device, 1 when
     * guest bindings exist but none belong to this device, and 0 when there is no guest binding. A
     * null profile ends the callback without telling JS.
     */
    public static void loadThirdProfile() {

        IGGAccountManagementGuideline.sharedInstance().loadUser(new IGGAccountManagementGuideline.IGGAccountManagementGuidelineListener() {
            @Override
            public void onComplete(IGGException e, IGGUserProfile userProfile) {
                if (userProfile == null) {
                    return;
                }
                GuestBindState guestBindState = GuestBindState.NONE;
                JsonObject userData = new JsonObject();
                JsonArray list = new JsonArray();
                List<IGGUserBindingProfile> bindInfos = userProfile.getBindingProfiles();

                // Every binding is added to the list whatever its type. Only guest bindings are
                // also checked against this device's registered ids.
                for (int i = 0; i < bindInfos.size(); i++) {
                    IGGUserBindingProfile userBindInfo = bindInfos.get(i);
                    if (userBindInfo.getType().toLowerCase().equals(IGGSDKConstant.IGGLoginType.GUEST.name().toLowerCase())) {
                        String id = userBindInfo.getKey();

                        IGGSDK.IGGDeviceIdInfo deviceIdInfo = IGGSDK.sharedInstance().getDeviceRegisterId();

                        // The gaid must match the key exactly, while the uuid only has to appear
                        // inside the key. For example, uuid "u1" matches the key "g-u1".
                        if (null != deviceIdInfo.gaid && id.equals(deviceIdInfo.gaid)) {
                            guestBindState = GuestBindState.BIND_CURRENT_DEVICE;
                        } else if (null != deviceIdInfo.uuid && id.contains(deviceIdInfo.uuid)) {
                            guestBindState = GuestBindState.BIND_CURRENT_DEVICE;
                        }

                    }

                    try {
                        JsonObject userItem = new JsonObject();
                        userItem.addProperty("bindType", userBindInfo.getType());
                        userItem.addProperty("displayName", userBindInfo.getDisplayName());
                        userItem.addProperty("hasBound", userBindInfo.isHasBound());
                        list.add(userItem);
                    } catch (JsonIOException e1) {
                        e1.printStackTrace();
                    }
                }

                // The second pass runs only when no guest binding matched this device. Any guest
                // binding then means the account has a guest id on some other device.
                if (guestBindState == GuestBindState.NONE) {
                    for (int i = 0; i < bindInfos.size(); i++) {
                        IGGUserBindingProfile userBindInfo = bindInfos.get(i);
                        if (userBindInfo.getType().toLowerCase().equals(IGGSDKConstant.IGGLoginType.GUEST.name().toLowerCase())) {
                            guestBindState = GuestBindState.BIND_NO_CURRENT_DEVICE;
                        }
                    }

                }

                int deviceState = 0;
                switch (guestBindState) {
                    case NONE:
                        deviceState = 0;
                        Log.e(TAG, "====================== 未绑定设备");
                        break;
                    case BIND_NO_CURRENT_DEVICE:
                        deviceState = 1;
                        Log.e(TAG, "====================== 未绑定当前设备");
                        break;
                    case BIND_CURRENT_DEVICE:
                        deviceState = 2;
                        Log.e(TAG, "====================== 绑定当前设备");
                        break;
                    default:
                        break;
                }

                userData.addProperty("deviceState", deviceState);
                userData.add("thirdList", list);
                dispatchJsModel("onThirdProfileUpdate", StringEscapeUtils.escapeJavaScript(userData.toString()));
            }
        });
    }

    /**
     * Sends the session through Global.dispatch, using the view set by setCallBackView as the
     * module and loginFinished as the function.
     */
    private static void loginSuccessWork(IGGSession session) {
        runJsModel(SDKContextManager.getInstance().getCallbackView(), "loginFinished", createSessionData(session));
    }

    /**
     * This helper and the three after it hand a URL from IGGURLBundle to the JS function openUrl.
     * The URL goes into the JS string literal unchanged.
     */
    public static void commitQuestion() {
        dispatchJsModel("openUrl", IGGURLBundle.sharedInstance().serviceURL());
    }

    public static void openForum() {
        dispatchJsModel("openUrl", IGGURLBundle.sharedInstance().forumURL());
    }

    public static void gameService() {
        dispatchJsModel("openUrl", IGGURLBundle.sharedInstance().livechatURL());
    }

    public static void gameServicePay() {
        dispatchJsModel("openUrl", IGGURLBundle.sharedInstance().paymentLivechatURL());
    }


    /**
     * Restores the saved session and decides whether the network login must run. It runs when the
     * session is invalid, when no last_verify stamp exists, or when the stamp is from an earlier
     * day. A valid session restored again on the same day skips the network and goes straight to
     * JS. Both paths fire the same sign-up event and ad and Facebook initialisation before
     * onLoginFinishCallback.
     */
    public static void loginDefaultAccount() {
        Log.e(TAG, "------------ loginDefaultAccount");
        IGGLoginListener loginListener = new IGGLoginListener() {
            @Override
            public void onLoginFinished(IGGException e, IGGSession session) {
                Log.e(TAG, "------------ onLoginFinished");

                // A failed network login, a null session or an invalid session is only logged, and
                // JS gets no callback from this listener.
                if (e.isOccurred()) {
                    Log.e(TAG, "error code :" + e.getCode());
                    return;
                }

                /**
                 * IGGSession.isValid()使用来判断session是否有效
                 */
                if (null == session) {
                    Log.e(TAG, "If Null means system error....");
                    return;
                }
                if (session.isValid()) {
                    session.dumpAll();
                    SugarAfSdk.eventSignUp(session.getIGGId());
                    SugarGoogleAdService.init();
                    SugarFacebookSdk.initFacebookSdk();

                    dispatchJsModel("onLoginFinishCallback", SDKInterfaceManager.createSessionData(session));
                } else {
                    Log.e(TAG, "========  session is inValid!!!");
                }
            }
        };

        try {
            LocalStorage sugarData = new LocalStorage(IGGSDK.sharedInstance().getApplication(), "SUGAR_DATA");
            // Formatting and parsing back with this day-only pattern truncates to local midnight.
            // For example, 14:30 becomes 00:00 of the same day, so two times on one day compare
            // equal.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date now = format.parse(format.format(new Date()));
            IGGSession restoredSession = IGGSession.restoreAsCurrent();
            if (!restoredSession.isValid()) {
                // The stamp is written before the login starts, so it is set even if the network
                // login then fails.
                sugarData.writeString("last_verify", now.toString());
                IGGLogin.sharedInstance().start(loginListener);
            } else {
                if (sugarData.keyExists("last_verify")) {
                    // The stored value is a Date.toString() of a midnight-truncated day. It is
                    // parsed back with that form's pattern, which reads every zone name, and
                    // truncated again so only calendar days are compared. A session restored
                    // twice on the same day skips the network login; the first restore on a new
                    // day runs it again and rewrites the stamp.
                    Date lastVerified = format.parse(format.format(new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(sugarData.readString("last_verify"))));
                    if (now.compareTo(lastVerified) != 0) {
                        // Here too the stamp is rewritten before the login. A later same-day call
                        // with a still-valid restored session will take the no-network branch.
                        sugarData.writeString("last_verify", now.toString());
                        IGGLogin.sharedInstance().start(loginListener);
                    } else {
                        SugarAfSdk.eventSignUp(restoredSession.getIGGId());
                        SugarGoogleAdService.init();
                        SugarFacebookSdk.initFacebookSdk();
                        dispatchJsModel("onLoginFinishCallback", SDKInterfaceManager.createSessionData(restoredSession));
                    }
                } else {
                    sugarData.writeString("last_verify", now.toString());
                    IGGLogin.sharedInstance().start(loginListener);
                }
            }
        } catch (Exception e) {
            // JS is told that the login failed, so the game does not wait for it.
            Log.e(TAG, "loginDefaultAccount failed", e);
            JsonObject object = new JsonObject();
            object.addProperty("error", ERR_LOGIN_DEFAULT_FAILED);
            dispatchJsModel("onLoginFinishCallback", StringEscapeUtils.escapeJavaScript(object.toString()));
        }

    }

    /**
     * Signs in with email and password. On success, dispatchLoginData sends the session to JS only
     * if it is valid.
     */
    public static void switchLoginEmail(String email, String password) {
        IGGLogin.sharedInstance().loginWithEmail(email, password, new IGGLoginListener() {
            @Override
            public void onLoginFinished(IGGException e, IGGSession session) {
                // A refused sign-in (wrong password, empty email or password) is reported to JS
                // as ERR_LOGIN_EMAIL_FAILED.
                if (e.isOccurred()) {
                    Log.e(TAG, "email login error code :" + e.getCode());
                    JsonObject object = new JsonObject();
                    object.addProperty("error", ERR_LOGIN_EMAIL_FAILED);
                    dispatchJsModel("onLoginFinishCallback", StringEscapeUtils.escapeJavaScript(object.toString()));
                    return;
                }
                dispatchLoginData(session);
            }
        });
    }

    /**
     * Expects a JSON object with string keys "email" and "password". Both keys must be present,
     * because each is read without a check.
     */
    public static void loginDefaultEmailAccount(String user) {
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonObject object = (JsonObject) parser.parse(user);  //创建JsonObject对象
        String email = object.get("email").getAsString();
        String password = object.get("password").getAsString();
        switchLoginEmail(email, password);

    }

    /**
     * "type" is an ordinal that indexes IGGLoginType.values(). Only FACEBOOK and GOOGLE_PLAY start
     * a bind, and GUEST and Email do nothing. Facebook is logged out first so the dialog asks for
     * an account again instead of reusing the cached token.
     */
    public static void switchBindAccount(String user) {
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonObject object = (JsonObject) parser.parse(user);  //创建JsonObject对象
        int accountType = object.get("type").getAsInt();
        switch (IGGSDKConstant.IGGLoginType.values()[accountType]) {
            case GUEST:
                break;
            case FACEBOOK:
                LoginManager.getInstance().logOut();
                switchBindFacebook();
                break;
            case Email:
                break;
            case GOOGLE_PLAY:
                switchBindGoogle();
                break;
            default:
                break;
        }
    }

    /**
     * The flag must be set before the dialog opens, because the shared Facebook callback reads it
     * on success to choose the bind path.
     */
    public static void switchBindFacebook() {
        SDKContextManager.getInstance().setFacebookOperate(AccOperateType.BIND_FACEBOOK);
        final List<String> permissionNeeds = Arrays.asList("public_profile");
        LoginManager.getInstance().logInWithReadPermissions(SDKContextManager.getInstance().getAppActivity(), permissionNeeds);
    }

    /**
     * A bind error that comes with a non-empty IGG id is shown as the already-bound prompt for
     * that id. Any other outcome, including an error with an empty id, sends the current session
     * to onBindFinishCallback.
     */
    private static void switchBindFacebookToIGG(IGGThirdPartyAuthorizationProfile profile) {
        IGGAccountManagementGuideline.sharedInstance()
                .getAccountBindScene(SDKContextManager.getInstance().getAppActivity())
                .getThirdPartyAccountBindingScene()
                .bind(profile, new IGGThirdPartyAccountBindingScene.IGGThirdPartyAccountBindListener() {
                    @Override
                    public void onComplete(IGGException e, String IGGID) {
                        if (e.isOccurred() && !IGGID.equals("")) {
                            // The third account is already a bound status, we need to display the following prompt.
                            showLoginError(String.format(SDKContextManager.getInstance().getAppContext().getString(R.string.BindingScene_ThirdPartyAccount_Prompt_AlreadyBind), IGGID));
                        } else {
                            dispatchJsModel("onBindFinishCallback", createSessionData(IGGSession.currentSession));
                        }


                    }
                });
    }

    /**
     * Signing out first makes the Google account picker appear again instead of reusing the last
     * account. Code 9001 is the request code that onActivityResult sends to
     * handleSignInGoogleResult.
     */
    public static void switchBindGoogle() {
        SDKContextManager.getInstance().setGoogleOperate(AccOperateType.BIND_GOOGLE);
        SDKContextManager.getInstance().getGoogleSignInClient().signOut();
        Intent signInIntent = SDKContextManager.getInstance().getGoogleSignInClient().getSignInIntent();
        SDKContextManager.getInstance().getAppActivity().startActivityForResult(signInIntent, 9001);

    }

    /**
     * Same outcome handling as switchBindFacebookToIGG, here for a Google ID-token profile.
     */
    public static void switchBindGoogleToIGG(IGGGoogleAccountAuthenticationProfile profile) {
        IGGAccountManagementGuideline.sharedInstance()
                .getAccountBindScene(SDKContextManager.getInstance().getAppActivity())
                .getThirdPartyAccountBindingScene()
                .bind(profile, new IGGThirdPartyAccountBindingScene.IGGThirdPartyAccountBindListener() {
                    @Override
                    public void onComplete(IGGException e, String IGGID) {
                        if (e.isOccurred() && !IGGID.equals("")) {
                            // The third account is already a bound status, we need to display the following prompt.
                            showLoginError(String.format(SDKContextManager.getInstance().getAppContext().getString(R.string.BindingScene_ThirdPartyAccount_Prompt_AlreadyBind), IGGID));
                        } else {
                            // success logic
                            dispatchJsModel("onBindFinishCallback", createSessionData(IGGSession.currentSession));
                        }
                    }
                });
    }

    /**
     * Unlike the two bind methods above, any bind error sends ERR_BOUND_OTHER_ACCOUNT to JS, and
     * no prompt text is shown.
     */
    public static void switchBindThirdToIGG(IGGGoogleAccountAuthenticationProfile profile) {
        IGGAccountManagementGuideline.sharedInstance()
                .getAccountBindScene(SDKContextManager.getInstance().getAppActivity())
                .getThirdPartyAccountBindingScene()
                .bind(profile, new IGGThirdPartyAccountBindingScene.IGGThirdPartyAccountBindListener() {
                    @Override
                    public void onComplete(IGGException e, String IGGID) {

                        if (e.isOccurred()) {
                            JsonObject object = new JsonObject();
                            object.addProperty("error", ERR_BOUND_OTHER_ACCOUNT);
                            dispatchJsModel("onBindFinishCallback", StringEscapeUtils.escapeJavaScript(object.toString()));
                        } else {
                            dispatchJsModel("onBindFinishCallback", createSessionData(IGGSession.currentSession));

                        }
                    }
                });
    }

    /**
     * Logs in with tokens already stored by an earlier provider sign-in, so no dialog opens. Both
     * "type" (an IGGLoginType ordinal) and "directLogin" must be present, even for Email, which
     * does nothing here. directLogin true logs in or creates the account at once, and false only
     * asks JS to confirm.
     */
    public static void switchLoginAccountToIGG(String user) {
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonObject object = (JsonObject) parser.parse(user);  //创建JsonObject对象
        int accountType = object.get("type").getAsInt();
        boolean isDirectLogin = object.get("directLogin").getAsBoolean();

        switch (IGGSDKConstant.IGGLoginType.values()[accountType]) {
            case GUEST:
                switchLoginGuest(isDirectLogin);
                break;
            case FACEBOOK:
                switchLoginFacebookToIGG(isDirectLogin);
                break;
            case Email:
                break;
            case GOOGLE_PLAY:
                switchLoginGoogleToIGG(isDirectLogin);
                break;
            default:
                break;
        }
    }

    /**
     * Starts a fresh sign-in for Facebook or Google, and their results reach the *ToIGG methods
     * with directLogin false. Guest goes straight to switchLoginGuest, and Email also reads
     * "email" and "password" from the same object. "directLogin" is read before the switch, so it
     * must be present for every type.
     */
    public static void switchLoginAccount(String user) {
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonObject object = (JsonObject) parser.parse(user);  //创建JsonObject对象
        int accountType = object.get("type").getAsInt();
        boolean isDirectLogin = object.get("directLogin").getAsBoolean();

        switch (IGGSDKConstant.IGGLoginType.values()[accountType]) {
            case GUEST:
                switchLoginGuest(isDirectLogin);
                break;
            case FACEBOOK:
                LoginManager.getInstance().logOut();
                switchLoginFacebook();
                break;
            case Email:
                String email = object.get("email").getAsString();
                String password = object.get("password").getAsString();
                switchLoginEmail(email, password);
                break;
            case GOOGLE_PLAY:
                switchLoginGoogle();
                break;
            default:
                break;
        }
    }

    /**
     * An invalid session is dropped without a JS callback, and an exception while building the
     * payload is only printed.
     */
    public static void dispatchLoginData(IGGSession session) {
        if (session.isValid()) {
            try {
                SDKInterfaceManager.dispatchJsModel("onLoginFinishCallback", createSessionData(session));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks for a guest account on this device, then handles four cases. With directLogin, it
     * creates a new guest account when none exists or logs into the existing one. Without
     * directLogin, it sends a confirmation prompt to JS. A failed check, create or login gives no
     * JS callback.
     */
    public static void switchLoginGuest(boolean isDirectLogin) {
        Log.e(TAG, "switchLoginGuest");
        final IGGGuestLoginScene guestLoginScene = IGGAccountManagementGuideline.sharedInstance().getAccountLoginScene(SDKContextManager.getInstance().getAppActivity()).getGuestLoginScene();
        // Check if there is a default guest account on this device.
        guestLoginScene.checkCandidate(new IGGGuestLoginScene.IGGGuestLoginCheckingListener() {
            @Override
            public void onComplete(IGGException e, boolean hasCandidate, String accountDisplayName) {
                if (e.isOccurred()) {
                    return;
                }

                if (!hasCandidate) {
                    // There is no default guest account on this device.
                    if (isDirectLogin) {
                        // Provide a method to directly create and log in new guest account.
                        guestLoginScene.createAndLogin(new IGGGuestLoginScene.IGGGuestCreateAndLoginListener() {
                            @Override
                            public void onComplete(IGGException e, IGGSession createdSession) {
                                if (e.isNone()) {
                                    SugarAfSdk.eventCompletedRegister(IGGSDKConstant.IGGLoginType.GUEST.toString());
                                    dispatchLoginData(createdSession);

                                }
                            }
                        });
                    } else {
                        // The prompt carries GUEST's ordinal as loginType, which is the same
                        // numbering used for "type" in the switch methods.
                        notifyConfirmLogin(SDKContextManager.getInstance().getAppContext().getString(R.string.LoginScene_Guest_Prompt_NewCreate), IGGSDKConstant.IGGLoginType.GUEST.ordinal());
                    }
                } else {
                    // There is a default guest account on this device.
                    if (isDirectLogin) {
                        guestLoginScene.login(new IGGGuestLoginScene.IGGGuestLoginListener() {
                            @Override
                            public void onComplete(IGGException e, IGGSession session) {

                                if (e.isNone()) {
                                    dispatchLoginData(session);

                                }

                            }
                        });
                    } else {
                        notifyConfirmLogin(String.format(SDKContextManager.getInstance().getAppContext().getString(R.string.LoginScene_ThirdPartyAccount_Prompt_LoginConfirm), accountDisplayName), IGGSDKConstant.IGGLoginType.GUEST.ordinal());
                    }

                }
            }
        });
    }

    /**
     * Same sign-out and intent steps as switchBindGoogle, but with the login flag, so
     * handleSignInGoogleResult logs in instead of binding.
     */
    public static void switchLoginGoogle() {
        SDKContextManager.getInstance().setGoogleOperate(AccOperateType.LOGIN_GOOGLE);
        SDKContextManager.getInstance().getGoogleSignInClient().signOut();
        Intent signInIntent = SDKContextManager.getInstance().getGoogleSignInClient().getSignInIntent();
        SDKContextManager.getInstance().getAppActivity().startActivityForResult(signInIntent, 9001);
    }

    /**
     * Builds an ID-token profile from the google_token that handleSignInGoogleResult stored. The
     * Google profile type is passed where switchLoginThirdToIgg expects an
     * IGGThirdPartyAuthorizationProfile.
     */
    public static void switchLoginGoogleToIGG(boolean isDirectLogin) {

        LocalStorage googleAccountData = new LocalStorage(IGGSDK.sharedInstance().getApplication(), "GOOGLE_ACCOUNT_FILE");
        String googleToken = googleAccountData.readString("google_token");

        IGGGoogleAccountAuthenticationProfile profile = new IGGGoogleAccountAuthenticationProfile();
        profile.setPlatform("googleplus");
        profile.setTokenType(IGGGoogleAccountAuthenticationProfile.IGGGoogleAccountTokenType.ID_TOKEN);
        profile.setToken(googleToken);

        switchLoginThirdToIgg(profile, IGGSDKConstant.IGGLoginType.GOOGLE_PLAY, isDirectLogin);

    }

    /**
     * Sets the login flag before the dialog opens, so the shared Facebook callback follows the
     * login path when it succeeds.
     */
    public static void switchLoginFacebook() {
        SDKContextManager.getInstance().setFacebookOperate(AccOperateType.LOGIN_FACEBOOK);
        final List<String> permissionNeeds = Arrays.asList("public_profile");
        LoginManager.getInstance().logInWithReadPermissions(SDKContextManager.getInstance().getAppActivity(), permissionNeeds);
    }

    /**
     * Uses the facebook_token saved by the last successful Facebook dialog rather than the SDK's
     * current access token.
     */
    private static void switchLoginFacebookToIGG(boolean isDirectLogin) {
        Log.e(TAG, "switchLoginFacebookToIGG");
        LocalStorage facebookAccountData = new LocalStorage(IGGSDK.sharedInstance().getApplication(), "FACEBOOK_ACCOUNT_FILE");
        String token = facebookAccountData.readString("facebook_token");

        IGGThirdPartyAuthorizationProfile profile = new IGGThirdPartyAuthorizationProfile();
        profile.setPlatform("facebook");
        profile.setToken(token);
        switchLoginThirdToIgg(profile, IGGSDKConstant.IGGLoginType.FACEBOOK, isDirectLogin);


    }

    /**
     * Asks the account SDK whether the provider profile already belongs to an IGG id, and then
     * picks one of five outcomes. With no owner, it creates and logs in, or prompts with the
     * new-account text. With an owner different from the current user, it logs in or prompts with
     * that id. With the same owner and the same login type, it shows the already-logged-in error.
     * With the same owner but another login type, it logs in or prompts. A failed check returns
     * without telling JS.
     */
    private static void switchLoginThirdToIgg(IGGThirdPartyAuthorizationProfile profile, IGGSDKConstant.IGGLoginType loginType, boolean isDirectLogin) {
        final IGGThirdPartyAccountLoginScene thirdPartyAccountLoginScene = IGGAccountManagementGuideline.sharedInstance().getAccountLoginScene(SDKContextManager.getInstance().getAppActivity()).getThirdPartyAccountLoginScene();
        thirdPartyAccountLoginScene.checkCandidate(profile, new IGGThirdPartyAccountLoginScene.IGGThirdPartyAccountLoginCheckListener() {
            @Override
            public void onComplete(IGGException e, boolean hasCandidate, String collidedIggID) {
                if (e.isOccurred()) {
                    return;
                }

                // The current user profile is read here, but only the branch where an account
                // already owns the profile uses it.
                final IGGUserProfile userProfile = IGGAccountManagementGuideline.sharedInstance().getUserProfile();

                if (!hasCandidate) {

                    if (isDirectLogin) {
                        thirdPartyAccountLoginScene.createAndLogin(profile, new IGGThirdPartyAccountLoginScene.IGGThirdPartyAccountCreateAndLoginListener() {
                            @Override
                            public void onComplete(IGGException e, IGGSession createdSession) {
                                if (e.isNone()) {
                                    SugarAfSdk.eventCompletedRegister(loginType.toString());

                                    if (createdSession.isValid()) {
                                        try {
                                            SDKInterfaceManager.dispatchJsModel("onLoginFinishCallback", createSessionData(createdSession));
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        notifyConfirmLogin(SDKContextManager.getInstance().getAppContext().getString(R.string.LoginScene_ThirdPartyAccount_Prompt_NewCreate), loginType.ordinal());
                    }


                } else {

                    // For example, collided id "100" against current id "100" with current type
                    // "FACEBOOK" and loginType FACEBOOK gives the already-logged-in error. If the
                    // current type is "GUEST" instead, the last branch runs. The type comparison
                    // is against the enum name and is case-sensitive.
                    boolean isIggIDSame = collidedIggID.equals(userProfile.getIGGID());

                    if (!isIggIDSame) {
                        String string = String.format(SDKContextManager.getInstance().getAppContext().getString(R.string.LoginScene_ThirdPartyAccount_Prompt_LoginConfirm), collidedIggID);
                        if (isDirectLogin) {
                            thirdPartyAccountLoginScene.login(profile, new IGGThirdPartyAccountLoginScene.IGGThirdPartyAccountLoginListener() {
                                @Override
                                public void onComplete(IGGException e, IGGSession loginedSession) {
                                    if (e.isNone()) {
                                        if (loginedSession.isValid()) {
                                            try {
                                                SDKInterfaceManager.dispatchJsModel("onLoginFinishCallback", createSessionData(loginedSession));
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }

                                    }

                                }
                            });

                        } else {
                            notifyConfirmLogin(string, loginType.ordinal());
                        }
                    }
                    if (isIggIDSame && userProfile.getLoginType().equals(loginType.name())) {
                        showLoginError(SDKContextManager.getInstance().getAppContext().getString(R.string.LoginScene_ThirdPartyAccount_Prompt_AlreadyLogin));
                    }
                    if (isIggIDSame && !userProfile.getLoginType().equals(loginType.name())) {
                        String string = String.format(SDKContextManager.getInstance().getAppContext().getString(R.string.LoginScene_ThirdPartyAccount_Prompt_LoginConfirm), collidedIggID);
                        if (isDirectLogin) {
                            thirdPartyAccountLoginScene.login(profile, new IGGThirdPartyAccountLoginScene.IGGThirdPartyAccountLoginListener() {
                                @Override
                                public void onComplete(IGGException e, IGGSession loginedSession) {
                                    if (e.isNone()) {
                                        if (loginedSession.isValid()) {
                                            try {
                                                SDKInterfaceManager.dispatchJsModel("onLoginFinishCallback", createSessionData(loginedSession));
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }

                                }
                            });
                        } else {
                            notifyConfirmLogin(string, loginType.ordinal());
                        }

                    }
                }
            }
        });
    }

    /**
     * Requires a current, unexpired Facebook token, and without one JS gets onGetFacebookFriends
     * with an empty string. The Graph path comes from SugarVersionHelper and asks for
     * friends_using_app. An HTTP 200 response sends the raw body to JS and caches it in
     * SDKContextManager. A Graph error is only logged.
     */
    public static void getFacebookFriend() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (!isLoggedIn) {
            dispatchJsModel("onGetFacebookFriends", "");
            return;
        }

        Bundle params = new Bundle();
        params.putString("fields", "context.fields(friends_using_app)");
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                SugarVersionHelper.getFacebookGraphPath(),
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        try {
                            if (null != response.getError()) {
                                Log.e(TAG, "getErrorMessage:" + response.getError().getErrorMessage());
                                return;
                            }

                            if (response.getConnection().getResponseCode() == 200) {
                                // success
                                Log.e(TAG, response.getRawResponse());
                                // The raw body is escaped for the JS literal, while the cached
                                // copy is kept unescaped.
                                dispatchJsModel("onGetFacebookFriends", StringEscapeUtils.escapeJavaScript(response.getRawResponse()));
                                SDKContextManager.getInstance().setFriendJsonData(response.getRawResponse());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).executeAsync();

    }

    /**
     * Sends JS the prompt text with the login type ordinal it concerns, for example
     * {"detail":"...","loginType":n}.
     */
    public static void notifyConfirmLogin(String msg, int type) {
        JsonObject object = new JsonObject();
        object.addProperty("detail", msg);
        object.addProperty("loginType", type);
        dispatchJsModel("onNotifyConfirmLoginAccount", StringEscapeUtils.escapeJavaScript(object.toString()));
    }

    /**
     * Sends JS only the message text under "detail", with no login type.
     */
    public static void showLoginError(String msg) {
        JsonObject object = new JsonObject();
        object.addProperty("detail", msg);
        dispatchJsModel("onLoginError", StringEscapeUtils.escapeJavaScript(object.toString()));
    }


    /**
     * Asks for the user's signing status and prepares a file of the listed agreement kinds still
     * awaiting consent. JS always gets onGetAgreementSigningStatus. The payload holds caption,
     * title, action and agreementList when there is something to sign, and {} otherwise. The file
     * is stored for requestSignAgreement only in the non-empty case, so a call that finds nothing
     * leaves any earlier stored file in place.
     */
    public static void requestAgreementSigningStatus() {
        /**
         * Use IGGAgreementSigningStatus.prepareFileToBeSigned to check and get an IGGAgreementSigningFile sheet
         * that contains agreements that the user needs to agree to but has not yet agreed to.
         */
        SDKContextManager.getInstance().getAgreementSigning().requestStatus(new IGGStatusRequestListener() {
            @Override
            public void onResponse(@NotNull IGGException e, @Nullable IGGAgreementSigningStatus agreementSigningStatus) {
                JsonObject object = new JsonObject();
                // A null status skips every step below and sends {} to JS.
                if (null != agreementSigningStatus) {
                    // agreement kinds to prepare, in this order: 2, then 1
                    IGGAgreementSigningFile file = agreementSigningStatus.prepareFileToBeSigned(Arrays.asList(2, 1));
                    if (null != file) {
                        Log.e(TAG, "file caption:" + file.getLocalizedCaption());
                        Log.e(TAG, "file title:" + file.getLocalizedTitle());
                        Log.e(TAG, "file action:" + file.getLocalizedAction());
                        List<IGGAgreement> list = file.getAgreements();

                        if (null != list && list.size() > 0) {
                            Log.e(TAG, "list != null && list.size() > 0");
                            Log.e(TAG, "list len:" + list.size());
                            JsonArray listData = new JsonArray();

                            for (IGGAgreement agreement : list) {
                                /**
                                 * IGGAgreement.getTitle will retrieve the content of agreement title.
                                 * Usually we display this agreement title in the agreement accepting page, then users know what to accept.
                                 */
                                Log.e(TAG, "agreement id: " + agreement.getId());
                                Log.e(TAG, "agreement type:" + agreement.getType());
                                Log.e(TAG, "agreement string:" + agreement.getTitle());
                                Log.e(TAG, "agreement name:" + agreement.getLocalizedName());
                                Log.e(TAG, "agreement url:" + agreement.getUrl());

                                try {
                                    JsonObject item = new JsonObject();
                                    item.addProperty("id", agreement.getId());
                                    item.addProperty("type", agreement.getType());
                                    item.addProperty("title", agreement.getTitle());
                                    item.addProperty("localizedName", agreement.getLocalizedName());
                                    item.addProperty("url", agreement.getUrl());
                                    listData.add(item);
                                } catch (JsonIOException e1) {
                                    e1.printStackTrace();
                                }

                            }
                            // Stored only after the list has been built, so requestSignAgreement
                            // signs exactly the agreements that JS was shown.
                            SDKContextManager.getInstance().setAgreementSigningFile(file);
                            object.addProperty("caption", file.getLocalizedCaption());
                            object.addProperty("title", file.getLocalizedTitle());
                            object.addProperty("action", file.getLocalizedAction());
                            object.add("agreementList",listData);
                        }
                    }
                }
                dispatchJsModel("onGetAgreementSigningStatus", StringEscapeUtils.escapeJavaScript(object.toString()));
            }
        });

    }

    /**
     * Signs the file stored by requestAgreementSigningStatus and sends {"result":true} or
     * {"result":false} to onSignAgreement. If no file has been stored, the method returns without
     * starting a request and JS gets no callback.
     */
    public static void requestSignAgreement() {

        final JsonObject userData = new JsonObject();

        IGGAgreementSigningFile file = SDKContextManager.getInstance().getAgreementSigningFile();

        if (null == file) {
            return;
        }
        /**
         * Use IGGAgreementSigning.sign to sign the file of delivery you have already got.
         */
        SDKContextManager.getInstance().getAgreementSigning().sign(file, new IGGSigningListener() {
            @Override
            public void onSigned(@NotNull IGGException e) {

                /**
                 * Once callback, it informs the status of agreement signing.
                 * IGGException has been defined all available errors including some kind of
                 * network problem your could encounter.
                 */
                if (e.isNone()) {
                    userData.addProperty("result", true);
                }else {
                    userData.addProperty("result", false);
                }
                dispatchJsModel("onSignAgreement", StringEscapeUtils.escapeJavaScript(userData.toString()));
            }
        });
    }

    /**
     * Fetches every agreement assigned to the game and sends title, url and type for each to
     * onGetAllAgreementData. An error, a null result or an empty list is only logged, so in those
     * cases JS gets no callback.
     */
    public static void requestGetAgreementData() {

        SDKContextManager.getInstance().getAgreementSigning().requestAssignedAgreements(new IGGAssignedAgreementsRequestListener() {
            @Override
            public void onResponse(@NotNull IGGException e, @Nullable IGGAssignedAgreements assignedAgreements) {
                if (e.isOccurred()) {
                    Log.e(TAG, "requestAgreement error");

                } else if (null != assignedAgreements && null != assignedAgreements.getAgreements() && assignedAgreements.getAgreements().size() > 0) {

                    JsonObject userData = new JsonObject();

                    JsonArray listData = new JsonArray();
                    for (int i = 0; i < assignedAgreements.getAgreements().size(); i++) {
                        IGGAgreement agreement = assignedAgreements.getAgreements().get(i);
                        try {
                            JsonObject item = new JsonObject();
                            // Here "title" carries the localized name, while
                            // requestAgreementSigningStatus sends the raw title and the localized
                            // name under separate keys.
                            item.addProperty("title", agreement.getLocalizedName());
                            item.addProperty("url", agreement.getUrl());
                            item.addProperty("type", agreement.getType());
                            listData.add(item);
                        } catch (JsonIOException e1) {
                            e1.printStackTrace();
                        }
                    }

                    userData.add("agreements", listData);

                    dispatchJsModel("onGetAllAgreementData", StringEscapeUtils.escapeJavaScript(userData.toString()));

                } else {
                    Log.e(TAG, "没有配置协议。");

                }
            }
        });
    }
}
