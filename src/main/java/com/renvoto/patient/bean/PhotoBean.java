package com.renvoto.patient.bean;

/**
 * A picture of an exercise or measurement and its caption text (photo_profile may hold several
 * quoted captions joined by ",").
 */
public class PhotoBean {

    private String photo_url;
    private String photo_profile;

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getPhoto_profile() {
        return photo_profile;
    }

    public void setPhoto_profile(String photo_profile) {
        this.photo_profile = photo_profile;
    }
}
