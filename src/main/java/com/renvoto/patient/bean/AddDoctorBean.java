/*
 * Wraps one CoachLisBean.Result in data, alongside the fields inherited from BaseBean.
 */
package com.renvoto.patient.bean;

public class AddDoctorBean extends BaseBean {

    private CoachLisBean.Result data;

    public CoachLisBean.Result getData() {
        return data;
    }

    public void setData(CoachLisBean.Result data) {
        this.data = data;
    }
}
