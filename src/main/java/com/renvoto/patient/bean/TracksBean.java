/*
 * Describes one track entry with a type string, an int sign, two integer factors, an id, a
 * secondary type and a primary flag. Implementing Serializable lets instances pass through Java
 * serialization, which works for every field here because each one is a primitive or a String.
 */
package com.renvoto.patient.bean;

import java.io.Serializable;

public class TracksBean implements Serializable {

    private String type;//问卷，测量，不可执行,
    /**
     * scale 是表示量表类型问卷，measureA是表示测量A（默认主侧），measureB是表示测量B（默认对侧，用户可手动修改主侧）；
     * interval(a:b)是表示间歇运动，当前动作执行x(一共a次),休息y(一共b次)，load(a:b)是表示负重运动，当前动作执行x(一共a次),休息y(一共b次)
     */

    private int sign;
    /**
     * factor_a and factor_b default to 0, and their setters accept any int, including negatives,
     * without checks.
     */
    private int factor_a;
    private int factor_b;
    private String track_id;
    private String sec_type;
    /**
     * Reads false until setPrimary(true) is called; the accessor uses the is-prefix form that bean
     * conventions expect for a boolean.
     */
    private boolean primary;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getFactor_a() {
        return factor_a;
    }

    public void setFactor_a(int factor_a) {
        this.factor_a = factor_a;
    }

    public int getFactor_b() {
        return factor_b;
    }

    public void setFactor_b(int factor_b) {
        this.factor_b = factor_b;
    }

    public String getTrack_id() {
        return track_id;
    }

    public void setTrack_id(String track_id) {
        this.track_id = track_id;
    }

    public String getSec_type() {
        return sec_type;
    }

    public void setSec_type(String sec_type) {
        this.sec_type = sec_type;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }
}
