package com.huawei.hiresearch.sensorprosdk.a;

import java.io.FileOutputStream;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): writes one log
 * entry to a log file.
 */
public interface a_2 {
    boolean write(FileOutputStream out, String entry, boolean flush);
}
