/*
 * Wraps android.util.Log under the single tag "jing", and writes only while the static isDebug
 * flag is true.
 */
package com.renvoto.patient.utils;

import android.util.Log;

/**
*  功能：Log封装
*/

public class LogUtil {
    /**
     * The flag starts false, so nothing is logged until some code sets it.
     */
    public static boolean isDebug;
    private static final String TAG = "jing";

    /**
     * This method writes at error level, unlike the other three.
     */
    public static void log(String s) {
        if (isDebug) {
            Log.e(TAG, s);
        }
    }

    public static void logw(String s) {
        if (isDebug) {
            Log.w(TAG, s);
        }
    }

    public static void logi(String s) {
        if (isDebug) {
            Log.i(TAG, s);
        }
    }
    public static void logd(String s) {
        if (isDebug) {
            Log.d(TAG, s);
        }
    }

}
