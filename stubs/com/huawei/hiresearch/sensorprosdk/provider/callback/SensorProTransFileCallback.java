package com.huawei.hiresearch.sensorprosdk.provider.callback;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): a history file
 * fetched from the band, with the progress of its transfer.
 */
public interface SensorProTransFileCallback<T> {
    void onResponse(int errorCode, T data);

    void onProgress(Progress progress);

    /** How far a file transfer is: bytes received of the file's bytes. */
    class Progress {
        private final int reqType;
        private final int doneTotalSize;
        private final int fileTotalSize;

        public Progress(int reqType, int doneTotalSize, int fileTotalSize) {
            this.reqType = reqType;
            this.doneTotalSize = doneTotalSize;
            this.fileTotalSize = fileTotalSize;
        }

        public int getDoneTotalSize() {
            return doneTotalSize;
        }

        public int getFileTotalSize() {
            return fileTotalSize;
        }
    }
}
