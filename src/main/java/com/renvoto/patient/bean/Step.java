/*
 * Pairs a long record_at value with an int step count; both are primitives, so a fresh instance
 * reads zero for each until set.
 */
package com.renvoto.patient.bean;

public class Step{

    private long record_at;
    private int step;

    public long getRecord_at() {
        return record_at;
    }

    public void setRecord_at(long record_at) {
        this.record_at = record_at;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
