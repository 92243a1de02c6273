/*
 * Holds a question record under data: its title, content, status and type codes, media, payment
 * flags, three nested holders for the patient, the doctor and the pay button, and the dialog list.
 * Every nested type has getters and setters, so the tree can be built in code as well as parsed.
 * The nested PatientBean shadows the top-level PatientBean of the same package inside this class,
 * so every PatientBean reference here means the nested one.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * The detail of a question record (MY_QUESTION_DETAIL, QUESTION_DETAIL): the question, its patient
 * and doctor, and the dialog so far. The answer's code tells its state: 200 answered and open,
 * 201 not yet reviewed, 204 to be paid before it is shown, 209 to be paid again to see the
 * doctor's replies.
 */
public class QuestionInfoAllBean extends BaseBean {

    /**
     * Null when the answer has no data key, so check it before reading any record field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * record_status 6 marks a closed record; record_type 1 written, 3 phone; free questions need
     * no credit, paid ones may send credit more messages.
     */
    public static class DataBean {
        private int record_id;
        private String record_title;
        private String record_content;
        /**
         * An int, so a missing status reads as 0, not 6; only the value 6 marks a closed record.
         */
        private int record_status;
        private int record_type;
        /**
         * Kept as unparsed text, so formatting or comparing dates is left to the caller.
         */
        private String created_at;
        /**
         * photo is a list of strings, while video and video_snapshot are single strings; any of
         * them may be null when the record has no such media.
         */
        private List<String> photo;
        private String video;
        private String video_snapshot;
        /**
         * A primitive boolean, so an answer without the key reads as not free; credit likewise
         * defaults to 0 when absent.
         */
        private boolean free;
        private int credit;
        private PatientBean patient;
        private CoachBean coach;
        private IconBean icon;
        /**
         * Null rather than empty when the key is absent, so iterate only after a null check.
         */
        private List<DialogBean> diags;

        public int getRecord_id() {
            return record_id;
        }

        public void setRecord_id(int record_id) {
            this.record_id = record_id;
        }

        public String getRecord_title() {
            return record_title;
        }

        public void setRecord_title(String record_title) {
            this.record_title = record_title;
        }

        public String getRecord_content() {
            return record_content;
        }

        public void setRecord_content(String record_content) {
            this.record_content = record_content;
        }

        public int getRecord_status() {
            return record_status;
        }

        public void setRecord_status(int record_status) {
            this.record_status = record_status;
        }

        public int getRecord_type() {
            return record_type;
        }

        public void setRecord_type(int record_type) {
            this.record_type = record_type;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public List<String> getPhoto() {
            return photo;
        }

        public void setPhoto(List<String> photo) {
            this.photo = photo;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getVideo_snapshot() {
            return video_snapshot;
        }

        public void setVideo_snapshot(String video_snapshot) {
            this.video_snapshot = video_snapshot;
        }

        public boolean isFree() {
            return free;
        }

        public void setFree(boolean free) {
            this.free = free;
        }

        public int getCredit() {
            return credit;
        }

        public void setCredit(int credit) {
            this.credit = credit;
        }

        public PatientBean getPatient() {
            return patient;
        }

        public void setPatient(PatientBean patient) {
            this.patient = patient;
        }

        public CoachBean getCoach() {
            return coach;
        }

        public void setCoach(CoachBean coach) {
            this.coach = coach;
        }

        public IconBean getIcon() {
            return icon;
        }

        public void setIcon(IconBean icon) {
            this.icon = icon;
        }

        public List<DialogBean> getDiags() {
            return diags;
        }

        public void setDiags(List<DialogBean> diags) {
            this.diags = diags;
        }
    }

    public static class PatientBean {
        /**
         * An int here, while PatientsNewInfoBean stores patientId as a string, so matching the two
         * needs a conversion.
         */
        private int patientId;
        private String patientName;
        private String patientAvatarURL;
        private String patientIllness;

        public int getPatientId() {
            return patientId;
        }

        public void setPatientId(int patientId) {
            this.patientId = patientId;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getPatientAvatarURL() {
            return patientAvatarURL;
        }

        public void setPatientAvatarURL(String patientAvatarURL) {
            this.patientAvatarURL = patientAvatarURL;
        }

        public String getPatientIllness() {
            return patientIllness;
        }

        public void setPatientIllness(String patientIllness) {
            this.patientIllness = patientIllness;
        }
    }

    public static class CoachBean {
        private int coachId;
        private String coachName;
        private String coachTitle;
        private String coachAvatarURL;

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
    }

    /**
     * The pay button: its text and the price ("-1.00" when paying is not offered).
     */
    public static class IconBean {
        /**
         * price is text, and "-1.00" means paying is not offered. Compare the string, or parse it
         * and test for a negative value, before showing a pay action; a null price matches neither
         * test.
         */
        private String iconText;
        private String price;

        public String getIconText() {
            return iconText;
        }

        public void setIconText(String iconText) {
            this.iconText = iconText;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
