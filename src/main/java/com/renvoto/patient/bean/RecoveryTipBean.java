/*
 * Holds a list-style response of recovery tips in three levels: a top-level result_data wrapper, a
 * ResultDataBean with a total count and a list of ApplysBean entries, and one ApplysBean per tip
 * made entirely of string fields. Most string getters replace null or empty values with a
 * fallback, which is "" in most cases, "1" for enableStatus and "0" for scaleId, so display code
 * can use them directly. A few getters return the raw value instead. getApplys creates and keeps
 * an empty list on first access, so callers can iterate or append without a null check.
 */
package com.renvoto.patient.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level wrapper; result_data stays null until set, and getResult_data returns it unchanged, so
 * callers must check for null before reading the tip list.
 */
public class RecoveryTipBean extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    /**
     * Page of tips: the total reported with them, and the entries themselves.
     */
    public static class ResultDataBean {

        /**
         * Boxed Integer, so it may be null; unboxing it into an int without a check throws
         * NullPointerException.
         */
        private Integer total;
        private List<ApplysBean> applys;

        /**
         * Creates the list lazily and stores it in the field, so repeated calls return the same
         * instance and items a caller adds stay in this bean.
         */
        public List<ApplysBean> getApplys() {
            if (applys == null) {
                applys = new ArrayList<>();
            }
            return applys;
        }

        public void setApplys(List<ApplysBean> applys) {
            this.applys = applys;
        }

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        /**
         * One tip entry. Ids and status values are all strings, so any numeric comparison needs
         * the caller to parse them first.
         */
        public static class ApplysBean {

            private String id;
            private String propagandaType;
            private String coachId;
            private String patientId;
            private String scaleId;
            private String detail;
            private String articleUrl;
            private String readStatus;
            private String readTime;
            private String title;
            private String introduction;
            private String ATime;
            private String enableStatus;
            private String type;
            private String bodypartId;
            private String source;

            /**
             * TextUtils.isEmpty is true for null and for length zero, so both come back as "".
             */
            public String getId() {
                if (TextUtils.isEmpty(id)) {
                    return "";
                }
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPropagandaType() {
                if (TextUtils.isEmpty(propagandaType)) {
                    return "";
                }
                return propagandaType;
            }

            public void setPropagandaType(String propagandaType) {
                this.propagandaType = propagandaType;
            }

            public String getCoachId() {
                if (TextUtils.isEmpty(coachId)) {
                    return "";
                }
                return coachId;
            }

            public void setCoachId(String coachId) {
                this.coachId = coachId;
            }

            public String getPatientId() {
                if (TextUtils.isEmpty(patientId)) {
                    return "";
                }
                return patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            /**
             * The empty check runs before trim, so whitespace-only text passes it and then trims
             * to "": "  " gives "", and " Rest well " gives "Rest well".
             */
            public String getDetail() {
                if (TextUtils.isEmpty(detail)) {
                    return "";
                }
                return detail.trim();
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            /**
             * Unlike most getters here, returns the field as stored, so null is possible.
             */
            public String getArticleUrl() {
                return articleUrl;
            }

            public void setArticleUrl(String articleUrl) {
                this.articleUrl = articleUrl;
            }

            public String getReadStatus() {
                if (TextUtils.isEmpty(readStatus)) {
                    return "";
                }
                return readStatus;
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

            /**
             * Same order as getDetail: null or "" gives "", otherwise the trimmed title.
             */
            public String getTitle() {
                if (TextUtils.isEmpty(title)) {
                    return "";
                }
                return title.trim();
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

            /**
             * Reads and writes the field ATime; the accessor pair is spelled getAtime/setAtime,
             * which differs in case from the field.
             */
            public String getAtime() {
                if (TextUtils.isEmpty(ATime)) {
                    return "";
                }
                return ATime;
            }

            public void setAtime(String aTime) {
                ATime = aTime;
            }

            /**
             * Falls back to "1" rather than "", so a missing value reads the same as an explicit
             * "1".
             */
            public String getEnableStatus() {
                if (TextUtils.isEmpty(enableStatus)) {
                    return "1";
                }
                return enableStatus;
            }

            public void setEnableStatus(String enableStatus) {
                this.enableStatus = enableStatus;
            }

            /**
             * Falls back to "0", so an absent scale id and an explicit "0" can't be told apart
             * through this getter.
             */
            public String getScaleId() {
                if (TextUtils.isEmpty(scaleId)) {
                    return "0";
                }
                return scaleId;
            }

            public void setScaleId(String scaleId) {
                this.scaleId = scaleId;
            }

            /**
             * Returns the raw value, null included; getBodypartId, getReadTime and getIntroduction
             * behave the same way.
             */
            public String getType() {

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

            public String getSource() {
                if (TextUtils.isEmpty(source)) {
                    return "";
                }
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }
        }
    }
}
