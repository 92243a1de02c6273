/*
 * Holds a plan response: BaseBean's own fields plus a result_data object carrying patient details,
 * surgery and body-part text, and the plan's start, end and task day strings. Most String getters
 * in ResultDataBean turn null or empty into "", so callers can set text or concatenate without
 * checks. The getters for start, end, startDate and patientPhone return the stored value
 * unchanged, so they can yield null. The int fields read 0 when never set.
 */
package com.renvoto.patient.bean;

import android.text.TextUtils;

public class PlanInfoBean extends BaseBean {

    /**
     * This stays null until set, and the getter returns it as is, so callers must check it before
     * reading nested fields.
     */
    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    /**
     * This is a plain holder with getters and setters and no validation; values are stored exactly
     * as given.
     */
    public static class ResultDataBean {

        /**
         * Fields left unset keep Java defaults: 0 for ints and null for Strings.
         */
        private int id;
        private String patientIllness;
        private String date;
        private String patientName;
        private String startDate;

        private String surgical;
        private String end;
        private int patientId;
        private String patientGender;
        private int difday;
        private String start;
        private int sum;
        /**
         * taskStartday and taskEndday are separate from start, end and startDate, and each has its
         * own getter.
         */
        private String taskStartday;

        private String taskEndday;
        private String patientPhone;

        private String bodypart;


        /**
         * TextUtils.isEmpty is true for both null and "", so this returns "" in either case and
         * the stored text otherwise.
         */
        public String getPatientIllness() {
            if (TextUtils.isEmpty(patientIllness)) {
                return "";
            }
            return patientIllness;
        }

        public void setPatientIllness(String patientIllness) {
            this.patientIllness = patientIllness;
        }

        /**
         * This follows the same null-to-"" rule, so a missing date shows as blank text rather than
         * "null".
         */
        public String getDate() {
            if (TextUtils.isEmpty(date)) {
                return "";
            }
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getPatientName() {
            if (TextUtils.isEmpty(patientName)) {
                return "";
            }
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        /**
         * The id and patient id ints are returned unguarded, so a response that omits them gives
         * 0.
         */
        public int getPatientId() {
            return patientId;
        }

        public void setPatientId(int patientId) {
            this.patientId = patientId;
        }



        public String getPatientGender() {
            if (TextUtils.isEmpty(patientGender)) {
                return "";
            }
            return patientGender;
        }

        public void setPatientGender(String patientGender) {
            this.patientGender = patientGender;
        }

        /**
         * Both difday and sum are plain ints with no range check, and they return 0 when unset.
         */
        public int getDifday() {
            return difday;
        }

        public void setDifday(int difday) {
            this.difday = difday;
        }

        /**
         * Unlike the guarded getters, this can return null, so callers must check before using it.
         */
        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        /**
         * An unset task start day reads as "", the same as an empty one.
         */
        public String getTaskStartday() {
            if (TextUtils.isEmpty(taskStartday)) {
                return "";
            }
            return taskStartday;
        }

        public void setTaskStartday(String taskStartday) {
            this.taskStartday = taskStartday;
        }

        public int getSum() {
            return sum;
        }

        public void setSum(int sum) {
            this.sum = sum;
        }

        /**
         * The phone is returned without the empty-string guard and may be null.
         */
        public String getPatientPhone() {
            return patientPhone;
        }

        public void setPatientPhone(String patientPhone) {
            this.patientPhone = patientPhone;
        }

        /**
         * An unset task end day also reads as "".
         */
        public String getTaskEndday() {
            if (TextUtils.isEmpty(taskEndday)) {
                return "";
            }
            return taskEndday;
        }

        public void setTaskEndday(String taskEndday) {
            this.taskEndday = taskEndday;
        }

        /**
         * An unset surgical value becomes "", like the other guarded text fields.
         */
        public String getSurgical() {
            if (TextUtils.isEmpty(surgical)) {
                return "";
            }
            return surgical;
        }

        public void setSurgical(String surgical) {
            this.surgical = surgical;
        }



        /**
         * The end value is returned as stored and may be null.
         */
        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * An unset body part reads as "".
         */
        public String getBodypart() {
            if (TextUtils.isEmpty(bodypart)) {
                return "";
            }
            return bodypart;
        }

        public void setBodypart(String bodypart) {
            this.bodypart = bodypart;
        }

        /**
         * startDate is returned raw and may be null, unlike taskStartday.
         */
        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }
    }
}
