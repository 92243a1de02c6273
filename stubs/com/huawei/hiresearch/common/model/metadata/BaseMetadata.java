package com.huawei.hiresearch.common.model.metadata;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * what every record carries, its time (ms).
 */
public class BaseMetadata {
    private long recordtime;

    public void setRecordtime(long recordtime) {
        this.recordtime = recordtime;
    }
}
