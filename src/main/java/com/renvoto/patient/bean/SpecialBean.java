/*
 * Extends BaseBean with one list of SpecialItemBean entries; the setter stores the caller's list
 * reference as is and the getter hands that same reference back.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class SpecialBean extends BaseBean {

    private List<SpecialItemBean> result_data;

    public List<SpecialItemBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<SpecialItemBean> result_data) {
        this.result_data = result_data;
    }
}
