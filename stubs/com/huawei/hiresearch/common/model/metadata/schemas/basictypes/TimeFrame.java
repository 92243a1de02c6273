package com.huawei.hiresearch.common.model.metadata.schemas.basictypes;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * a point in time (ms).
 */
public class TimeFrame {
    private final long dateTime;

    public TimeFrame(long dateTime) {
        this.dateTime = dateTime;
    }

}
