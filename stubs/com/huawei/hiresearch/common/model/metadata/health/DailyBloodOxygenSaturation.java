package com.huawei.hiresearch.common.model.metadata.health;

import com.huawei.hiresearch.common.model.metadata.BaseMetadata;
import com.huawei.hiresearch.common.model.metadata.schemas.basictypes.UnitValue;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * a day's highest, lowest and average SpO2.
 */
public class DailyBloodOxygenSaturation extends BaseMetadata {
    private final UnitValue<?> max;
    private final UnitValue<?> min;
    private final UnitValue<?> avg;

    public DailyBloodOxygenSaturation(UnitValue<?> max, UnitValue<?> min, UnitValue<?> avg) {
        this.max = max;
        this.min = min;
        this.avg = avg;
    }
}
