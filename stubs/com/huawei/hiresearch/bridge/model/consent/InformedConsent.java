package com.huawei.hiresearch.bridge.model.consent;

/**
 * Stand-in for the HiResearch Bridge SDK (the client of Huawei's research cloud, not served): a
 * consent document of the project (type 0 privacy statement, 1 user agreement) and its page.
 */
public class InformedConsent {
    private final int type;
    private final String url;

    public InformedConsent(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
