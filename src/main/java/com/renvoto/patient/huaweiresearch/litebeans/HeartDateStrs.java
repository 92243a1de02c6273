package com.renvoto.patient.huaweiresearch.litebeans;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * A LitePal-stored record holding a single date string; being Serializable, it can also go into
 * Intent extras or Bundles.
 */
public class HeartDateStrs extends LitePalSupport implements Serializable {
    private String dateStrTi;

    public String getDateStrTi() {
        return dateStrTi;
    }

    public void setDateStrTi(String dateStrTi) {
        this.dateStrTi = dateStrTi;
    }
}
