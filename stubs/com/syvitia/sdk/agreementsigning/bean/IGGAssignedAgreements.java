// Stand-in for the maker's assigned agreements.
package com.syvitia.sdk.agreementsigning.bean;

import java.util.List;

public class IGGAssignedAgreements {
    private final List<IGGAgreement> agreements;

    public IGGAssignedAgreements(List<IGGAgreement> agreements) {
        this.agreements = agreements;
    }

    public List<IGGAgreement> getAgreements() {
        return agreements;
    }
}
