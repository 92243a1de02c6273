package com.huawei.hiresearch.common.model.metadata.sport;

import com.huawei.hiresearch.common.model.metadata.BaseMetadata;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.sports.PhysicalActivity;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * a day's total of one activity.
 */
public class DailyWorkout extends BaseMetadata {
    private PhysicalActivity physicalActivity;

    public void setPhysicalActivity(PhysicalActivity physicalActivity) {
        this.physicalActivity = physicalActivity;
    }
}
