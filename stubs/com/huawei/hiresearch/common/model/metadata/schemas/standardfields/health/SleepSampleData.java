package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health;

import com.huawei.hiresearch.common.model.metadata.schemas.basictypes.TimeFrame;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * the sleep stage of one minute.
 */
public class SleepSampleData {
    private final DescriptiveSleepStatus status;
    private final TimeFrame timeFrame;

    private SleepSampleData(Builder builder) {
        status = builder.status;
        timeFrame = builder.timeFrame;
    }

    public static class Builder {
        private final DescriptiveSleepStatus status;
        private TimeFrame timeFrame;

        public Builder(DescriptiveSleepStatus status) {
            this.status = status;
        }

        public Builder setTimeFrame(long time) {
            timeFrame = new TimeFrame(time);
            return this;
        }

        public SleepSampleData build() {
            return new SleepSampleData(this);
        }
    }
}
