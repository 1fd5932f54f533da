// Stand-in for the sign-in service's guest login: this device's guest account on the AccountServer.
package com.syvitia.sdk.accountmanagementguideline.loginscene;

import com.syvitia.sdk.IGGSDKConstant.IGGLoginType;
import com.syvitia.sdk.account.AccountServer;
import com.syvitia.sdk.account.IGGSession;
import com.syvitia.sdk.error.IGGException;

public class IGGGuestLoginScene {

    public interface IGGGuestLoginCheckingListener {
        void onComplete(IGGException e, boolean hasCandidate, String accountDisplayName);
    }

    public interface IGGGuestCreateAndLoginListener {
        void onComplete(IGGException e, IGGSession createdSession);
    }

    public interface IGGGuestLoginListener {
        void onComplete(IGGException e, IGGSession session);
    }

    public void checkCandidate(IGGGuestLoginCheckingListener listener) {
        AccountServer.Account account = AccountServer.current.deviceGuest();
        listener.onComplete(IGGException.noneException(), account != null, account == null ? "" : displayName(account));
    }

    public void createAndLogin(IGGGuestCreateAndLoginListener listener) {
        AccountServer server = AccountServer.current;
        if (server.deviceGuest() != null) {
            listener.onComplete(new IGGException("100005", "This device has a guest account"), null);
            return;
        }
        AccountServer.Account account = server.createDeviceGuest();
        listener.onComplete(IGGException.noneException(), server.login(account, IGGLoginType.GUEST, ""));
    }

    public void login(IGGGuestLoginListener listener) {
        AccountServer.Account account = AccountServer.current.deviceGuest();
        if (account == null) {
            listener.onComplete(new IGGException("100006", "This device has no guest account"), null);
            return;
        }
        listener.onComplete(IGGException.noneException(), AccountServer.current.login(account, IGGLoginType.GUEST, ""));
    }

    private static String displayName(AccountServer.Account account) {
        return account.bindings.get(0).getDisplayName();
    }
}
