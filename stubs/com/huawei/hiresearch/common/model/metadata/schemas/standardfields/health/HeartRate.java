package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health;

import com.huawei.hiresearch.common.model.metadata.schemas.basictypes.TimeFrame;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.HeartRateUnitValue;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * a heart rate at a time.
 */
public class HeartRate {
    private final HeartRateUnitValue<?> heartRate;
    private final TimeFrame timeFrame;

    private HeartRate(Builder builder) {
        heartRate = builder.heartRate;
        timeFrame = builder.timeFrame;
    }

    public static class Builder {
        private final HeartRateUnitValue<?> heartRate;
        private TimeFrame timeFrame;

        public Builder(HeartRateUnitValue<?> heartRate) {
            this.heartRate = heartRate;
        }

        public Builder setTimeFrame(long time) {
            timeFrame = new TimeFrame(time);
            return this;
        }

        public HeartRate build() {
            return new HeartRate(this);
        }
    }
}
