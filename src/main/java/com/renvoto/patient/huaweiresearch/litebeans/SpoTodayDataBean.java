/*
 * Setters store the caller's references and getters return them unchanged, so the lists and maps
 * are shared with callers.
 */
package com.renvoto.patient.huaweiresearch.litebeans;

import java.util.List;
import java.util.Map;

/**
 * One month group of the SpO2 list: its label, its days, and each day's readings.
 */
public class SpoTodayDataBean {
    private String time;
    private List<String> days;
    /**
     * Each element maps a string key to a list of SpoH2HistoryFilterAvgData readings.
     */
    private List<Map<String, List<SpoH2HistoryFilterAvgData>>> mapList;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getDays() {
        return days;
    }

    public void setDays(List<String> days) {
        this.days = days;
    }

    public List<Map<String, List<SpoH2HistoryFilterAvgData>>> getMapList() {
        return mapList;
    }

    /**
     * Later changes to the passed list show through getMapList.
     */
    public void setMapList(List<Map<String, List<SpoH2HistoryFilterAvgData>>> mapList) {
        this.mapList = mapList;
    }
}
