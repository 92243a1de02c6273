package com.huawei.hiresearch.bridge;

import android.content.Context;

import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.config.HttpClientConfig;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.provider.AuthenticationProvider;
import com.huawei.hiresearch.bridge.provider.BridgeDataProvider;
import com.huawei.hiresearch.bridge.provider.StudyProjectProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the HiResearch Bridge SDK (the client of Huawei's research cloud, not served): one
 * bridge per research project, keeping the project's sign-in session and handing out its providers,
 * which talk to the ResearchCloud stand-in.
 */
public class BridgeManager2 {
    private static final Map<String, BridgeManager2> BRIDGES = new HashMap<>();
    private static Context context;
    private static String defaultProject;

    private final String projectCode;
    private HWSignIn session;
    private final AuthenticationProvider authenticationProvider = new AuthenticationProvider(this);
    private final StudyProjectProvider studyProjectProvider = new StudyProjectProvider(this);
    private final BridgeDataProvider bridgeDataProvider = new BridgeDataProvider(this);

    private BridgeManager2(String projectCode) {
        this.projectCode = projectCode;
    }

    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The bridge of the project added last. */
    public static synchronized BridgeManager2 getInstance() {
        return getInstance(defaultProject);
    }

    public static synchronized BridgeManager2 getInstance(String projectCode) {
        BridgeManager2 bridge = BRIDGES.get(projectCode);
        if (bridge == null) {
            bridge = new BridgeManager2(projectCode);
            BRIDGES.put(projectCode, bridge);
        }
        return bridge;
    }

    public synchronized void addStudyProject(HttpClientConfig clientConfig, BridgeConfig bridgeConfig) {
        defaultProject = bridgeConfig.getProjectCode();
        getInstance(defaultProject);
    }

    public String getProjectCode() {
        return projectCode;
    }

    public synchronized HWSignIn session() {
        return session;
    }

    public synchronized void setSession(HWSignIn signIn) {
        session = signIn;
    }

    public AuthenticationProvider getAuthenticationProvider() {
        return authenticationProvider;
    }

    public StudyProjectProvider getStudyProjectProvider() {
        return studyProjectProvider;
    }

    public BridgeDataProvider getBridgeDataProvider() {
        return bridgeDataProvider;
    }
}
