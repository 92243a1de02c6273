/*
 * Holds the current patient's questions about one body part: a result with the patient's name and
 * the question list. Each question carries its id, title, text, time and a read flag kept as an
 * int. Every field has a getter and a setter.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * The questions asked about one body part of the current patient (GET_PATIENTS_QUESTIONS), newest
 * first, with the patient's name.
 */
public class MyQuestionBean extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        private String patientName;
        /**
         * The list keeps the order it was received in; nothing here sorts it, so newest-first
         * holds only as far as the answer delivers it that way.
         */
        private List<QuestionBean> questionList;

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public List<QuestionBean> getQuestionList() {
            return questionList;
        }

        public void setQuestionList(List<QuestionBean> questionList) {
            this.questionList = questionList;
        }
    }

    /**
     * read is 0 while the question has a reply the patient has not seen, else 1.
     */
    public static class QuestionBean {
        private int questionId;
        private String title;
        private String content;
        private String time;
        private int read;

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Despite the is prefix this returns the int flag, not a boolean, so callers test it
         * against a number, as in isRead() == 0 for a reply not yet seen.
         */
        public int isRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }
    }
}
