/*
 * Describes one training scheme for a patient: scheme name, coach, start date, side, body part and
 * surgical site, patient media links, two status flags and the scheme's list of
 * TrainTaskListItemBean tasks. Every accessor reads or writes exactly one field, with no checks or
 * conversion.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class TrainResultBean {
    /**
     * videoPic: //视频首帧
     * photo_url:  //患者头像
     * uncompleteMesure: 当前治疗方案可执行的测量内容是否完成；
     */

    private int id;
    private String schemeName;
    /**
     * A plain int; the class gives its values no meaning of its own and leaves it at 0 until set.
     */
    private int side;
    /**
     * Kept as text; nothing here parses or validates it, so a caller that needs a date must parse
     * it itself.
     */
    private String startdate;
    private String videoPic;
    private String photo_url;
    private String schemeCoach;
    private String patientName;
    private String patientVideo;
    /**
     * An unset patientId reads as 0, which this class cannot tell apart from a real id of 0.
     */
    private int    patientId;
    private String bodypart;
    private String surgical;//surgical,(手术部位)
    private boolean videoFlag;//运动方案是否执行
    private boolean uncompleteMesure;//训练方案是否执行完成
    /**
     * Null until setTasklists is called; the list reference is shared with the caller, so changes
     * made through either side are seen by both.
     */
    private List<TrainTaskListItemBean> tasklists;

    /**
     * The is-prefix getter and set-prefix setter form the bean property uncompleteMesure, spelled
     * exactly as the field is.
     */
    public boolean isUncompleteMesure() {
        return uncompleteMesure;
    }

    public void setUncompleteMesure(boolean uncompleteMesure) {
        this.uncompleteMesure = uncompleteMesure;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public boolean isVideoFlag() {
        return videoFlag;
    }

    public void setVideoFlag(boolean videoFlag) {
        this.videoFlag = videoFlag;
    }

    public String getPatientVideo() {
        return patientVideo;
    }

    public void setPatientVideo(String patientVideo) {
        this.patientVideo = patientVideo;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSchemeCoach() {
        return schemeCoach;
    }

    public void setSchemeCoach(String schemeCoach) {
        this.schemeCoach = schemeCoach;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }


    public String getSurgical() {
        return surgical;
    }

    public void setSurgical(String surgical) {
        this.surgical = surgical;
    }

    public String getBodypart() {
        return bodypart;
    }

    public void setBodypart(String bodypart) {
        this.bodypart = bodypart;
    }

    public List<TrainTaskListItemBean> getTasklists() {
        return tasklists;
    }

    public void setTasklists(List<TrainTaskListItemBean> tasklists) {
        this.tasklists = tasklists;
    }
}
