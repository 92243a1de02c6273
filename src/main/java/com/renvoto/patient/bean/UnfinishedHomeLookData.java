package com.renvoto.patient.bean;

import android.text.TextUtils;

/**
 * The reminder the patient left unfinished most recently (the tabbed home page's bottom bar).
 * result_data is null when nothing is pending.
 */
public class UnfinishedHomeLookData extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    /**
     * One reminder record. propagandaType "1" message, "2" patient-education article, "3" scale,
     * "4" follow-up. The string getters turn null into "" (scaleId into "0"), except getType.
     */
    public static class ResultDataBean {
        private String id;
        private String propagandaType;
        private String coachName;
        private String detail;
        private String title;
        private String readStatus;
        private String atime;
        private String scaleId;
        private String type;

        public String getId() {
            return TextUtils.isEmpty(id) ? "" : id;
        }

        public String getPropagandaType() {
            return TextUtils.isEmpty(propagandaType) ? "" : propagandaType;
        }

        public String getCoachName() {
            return TextUtils.isEmpty(coachName) ? "" : coachName;
        }

        public String getDetail() {
            return TextUtils.isEmpty(detail) ? "" : detail;
        }

        public String getTitle() {
            return TextUtils.isEmpty(title) ? "" : title;
        }

        public String getReadStatus() {
            return TextUtils.isEmpty(readStatus) ? "" : readStatus;
        }

        public String getAtime() {
            return TextUtils.isEmpty(atime) ? "" : atime;
        }

        public String getScaleId() {
            return TextUtils.isEmpty(scaleId) ? "0" : scaleId;
        }

        public String getType() {
            return type;
        }
    }
}
