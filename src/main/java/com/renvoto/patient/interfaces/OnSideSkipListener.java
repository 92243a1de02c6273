/*
 * Callback for device actions (delete, connect, set as daily), each keyed by a tag string.
 */
package com.renvoto.patient.interfaces;

public interface OnSideSkipListener {
    /**
     * 删除设备
     */
    void deleteDevice(String tag);

    /**
     * 连接设备
     */
    void connectDevice(String tag);

    /**
     * 设置日常设备
     */
    void setDailyDevice(String tag);
}
