package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * sleep stages.
 */
public enum DescriptiveSleepStatus {
    LIGHT_SLEEP, DEEP_SLEEP, REM_SLEEP, AWAKE, NAPS
}
