/*
 * result_data holds one model video and a list of the patient's own, each reduced to an address
 * and a date string. No setters exist, so outside code can only read these values.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * A page of the patient's gait videos, with the demonstration video to copy.
 */
public class VideosBean extends BaseBean {
    private ResultData result_data;

    public ResultData getResult_data() {
        return result_data;
    }

    public static class ResultData {
        private PatientVideo modelVideo;
        private List<PatientVideo> patientVideos;

        public PatientVideo getModelVideo() {
            return modelVideo;
        }

        public List<PatientVideo> getPatientVideos() {
            return patientVideos;
        }
    }

    /**
     * One type serves both the model and the patient's videos, so the model video carries a date
     * too.
     */
    public static class PatientVideo {
        private String videoUrl;
        private String date;

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getDate() {
            return date;
        }
    }
}
