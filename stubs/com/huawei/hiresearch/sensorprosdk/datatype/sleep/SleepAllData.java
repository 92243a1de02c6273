package com.huawei.hiresearch.sensorprosdk.datatype.sleep;

import java.util.List;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the raw sleep
 * files of a range, parsed (state per epoch, PPG values).
 */
public class SleepAllData {
    private List<Integer> dsStateTList;
    private List<Integer> sleepPpgDataArray;

    public List<Integer> getDsStateTList() {
        return dsStateTList;
    }

    public void setDsStateTList(List<Integer> dsStateTList) {
        this.dsStateTList = dsStateTList;
    }

    public void setSleepPpgDataArray(List<Integer> sleepPpgDataArray) {
        this.sleepPpgDataArray = sleepPpgDataArray;
    }
}
