/*
 * Collects event types as static nested classes: most are empty markers whose class alone
 * identifies the event, while two wrap a single mutable String given at construction. None holds
 * behaviour beyond a getter and setter, so a receiver can tell these events apart only by their
 * type.
 */
package com.renvoto.patient.evenbus;

public class EventCenter {

    public static class loginSuss {

    }

    public static class saveProtractorImgSuss {

    }
    public static class wxPaySuss {

    }
    public static class closeActivity {

    }
    public static class connectBTDeviceSuccessfu {

    }
    public static class contectBTDeviceFail {

    }

    public static class refreshTrain {

    }

    //时间戳同步
    public static class synchronizationServiceTimestamp {
        /**
         * Set by the constructor and replaceable through setType; any value, null included, is
         * stored as given.
         */
        private String type;

        public synchronizationServiceTimestamp(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    //更新apk
    public static class updateApk {
        /**
         * Kept exactly as passed to the constructor and can later be overwritten through
         * setApkurl.
         */
        private String apkurl;

        public updateApk(String apkurl) {
            this.apkurl = apkurl;
        }

        public String getApkurl() {
            return apkurl;
        }

        public void setApkurl(String apkurl) {
            this.apkurl = apkurl;
        }
    }

    //关闭蓝牙
    public static class closeBluetooth {

    }

    //给首页蓝牙使用。           常态下的定时器可以进行可以连接的蓝牙轮询。
    public static class startHomeTimerCanSearch {

    }

    //停止定时器
    public static class stopHomeTimerCanSearch {

    }

    /**
     * des:移除账号
     */
    public static class removeAccount {
    }
    /**
     * des:刷新首页
     */
    public static class refresHome {
    }
    /**
     * des:启动注册状态监听
     */
    public static class runRegisterStateMonitor {
    }
}
