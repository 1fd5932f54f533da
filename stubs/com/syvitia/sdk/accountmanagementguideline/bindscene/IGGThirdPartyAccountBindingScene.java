// Stand-in for the sign-in service's third-party binding on the AccountServer.
package com.syvitia.sdk.accountmanagementguideline.bindscene;

import com.syvitia.sdk.account.AccountServer;
import com.syvitia.sdk.account.IGGSession;
import com.syvitia.sdk.account.bean.IGGThirdPartyAuthorizationProfile;
import com.syvitia.sdk.error.IGGException;

public class IGGThirdPartyAccountBindingScene {

    public interface IGGThirdPartyAccountBindListener {
        void onComplete(IGGException e, String IGGID);
    }

    /**
     * Binds the token to the current account. Bound to another account, it fails with that
     * account's IGG id.
     */
    public void bind(IGGThirdPartyAuthorizationProfile profile, IGGThirdPartyAccountBindListener listener) {
        AccountServer server = AccountServer.current;
        IGGSession session = IGGSession.currentSession;
        if (session == null || !session.isValid() || profile.getToken() == null || profile.getToken().isEmpty()) {
            listener.onComplete(new IGGException("100007", "Cannot bind"), "");
            return;
        }
        AccountServer.Account account = server.account(session.getIGGId());
        AccountServer.Account holder = server.find(profile.getPlatform(), profile.getToken());
        if (holder != null && holder != account) {
            listener.onComplete(new IGGException("100008", "Bound to another account"), holder.iggId);
            return;
        }
        if (holder == null) {
            server.bind(account, profile.getPlatform(), profile.getToken(), profile.getPlatform());
        }
        listener.onComplete(IGGException.noneException(), account.iggId);
    }
}
