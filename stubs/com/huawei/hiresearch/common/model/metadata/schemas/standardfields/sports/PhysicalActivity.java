package com.huawei.hiresearch.common.model.metadata.schemas.standardfields.sports;

import com.huawei.hiresearch.common.model.metadata.schemas.basictypes.TimeFrame;
import com.huawei.hiresearch.common.model.metadata.schemas.enums.ActivityType;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.HeartRateUnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.KcalUnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.LengthUnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.StepUnitValue;

/**
 * Stand-in for the HiResearch common data model (the research cloud's record schemas, not served):
 * an activity with its steps, distance, energy, climb and heart rate.
 */
public class PhysicalActivity {
    private final ActivityType activityName;
    private final StepUnitValue step;
    private final LengthUnitValue<?> distance;
    private final KcalUnitValue caloriesBurned;
    private final LengthUnitValue<?> climbHeight;
    private final HeartRateUnitValue<?> heartRate;
    private final TimeFrame timeFrame;

    private PhysicalActivity(Builder b) {
        activityName = b.activityName;
        step = b.step;
        distance = b.distance;
        caloriesBurned = b.caloriesBurned;
        climbHeight = b.climbHeight;
        heartRate = b.heartRate;
        timeFrame = b.timeFrame;
    }

    public static class Builder {
        private final ActivityType activityName;
        private StepUnitValue step;
        private LengthUnitValue<?> distance;
        private KcalUnitValue caloriesBurned;
        private LengthUnitValue<?> climbHeight;
        private HeartRateUnitValue<?> heartRate;
        private TimeFrame timeFrame;

        public Builder(ActivityType activityName) {
            this.activityName = activityName;
        }

        public Builder setStep(StepUnitValue step) {
            this.step = step;
            return this;
        }

        public Builder setDistance(LengthUnitValue<?> distance) {
            this.distance = distance;
            return this;
        }

        public Builder setCaloriesBurned(KcalUnitValue caloriesBurned) {
            this.caloriesBurned = caloriesBurned;
            return this;
        }

        public Builder setClimbHeight(LengthUnitValue<?> climbHeight) {
            this.climbHeight = climbHeight;
            return this;
        }

        public Builder setHeartRate(HeartRateUnitValue<?> heartRate) {
            this.heartRate = heartRate;
            return this;
        }

        public Builder setTimeFrame(long time) {
            timeFrame = new TimeFrame(time);
            return this;
        }

        public PhysicalActivity build() {
            return new PhysicalActivity(this);
        }
    }
}
