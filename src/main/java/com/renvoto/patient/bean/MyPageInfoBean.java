/*
 * Wraps one ResultDataBean of patient profile fields, all kept as strings. Getters split three
 * ways: patientId, name, difday, videoPic and patientVideo become an empty string when null or
 * empty; consultNum, walkVidenNum and measurAngleNum become "0"; and phone, avatar and illness are
 * returned as stored.
 */
package com.renvoto.patient.bean;

import android.text.TextUtils;

public class MyPageInfoBean extends BaseBean {
    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        private String patientId;
        private String name;
        private String phone;
        private String avatar;
        private String videoPic;
        private String difday;
        /**
         * consultNum, walkVidenNum and measurAngleNum are strings, so numeric use needs parsing by
         * the caller; their getters guarantee "0" only for the missing case.
         */
        private String consultNum;
        private String walkVidenNum;
        private String measurAngleNum;
        private String illness;
        private String patientVideo;

        public String getPatientId() {
            return TextUtils.isEmpty(patientId) ? "" : patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getPhone() {
            // Returned without a default, so null reaches callers when the phone was never set.
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return TextUtils.isEmpty(name) ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            // Unlike videoPic and patientVideo, avatar has no empty-string fallback and may come
            // back null.
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDifday() {
            return TextUtils.isEmpty(difday) ? "" : difday;
        }

        public void setDifday(String difday) {
            this.difday = difday;
        }

        public String getConsultNum() {
            // Null or empty becomes "0", so there is always a value to show; getWalkVidenNum and
            // getMeasurAngleNum below follow the same rule.
            return TextUtils.isEmpty(consultNum) ? "0" : consultNum;
        }

        public void setConsultNum(String consultNum) {
            this.consultNum = consultNum;
        }

        public String getWalkVidenNum() {
            return TextUtils.isEmpty(walkVidenNum) ? "0" : walkVidenNum;
        }

        public void setWalkVidenNum(String walkVidenNum) {
            this.walkVidenNum = walkVidenNum;
        }

        public String getPatientVideo() {
            return TextUtils.isEmpty(patientVideo) ? "" : patientVideo;
        }

        public void setPatientVideo(String patientVideo) {
            this.patientVideo = patientVideo;
        }

        public String getVideoPic() {
            return TextUtils.isEmpty(videoPic) ? "" : videoPic;
        }

        public void setVideoPic(String videoPic) {
            this.videoPic = videoPic;
        }

        public String getIllness() {
            return illness;
        }

        public void setIllness(String illness) {
            this.illness = illness;
        }

        public String getMeasurAngleNum() {
            return TextUtils.isEmpty(measurAngleNum) ? "0" : measurAngleNum;
        }

        public void setMeasurAngleNum(String measurAngleNum) {
            this.measurAngleNum = measurAngleNum;
        }
    }
}
