/*
 * Holds shared preference keys and a device item type; connectStatus is reset to 0 on unpair.
 */
package com.renvoto.patient.huaweiresearch;

//华为数据相关的常量
public class HuaweiResearchConstant {
    public static String connectStatus = "connectStatus";
    public static final String LASTHUAWEUDEVICENAME = "last_huawei_device_name";
    public static int deviceItemType = 6;

}
