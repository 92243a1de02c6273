package com.huawei.hiresearch.sensorprosdk.a;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): writes a log
 * entry as a UTF-8 line; false when the write fails.
 */
public class b_2 implements a_2 {

    @Override
    public boolean write(FileOutputStream out, String entry, boolean flush) {
        try {
            out.write((entry + "\n").getBytes(StandardCharsets.UTF_8));
            if (flush) {
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
