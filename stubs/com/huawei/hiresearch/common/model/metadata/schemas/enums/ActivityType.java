package com.huawei.hiresearch.common.model.metadata.schemas.enums;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * kinds of physical activity.
 */
public enum ActivityType {
    WALKING, RUNNING, CLIMBING, UNKNOWN
}
