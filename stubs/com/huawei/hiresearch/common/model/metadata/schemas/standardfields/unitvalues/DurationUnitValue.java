package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues;

import com.huawei.hiresearch.common.model.metadata.schemas.basictypes.UnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.units.DurationUnit;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * a duration.
 */
public class DurationUnitValue<T extends Number> extends UnitValue<T> {
    public DurationUnitValue(T value, DurationUnit unit) {
        super(value, unit.name());
    }
}
