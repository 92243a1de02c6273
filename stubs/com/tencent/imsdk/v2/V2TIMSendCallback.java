package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMSendCallback: the outcome of sending a message, with the
 * upload progress of its file in percent.
 */
public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
