/*
 * Holds three distinct integer request codes, 1 to 3, for system camera, album and crop requests.
 */
package com.renvoto.patient.utils;

public class SystemProgramUtils {//打开系统的相机相册裁切功能
    /**
     * 跳转相机相关的
     */
    public static final int REQUEST_CODE_PAIZHAO = 1;
    public static final int REQUEST_CODE_ZHAOPIAN = 2;
    public static final int REQUEST_CODE_CAIQIE = 3;
}
