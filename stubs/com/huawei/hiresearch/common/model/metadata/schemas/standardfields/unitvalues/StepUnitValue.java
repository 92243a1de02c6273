package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues;

import com.huawei.hiresearch.common.model.metadata.schemas.basictypes.UnitValue;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * a number of steps.
 */
public class StepUnitValue extends UnitValue<Integer> {
    public StepUnitValue(int steps) {
        super(steps, "step");
    }
}
