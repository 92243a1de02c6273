package com.renvoto.patient.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the patient's saved angle measurements (photos with the measured angle drawn on
 * them), newest first.
 */
public class ProtractorHistoryBean extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private int total;
        private List<ApplysBean> applys;

        public int getTotal() {
            return total;
        }

        /**
         * Never null: a page without the list reads as empty.
         */
        public List<ApplysBean> getApplys() {
            return applys == null ? new ArrayList<ApplysBean>() : applys;
        }

        /**
         * One measurement: the body position's name, when it was saved, the photo, and the
         * doctor's reply (content, may be empty) with the doctor's name.
         */
        public static class ApplysBean {
            private String id;
            private String position;
            private String createdAt;
            private String photoUrl;
            private String content;
            private String coachName;

            public String getId() {
                return id;
            }

            public String getPosition() {
                return position;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getContent() {
                return content;
            }

            public String getCoachName() {
                return coachName;
            }
        }
    }
}
