package com.renvoto.patient.bean;

/**
 * One band of a score rule: a statistic in (minRange, maxRange] scores value (a coefficient
 * from 0 to 1). The angle dials draw one coloured arc per band.
 */
public class CoefsRangeBean {

    private float minRange;
    private float maxRange;
    private float value;

    public float getMinRange() {
        return minRange;
    }

    public void setMinRange(float minRange) {
        this.minRange = minRange;
    }

    public float getMaxRange() {
        return maxRange;
    }

    public void setMaxRange(float maxRange) {
        this.maxRange = maxRange;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
