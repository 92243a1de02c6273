package com.huawei.hiresearch.sensorprosdk.sleep.datatype.detailsleep;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): a stretch of
 * sleep from startTime to endTime (ms); its status holds one stage digit per minute (1 light, 2
 * REM, 3 deep, 4 awake, 5 nap).
 */
public class SleepAlgSampleData {
    private long startTime;
    private long endTime;
    private String status;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
