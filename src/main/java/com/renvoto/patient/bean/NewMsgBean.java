/*
 * Carries one message's text, sender details, media link strings and related ids as public mutable
 * fields, with no accessors or checks. The int fields start at 0, the String fields at null and
 * isShowingProgress at false.
 */
package com.renvoto.patient.bean;

public class NewMsgBean {
    public String content;
    public String userid;
    public String username;
    public String avatar;
    public String created_at;
    public String usermark;
    public int msgtype;
    public String questionid;//问题ID
    public int diagid;//报告ID
    public String photo_urls;
    public String video_urls;
    public String method;
    public int position;
    public int page;
    public boolean isShowingProgress;

    public int islisten;
    public int patientid;
}
