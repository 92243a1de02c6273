/*
 * Describes a doctor's page answer as nested types: a result holding the list of articles, each
 * with its id, title and view count.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * A doctor's page with the articles the doctor published (applys), each with its view count.
 */
public class DoctorInfoBean extends BaseBean {
    private ResultDataBean result_data;

    public static class ResultDataBean {
        private List<ApplysBean> applys;

        public static class ApplysBean {
            private int id;
            private String title;
            private int watchNumber;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getWatchNumber() {
                return watchNumber;
            }

            /**
             * The only setter in the file. It lets a caller change an entry's count in place while
             * the other fields stay as they arrived.
             */
            public void setWatchNumber(int watchNumber) {
                this.watchNumber = watchNumber;
            }
        }
    }
}
