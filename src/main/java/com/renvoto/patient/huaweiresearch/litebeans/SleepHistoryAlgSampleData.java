package com.renvoto.patient.huaweiresearch.litebeans;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal row for one stretch of sleep: start and end in ms, the status string (one stage digit
 * per minute) and the end day in "yyyy年MM月dd日" as endTimeStr.
 */
public class SleepHistoryAlgSampleData extends LitePalSupport {
    private long startTime;
    private long endTime;
    private String status;
    private String endTimeStr;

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

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }
}
