package com.renvoto.patient.huaweiresearch.litebeans;

/**
 * The participant's own record uploaded to the research project: which app user wears the band.
 */
public class BonethingUserInfo {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
