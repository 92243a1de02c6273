/*
 * Wraps one expert's article page: the expert's profile and the page's articles, typed by the
 * package's ContentsBean.
 */
package com.renvoto.patient.bean;

import java.util.List;

/**
 * Answer to an expert's article page request: the expert and a page of the expert's articles.
 */
public class ExpertArticleBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CoachsBean coachs;
        private List<ContentsBean> contents;

        public CoachsBean getCoachs() {
            return coachs;
        }

        public List<ContentsBean> getContents() {
            return contents;
        }

        /**
         * A different type from DiscoverRecommendBean.DataBean.CoachsBean, despite the same simple
         * name. It has no id and is not Parcelable, so it cannot be put into a Parcel the way that
         * one can, and code using both must qualify the names.
         */
        public static class CoachsBean {
            private String name;
            private String avatar;
            private String title;
            private String hospital;
            private String team;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getTitle() {
                return title;
            }

            public String getHospital() {
                return hospital;
            }

            public String getTeam() {
                return team;
            }
        }
    }
}
