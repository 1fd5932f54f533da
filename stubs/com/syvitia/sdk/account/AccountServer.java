// Stand-in for the sign-in service's account server: accounts, their bindings and the open
// sessions, in memory. A run or test may start a fresh one (AccountServer.current) or end a session.
package com.syvitia.sdk.account;

import com.syvitia.sdk.IGGSDK;
import com.syvitia.sdk.IGGSDKConstant.IGGLoginType;
import com.syvitia.sdk.accountmanagementguideline.valueobject.IGGUserBindingProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountServer {
    public static AccountServer current = new AccountServer();

    public static class Account {
        public final String iggId;
        public final List<IGGUserBindingProfile> bindings = new ArrayList<>();
        String password;

        Account(String iggId) {
            this.iggId = iggId;
        }
    }

    private final List<Account> accounts = new ArrayList<>();
    /** Access key to IGG id, for every session the server accepts. */
    private final Map<String, String> sessions = new HashMap<>();
    private int nextId = 100001;

    public Account account(String iggId) {
        for (Account account : accounts) {
            if (account.iggId.equals(iggId)) {
                return account;
            }
        }
        return null;
    }

    /** The account that holds this binding, or null. */
    public Account find(String type, String key) {
        for (Account account : accounts) {
            for (IGGUserBindingProfile binding : account.bindings) {
                if (binding.getType().equals(type) && binding.getKey().equals(key)) {
                    return account;
                }
            }
        }
        return null;
    }

    /** This device's guest account: its guest binding holds the install's uuid. */
    public Account deviceGuest() {
        return find(IGGLoginType.GUEST.getTypeName(), deviceGuestKey());
    }

    private String deviceGuestKey() {
        return IGGSDK.sharedInstance().getDeviceRegisterId().uuid;
    }

    public Account createDeviceGuest() {
        return create(IGGLoginType.GUEST.getTypeName(), deviceGuestKey(), null);
    }

    public Account create(String type, String key, String displayName) {
        Account account = new Account(String.valueOf(nextId++));
        accounts.add(account);
        bind(account, type, key, displayName == null ? "Guest-" + account.iggId : displayName);
        return account;
    }

    public void bind(Account account, String type, String key, String displayName) {
        account.bindings.add(new IGGUserBindingProfile(type, key, displayName));
    }

    /** Opens a session for the account and makes it this device's current one. */
    public IGGSession login(Account account, IGGLoginType type, String thirdKey) {
        String accessKey = UUID.randomUUID().toString();
        sessions.put(accessKey, account.iggId);
        IGGSession session = new IGGSession(account.iggId, accessKey, type, thirdKey);
        session.storeAsCurrent();
        return session;
    }

    public boolean accepts(String accessKey) {
        return accessKey != null && sessions.containsKey(accessKey);
    }

    /** The device gives the session up. */
    public void logout(String accessKey) {
        sessions.remove(accessKey);
    }

    /** Ends a session; ending the current one tells the login delegate. */
    public void endSession(String accessKey) {
        logout(accessKey);
        IGGSession session = IGGSession.currentSession;
        IGGLoginDelegate delegate = IGGLogin.sharedInstance().delegate;
        if (session != null && accessKey.equals(session.getAccesskey()) && delegate != null) {
            delegate.onSessionExpired(session);
        }
    }
}
