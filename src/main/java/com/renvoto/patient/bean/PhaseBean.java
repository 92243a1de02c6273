/*
 * Models a feedback form as nested read-only holders: result_data holds info parts, each with a
 * title and a list of questions, and each question holds a list of answers, which may carry a list
 * of photo pairs. No setters exist, so every value comes from deserialisation. Any list is null
 * rather than empty when its key is missing, so each level must be checked before it is iterated.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * A phase feedback form, or one filled-in form of the history: parts of questions, each with its
 * answer options (and, in the history, what was chosen or written).
 */
public class PhaseBean extends BaseBean {
    private ResultData result_data;

    public ResultData getResult_data() {
        return result_data;
    }

    public static class ResultData {
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private String partTitle;
            private List<ListBean> list;

            public String getPartTitle() {
                return partTitle;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                /**
                 * Same int type as PhaseAnswerBean's question_id, so a posted answer can take it
                 * over unchanged.
                 */
                private int question_id;
                private String content;
                /** 1 text, 2 single choice, 3 multiple choice, 4 photos, 5 exercise with photos. */
                private int type;
                private List<AnswerBean> answer;

                public int getQuestion_id() {
                    return question_id;
                }

                public String getContent() {
                    return content;
                }

                public int getType() {
                    return type;
                }

                public List<AnswerBean> getAnswer() {
                    return answer;
                }

                public static class AnswerBean {
                    /**
                     * A missing answer_id reads as 0, since int fields cannot be null.
                     */
                    private int answer_id;
                    private String content;
                    private String text;
                    /**
                     * A primitive boolean, so a missing key reads as false and cannot be told
                     * apart from an option that was not chosen.
                     */
                    private boolean selected;
                    /**
                     * Photo references as strings; null when absent, so check before iterating.
                     */
                    private List<String> imageAr;
                    private List<PhotoDemoBean> photoDemo;

                    public int getAnswer_id() {
                        return answer_id;
                    }

                    public String getContent() {
                        return content;
                    }

                    public String getText() {
                        return text;
                    }

                    public boolean isSelected() {
                        return selected;
                    }

                    public List<String> getImageAr() {
                        return imageAr;
                    }

                    public List<PhotoDemoBean> getPhotoDemo() {
                        return photoDemo;
                    }

                    /** A demo photo of an exercise, and the patient's own photo of it. */
                    public static class PhotoDemoBean {
                        private int answer_id;
                        private String content;
                        private String url;
                        /**
                         * url and resultUrl are independent strings and either may be null, so
                         * showing one must not assume the other is there.
                         */
                        private String resultUrl;

                        public int getAnswer_id() {
                            return answer_id;
                        }

                        public String getContent() {
                            return content;
                        }

                        public String getUrl() {
                            return url;
                        }

                        public String getResultUrl() {
                            return resultUrl;
                        }
                    }
                }
            }
        }
    }
}
