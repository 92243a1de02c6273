package com.huawei.hiresearch.bridge.provider;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.ResearchCloud;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.bridge.HWJoinInfo;
import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.huawei.hiresearch.bridge.model.response.BridgeResponse;

import java.util.List;

import io.reactivex.Observable;

/**
 * Stand-in for the HiResearch Bridge SDK (the client of Huawei's research cloud, not served): the
 * research project: its consent documents, and joining it (which is the participant's consent).
 */
public class StudyProjectProvider {
    private final BridgeManager2 bridge;

    public StudyProjectProvider(BridgeManager2 bridge) {
        this.bridge = bridge;
    }

    /** Whether the signed-in user has joined the project. */
    public boolean isConsented() {
        HWSignIn session = bridge.session();
        return session != null && ResearchCloud.get().joined(bridge.getProjectCode(), session.getHwOpenId());
    }

    public Observable<BridgeResponse<List<InformedConsent>>> getInformedConsents() {
        return Observable.fromCallable(() -> BridgeResponse.ok(ResearchCloud.get().consents(bridge.getProjectCode())));
    }

    /** Needs a session; joining twice is refused with the cloud's code 12016. */
    public Observable<BridgeResponse<Void>> join(HWJoinInfo joinInfo) {
        return Observable.fromCallable(() -> {
            if (bridge.session() == null) {
                return BridgeResponse.<Void>fail(401, "10002", "not signed in");
            }
            return ResearchCloud.get().join(bridge.getProjectCode(), joinInfo.getHwOpenId());
        });
    }
}
