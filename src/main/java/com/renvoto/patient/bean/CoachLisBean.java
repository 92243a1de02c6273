/*
 * Carries a list of coach entries, in addition to the fields of BaseBean. Each Result holds a
 * coach's id, avatar URL, name, title, brief, hospital and team, the booleans schedule, content,
 * followup and recordfree, and the float prices call, record, video and directCall. Result also
 * nests a PatientBean with an id and a name, and nothing in Result refers to it.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class CoachLisBean extends BaseBean {

    /**
     * The list lives in a field named data, while its accessors are named getResult_data and
     * setResult_data.
     */
    private List<Result> data;

    public List<Result> getResult_data() {
        return data;
    }

    public void setResult_data(List<Result> result_data) {
        this.data = result_data;
    }

    /**
     * Non-static inner class; AddDoctorBean also uses it as its payload type.
     */
    public class Result {

        private int coachId;
        private String coachAvatarURL;
        private String coachName;
        private String coachTitle;
        private String coachBrief;
        private String hospital;
        private String team;
        private boolean schedule;
        private boolean content;
        private boolean followup;
        /**
         * call, record, video and directCall are floats that default to 0.0, and none of them is
         * validated.
         */
        private float call;
        private float record;
        private float video;

        private float directCall;

        private boolean recordfree;

        public boolean isRecordfree() {
            return recordfree;
        }

        public void setRecordfree(boolean recordfree) {
            this.recordfree = recordfree;
        }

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

        public String getCoachBrief() {
            return coachBrief;
        }

        public void setCoachBrief(String coachBrief) {
            this.coachBrief = coachBrief;
        }

        public String getCoachAvatarURL() {
            return coachAvatarURL;
        }

        public void setCoachAvatarURL(String coachAvatarURL) {
            this.coachAvatarURL = coachAvatarURL;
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

        public boolean isSchedule() {
            return schedule;
        }

        public void setSchedule(boolean schedule) {
            this.schedule = schedule;
        }

        public boolean isContent() {
            return content;
        }

        public void setContent(boolean content) {
            this.content = content;
        }

        public boolean isFollowup() {
            return followup;
        }

        public void setFollowup(boolean followup) {
            this.followup = followup;
        }

        public float getRecord() {
            return record;
        }

        /**
         * setRecord has an int overload and a float overload; an int such as 30 is widened and
         * stored as 30.0.
         */
        public void setRecord(int record) {
            this.record = record;
        }

        /**
         * Returns a double although the field is a float, so 0.1f comes back as
         * 0.10000000149011612 rather than 0.1.
         */
        public double getCall() {
            return call;
        }

        public void setRecord(float record) {
            this.record = record;
        }

        public void setCall(float call) {
            this.call = call;
        }

        public float getDirectCall() {
            return directCall;
        }

        public void setDirectCall(float directCall) {
            this.directCall = directCall;
        }

        public float getVideo() {
            return video;
        }

        public void setVideo(float video) {
            this.video = video;
        }

        /**
         * Nested inside Result without static, so creating one needs a Result instance, which in
         * turn needs a CoachLisBean.
         */
        public class PatientBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
