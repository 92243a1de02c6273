/*
 * Pairs a task list id with its list of WorkOutDetail set details.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class WorkOutData{
    private int tasklist_id;
    private List<WorkOutDetail> setdetail;
}
