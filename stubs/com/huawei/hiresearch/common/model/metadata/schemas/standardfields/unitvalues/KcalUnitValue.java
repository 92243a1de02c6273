package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues;

import com.huawei.hiresearch.common.model.metadata.schemas.basictypes.UnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.units.KcalUnit;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * an amount of energy.
 */
public class KcalUnitValue extends UnitValue<Double> {
    public KcalUnitValue(Double value, KcalUnit unit) {
        super(value, unit.name());
    }
}
