/*
 * Holds a list of ResultDataBean records whose public String fields have no accessors, defaults or
 * checks, so callers read and write them directly and must expect null.
 */
package com.renvoto.patient.bean;

import java.util.List;

public class BannerBean {
    public List<ResultDataBean> result_data;

    public static class ResultDataBean {
        public String id;
        public String title;
        public String pic;
        public String content;
        public String type;
        public String category;
        public String loginType;
        public String createTime;
        public String updateTime;
        public String isDel;
    }
}
