package com.renvoto.patient.bean;

import java.util.List;

/**
 * Steps synced from the daily strap: the device and its step records.
 */
public class StepBean {

    private String device;
    private List<StepsBean> steps;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public List<StepsBean> getSteps() {
        return steps;
    }

    public void setSteps(List<StepsBean> steps) {
        this.steps = steps;
    }

    /**
     * One step record, shaped like Step: the time it was recorded and the step count.
     */
    public static class StepsBean {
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
}
