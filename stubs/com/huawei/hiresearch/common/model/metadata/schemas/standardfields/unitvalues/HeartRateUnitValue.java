package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues;

import com.huawei.hiresearch.common.model.metadata.schemas.basictypes.UnitValue;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * a heart rate in beats per minute.
 */
public class HeartRateUnitValue<T extends Number> extends UnitValue<T> {
    public HeartRateUnitValue(T value) {
        super(value, "count/min");
    }
}
