/*
 * Holds UUID strings for the Bluetooth GATT services, characteristics and descriptor used with the
 * device. Every value uses the Bluetooth base UUID form 0000xxxx-0000-1000-8000-00805f9b34fb, so
 * only the 16-bit part differs.
 */
package com.renvoto.patient.bluetooth;

public class DeviceInfo {
    //client characteristic id
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * 设备版本
     */
    public static String VERSION_SERVICE = "0000180a-0000-1000-8000-00805f9b34fb";
    public static String VERSION_CHAR = "00002a26-0000-1000-8000-00805f9b34fb";

    /**
     * 电池服务
     */
    public static String BATTERY_SERVICE_UUID = "0000180f-0000-1000-8000-00805f9b34fb";
    /**
     * In the Bluetooth standard the Battery Level characteristic holds one byte, a percentage from
     * 0 to 100.
     */
    public static String BATTERY_LEVEL_UUID = "00002a19-0000-1000-8000-00805f9b34fb";

    /**
     * 实施心率同步
     */
    public static String HEART_SYNC = "0000fa50-0000-1000-8000-00805f9b34fb";

    /**
     * 复位、negotiation设置APK 发送数据的UUID
     */
    public static String WORK_SERVICE_UUID = "0000fa00-0000-1000-8000-00805f9b34fb";
    public static String QUATERNIONID_UUID05 = "0000fa05-0000-1000-8000-00805f9b34fb";

    public static String WORKOUTFA_UUID31 = "0000fa31-0000-1000-8000-00805f9b34fb";
    public static String WORKOUTFA_UUID32 = "0000fa32-0000-1000-8000-00805f9b34fb";
    public static String WORKOUTFA_UUID33 = "0000fa33-0000-1000-8000-00805f9b34fb";

    /**
     * 同步心率数据服务
     */
    public static String SYNC_SERVICE_UUID     = "0000fa40-0000-1000-8000-00805f9b34fb";
    //同步数据发送的UUID
    public static String SYNC_SEND_UUID     = "0000fa43-0000-1000-8000-00805f9b34fb";
    // 同步通知
    public static String SYNC_NOTIFY45_UUID = "0000fa45-0000-1000-8000-00805f9b34fb";
    public static String SYNC_REC46_UUID = "0000fa46-0000-1000-8000-00805f9b34fb";
}
