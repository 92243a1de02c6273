package com.huawei.hiresearch.common.model.metadata.schemas.units;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * units of duration.
 */
public enum DurationUnit {
    SECOND, MINUTE, HOUR
}
