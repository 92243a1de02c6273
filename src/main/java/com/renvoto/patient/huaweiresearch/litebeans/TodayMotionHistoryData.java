package com.renvoto.patient.huaweiresearch.litebeans;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal row of today's total for one motion type (1 walking, 2 running, 3 climbing), as the band
 * last reported it.
 */
public class TodayMotionHistoryData extends LitePalSupport {
    private int motion_type;
    private int step;
    private int calorie;
    private int distance;

    public void setMotion_type(int motion_type) {
        this.motion_type = motion_type;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
