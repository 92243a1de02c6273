/*
 * Result contract DataController calls from its handler: onSuccess or onError, then onFinished.
 */
package com.renvoto.patient.mvp;

public interface DataCallBack {
    /**
     * 成功
     */
    <T> void onSuccess(T object);

    /**
     * 错误
     */
    void onError(int code, String msg);

    /**
     * 完成加载动作
     */
    void onFinished();
}
