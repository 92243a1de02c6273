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
 * which talk to the ResearchCloud stand-in. The manager that init sets up adds the projects; a
 * project it never added has no bridge.
 */
public class BridgeManager2 {
    private static final Map<String, BridgeManager2> BRIDGES = new HashMap<>();
    private static Context context;
    private static BridgeManager2 manager;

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
        manager = new BridgeManager2(null);
    }

    /** The manager, or null before init. */
    public static synchronized BridgeManager2 getInstance() {
        return manager;
    }

    /** The bridge of a project the manager added, or null. */
    public static synchronized BridgeManager2 getInstance(String projectCode) {
        return BRIDGES.get(projectCode);
    }

    public void addStudyProject(HttpClientConfig clientConfig, BridgeConfig bridgeConfig) {
        synchronized (BridgeManager2.class) {
            BRIDGES.put(bridgeConfig.getProjectCode(), new BridgeManager2(bridgeConfig.getProjectCode()));
        }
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
