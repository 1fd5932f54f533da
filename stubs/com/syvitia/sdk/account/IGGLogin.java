// Stand-in for the sign-in service's login: logs this device in through the in-memory AccountServer.
package com.syvitia.sdk.account;

import com.syvitia.sdk.IGGSDKConstant.IGGLoginType;
import com.syvitia.sdk.error.IGGException;

public class IGGLogin {
    private static final IGGLogin instance = new IGGLogin();
    IGGLoginDelegate delegate;

    public static IGGLogin sharedInstance() {
        return instance;
    }

    public void setLoginDelegate(IGGLoginDelegate delegate) {
        this.delegate = delegate;
    }

    /** Logs this device in with its guest account, created if it has none. */
    public void start(IGGLoginListener listener) {
        AccountServer server = AccountServer.current;
        AccountServer.Account account = server.deviceGuest();
        if (account == null) {
            account = server.createDeviceGuest();
        }
        listener.onLoginFinished(IGGException.noneException(), server.login(account, IGGLoginType.GUEST, ""));
    }

    /**
     * The first sign-in of an email creates its account with that password; a later one must give
     * the same password.
     */
    public void loginWithEmail(String email, String password, IGGLoginListener listener) {
        AccountServer server = AccountServer.current;
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            listener.onLoginFinished(new IGGException("100001", "Email and password are required"), null);
            return;
        }
        String type = IGGLoginType.Email.getTypeName();
        AccountServer.Account account = server.find(type, email);
        if (account == null) {
            account = server.create(type, email, email);
            account.password = password;
        } else if (!password.equals(account.password)) {
            listener.onLoginFinished(new IGGException("100002", "Wrong email or password"), null);
            return;
        }
        listener.onLoginFinished(IGGException.noneException(), server.login(account, IGGLoginType.Email, email));
    }
}
