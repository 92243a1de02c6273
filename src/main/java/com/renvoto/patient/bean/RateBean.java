/*
 * Adds to BaseBean a single int result_data, which is 0 until set.
 */
package com.renvoto.patient.bean;

public class RateBean extends BaseBean {

    private int result_data;

    public int getResult_data() {
        return result_data;
    }

    public void setResult_data(int result_data) {
        this.result_data = result_data;
    }
}
