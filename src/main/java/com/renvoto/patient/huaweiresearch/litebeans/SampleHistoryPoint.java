package com.renvoto.patient.huaweiresearch.litebeans;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal row for one motion sample from the band: timeStamp in seconds, type (1 steps, 2
 * calories, 3 distance, ...), value, and its day in "yyyy年MM月dd日" as startTimeStr.
 */
public class SampleHistoryPoint extends LitePalSupport {
    private int timeStamp;
    private int type;
    private int value;
    private String startTimeStr;

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }
}
