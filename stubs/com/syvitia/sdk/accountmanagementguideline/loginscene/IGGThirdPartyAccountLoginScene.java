// Stand-in for the sign-in service's third-party login: the token is the binding key on the
// AccountServer (the real server would verify it with the platform).
package com.syvitia.sdk.accountmanagementguideline.loginscene;

import com.syvitia.sdk.IGGSDKConstant.IGGLoginType;
import com.syvitia.sdk.account.AccountServer;
import com.syvitia.sdk.account.IGGSession;
import com.syvitia.sdk.account.bean.IGGThirdPartyAuthorizationProfile;
import com.syvitia.sdk.error.IGGException;

public class IGGThirdPartyAccountLoginScene {

    public interface IGGThirdPartyAccountLoginCheckListener {
        void onComplete(IGGException e, boolean hasCandidate, String collidedIggID);
    }

    public interface IGGThirdPartyAccountCreateAndLoginListener {
        void onComplete(IGGException e, IGGSession createdSession);
    }

    public interface IGGThirdPartyAccountLoginListener {
        void onComplete(IGGException e, IGGSession loginedSession);
    }

    public void checkCandidate(IGGThirdPartyAuthorizationProfile profile, IGGThirdPartyAccountLoginCheckListener listener) {
        if (invalid(profile)) {
            listener.onComplete(invalidToken(), false, "");
            return;
        }
        AccountServer.Account account = AccountServer.current.find(profile.getPlatform(), profile.getToken());
        listener.onComplete(IGGException.noneException(), account != null, account == null ? "" : account.iggId);
    }

    public void createAndLogin(IGGThirdPartyAuthorizationProfile profile, IGGThirdPartyAccountCreateAndLoginListener listener) {
        AccountServer server = AccountServer.current;
        if (invalid(profile) || server.find(profile.getPlatform(), profile.getToken()) != null) {
            listener.onComplete(invalidToken(), null);
            return;
        }
        AccountServer.Account account = server.create(profile.getPlatform(), profile.getToken(), profile.getPlatform());
        listener.onComplete(IGGException.noneException(), server.login(account, type(profile), profile.getToken()));
    }

    public void login(IGGThirdPartyAuthorizationProfile profile, IGGThirdPartyAccountLoginListener listener) {
        AccountServer.Account account = invalid(profile) ? null : AccountServer.current.find(profile.getPlatform(), profile.getToken());
        if (account == null) {
            listener.onComplete(invalidToken(), null);
            return;
        }
        listener.onComplete(IGGException.noneException(), AccountServer.current.login(account, type(profile), profile.getToken()));
    }

    private static boolean invalid(IGGThirdPartyAuthorizationProfile profile) {
        return profile.getToken() == null || profile.getToken().isEmpty();
    }

    private static IGGException invalidToken() {
        return new IGGException("100004", "The token is not accepted");
    }

    private static IGGLoginType type(IGGThirdPartyAuthorizationProfile profile) {
        return IGGLoginType.getInstanceFromTypeName(profile.getPlatform());
    }
}
