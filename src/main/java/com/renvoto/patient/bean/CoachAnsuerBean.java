/*
 * Carries one ResultData object in result_data, in addition to the fields of BaseBean. ResultData
 * describes a coach: id, name, title, location text, profile, avatar and price, a list of keyword
 * strings, and two question lists of the same type, questions_stardard and questions_own. Fields
 * and accessors are interleaved in the class body, which has no effect on behavior, and every
 * accessor reads or writes its field directly.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class CoachAnsuerBean extends BaseBean {

    private ResultData result_data;

    public ResultData getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultData result_data) {
        this.result_data = result_data;
    }

    /**
     * Non-static inner class, so creating one directly needs an enclosing CoachAnsuerBean
     * instance.
     */
    public class ResultData {
        private List<QuestionsStardardBean> questions_stardard;
        /**
         * Both question lists use QuestionsStardardBean and are independent of each other; either
         * stays null if it is never set.
         */
        private List<QuestionsStardardBean> questions_own;
        private String coach_title;

        public List<QuestionsStardardBean> getQuestions_own() {
            return questions_own;
        }

        public String getCoach_title() {
            return coach_title;
        }

        public void setCoach_title(String coach_title) {
            this.coach_title = coach_title;
        }

        public void setQuestions_own(List<QuestionsStardardBean> questions_own) {
            this.questions_own = questions_own;
        }

        /**
         * A list of plain strings, returned as the same object that was set.
         */
        private List<String> coach_keyword;

        public List<String> getCoach_keyword() {
            return coach_keyword;
        }

        public void setCoach_keyword(List<String> coach_keyword) {
            this.coach_keyword = coach_keyword;
        }

        private int coach_id;
        private String coach_name;
        private String coach_local;
        /**
         * Stored as a float, so a price such as 9.9 is held as about 9.8999996 and may need
         * rounding when it is formatted.
         */
        private float coach_price;
        private String coach_profile;
        private String coach_avatar;

        public int getCoach_id() {
            return coach_id;
        }

        public void setCoach_id(int coach_id) {
            this.coach_id = coach_id;
        }

        public String getCoach_name() {
            return coach_name;
        }

        public void setCoach_name(String coach_name) {
            this.coach_name = coach_name;
        }

        public String getCoach_local() {
            return coach_local;
        }

        public void setCoach_local(String coach_local) {
            this.coach_local = coach_local;
        }

        public float getCoach_price() {
            return coach_price;
        }

        public void setCoach_price(float coach_price) {
            this.coach_price = coach_price;
        }

        public String getCoach_profile() {
            return coach_profile;
        }

        public void setCoach_profile(String coach_profile) {
            this.coach_profile = coach_profile;
        }

        public String getCoach_avatar() {
            return coach_avatar;
        }

        public void setCoach_avatar(String coach_avatar) {
            this.coach_avatar = coach_avatar;
        }

        public List<QuestionsStardardBean> getQuestions_stardard() {
            return questions_stardard;
        }

        public void setQuestions_stardard(List<QuestionsStardardBean> questions_stardard) {
            this.questions_stardard = questions_stardard;
        }
    }

}
