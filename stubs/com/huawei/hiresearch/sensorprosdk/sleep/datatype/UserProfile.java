package com.huawei.hiresearch.sensorprosdk.sleep.datatype;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the sleeper
 * the sleep query is for.
 */
public class UserProfile {
    private int age;

    public void setAge(int age) {
        this.age = age;
    }
}
