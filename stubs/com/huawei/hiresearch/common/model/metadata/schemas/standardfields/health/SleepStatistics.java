package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health;

import com.huawei.hiresearch.common.model.metadata.schemas.basictypes.TimeFrame;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.DurationUnitValue;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * the statistics of one night.
 */
public class SleepStatistics {
    private final TimeFrame fallAsleepTime;
    private final TimeFrame wakeUpTime;
    private final TimeFrame goBedTime;
    private final int sleepScore;
    private final int snoreFreq;
    private final DurationUnitValue<?> allSleepTime;
    private final DurationUnitValue<?> dreamTime;
    private final DurationUnitValue<?> lightSleepTime;
    private final DurationUnitValue<?> deepSleepTime;
    private final DurationUnitValue<?> awakeTime;

    private SleepStatistics(Builder b) {
        fallAsleepTime = b.fallAsleepTime;
        wakeUpTime = b.wakeUpTime;
        goBedTime = b.goBedTime;
        sleepScore = b.sleepScore;
        snoreFreq = b.snoreFreq;
        allSleepTime = b.allSleepTime;
        dreamTime = b.dreamTime;
        lightSleepTime = b.lightSleepTime;
        deepSleepTime = b.deepSleepTime;
        awakeTime = b.awakeTime;
    }

    public static class Builder {
        private final TimeFrame fallAsleepTime;
        private final TimeFrame wakeUpTime;
        private TimeFrame goBedTime;
        private int sleepScore;
        private int snoreFreq;
        private DurationUnitValue<?> allSleepTime;
        private DurationUnitValue<?> dreamTime;
        private DurationUnitValue<?> lightSleepTime;
        private DurationUnitValue<?> deepSleepTime;
        private DurationUnitValue<?> awakeTime;

        public Builder(TimeFrame fallAsleepTime, TimeFrame wakeUpTime) {
            this.fallAsleepTime = fallAsleepTime;
            this.wakeUpTime = wakeUpTime;
        }

        public Builder setSleepScore(int sleepScore) {
            this.sleepScore = sleepScore;
            return this;
        }

        public Builder setGoBedTime(TimeFrame goBedTime) {
            this.goBedTime = goBedTime;
            return this;
        }

        public Builder setSnoreFreq(int snoreFreq) {
            this.snoreFreq = snoreFreq;
            return this;
        }

        public Builder setAllSleepTime(DurationUnitValue<?> value) {
            allSleepTime = value;
            return this;
        }

        public Builder setDreamTime(DurationUnitValue<?> value) {
            dreamTime = value;
            return this;
        }

        public Builder setLightSleepTime(DurationUnitValue<?> value) {
            lightSleepTime = value;
            return this;
        }

        public Builder setDeepSleepTime(DurationUnitValue<?> value) {
            deepSleepTime = value;
            return this;
        }

        public Builder setAwakeTime(DurationUnitValue<?> value) {
            awakeTime = value;
            return this;
        }

        public SleepStatistics build() {
            return new SleepStatistics(this);
        }
    }
}
