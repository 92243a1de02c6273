/*
 * A LitePal-stored heart-rate point: a value with its timestamp, plus a separate text form of that
 * timestamp.
 */
package com.renvoto.patient.huaweiresearch.litebeans;

import org.litepal.crud.LitePalSupport;

public  class HrHistoryData extends LitePalSupport {
    private  long dataStamp;
    private  int hrValue;
    /**
     * Set on its own through its setter; nothing here keeps it in step with dataStamp.
     */
    private  String dataStampStr;
/**
 * 获取历史心率点的 使用时间戳 ms
 * */
public long getDataStamp() {
    return dataStamp;
}

    public void setDataStamp(long dataStamp) {
        this.dataStamp = dataStamp;
    }

    public int getHrValue() {
        return hrValue;
    }

    public void setHrValue(int hrValue) {
        this.hrValue = hrValue;
    }


    public String getDataStampStr() {
        return dataStampStr;
    }

    public void setDataStampStr(String dataStampStr) {
        this.dataStampStr = dataStampStr;
    }
}
