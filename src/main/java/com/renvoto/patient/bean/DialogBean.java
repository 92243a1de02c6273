package com.renvoto.patient.bean;

/**
 * One entry of the dialog of a question record, as the record detail lists it and as the record's
 * socket carries it. type: 1 text (reply), 2 picture (photo), 3 voice (audio), 4 the doctor's note.
 * user is true for the patient's entries. usable is the number of follow-up messages the patient
 * may still send on a paid record.
 */
public class DialogBean {
    private int diag_id;
    private int user_id;
    private String user_name;
    private boolean user;
    private int type;
    private String reply;
    private String photo;
    private String audio;
    private String note;
    private int usable;
    private String created_at;
    private String updated_at;

    public int getDiag_id() {
        return diag_id;
    }

    public void setDiag_id(int diag_id) {
        this.diag_id = diag_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public boolean isUser() {
        return user;
    }

    public void setUser(boolean user) {
        this.user = user;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getUsable() {
        return usable;
    }

    public void setUsable(int usable) {
        this.usable = usable;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
