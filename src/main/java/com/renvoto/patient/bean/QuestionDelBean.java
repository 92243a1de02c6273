/*
 * Carries one response payload: a BaseBean subclass that wraps a single ResultDataBean describing
 * a record with its title, text, photos, video, read flags and the patient and coach attached to
 * it. Values enter through the setters and leave through the getters, with nothing computed
 * between them. Many String getters turn null or empty into "" so callers can show or compare them
 * without null checks. Integer, list and nested-object getters, and a few String ones, return
 * exactly what was stored, which may be null.
 */
package com.renvoto.patient.bean;

import android.text.TextUtils;

import java.util.List;

public class QuestionDelBean extends BaseBean {

    /**
     * Stays null until setResult_data is called, and getResult_data then returns null, so callers
     * must check before reaching into the nested fields.
     */
    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    /**
     * Holds the record itself. The nested patient and coach objects are reached only through
     * getPatient and getCoach.
     */
    public static class ResultDataBean {
        private CoachBean coach;
        private String userSig;
        /**
         * Boxed Integer fields keep an absent value as null. Assigning one of them to an int
         * unboxes it and throws NullPointerException when it is null.
         */
        private Integer recordId;
        private String createdAt;
        private String recordContent;
        private String video;
        private Integer isSeen;
        private String videoSnapshot;
        /**
         * setPhoto stores the caller's list reference and getPhoto hands back that same reference,
         * so changes made through either are shared. The result may also be null.
         */
        private List<String> photo;
        private Integer patientRead;
        private Integer patientId;
        private String recordTitle;
        private Integer coachRead;
        private PatientBean patient;

        public String getRecordTitle() {
            return recordTitle;
        }

        public void setRecordTitle(String recordTitle) {
            this.recordTitle = recordTitle;
        }

        public Integer getPatientId() {
            return patientId;
        }

        public void setPatientId(Integer patientId) {
            this.patientId = patientId;
        }

        public Integer getPatientRead() {
            return patientRead;
        }

        public void setPatientRead(Integer patientRead) {
            this.patientRead = patientRead;
        }

        public List<String> getPhoto() {
            return photo;
        }

        public void setPhoto(List<String> photo) {
            this.photo = photo;
        }

        /**
         * TextUtils.isEmpty is true for both null and a zero-length string, so either case returns
         * "". For example, a null video gives "", while a non-empty value is returned unchanged.
         */
        public String getVideo() {

            if (TextUtils.isEmpty(video)) {
                return "";
            } else {
                return video;
            }
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public Integer getIsSeen() {
            return isSeen;
        }

        public void setIsSeen(Integer isSeen) {
            this.isSeen = isSeen;
        }

        /**
         * Unlike getVideo, this getter applies no fallback and can return null.
         */
        public String getVideoSnapshot() {
            return videoSnapshot;
        }

        public void setVideoSnapshot(String videoSnapshot) {
            this.videoSnapshot = videoSnapshot;
        }

        public Integer getRecordId() {
            return recordId;
        }

        public void setRecordId(Integer recordId) {
            this.recordId = recordId;
        }

        /**
         * Uses the same null-or-empty to "" rule as getVideo, so display code gets a string even
         * when no timestamp was set.
         */
        public String getCreatedAt() {
            if (TextUtils.isEmpty(createdAt)) {
                return "";
            } else {
                return createdAt;
            }
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public Integer getCoachRead() {
            return coachRead;
        }

        public void setCoachRead(Integer coachRead) {
            this.coachRead = coachRead;
        }

        public PatientBean getPatient() {
            return patient;
        }

        public void setPatient(PatientBean patient) {
            this.patient = patient;
        }

        /**
         * Uses the same null-or-empty to "" fallback as the other normalized text getters.
         */
        public String getUserSig() {
            if (TextUtils.isEmpty(userSig)) {
                return "";
            } else {
                return userSig;
            }
        }

        public void setUserSig(String userSig) {
            this.userSig = userSig;
        }

        public CoachBean getCoach() {
            return coach;
        }

        public void setCoach(CoachBean coach) {
            this.coach = coach;
        }

        public String getRecordContent() {
            if (TextUtils.isEmpty(recordContent)) {
                return "";
            } else {
                return recordContent;
            }
        }

        public void setRecordContent(String recordContent) {
            this.recordContent = recordContent;
        }

        /**
         * Each of the four getters here turns null or empty into "". patientId is a String in this
         * class but an Integer in ResultDataBean, so comparing the two needs a conversion.
         */
        public static class PatientBean {
            private String patientName;
            private String identifier;
            private String patientId;
            private String patientAvatarURL;

            public String getPatientName() {
                if (TextUtils.isEmpty(patientName)) {
                    return "";
                } else {
                    return patientName;
                }
            }

            public void setPatientName(String patientName) {
                this.patientName = patientName;
            }

            public String getIdentifier() {
                if (TextUtils.isEmpty(identifier)) {
                    return "";
                } else {
                    return identifier;
                }
            }

            public void setIdentifier(String identifier) {
                this.identifier = identifier;
            }

            /**
             * A patientId that was never set and one set to "" both come back as "", so the two
             * cases cannot be told apart from this getter.
             */
            public String getPatientId() {
                if (TextUtils.isEmpty(patientId)) {
                    return "";
                } else {
                    return patientId;
                }
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public String getPatientAvatarURL() {
                if (TextUtils.isEmpty(patientAvatarURL)) {
                    return "";
                } else {
                    return patientAvatarURL;
                }
            }

            public void setPatientAvatarURL(String patientAvatarURL) {
                this.patientAvatarURL = patientAvatarURL;
            }
        }

        /**
         * Only getIdentifier falls back to "". coachName and coachAvatarURL are returned as stored
         * and may be null.
         */
        public static class CoachBean {
            private String coachName;
            private String identifier;
            private Integer coachId;
            private String coachAvatarURL;

            public String getCoachName() {
                return coachName;
            }

            public void setCoachName(String coachName) {
                this.coachName = coachName;
            }

            public String getIdentifier() {
                if (TextUtils.isEmpty(identifier)) {
                    return "";
                } else {
                    return identifier;
                }
            }

            public void setIdentifier(String identifier) {
                this.identifier = identifier;
            }

            /**
             * Returns the boxed value as stored, so it is null when no id was set.
             */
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
        }
    }
}
