/*
 * Holds a list of coach entries, and each entry carries its own list of standard questions with a
 * price and a rate. The nesting runs from the outer list to ResultData to QuestionsStardardBean.
 * Every member is a plain field behind a getter and setter that reads or writes it directly, with
 * no checks or copies. ResultData and QuestionsStardardBean are non-static inner classes, so each
 * instance is tied to an enclosing instance of the class one level up and cannot be created
 * without one.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class DoctorResultBean extends BaseBean {
    /**
     * Stays null until setResult_data is called, so an unset bean gives null here rather than an
     * empty list; check for null before iterating.
     */
    private List<ResultData> result_data;

    public List<ResultData> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultData> result_data) {
        // Keeps the caller's list reference itself, so later changes made to that list show
        // through getResult_data.
        this.result_data = result_data;
    }

    /**
     * Because it is a non-static inner class, creating one needs an existing DoctorResultBean, as
     * in bean.new ResultData(), and the instance keeps a reference to that bean.
     */
    public class ResultData {
        private int coach_id;
        private String coach_name;
        private String coach_local;
        /**
         * Defaults to 0.0f when never set.
         */
        private float coach_price;
        private String coach_profile;
        private String coach_avatar;
        /**
         * Null until set. Its entries are QuestionsStardardBean objects, and building each one
         * needs a ResultData as the enclosing instance.
         */
        private List<QuestionsStardardBean> questions_stardard;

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


        /**
         * Inner class of ResultData, so an instance needs a ResultData, as in resultData.new
         * QuestionsStardardBean(). It holds one question's id, three text fields, a price and a
         * rate.
         */
        public class QuestionsStardardBean {
            private int record_id;
            private String record_title;
            private String record_content;
            private String record_topic;
            /**
             * record_price and rate are floats that default to 0.0f, and nothing here limits rate
             * to any range.
             */
            private float record_price;
            private float rate;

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

            public String getRecord_topic() {
                return record_topic;
            }

            public void setRecord_topic(String record_topic) {
                this.record_topic = record_topic;
            }

            public float getRecord_price() {
                return record_price;
            }

            public void setRecord_price(float record_price) {
                this.record_price = record_price;
            }


            public float getRate() {
                return rate;
            }

            public void setRate(float rate) {
                this.rate = rate;
            }
        }
    }
}
