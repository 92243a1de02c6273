/*
 * Connects one View to its own DataController: each Presenter call is forwarded unchanged, with
 * postRaw going to postRawData, and each DataCallBack result is passed to the matching View
 * method.
 */
package com.renvoto.patient.mvp;

import com.renvoto.patient.okhttp.OkRequestBody;

import java.util.Map;

/**
 * MVP 模式，presenter 连接 DataController 到 view
 */

public class LoadDataPresenter implements LoadDataContract.Presenter, DataCallBack {

    private final LoadDataContract.View view;
    private final DataController controller;

    public LoadDataPresenter(LoadDataContract.View view) {
        // The controller is created with this presenter as its callback, so every reply to a
        // request made here reaches this view.
        controller = new DataController(this);
        this.view = view;
    }

    @Override
    public <T> void login(String url, Map<String, String> map, Class<T> clazz, int wXLogin) {
        controller.login(url, map, clazz, wXLogin);
    }

    @Override
    public <T> void postData(String url, Map<String, String> map, Class<T> clazz) {
        controller.postData(url, map, clazz);
    }

    @Override
    public <T> void getData(String url, Map<String, String> map, Class<T> clazz) {
        controller.getData(url, map, clazz);
    }

    @Override
    public <T> void postFile(String url, Map<String, Object> map, Class<T> clazz, OkRequestBody body) {
        controller.postFile(url, map, clazz, body);
    }

    @Override
    public <T> void postRaw(String url, Map<String, Object> map, Class<T> clazz) {
        controller.postRawData(url, map, clazz);
    }

    /**
     * onSuccess, onError and onFinished relay directly to showView, showError and finishedLoad.
     */
    @Override
    public <T> void onSuccess(T object) {
        view.showView(object);
    }

    @Override
    public void onError(int code, String msg) {
        view.showError(code, msg);
    }

    @Override
    public void onFinished() {
        view.finishedLoad();
    }
}
