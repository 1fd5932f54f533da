// Stand-in for the maker's agreement signing listener.
package com.syvitia.sdk.agreementsigning;

import com.syvitia.sdk.error.IGGException;

public interface IGGSigningListener {
    void onSigned(IGGException e);
}
