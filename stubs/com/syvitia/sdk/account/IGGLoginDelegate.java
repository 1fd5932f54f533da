// Stand-in for the sign-in service's session delegate.
package com.syvitia.sdk.account;

public interface IGGLoginDelegate {
    void onSessionExpired(IGGSession expiredSession);
}
