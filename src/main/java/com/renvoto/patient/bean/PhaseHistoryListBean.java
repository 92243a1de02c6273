package com.renvoto.patient.bean;

import java.util.List;

/**
 * The phase feedback forms sent before, newest first: the day and the id to open each.
 */
public class PhaseHistoryListBean extends BaseBean {
    private List<ResultDataBean> result_data;

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private String date;
        private String gid;

        public String getDate() {
            return date;
        }

        public String getGid() {
            return gid;
        }
    }
}
