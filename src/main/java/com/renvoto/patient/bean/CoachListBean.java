/*
 * Carries one ResultDataBean, which pairs a list of ApplysBean entries with a total, and each
 * ApplysBean is a plain set of coach fields behind getters and setters. Only three getters add
 * behaviour: getApplys never returns null, and getTeam and getHospital replace a null or empty
 * value with a fixed string. Every other getter returns its field as stored, so null can reach
 * callers from those.
 */
package com.renvoto.patient.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachListBean extends BaseBean{

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {

        private List<ApplysBean> applys;
        /**
         * Kept as a boxed Integer, so it stays null when never set, and unboxing it into an int in
         * that state throws NullPointerException.
         */
        private Integer total;

        public List<ApplysBean> getApplys() {
            // A missing list yields a fresh empty ArrayList on every call that is not stored back,
            // so items added to that returned list are lost; attach a list through setApplys
            // instead.
            return applys == null ? new ArrayList<ApplysBean>() : applys;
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

        public static class ApplysBean {

            private String coachName;
            private Integer followNum;
            private String phone;
            private String coachTitle;
            private String team;
            private String hospital;
            private Integer coachId;
            private String coachAvatarURL;
            private String coachBrief;

            public String getCoachName() {
                return coachName;
            }

            public void setCoachName(String coachName) {
                this.coachName = coachName;
            }

            public Integer getFollowNum() {
                return followNum;
            }

            public void setFollowNum(Integer followNum) {
                this.followNum = followNum;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getCoachTitle() {
                return coachTitle;
            }

            public void setCoachTitle(String coachTitle) {
                this.coachTitle = coachTitle;
            }

            public String getTeam() {
                // A null or empty team gives the fixed label 暂无 instead, so callers never see null
                // here.
                return TextUtils.isEmpty(team)?"暂无":team;
            }

            public void setTeam(String team) {
                this.team = team;
            }

            public String getHospital() {
                // Hospital falls back to an empty string rather than a label, so a null or empty
                // value shows as blank.
                return TextUtils.isEmpty(hospital)?"":hospital;
            }

            public void setHospital(String hospital) {
                this.hospital = hospital;
            }

            public Integer getCoachId() {
                return coachId;
            }

            public void setCoachId(Integer coachId) {
                this.coachId = coachId;
            }

            public String getCoachAvatarURL() {
                return coachAvatarURL;
            }

            public void setCoachAvatarURL(String coachAvatarURL) {
                this.coachAvatarURL = coachAvatarURL;
            }

            public String getCoachBrief() {
                return coachBrief;
            }

            public void setCoachBrief(String coachBrief) {
                this.coachBrief = coachBrief;
            }
        }
    }
}
