/*
 * Wraps one ResultDataBean of patient details together with a list of PlanBean entries, each
 * describing a plan by dates, body part, illness and template text. The patient getters mix two
 * behaviours: name, coach name, address, phone, avatar, hospital, relation and area turn null or
 * empty into an empty string, while id, gender, birthday, history, coach id and age are returned
 * as stored. PlanBean applies no defaults at all, and getPlan never returns null.
 */
package com.renvoto.patient.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PatientDetailBean extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {

        private String address;
        private String patientId;
        private String patientGender;
        private String patientPhone;
        private String patientAvatar;
        private String patientHistory;
        private String birthday;
        private String belongHospital;
        private String patientRelation;
        private String patientName;
        private String coachName;
        private String patientArea;
        /**
         * coachId and patientAge are boxed Integers, so both are null when unset and throw
         * NullPointerException if unboxed to int in that state.
         */
        private Integer coachId;
        private Integer patientAge;
        private List<PlanBean> plan;

        public String getBirthday() {
            // Birthday is a plain string with no parsing or default here, so its format is
            // whatever was set.
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getPatientName() {
            return TextUtils.isEmpty(patientName) ? "" : patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getCoachName() {
            return TextUtils.isEmpty(coachName) ? "" : coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }

        public String getAddress() {
            return TextUtils.isEmpty(address) ? "" : address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPatientId() {
            // Returned as stored, so patientId can be null here, whereas HomePatientBean and
            // MyPageInfoBean return an empty string for a missing patientId.
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getPatientGender() {
            // Gender is returned raw with no default, so callers must handle null and whatever
            // value the setter received.
            return patientGender;
        }

        public void setPatientGender(String patientGender) {
            this.patientGender = patientGender;
        }

        public Integer getCoachId() {
            return coachId;
        }

        public void setCoachId(Integer coachId) {
            this.coachId = coachId;
        }

        public String getPatientPhone() {
            // Phone falls back to an empty string, so an unset phone displays as blank instead of
            // null.
            return TextUtils.isEmpty(patientPhone) ? "" : patientPhone;
        }

        public void setPatientPhone(String patientPhone) {
            this.patientPhone = patientPhone;
        }

        public String getPatientAvatar() {
            return TextUtils.isEmpty(patientAvatar) ? "" : patientAvatar;
        }

        public void setPatientAvatar(String patientAvatar) {
            this.patientAvatar = patientAvatar;
        }

        public String getPatientHistory() {
            return patientHistory;
        }

        public void setPatientHistory(String patientHistory) {
            this.patientHistory = patientHistory;
        }

        public String getBelongHospital() {
            return TextUtils.isEmpty(belongHospital) ? "" : belongHospital;
        }

        public void setBelongHospital(String belongHospital) {
            this.belongHospital = belongHospital;
        }

        public Integer getPatientAge() {
            // Age is stored as its own field and is not derived from birthday, so the two are set
            // independently and may disagree.
            return patientAge;
        }

        public void setPatientAge(Integer patientAge) {
            this.patientAge = patientAge;
        }

        public String getPatientRelation() {
            return TextUtils.isEmpty(patientRelation) ? "" : patientRelation;
        }

        public void setPatientRelation(String patientRelation) {
            this.patientRelation = patientRelation;
        }

        public List<PlanBean> getPlan() {
            // A missing plan list gives a fresh empty ArrayList on each call that is not kept, so
            // callers can loop without a null check but must call setPlan to store a list.
            return plan == null ? new ArrayList<PlanBean>() : plan;
        }

        public void setPlan(List<PlanBean> plan) {
            this.plan = plan;
        }

        public String getPatientArea() {
            return TextUtils.isEmpty(patientArea) ? "" : patientArea;
        }

        public void setPatientArea(String patientArea) {
            this.patientArea = patientArea;
        }

        /**
         * Every getter returns its field unchanged, so any plan field may be null; the dates and
         * day counts are strings and are neither parsed nor checked against each other.
         */
        public static class PlanBean {
            private String difdays;
            private String surgical;
            private String taskstartday;
            private String taskendday;
            /**
             * bodypart_id is a boxed Integer that may be null, while bodypart keeps the matching
             * text as a String; the two are set independently, and nothing here keeps them
             * consistent.
             */
            private Integer bodypart_id;
            private String bodypart;
            private String startdate;
            private String illness;
            private String info;
            private String template;

            public String getTemplate() {
                return template;
            }

            public void setTemplate(String template) {
                this.template = template;
            }

            public String getDifdays() {
                return difdays;
            }

            public void setDifdays(String difdays) {
                this.difdays = difdays;
            }

            public String getTaskstartday() {
                return taskstartday;
            }

            public void setTaskstartday(String taskstartday) {
                this.taskstartday = taskstartday;
            }

            public String getSurgical() {
                return surgical;
            }

            public void setSurgical(String surgical) {
                this.surgical = surgical;
            }

            public String getTaskendday() {
                return taskendday;
            }

            public void setTaskendday(String taskendday) {
                this.taskendday = taskendday;
            }

            public String getStartdate() {
                return startdate;
            }

            public void setStartdate(String startdate) {
                this.startdate = startdate;
            }

            public String getBodypart() {
                return bodypart;
            }

            public void setBodypart(String bodypart) {
                this.bodypart = bodypart;
            }

            public Integer getBodypart_id() {
                return bodypart_id;
            }

            public void setBodypart_id(Integer bodypart_id) {
                this.bodypart_id = bodypart_id;
            }

            public String getIllness() {
                return illness;
            }

            public void setIllness(String illness) {
                this.illness = illness;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }
        }
    }
}
