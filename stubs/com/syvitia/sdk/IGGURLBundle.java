// Stand-in for the maker's service page addresses, for the current game id and IGG id.
package com.syvitia.sdk;

import com.syvitia.sdk.account.IGGSession;

public class IGGURLBundle {
    private static final IGGURLBundle instance = new IGGURLBundle();
    private static final String BASE = "https://service.example.com/";

    public static IGGURLBundle sharedInstance() {
        return instance;
    }

    private String page(String path) {
        IGGSession session = IGGSession.currentSession;
        return BASE + path + "?game_id=" + IGGSDK.sharedInstance().getGameId()
                + "&iggid=" + (session == null ? "" : session.getIGGId());
    }

    public String serviceURL() {
        return page("service");
    }

    public String forumURL() {
        return page("forum");
    }

    public String livechatURL() {
        return page("livechat");
    }

    public String paymentLivechatURL() {
        return page("livechat/payment");
    }
}
