/*
 * Groups one page of message beans with a page number and a history flag, all as public mutable
 * fields. The list is null until assigned.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class NewListMsgBean {
    public int page;
    public boolean isHistory;
    public List<NewMsgBean> data;
}
