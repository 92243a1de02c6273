package com.renvoto.patient.bean;

/**
 * The answer of GET_NEW_VERSION_URL: the latest firmware version of the straps and the address of
 * its update file (a DFU zip). UPDATA_URL answers the same for the app: its newer version and APK.
 */
public class UpdeUrlBean extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
