package com.huawei.hiresearch.sensorprosdk.sleep.datatype.detailsleep;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the statistics
 * of one night (times in ms).
 */
public class SleepAlgStatisticData {
    private long goBedTime;
    private long startTime;
    private long fallAsleepTime;
    private long wakeUpTime;
    private int deepSleepPartCnt;
    private int sleepEfficiency;
    private int sleepLatency;
    private int sleepScore;
    private int sleepScoreOrign;
    private int snoreFreq;
    private double validData;

    public long getGoBedTime() {
        return goBedTime;
    }

    public void setGoBedTime(long goBedTime) {
        this.goBedTime = goBedTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFallAsleepTime() {
        return fallAsleepTime;
    }

    public void setFallAsleepTime(long fallAsleepTime) {
        this.fallAsleepTime = fallAsleepTime;
    }

    public long getWakeUpTime() {
        return wakeUpTime;
    }

    public void setWakeUpTime(long wakeUpTime) {
        this.wakeUpTime = wakeUpTime;
    }

    public int getDeepSleepPartCnt() {
        return deepSleepPartCnt;
    }

    public int getSleepEfficiency() {
        return sleepEfficiency;
    }

    public int getSleepLatency() {
        return sleepLatency;
    }

    public int getSleepScore() {
        return sleepScore;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }

    public int getSleepScoreOrign() {
        return sleepScoreOrign;
    }

    public int getSnoreFreq() {
        return snoreFreq;
    }

    public double getValidData() {
        return validData;
    }
}
