/*
 * Holds the recommend page answer: one data object with the page's articles, typed by the
 * package's ContentsBean, and the experts shown above them. Only the expert entries can pass
 * between components, by writing their three fields to a Parcel and reading them back in the same
 * order. No field has a setter, so outside these classes only reflection can fill them.
 */
package com.renvoto.patient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer to the recommend page request: a page of articles and the experts shown above them.
 */
public class DiscoverRecommendBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ContentsBean> contents;
        private List<CoachsBean> coachs;

        public List<ContentsBean> getContents() {
            return contents;
        }

        public List<CoachsBean> getCoachs() {
            return coachs;
        }

        /**
         * An expert; parcelable so the whole list can be handed to the expert list screen.
         */
        public static class CoachsBean implements Parcelable {
            private int id;
            private String name;
            private String avatar;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes id, then name, then avatar. createFromParcel must read them in exactly this
             * order, or the int and the two strings land on the wrong fields.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(name);
                dest.writeString(avatar);
            }

            /**
             * Android finds this static field by name when it rebuilds an expert from a Parcel,
             * such as the list handed to the expert list screen.
             */
            public static final Creator<CoachsBean> CREATOR = new Creator<CoachsBean>() {
                @Override
                public CoachsBean createFromParcel(Parcel source) {
                    CoachsBean bean = new CoachsBean();
                    bean.id = source.readInt();
                    bean.name = source.readString();
                    bean.avatar = source.readString();
                    return bean;
                }

                @Override
                public CoachsBean[] newArray(int size) {
                    return new CoachsBean[size];
                }
            };
        }
    }
}
