/*
 * Holds a collection command through setters only; parseData starts true, and every other field
 * starts at Java's default of false or zero.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.custom;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the collection
 * command sent to the band.
 */
public class SensorProUniteCollectTypeConfigure {
    private boolean collectRRI;
    private boolean collectHr;
    private boolean collectSpo2;
    private boolean collectEcg;
    private boolean collectWear;
    private boolean storageFile;
    private boolean parseData = true;
    private int rriInterval;
    private long realtimeMesureTimeOut;

    public void setCollectRRI(boolean collectRRI) {
        this.collectRRI = collectRRI;
    }

    public void setCollectHr(boolean collectHr) {
        this.collectHr = collectHr;
    }

    public void setCollectSpo2(boolean collectSpo2) {
        this.collectSpo2 = collectSpo2;
    }

    public void setCollectEcg(boolean collectEcg) {
        this.collectEcg = collectEcg;
    }

    public void setCollectWear(boolean collectWear) {
        this.collectWear = collectWear;
    }

    public void setStorageFile(boolean storageFile) {
        this.storageFile = storageFile;
    }

    public void setParseData(boolean parseData) {
        this.parseData = parseData;
    }

    public void setRriInterval(int rriInterval) {
        this.rriInterval = rriInterval;
    }

    public void setRealtimeMesureTimeOut(long realtimeMesureTimeOut) {
        this.realtimeMesureTimeOut = realtimeMesureTimeOut;
    }
}
