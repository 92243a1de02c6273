package com.renvoto.patient.bean;

import java.util.List;

/**
 * The answers to one scale, sent as JSON under "answers": the task it belongs to, the chosen
 * option ids of each choice question, and the value of each measured question (an angle or a
 * pain level).
 */
public class AnswerBean {

    private int tasklist_id;
    private List<QuestBean> answer_questions;
    private List<Measure> measure;

    public int getTasklist_id() {
        return tasklist_id;
    }

    public void setTasklist_id(int tasklist_id) {
        this.tasklist_id = tasklist_id;
    }

    public List<QuestBean> getAnswer_questions() {
        return answer_questions;
    }

    public void setAnswer_questions(List<QuestBean> answer_questions) {
        this.answer_questions = answer_questions;
    }

    public List<Measure> getMeasure() {
        return measure;
    }

    public void setMeasure(List<Measure> measure) {
        this.measure = measure;
    }

    /**
     * A single or multiple choice question and the intern ids of the options chosen.
     */
    public static class QuestBean {
        private int question_id;
        private List<Integer> options;

        public int getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(int question_id) {
            this.question_id = question_id;
        }

        public List<Integer> getOptions() {
            return options;
        }

        public void setOptions(List<Integer> options) {
            this.options = options;
        }
    }

    /**
     * An angle or pain question and the value given.
     */
    public static class Measure {
        private int question_id;
        private int options;

        public int getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(int question_id) {
            this.question_id = question_id;
        }

        public int getOptions() {
            return options;
        }

        public void setOptions(int options) {
            this.options = options;
        }
    }
}
