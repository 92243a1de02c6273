package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues;

import com.huawei.hiresearch.common.model.metadata.schemas.basictypes.UnitValue;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * an oxygen saturation in percent.
 */
public class OxygenSaturationUnitValue extends UnitValue<Double> {
    public OxygenSaturationUnitValue(double percent) {
        super(percent, "%");
    }
}
