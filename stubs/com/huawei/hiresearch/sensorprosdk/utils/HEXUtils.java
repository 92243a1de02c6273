package com.huawei.hiresearch.sensorprosdk.utils;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): bytes as
 * upper-case hex text.
 */
public class HEXUtils {

    public static String byteToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
