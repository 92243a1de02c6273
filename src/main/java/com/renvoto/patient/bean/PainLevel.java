/*
 * Records a pain value for one set of one task-list entry as three ints, keyed by tasklist_id and
 * set_no.
 */
package com.renvoto.patient.bean;

public class PainLevel {
    private int tasklist_id;
    private int set_no;
    /**
     * No range is enforced, and the value reads 0 if never set.
     */
    private int pain;

    public int getTasklist_id() {
        return tasklist_id;
    }

    public void setTasklist_id(int tasklist_id) {
        this.tasklist_id = tasklist_id;
    }

    public int getSet_no() {
        return set_no;
    }

    public void setSet_no(int set_no) {
        this.set_no = set_no;
    }

    public int getPain() {
        return pain;
    }

    public void setPain(int pain) {
        this.pain = pain;
    }
}
