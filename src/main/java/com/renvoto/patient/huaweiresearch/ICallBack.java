/*
 * Callback for asynchronous work: success with or without a string, or failure.
 */
package com.renvoto.patient.huaweiresearch;

public interface ICallBack {
    void onSuccess(String str);
    void onSuccess();
    void onFailed();
}
