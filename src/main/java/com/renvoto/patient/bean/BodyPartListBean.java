package com.renvoto.patient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Training days of a body part by state; each day lists its exercises (daydetail), which
 * CompletedActivity receives as a Serializable list.
 */
public class BodyPartListBean extends BaseBean {
    private List<ResultDataBean> result_data;

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private List<DaydetailBean> daydetail;

        public List<DaydetailBean> getDaydetail() {
            return daydetail;
        }

        /** One exercise of a day: its name and picture, and the sets done of the sets planned. */
        public static class DaydetailBean implements Serializable {
            private String workout;
            private String thumbnail;
            private int finishsets;
            private int totalsets;
            /** Set when the exercise is the one to draw attention to (its name is coloured). */
            private boolean highlight;

            public String getWorkout() {
                return workout;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public int getFinishsets() {
                return finishsets;
            }

            public int getTotalsets() {
                return totalsets;
            }

            public boolean isHighlight() {
                return highlight;
            }
        }
    }
}
