/*
 * Callback through which an implementer receives a device battery level.
 */
package com.renvoto.patient.interfaces;

public interface IBatteryLevelNotify {
    /**
     * 设置设备电量
     */
    void setBatteryLevel(int batteryLevel);
}
