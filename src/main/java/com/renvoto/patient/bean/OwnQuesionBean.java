/*
 * Holds a list of Question entries, each pairing an IconBean with a RecordBean. IconBean carries a
 * type, a URL, a date-time string and a patient string. RecordBean carries a numeric id and
 * status, title, reply, coach, avatar and hospital strings, a badge flag, and a type and URL. The
 * three levels are non-static inner classes, so an IconBean or RecordBean needs a Question, and a
 * Question needs an OwnQuesionBean. Accessors only read and write fields.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class OwnQuesionBean extends BaseBean {

    /**
     * Null until setData is called, so check it before iterating.
     */
    private List<Question> data;

    public List<Question> getData() {
        return data;
    }

    public void setData(List<Question> data) {
        this.data = data;
    }

    /**
     * icon and record are independent fields, and either one stays null if it is never set.
     */
    public class Question {
        private IconBean icon;
        private RecordBean record;

        public RecordBean getRecord() {
            return record;
        }

        public void setRecord(RecordBean record) {
            this.record = record;
        }

        public IconBean getIcon() {
            return icon;
        }

        public void setIcon(IconBean icon) {
            this.icon = icon;
        }

        /**
         * All four fields are strings, and iconDateTime is stored as given without any parsing.
         */
        public class IconBean {
            private String iconType;
            private String iconURL;
            private String iconDateTime;
            private String patient;


            public String getPatient() {
                return patient;
            }

            public void setPatient(String patient) {
                this.patient = patient;
            }


            public String getIconType() {
                return iconType;
            }

            public void setIconType(String iconType) {
                this.iconType = iconType;
            }

            public String getIconURL() {
                return iconURL;
            }

            public void setIconURL(String iconURL) {
                this.iconURL = iconURL;
            }

            public String getIconDateTime() {
                return iconDateTime;
            }

            public void setIconDateTime(String iconDateTime) {
                this.iconDateTime = iconDateTime;
            }
        }

        /**
         * When not set, recordId and recordStatus default to 0 and recordBadge defaults to false.
         */
        public class RecordBean {
            private int recordId;
            private int recordStatus;

            private String recordTitle;
            private String recordReply;
            private String recordCoach;
            private String recordAvatar;
            private String recordHospital;
            private boolean recordBadge;

            private String recordType;
            private String recordUrl;

            public int getRecordId() {
                return recordId;
            }

            public void setRecordId(int recordId) {
                this.recordId = recordId;
            }

            public int getRecordStatus() {
                return recordStatus;
            }

            public void setRecordStatus(int recordStatus) {
                this.recordStatus = recordStatus;
            }

            public String getRecordTitle() {
                return recordTitle;
            }

            public void setRecordTitle(String recordTitle) {
                this.recordTitle = recordTitle;
            }

            public String getRecordReply() {
                return recordReply;
            }

            public void setRecordReply(String recordReply) {
                this.recordReply = recordReply;
            }

            public String getRecordCoach() {
                return recordCoach;
            }

            public void setRecordCoach(String recordCoach) {
                this.recordCoach = recordCoach;
            }

            public String getRecordAvatar() {
                return recordAvatar;
            }

            public void setRecordAvatar(String recordAvatar) {
                this.recordAvatar = recordAvatar;
            }

            public String getRecordHospital() {
                return recordHospital;
            }

            public void setRecordHospital(String recordHospital) {
                this.recordHospital = recordHospital;
            }

            /**
             * The boolean getter is named isRecordBadge rather than getRecordBadge, following the
             * JavaBeans pattern for boolean properties.
             */
            public boolean isRecordBadge() {
                return recordBadge;
            }

            public void setRecordBadge(boolean recordBadge) {
                this.recordBadge = recordBadge;
            }

            public String getRecordType() {
                return recordType;
            }

            public void setRecordType(String recordType) {
                this.recordType = recordType;
            }

            public String getRecordUrl() {
                return recordUrl;
            }

            public void setRecordUrl(String recordUrl) {
                this.recordUrl = recordUrl;
            }
        }
    }
}
