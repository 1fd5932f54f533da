// Stand-in for the sign-in service's account management: profiles and scenes on the AccountServer.
package com.syvitia.sdk.accountmanagementguideline;

import android.app.Activity;

import com.syvitia.sdk.account.AccountServer;
import com.syvitia.sdk.account.IGGSession;
import com.syvitia.sdk.accountmanagementguideline.bindscene.IGGAccountBindScene;
import com.syvitia.sdk.accountmanagementguideline.loginscene.IGGAccountLoginScene;
import com.syvitia.sdk.accountmanagementguideline.valueobject.IGGUserProfile;
import com.syvitia.sdk.error.IGGException;

import java.util.ArrayList;

public class IGGAccountManagementGuideline {
    private static final IGGAccountManagementGuideline instance = new IGGAccountManagementGuideline();

    public interface IGGAccountManagementGuidelineListener {
        void onComplete(IGGException e, IGGUserProfile userProfile);
    }

    public static IGGAccountManagementGuideline sharedInstance() {
        return instance;
    }

    public void loadUser(IGGAccountManagementGuidelineListener listener) {
        IGGUserProfile profile = getUserProfile();
        listener.onComplete(profile == null ? new IGGException("100003", "Not logged in") : IGGException.noneException(), profile);
    }

    /** The current account's profile, or null without a valid session. */
    public IGGUserProfile getUserProfile() {
        IGGSession session = IGGSession.currentSession;
        if (session == null || !session.isValid()) {
            return null;
        }
        AccountServer.Account account = AccountServer.current.account(session.getIGGId());
        return new IGGUserProfile(account.iggId, session.getLoginType().name(), new ArrayList<>(account.bindings));
    }

    public IGGAccountLoginScene getAccountLoginScene(Activity activity) {
        return new IGGAccountLoginScene();
    }

    public IGGAccountBindScene getAccountBindScene(Activity activity) {
        return new IGGAccountBindScene();
    }
}
