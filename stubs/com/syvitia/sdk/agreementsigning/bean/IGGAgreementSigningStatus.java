// Stand-in for the maker's agreement signing status: the current account's unsigned agreements.
package com.syvitia.sdk.agreementsigning.bean;

import java.util.ArrayList;
import java.util.List;

public class IGGAgreementSigningStatus {
    private final List<IGGAgreement> unsigned;

    public IGGAgreementSigningStatus(List<IGGAgreement> unsigned) {
        this.unsigned = unsigned;
    }

    /** The unsigned agreements of these types, in the order of the types; null if none. */
    public IGGAgreementSigningFile prepareFileToBeSigned(List<Integer> types) {
        List<IGGAgreement> agreements = new ArrayList<>();
        for (int type : types) {
            for (IGGAgreement agreement : unsigned) {
                if (agreement.getType() == type) {
                    agreements.add(agreement);
                }
            }
        }
        return agreements.isEmpty() ? null : new IGGAgreementSigningFile(agreements);
    }
}
