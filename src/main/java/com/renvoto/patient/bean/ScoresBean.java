package com.renvoto.patient.bean;

/**
 * One set of a timed exercise: the time it was done, its length in seconds (score), the
 * repetitions (value) and the pain level reported after it. The numbers come as strings, e.g.
 * "125.0".
 */
public class ScoresBean {

    private String time;
    private String score;
    private String value;
    private String pain;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPain() {
        return pain;
    }

    public void setPain(String pain) {
        this.pain = pain;
    }
}
