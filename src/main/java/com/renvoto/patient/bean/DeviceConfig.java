/*
 * Serializable record of one device's settings: the ids id, mindex and localId, name and address
 * strings, and the flags isbindingd, isignored, isDaily, batteryLow and batteryVeryLow. Being
 * Serializable lets it travel through Java serialization, and every field type is itself
 * serializable.
 */
package com.renvoto.patient.bean;

import java.io.Serializable;

public class DeviceConfig implements Serializable {
    private int id;
    private int mindex;
    private int localId;
    private boolean isbindingd;
    private boolean isignored;
    private String deviceName;
    private String deviceAddress;
    /**
     * All flags default to false and the ints to 0 until their setters run.
     */
    private boolean isDaily;
    /**
     * batteryLow and batteryVeryLow are independent fields; setting one does not change the other.
     */
    private boolean batteryLow;
    private boolean batteryVeryLow;

    /**
     * isIsbindingd and isbindingd both return the same field, as do isIsignored and isignored, so
     * either name reads the same value.
     */
    public boolean isIsbindingd() {
        return isbindingd;
    }

    public boolean isIsignored() {
        return isignored;
    }


    public boolean isBatteryLow() {
        return batteryLow;
    }

    public void setBatteryLow(boolean batteryLow) {
        this.batteryLow = batteryLow;
    }

    public boolean isBatteryVeryLow() {
        return batteryVeryLow;
    }

    public void setBatteryVeryLow(boolean batteryVeryLow) {
        this.batteryVeryLow = batteryVeryLow;
    }

    public boolean isDaily() {
        return isDaily;
    }

    public void setDaily(boolean daily) {
        isDaily = daily;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getMindex() {
        return mindex;
    }

    public void setMindex(int mindex) {
        this.mindex = mindex;
    }

    public boolean isbindingd() {
        return isbindingd;
    }

    public void setIsbindingd(boolean isbindingd) {
        this.isbindingd = isbindingd;
    }

    public boolean isignored() {
        return isignored;
    }

    public void setIsignored(boolean isignored) {
        this.isignored = isignored;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }


}
