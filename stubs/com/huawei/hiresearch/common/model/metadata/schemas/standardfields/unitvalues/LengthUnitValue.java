package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues;

import com.huawei.hiresearch.common.model.metadata.schemas.basictypes.UnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.units.LengthUnit;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * a length.
 */
public class LengthUnitValue<T extends Number> extends UnitValue<T> {
    public LengthUnitValue(T value, LengthUnit unit) {
        super(value, unit.name());
    }
}
