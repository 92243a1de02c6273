package com.renvoto.patient.bean;

/**
 * A sensor position an exercise or measurement needs: id is the body-part id (1 to 10, see
 * Constant.bodyParts / longSet / shortSet), local its name, photo_url a picture of where the
 * strap goes.
 */
public class DevicesBean {

    private int id;
    private String local;
    private String photo_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }
}
