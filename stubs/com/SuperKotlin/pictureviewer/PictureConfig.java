package com.SuperKotlin.pictureviewer;

import java.util.ArrayList;

/**
 * Stand-in for com.SuperKotlin.pictureviewer.PictureConfig (the PictureViewer library), which isn't
 * served; written from the app's calls: what ImagePagerActivity is to show, made with the Builder
 * (setListData, setPosition, needDownload, setDownloadPath, setIsShowNumber, build).
 */
public class PictureConfig {

    final ArrayList<String> listData;
    final int position;
    final boolean needDownload;
    final String downloadPath;
    final boolean isShowNumber;

    private PictureConfig(Builder builder) {
        listData = builder.listData;
        position = builder.position;
        needDownload = builder.needDownload;
        downloadPath = builder.downloadPath;
        isShowNumber = builder.isShowNumber;
    }

    public static class Builder {
        private ArrayList<String> listData = new ArrayList<>();
        private int position;
        private boolean needDownload;
        private String downloadPath = "pictureviewer";
        private boolean isShowNumber = true;

        /** The image URLs (or paths) to show. */
        public Builder setListData(ArrayList<String> listData) {
            this.listData = listData == null ? new ArrayList<String>() : listData;
            return this;
        }

        /** The index of the image shown first. */
        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        /** Whether the viewer offers to save the image shown. */
        public Builder needDownload(boolean needDownload) {
            this.needDownload = needDownload;
            return this;
        }

        /** The folder, under external storage, that saved images go to. */
        public Builder setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
            return this;
        }

        /** Whether the viewer shows "n/total" above the images. */
        public Builder setIsShowNumber(boolean isShowNumber) {
            this.isShowNumber = isShowNumber;
            return this;
        }

        public PictureConfig build() {
            return new PictureConfig(this);
        }
    }
}
