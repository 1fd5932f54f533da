// Stand-in for the maker's file of agreements to be signed.
package com.syvitia.sdk.agreementsigning.bean;

import java.util.List;

public class IGGAgreementSigningFile {
    private final List<IGGAgreement> agreements;

    public IGGAgreementSigningFile(List<IGGAgreement> agreements) {
        this.agreements = agreements;
    }

    public String getLocalizedCaption() {
        return "Terms updated";
    }

    public String getLocalizedTitle() {
        return "Please read and accept the following agreements";
    }

    public String getLocalizedAction() {
        return "Accept";
    }

    public List<IGGAgreement> getAgreements() {
        return agreements;
    }
}
