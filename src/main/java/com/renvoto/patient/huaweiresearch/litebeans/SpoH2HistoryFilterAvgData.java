/*
 * A LitePal-stored average blood-oxygen reading for a time period. It holds the start timestamp,
 * the number of samples, the average value, and a text form of the start time. SpotdateItemAdapter
 * receives lists of these grouped under string keys.
 */
package com.renvoto.patient.huaweiresearch.litebeans;

import org.litepal.crud.LitePalSupport;

public class SpoH2HistoryFilterAvgData extends LitePalSupport {
    private int spo2DataLen;
    private long startTimeStamp;
    private int spo2AVGViewData;
    /**
     * Set separately from startTimeStamp; the two are never synchronised here.
     */
    private String startTimeStampStr;

    public int getSpo2DataLen() {
        return spo2DataLen;
    }

    public void setSpo2DataLen(int spo2DataLen) {
        this.spo2DataLen = spo2DataLen;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public int getSpo2AVGViewData() {
        return spo2AVGViewData;
    }

    public void setSpo2AVGViewData(int spo2AVGViewData) {
        this.spo2AVGViewData = spo2AVGViewData;
    }

    public String getStartTimeStampStr() {
        return startTimeStampStr;
    }

    public void setStartTimeStampStr(String startTimeStampStr) {
        this.startTimeStampStr = startTimeStampStr;
    }
}
