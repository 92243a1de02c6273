/*
 * Extends BaseBean with a list of TrainResultBean entries; the setter keeps the caller's list
 * reference and the getter returns it, or null if it was never set.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class TrainBean extends BaseBean {

    private List<TrainResultBean> result_data;

    public List<TrainResultBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<TrainResultBean> result_data) {
        this.result_data = result_data;
    }
}
