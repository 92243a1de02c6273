/*
 * A LitePal-stored record holding a single date string with a plain getter and setter.
 */
package com.renvoto.patient.huaweiresearch.litebeans;

import org.litepal.crud.LitePalSupport;

public class BoolDateStrs extends LitePalSupport {
    private String dateStrTi;

    public String getDateStrTi() {
        return dateStrTi;
    }

    public void setDateStrTi(String dateStrTi) {
        this.dateStrTi = dateStrTi;
    }
}
