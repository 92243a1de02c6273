/*
 * Holds the measurement history as a list of days, each with its date, its day count since the
 * operation and that day's measurements.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * The measurement history: per day, the angles measured against their targets.
 */
public class MeasuredBean extends BaseBean {
    private List<ResultDataBean> result_data;

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private String date;
        /** Days since the operation. */
        private int day;
        private List<MesuresBean> mesures;

        public String getDate() {
            return date;
        }

        public int getDay() {
            return day;
        }

        public List<MesuresBean> getMesures() {
            return mesures;
        }

        public static class MesuresBean {
            private String name;
            /** "0" when the measurement was not taken. */
            private String completed;
            /**
             * Value and target are text, so comparing an angle with its target means parsing both;
             * when completed is "0", the value belongs to a measurement that was not taken.
             */
            private String value;
            private String target;

            public String getName() {
                return name;
            }

            public String getCompleted() {
                return completed;
            }

            public String getValue() {
                return value;
            }

            public String getTarget() {
                return target;
            }
        }
    }
}
