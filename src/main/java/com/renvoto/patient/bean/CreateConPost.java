package com.renvoto.patient.bean;

/**
 * A request for the manual service about an FAQ entry, posted as JSON: the category, the entry and
 * the user's question.
 */
public class CreateConPost {
    private String category;
    private int publicrecord_id;
    private String additional;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPublicrecord_id(int publicrecord_id) {
        this.publicrecord_id = publicrecord_id;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }
}
