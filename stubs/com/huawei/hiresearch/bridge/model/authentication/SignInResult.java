package com.huawei.hiresearch.bridge.model.authentication;

/**
 * Stand-in for the HiResearch Bridge SDK (the client of Huawei's research cloud, not served): what
 * a sign-in gives: the participant's health code in the project.
 */
public class SignInResult {
    private final String healthCode;

    public SignInResult(String healthCode) {
        this.healthCode = healthCode;
    }

    public String getHealthCode() {
        return healthCode;
    }
}
