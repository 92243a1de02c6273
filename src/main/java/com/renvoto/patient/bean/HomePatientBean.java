/*
 * Holds a list of ResultDataBean entries, each pairing a coach with a patient, a time string and a
 * list of PropagandaRecordListsBean records that carry text, read state, status and ids. Most
 * getters turn a null or empty string into a default, usually an empty string, but enableStatus
 * defaults to "1" and scaleId to "0". articleUrl, readTime, introduction, type and bodypartId are
 * returned as stored. The top-level result_data list has no such default, unlike the nested record
 * lists.
 */
package com.renvoto.patient.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePatientBean extends BaseBean {
    private List<ResultDataBean> result_data;

    /**
     * Returns the stored list as is, so it is null when never set and callers must check before
     * iterating.
     */
    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    /**
     * Declared without static, so in Java each instance belongs to an enclosing HomePatientBean
     * and must be created through one.
     */
    public class ResultDataBean {
        private String coachId;
        private String coachName;
        private String patientName;
        private String patientId;
        private String atime;
        private List<PropagandaRecordListsBean> propagandaRecordLists;

        public String getCoachId() {
            return TextUtils.isEmpty(coachId) ? "" : coachId;
        }

        public void setCoachId(String coachId) {
            this.coachId = coachId;
        }

        public String getCoachName() {
            return TextUtils.isEmpty(coachName) ? "" : coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }

        public String getPatientName() {
            return TextUtils.isEmpty(patientName) ? "" : patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getPatientId() {
            return TextUtils.isEmpty(patientId) ? "" : patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public List<PropagandaRecordListsBean> getPropagandaRecordLists() {
            // A null list yields a new empty ArrayList on each call that is never stored, so
            // additions to it are discarded; set the list with setPropagandaRecordLists to keep
            // it.
            return propagandaRecordLists == null ? new ArrayList<PropagandaRecordListsBean>() : propagandaRecordLists;
        }

        public void setPropagandaRecordLists(List<PropagandaRecordListsBean> propagandaRecordLists) {
            this.propagandaRecordLists = propagandaRecordLists;
        }

        public String getAtime() {
            return TextUtils.isEmpty(atime) ? "" : atime;
        }

        public void setAtime(String atime) {
            this.atime = atime;
        }

        /**
         * Also a non-static inner class, so each record is tied to an enclosing ResultDataBean
         * instance.
         */
        public class PropagandaRecordListsBean {
            private String id;
            private String propagandaType;
            private String coachId;
            private String patientId;
            private String detail;
            private String readStatus;
            private String readTime;
            private String articleUrl;
            private String title;
            private String introduction;
            private String atime;
            private String enableStatus;
            private String scaleId;
            private String type;
            private String bodypartId;

            public String getId() {
                return TextUtils.isEmpty(id) ? "" : id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPropagandaType() {
                return TextUtils.isEmpty(propagandaType) ? "" : propagandaType;
            }

            public void setPropagandaType(String propagandaType) {
                this.propagandaType = propagandaType;
            }

            public String getCoachId() {
                return TextUtils.isEmpty(coachId) ? "" : coachId;
            }

            public void setCoachId(String coachId) {
                this.coachId = coachId;
            }

            public String getPatientId() {
                return TextUtils.isEmpty(patientId) ? "" : patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public String getDetail() {
                return TextUtils.isEmpty(detail) ? "" : detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getArticleUrl() {
                // No default is applied, so a missing URL reaches the caller as null, unlike title
                // and detail, which become empty strings.
                return articleUrl;
            }

            public void setArticleUrl(String articleUrl) {
                this.articleUrl = articleUrl;
            }

            public String getReadStatus() {
                return TextUtils.isEmpty(readStatus) ? "" : readStatus;
            }

            public void setReadStatus(String readStatus) {
                this.readStatus = readStatus;
            }

            public String getReadTime() {
                return readTime;
            }

            public void setReadTime(String readTime) {
                this.readTime = readTime;
            }

            public String getTitle() {
                return TextUtils.isEmpty(title) ? "" : title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getAtime() {
                return TextUtils.isEmpty(atime) ? "" : atime;
            }

            public void setAtime(String atime) {
                this.atime = atime;
            }

            public String getEnableStatus() {
                // Null or empty becomes "1", not an empty string, so a record without a status
                // reads the same as one whose status is "1".
                return TextUtils.isEmpty(enableStatus) ? "1" : enableStatus;
            }

            public void setEnableStatus(String enableStatus) {
                this.enableStatus = enableStatus;
            }

            public String getScaleId() {
                // Null or empty becomes "0", so after this getter a missing scaleId cannot be told
                // apart from an explicit "0".
                return TextUtils.isEmpty(scaleId) ? "0" : scaleId;
            }

            public void setScaleId(String scaleId) {
                this.scaleId = scaleId;
            }

            public String getType() {
                // type is kept as a String here, while TaskListBean in HomeNewTrainBean stores its
                // type as an Integer.
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getBodypartId() {
                return bodypartId;
            }

            public void setBodypartId(String bodypartId) {
                this.bodypartId = bodypartId;
            }
        }
    }
}
