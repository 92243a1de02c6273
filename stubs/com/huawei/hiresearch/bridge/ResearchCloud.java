package com.huawei.hiresearch.bridge;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.authentication.SignInResult;
import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.huawei.hiresearch.bridge.model.response.BridgeResponse;
import com.huawei.hms.support.hwid.HuaweiIdAccounts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Huawei's research cloud, the server behind the HiResearch Bridge SDK (it can't be
 * had here). Per research project it keeps the participants who joined (by Huawei ID open id) with
 * their health codes, the project's consent documents, and the records uploaded to it by kind, as
 * JSON. A sign-in is accepted when Huawei ID vouches for the access token.
 */
public class ResearchCloud {
    /** The cloud's code for a join by someone who already joined the project. */
    public static final String ALREADY_JOINED = "12016";
    private static ResearchCloud instance;

    private static class Project {
        final Map<String, String> healthCodes = new HashMap<>();
        final List<String> participants = new ArrayList<>();
        final List<InformedConsent> consents = new ArrayList<>();
        final Map<String, List<JsonObject>> records = new HashMap<>();
    }

    private final Map<String, Project> projects = new HashMap<>();

    public static synchronized ResearchCloud get() {
        if (instance == null) {
            instance = new ResearchCloud();
        }
        return instance;
    }

    private Project project(String code) {
        Project project = projects.get(code);
        if (project == null) {
            project = new Project();
            projects.put(code, project);
        }
        return project;
    }

    public synchronized BridgeResponse<SignInResult> signIn(HWSignIn signIn) {
        if (!HuaweiIdAccounts.isValid(signIn.getHwOpenId(), signIn.getAccessToken())) {
            return BridgeResponse.fail(401, "10001", "invalid Huawei ID access token");
        }
        Map<String, String> codes = project(signIn.getProjectCode()).healthCodes;
        String healthCode = codes.get(signIn.getHwOpenId());
        if (healthCode == null) {
            healthCode = UUID.randomUUID().toString();
            codes.put(signIn.getHwOpenId(), healthCode);
        }
        return BridgeResponse.ok(new SignInResult(healthCode));
    }

    public synchronized BridgeResponse<Void> join(String projectCode, String openId) {
        Project project = project(projectCode);
        if (project.participants.contains(openId)) {
            return BridgeResponse.fail(409, ALREADY_JOINED, "already joined the project");
        }
        project.participants.add(openId);
        return BridgeResponse.ok(null);
    }

    public synchronized boolean joined(String projectCode, String openId) {
        return project(projectCode).participants.contains(openId);
    }

    public synchronized List<InformedConsent> consents(String projectCode) {
        return new ArrayList<>(project(projectCode).consents);
    }

    public synchronized BridgeResponse<Void> store(String projectCode, String openId, String kind, List<JsonElement> records) {
        Project project = project(projectCode);
        if (!project.participants.contains(openId)) {
            return BridgeResponse.fail(403, "10003", "not a participant of the project");
        }
        List<JsonObject> stored = project.records.get(kind);
        if (stored == null) {
            stored = new ArrayList<>();
            project.records.put(kind, stored);
        }
        for (JsonElement record : records) {
            JsonObject row = record.getAsJsonObject().deepCopy();
            row.addProperty("healthCode", project.healthCodes.get(openId));
            stored.add(row);
        }
        return BridgeResponse.ok(null);
    }

    /** The records of a kind (the metadata class's simple name) the project received. */
    public synchronized List<JsonObject> records(String projectCode, String kind) {
        List<JsonObject> stored = project(projectCode).records.get(kind);
        return stored == null ? new ArrayList<>() : new ArrayList<>(stored);
    }
}
