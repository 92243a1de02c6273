/*
 * Wraps one ResultData holding two lists: Apply entries with an id, title, detail and watch count,
 * and Doctor entries describing a coach. Both list getters replace null with an empty list. Doctor
 * getters replace null or empty text with an empty string, except getLevel, which translates the
 * stored level code into a display label. Apply getters return their fields as stored.
 */
package com.renvoto.patient.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeRecomendBean extends BaseBean {
    private ResultData result_data;

    public ResultData getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultData result_data) {
        this.result_data = result_data;
    }

    public class ResultData {
        private List<Apply> applys;
        private List<Doctor> doctorList;

        public List<Apply> getApplys() {
            // A null list gives a new empty ArrayList on each call that is not stored back, so
            // callers may iterate without a check but must use the setters to keep any list they
            // build; getDoctorList below works the same way.
            return applys == null ? new ArrayList<Apply>() : applys;
        }

        public void setApplys(List<Apply> applys) {
            this.applys = applys;
        }

        public List<Doctor> getDoctorList() {
            return doctorList == null ? new ArrayList<Doctor>() : doctorList;
        }

        public void setDoctorList(List<Doctor> doctorList) {
            this.doctorList = doctorList;
        }

        public class Doctor {
            private String coachId;
            private String coachName;
            private String avatar;
            private String hospitalName;
            private String brief;
            private String level;
            private String teamName;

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

            public String getAvatar() {
                return TextUtils.isEmpty(avatar) ? "" : avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getHospitalName() {
                return TextUtils.isEmpty(hospitalName) ? "" : hospitalName;
            }

            public void setHospitalName(String hospitalName) {
                this.hospitalName = hospitalName;
            }

            public String getBrief() {
                return TextUtils.isEmpty(brief) ? "" : brief;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            /**
             * Returns a label, not the stored code: the digits "0" through "9" each map to a fixed
             * title, and null, empty or any other value maps to 暂无. For example, a stored "7"
             * yields 副主任医师 and "10" yields 暂无. Because the result is a label, passing it back to
             * setLevel stores text that this method then maps to 暂无.
             */
            public String getLevel() {
                if (TextUtils.isEmpty(level)) {
                    return "暂无";
                } else if (level.equals("0")) {
                    return "实习生";
                } else if (level.equals("1")) {
                    return "住院医生";
                } else if (level.equals("2")) {
                    return "主治医生";
                } else if (level.equals("3")) {
                    return "主管技师";
                }else if (level.equals("4")) {
                    return "主任技师";
                }else if (level.equals("5")) {
                    return "护士";
                }else if (level.equals("6")) {
                    return "护士长";
                }else if (level.equals("7")) {
                    return "副主任医师";
                }else if (level.equals("8")) {
                    return "主任医师";
                }else if (level.equals("9")) {
                    return "其他";
                }else {
                    return "暂无";
                }
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getTeamName() {
                return TextUtils.isEmpty(teamName) ? "" : teamName;
            }

            public void setTeamName(String teamName) {
                this.teamName = teamName;
            }
        }

        public class Apply {
            private String id;
            private String title;
            /**
             * Primitive int, so an unset count reads as 0 rather than null.
             */
            private int watchNumber;
            private String detail;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getWatchNumber() {
                return watchNumber;
            }

            public void setWatchNumber(int watchNumber) {
                this.watchNumber = watchNumber;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }


        }
    }

}
