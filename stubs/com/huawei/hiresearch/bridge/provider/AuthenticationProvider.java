package com.huawei.hiresearch.bridge.provider;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.ResearchCloud;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.authentication.SignInResult;
import com.huawei.hiresearch.bridge.model.response.BridgeResponse;

import io.reactivex.Observable;

/**
 * Stand-in for the HiResearch Bridge SDK (the client of Huawei's research cloud, not served): signs
 * the user in to the project's cloud with a Huawei ID and keeps the session.
 */
public class AuthenticationProvider {
    private final BridgeManager2 bridge;

    public AuthenticationProvider(BridgeManager2 bridge) {
        this.bridge = bridge;
    }

    public boolean isSignedIn() {
        return bridge.session() != null;
    }

    /** The sign-in of the current session, or null. */
    public Object getSign() {
        return bridge.session();
    }

    /** The cloud checks the Huawei ID token; a success starts the session. */
    public Observable<BridgeResponse<SignInResult>> signIn(HWSignIn signIn) {
        return Observable.fromCallable(() -> {
            BridgeResponse<SignInResult> response = ResearchCloud.get().signIn(signIn);
            if (response.getSuccess()) {
                bridge.setSession(signIn);
            }
            return response;
        });
    }
}
