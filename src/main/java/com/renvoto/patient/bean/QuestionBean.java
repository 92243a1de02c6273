/*
 * Holds a questionnaire under result_data: a name and two lists, questions and measure, which
 * share one holder type. Each question carries an int id, its text, a string type, a photoUrls
 * string and its options; each option carries its own intern_id and text. Every level has getters
 * and setters, so a screen can fill or edit the tree as well as read it.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * A scale (questionnaire) as QUESTION_URL returns it: its name, the choice questions and the
 * measured questions. intern_id numbers the questions of both lists together, from 1, in the
 * order they are asked; an option's intern_id is the id its answer sends.
 */
public class QuestionBean extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        private String name;
        private List<QuestionsBean> questions;
        /**
         * Uses the same holder as questions, so code that handles both lists can branch on each
         * item's type rather than on the list it came from.
         */
        private List<QuestionsBean> measure;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public void setQuestions(List<QuestionsBean> questions) {
            this.questions = questions;
        }

        public List<QuestionsBean> getMeasure() {
            return measure;
        }

        public void setMeasure(List<QuestionsBean> measure) {
            this.measure = measure;
        }

        /**
         * type: "1" angle (0..150), "2" single choice, "3" multiple choice, "4" pain score,
         * "5" angle (0..45).
         */
        public static class QuestionsBean {
            private int id;
            /**
             * Kept apart from id. A missing value reads as 0, which is never a valid number here,
             * since counting starts at 1.
             */
            private int intern_id;
            private String content;
            /**
             * A string, so compare it with string constants such as "1", not with ints; a null
             * type matches none of the listed kinds.
             */
            private String type;
            /**
             * A single string rather than a list; it is null when the answer omits it.
             */
            private String photoUrls;
            private List<OptionsBean> options;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIntern_id() {
                return intern_id;
            }

            public void setIntern_id(int intern_id) {
                this.intern_id = intern_id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPhotoUrls() {
                return photoUrls;
            }

            public void setPhotoUrls(String photoUrls) {
                this.photoUrls = photoUrls;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public void setOptions(List<OptionsBean> options) {
                this.options = options;
            }

            public static class OptionsBean {
                private int intern_id;
                private String content;

                public int getIntern_id() {
                    return intern_id;
                }

                public void setIntern_id(int intern_id) {
                    this.intern_id = intern_id;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
