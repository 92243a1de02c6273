package com.huawei.hiresearch.common.model.metadata.sport;

import com.huawei.hiresearch.common.model.metadata.BaseMetadata;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.sports.PhysicalActivity;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * one moment of an activity.
 */
public class DailyWorkoutDetail extends BaseMetadata {
    private PhysicalActivity physicalActivity;

    public void setPhysicalActivity(PhysicalActivity physicalActivity) {
        this.physicalActivity = physicalActivity;
    }
}
