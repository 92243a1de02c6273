/*
 * Pairs the request operations a Presenter offers with the callbacks a View receives.
 * LoadDataPresenter implements the first by forwarding to DataController, and UserInfoFragment is
 * one View.
 */
package com.renvoto.patient.mvp;

import com.renvoto.patient.okhttp.OkRequestBody;

import java.util.Map;

/**
 * mvp 接口
 */

public interface LoadDataContract {

    /**
     * Each call starts one asynchronous request whose JSON reply is parsed into clazz.
     */
    interface Presenter {
        <T> void login(String url, Map<String, String> map, final Class<T> clazz, final int wXLogin);

        <T> void postData(String url, Map<String, String> map, final Class<T> clazz);

        <T> void getData(String url, Map<String, String> map, final Class<T> clazz);

        <T> void postFile(String url, Map<String, Object> map, final Class<T> clazz, OkRequestBody body);

        <T> void postRaw(String url, Map<String, Object> map, final Class<T> clazz);
    }

    /**
     * finishedLoad arrives after any showView or showError for the same reply.
     */
    interface View {
        /**
         * 成功获取到结果
         */
        <T> void showView(T objcet);

        /**
         * 错误
         */
        void showError(int code, String msg);

        /**
         * 完成加载
         */
        void finishedLoad();
    }
}
