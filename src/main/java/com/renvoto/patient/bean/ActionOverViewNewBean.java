package com.renvoto.patient.bean;

import java.util.List;

/**
 * All exercises with their demo video (ACTION_DESC_URL), for the newer action overview.
 */
public class ActionOverViewNewBean extends BaseBean {
    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String name;
            private String thumbnail;
            /** The address of the demo video, which the video screen plays. */
            private String videoUrls;

            public String getName() {
                return name;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getVideoUrls() {
                return videoUrls;
            }
        }
    }
}
