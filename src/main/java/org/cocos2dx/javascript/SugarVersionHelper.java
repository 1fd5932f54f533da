package org.cocos2dx.javascript;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This build's settings. The keys and ids below are placeholders of this build, not real secrets:
 * a release build puts its own here.
 */
public class SugarVersionHelper {
    private static final String DEFAULT_GAME_ID = "1051";
    /**
     * Keyed by the language part of the device locale only; any other language gets the default
     * id.
     */
    private static final Map<String, String> GAME_ID_BY_LANGUAGE = new HashMap<>();

    static {
        GAME_ID_BY_LANGUAGE.put("en", DEFAULT_GAME_ID);
        GAME_ID_BY_LANGUAGE.put("zh", "1052");
        GAME_ID_BY_LANGUAGE.put("ja", "1053");
        GAME_ID_BY_LANGUAGE.put("ko", "1054");
    }

    /**
     * Null until SetGameId is called; setting null again brings back the language lookup.
     */
    private static String gameId;

    public static void SetGameId(String id) {
        gameId = id;
    }

    /**
     * The id set by SetGameId, else the one for the device language.
     */
    public static String getGameId() {
        return gameId != null ? gameId : getGameIdByLanguage();
    }

    public static String getGameIdByLanguage() {
        // Only the language is looked up, so every zh locale, whatever its country, gets 1052.
        String id = GAME_ID_BY_LANGUAGE.get(Locale.getDefault().getLanguage());
        return id != null ? id : DEFAULT_GAME_ID;
    }

    public static String getRegionalCenter() {
        return "SND";
    }

    public static String getDataCenter() {
        return "SND";
    }

    public static String getFamily() {
        return "sugar";
    }

    // Placeholder key of this build.
    public static String getSecretKey() {
        return "PLACEHOLDER_SECRET_KEY";
    }

    // Placeholder key of this build.
    public static String getPaymentKey() {
        return "PLACEHOLDER_PAYMENT_KEY";
    }

    public static boolean getChinaMainLand() {
        return false;
    }

    // Placeholder server client id that Google sign-in asks an id token for.
    public static String getGoogleIdToken() {
        return "000000000000-placeholder.apps.googleusercontent.com";
    }

    /**
     * Graph path of the current user.
     */
    public static String getFacebookGraphPath() {
        return "/me";
    }

    // Placeholder AppsFlyer dev key of this build.
    public static String getAFKey() {
        return "PLACEHOLDER_AF_DEV_KEY";
    }

    // Placeholder AdMob app id of this build.
    public static String getGoogleAdId() {
        return "ca-app-pub-0000000000000000~0000000000";
    }

    // Placeholder AdMob rewarded unit id of this build.
    public static String getGoogleAdRewardedId() {
        return "ca-app-pub-0000000000000000/0000000000";
    }
}
