// Stand-in for the game server's agreement signing: the agreements a run or test assigns, and the
// signatures of each account, in memory.
package com.syvitia.sdk.agreementsigning;

import com.syvitia.sdk.account.IGGSession;
import com.syvitia.sdk.agreementsigning.bean.IGGAgreement;
import com.syvitia.sdk.agreementsigning.bean.IGGAgreementSigningFile;
import com.syvitia.sdk.agreementsigning.bean.IGGAgreementSigningStatus;
import com.syvitia.sdk.agreementsigning.bean.IGGAssignedAgreements;
import com.syvitia.sdk.error.IGGException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IGGAgreementSigning {
    /** The agreements the game's server assigns. */
    public static List<IGGAgreement> assigned = new ArrayList<>();
    /** Agreement ids signed, by IGG id. */
    public static Map<String, Set<Integer>> signatures = new HashMap<>();

    private static Set<Integer> signed() {
        IGGSession session = IGGSession.currentSession;
        String iggId = session == null ? "" : session.getIGGId();
        return signatures.computeIfAbsent(iggId, id -> new HashSet<>());
    }

    public void requestStatus(IGGStatusRequestListener listener) {
        List<IGGAgreement> unsigned = new ArrayList<>();
        for (IGGAgreement agreement : assigned) {
            if (!signed().contains(agreement.getId())) {
                unsigned.add(agreement);
            }
        }
        listener.onResponse(IGGException.noneException(), new IGGAgreementSigningStatus(unsigned));
    }

    public void sign(IGGAgreementSigningFile file, IGGSigningListener listener) {
        for (IGGAgreement agreement : file.getAgreements()) {
            signed().add(agreement.getId());
        }
        listener.onSigned(IGGException.noneException());
    }

    public void requestAssignedAgreements(IGGAssignedAgreementsRequestListener listener) {
        listener.onResponse(IGGException.noneException(), new IGGAssignedAgreements(new ArrayList<>(assigned)));
    }
}
