package com.huawei.hiresearch.sensorprosdk.datatype.fitness;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): today's total
 * of one motion type (1 walking, 2 running, 3 climbing): steps, kilocalories, metres.
 */
public class TodayMotionData {
    private final int motion_type;
    private final int step;
    private final int calorie;
    private final int distance;

    public TodayMotionData(int motion_type, int step, int calorie, int distance) {
        this.motion_type = motion_type;
        this.step = step;
        this.calorie = calorie;
        this.distance = distance;
    }

    public int getMotion_type() {
        return motion_type;
    }

    public int getStep() {
        return step;
    }

    public int getCalorie() {
        return calorie;
    }

    public int getDistance() {
        return distance;
    }
}
