package com.renvoto.patient.bean;

/**
 * A body part as posted when one is added: its side (0 left, 1 right, 3 center) and its type.
 */
public class BodyPart {
    private int side;
    private int type;

    public void setSide(int side) {
        this.side = side;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BodyPart{side=" + side + ", type=" + type + "}";
    }
}
