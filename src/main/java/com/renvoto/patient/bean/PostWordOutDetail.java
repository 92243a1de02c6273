/*
 * Pairs a tasklist_id with a list of WorkOutDetail entries. The list is stored and returned by
 * reference and is null until set.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class PostWordOutDetail {

    private int tasklist_id;
    private List<WorkOutDetail> setdetail;

    public int getTasklist_id() {
        return tasklist_id;
    }

    public void setTasklist_id(int tasklist_id) {
        this.tasklist_id = tasklist_id;
    }

    public List<WorkOutDetail> getSetdetail() {
        return setdetail;
    }

    public void setSetdetail(List<WorkOutDetail> setdetail) {
        this.setdetail = setdetail;
    }
}
