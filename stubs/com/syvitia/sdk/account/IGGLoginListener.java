// Stand-in for the sign-in service's login listener.
package com.syvitia.sdk.account;

import com.syvitia.sdk.error.IGGException;

public interface IGGLoginListener {
    void onLoginFinished(IGGException e, IGGSession session);
}
