package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health;

import com.huawei.hiresearch.common.model.metadata.schemas.basictypes.TimeFrame;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.OxygenSaturationUnitValue;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * an oxygen saturation at a time.
 */
public class OxygenSaturation {
    private final OxygenSaturationUnitValue oxygenSaturation;
    private final TimeFrame timeFrame;

    private OxygenSaturation(Builder builder) {
        oxygenSaturation = builder.oxygenSaturation;
        timeFrame = builder.timeFrame;
    }

    public static class Builder {
        private final OxygenSaturationUnitValue oxygenSaturation;
        private TimeFrame timeFrame;

        public Builder(OxygenSaturationUnitValue oxygenSaturation) {
            this.oxygenSaturation = oxygenSaturation;
        }

        public Builder setTimeFrame(long time) {
            timeFrame = new TimeFrame(time);
            return this;
        }

        public OxygenSaturation build() {
            return new OxygenSaturation(this);
        }
    }
}
