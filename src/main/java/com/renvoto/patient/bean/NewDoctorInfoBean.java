/*
 * Describes one doctor's detail page as a single data object: the profile texts, the two asking
 * prices, the clinic days, and lists of recent online questions and articles. It does not extend
 * BaseBean, so it carries none of that class's members. Every field of every nested type has both
 * a getter and a setter.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * One doctor's detail page: profile, the prices of the two ways to ask (negative when the way is
 * closed), the clinic days, recent online questions and articles.
 */
public class NewDoctorInfoBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is static, so it can be created without a NewDoctorInfoBean instance; the outer class
     * only holds it.
     */
    public static class Data {
        private int coachId;
        private String coachName;
        private String coachTitle;
        private String coachAvatarURL;
        private String coachBrief;
        private String hospital;
        private String team;
        /**
         * Price of a phone call; negative while calls are closed.
         */
        private float call;
        /**
         * Price of a written question; negative while questions are closed.
         */
        private float record;
        /**
         * Java leaves this null until something sets it, and the clinic days can only be reached
         * through it.
         */
        private ScheduleDetailBean scheduleDetail;
        /**
         * Recent online questions; each entry's id is a record id, the same kind of id
         * DoctorOnlineMoreBean lists.
         */
        private List<RecordsBean> records;
        private List<ContentDetailBean> contentDetail;

        public int getCoachId() {
            return coachId;
        }

        public void setCoachId(int coachId) {
            this.coachId = coachId;
        }

        public String getCoachName() {
            return coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }

        public String getCoachTitle() {
            return coachTitle;
        }

        public void setCoachTitle(String coachTitle) {
            this.coachTitle = coachTitle;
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

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getTeam() {
            return team;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        /**
         * The sign decides the state. With call = 30.0, calls are open at that price; with call =
         * -1.0 they are closed. 0.0 is not negative, so it counts as open at price zero.
         */
        public float getCall() {
            return call;
        }

        public void setCall(float call) {
            this.call = call;
        }

        /**
         * Follows the same sign rule as getCall, for written questions. As a float, a price like
         * 19.9 is stored only approximately, so showing it needs formatting to a fixed number of
         * decimals: for example, String.format("%.2f", 19.9f) gives "19.90".
         */
        public float getRecord() {
            return record;
        }

        public void setRecord(float record) {
            this.record = record;
        }

        public ScheduleDetailBean getScheduleDetail() {
            return scheduleDetail;
        }

        public void setScheduleDetail(ScheduleDetailBean scheduleDetail) {
            this.scheduleDetail = scheduleDetail;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public List<ContentDetailBean> getContentDetail() {
            return contentDetail;
        }

        public void setContentDetail(List<ContentDetailBean> contentDetail) {
            this.contentDetail = contentDetail;
        }

        /**
         * Clinic days, in DateUtil.getYMD form.
         */
        public static class ScheduleDetailBean {
            /**
             * The dates are strings in DateUtil.getYMD form, so checking whether a day is a clinic
             * day means formatting that day with the same method and calling contains on this
             * list; a date in any other format never matches.
             */
            private List<String> clinicdays;

            public List<String> getClinicdays() {
                return clinicdays;
            }

            public void setClinicdays(List<String> clinicdays) {
                this.clinicdays = clinicdays;
            }
        }

        /**
         * An online question: its record id, title, the illness, the number of replies and the asker's area.
         */
        public static class RecordsBean {
            private int id;
            private String title;
            private String illness;
            /**
             * The number of replies as the answer gives it; as an int it needs no parsing before
             * being shown or compared.
             */
            private int replys;
            private String local;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIllness() {
                return illness;
            }

            public void setIllness(String illness) {
                this.illness = illness;
            }

            public int getReplys() {
                return replys;
            }

            public void setReplys(int replys) {
                this.replys = replys;
            }

            public String getLocal() {
                return local;
            }

            public void setLocal(String local) {
                this.local = local;
            }
        }

        /**
         * An article: its id, title, date, tags and read count.
         */
        public static class ContentDetailBean {
            private int id;
            private String title;
            /**
             * The date is kept as text, and nothing here checks its form.
             */
            private String date;
            /**
             * An article can have several tags, and the list may hold any number of entries,
             * including none.
             */
            private List<String> tag;
            /**
             * The read count is an int; DoctorInfoBean keeps the same kind of count for its
             * articles under watchNumber.
             */
            private int views;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public List<String> getTag() {
                return tag;
            }

            public void setTag(List<String> tag) {
                this.tag = tag;
            }

            public int getViews() {
                return views;
            }

            public void setViews(int views) {
                this.views = views;
            }
        }
    }
}
