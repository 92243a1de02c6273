package com.renvoto.patient.huaweiresearch.litebeans;

/**
 * One half-hour bar of the step or kcal chart: its slot ("HH:mm-HH:mm") and total.
 */
public class TimeQuantumBean {
    private String timeQuantum;
    private int quantumValue;

    public String getTimeQuantum() {
        return timeQuantum;
    }

    public void setTimeQuantum(String timeQuantum) {
        this.timeQuantum = timeQuantum;
    }

    public int getQuantumValue() {
        return quantumValue;
    }

    public void setQuantumValue(int quantumValue) {
        this.quantumValue = quantumValue;
    }
}
