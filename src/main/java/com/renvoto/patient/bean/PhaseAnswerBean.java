package com.renvoto.patient.bean;

/**
 * One answer of the phase feedback form as it is posted: the question, the chosen options and
 * any text or uploaded photo ids.
 */
public class PhaseAnswerBean {
    private int question_id;
    private String options = "";
    private int type;
    private String extra = "";

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
