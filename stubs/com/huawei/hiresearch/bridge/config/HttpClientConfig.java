package com.huawei.hiresearch.bridge.config;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the HiResearch Bridge SDK (the client of Huawei's research cloud, not served): the
 * time-outs of the bridge's requests to the cloud.
 */
public class HttpClientConfig {
    private final long connectTimeout;
    private final long readTimeout;
    private final long writeTimeout;
    private final TimeUnit unit;

    public HttpClientConfig(long connectTimeout, long readTimeout, long writeTimeout, TimeUnit unit) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.unit = unit;
    }
}
