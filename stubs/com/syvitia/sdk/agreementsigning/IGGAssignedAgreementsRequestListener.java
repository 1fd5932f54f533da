// Stand-in for the maker's assigned agreements listener.
package com.syvitia.sdk.agreementsigning;

import com.syvitia.sdk.agreementsigning.bean.IGGAssignedAgreements;
import com.syvitia.sdk.error.IGGException;

public interface IGGAssignedAgreementsRequestListener {
    void onResponse(IGGException e, IGGAssignedAgreements assignedAgreements);
}
