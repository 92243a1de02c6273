package com.renvoto.patient.bean;

import java.util.List;

/**
 * The answer of HOME_MEASURE_URL: how one angle measurement is taken. MainActivity builds one tab
 * per device, TrainActivity reads the tracks (the primary one gives the measured angle), the
 * photo of the start pose and the demo video.
 */
public class MeasureBean extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        /**
         * 30 and 31 are measured with special rules (two devices summed, an inverted dial).
         */
        private int measure_id;
        private String measure_name;
        private List<String> video_url;
        private List<PhotoBean> photo;
        private List<DevicesBean> devices;
        private List<TracksBean> tracks;

        public int getMeasure_id() {
            return measure_id;
        }

        public String getMeasure_name() {
            return measure_name;
        }

        public List<String> getVideo_url() {
            return video_url;
        }

        public List<PhotoBean> getPhoto() {
            return photo;
        }

        public List<DevicesBean> getDevices() {
            return devices;
        }

        public List<TracksBean> getTracks() {
            return tracks;
        }
    }
}
