/*
 * Fixes the creation order for subclasses: setViewID, optional inflation, initView, empty-view
 * lookup, setListener and then loadData. It also holds a progress dialog and a shared panel that
 * subclasses switch between loading, error, empty and hidden states. flag records whether the
 * dialog was last shown or cancelled.
 */
package com.renvoto.patient.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoto.patient.R;

/**
 * 基类 主要实现页面状态的显示
 */

public abstract class BaseFragment extends Fragment {

    public boolean flag;
    private ProgressDialog dialog;

    public View rootView;
    public RelativeLayout emptyView;
    private ProgressBar progressBar;
   private TextView errorTv;

    public abstract int setViewID();

    public abstract void initView();

    public abstract void loadData();

    public abstract void setListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int id = setViewID();
        // An id of 0 means the subclass must assign rootView itself in initView.
        if (id != 0) {
            rootView = inflater.inflate(id, container, false);
        }
        initView();
        //emptySetting
        emptyView = rootView.findViewById(R.id.empty_view);
        if (emptyView != null) {
            flag = false;
            emptyView.setVisibility(View.VISIBLE);
            progressBar =  emptyView.findViewById(R.id.progress_bar);
            errorTv = emptyView.findViewById(R.id.error_info);
        }
        setListener();
        loadData();
        return rootView;
    }


    /**
     * The dialog is built once with the first context passed in and is reused afterwards.
     */
    public void showProgress(Context context) {
        flag = true;
        if (null == dialog) {
            dialog = new ProgressDialog(context);
        }
        dialog.show();
    }

    public void canleProgress() {
        flag = false;
        if (null != dialog) {
            dialog.cancel();
        }
    }

    /**
     * 显示超时状态
     */
    public void showTimeOut() {
        // The panel methods need the layout to contain empty_view with progress_bar and error_info
        // inside it; otherwise these fields stay null.
        emptyView.setVisibility(View.VISIBLE);
        errorTv.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorTv.setText(getString(R.string.service_connect_time_out));
        emptyView.setClickable(true);
    }

    /**
     * 显示失败原因
     *
     * @param msg
     */

    public void showErrorMsg(String msg) {
        emptyView.setVisibility(View.VISIBLE);
        errorTv.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorTv.setText(msg);
        emptyView.setClickable(true);
    }

    /**
     * 显示进度条
     */
    public void showProgressBar() {
        emptyView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        errorTv.setVisibility(View.GONE);
        emptyView.findViewById(R.id.empty_image).setVisibility(View.GONE);
        // The panel is not clickable only while loading; the error, empty and hidden states make
        // it clickable.
        emptyView.setClickable(false);
    }
    /**
     * 显示数据为空
     */
    public void showEmptyMessage(String msg) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.empty_image).setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorTv.setVisibility(View.VISIBLE);
        errorTv.setText(msg);
        emptyView.setClickable(true);
    }

    /**
     * 隐藏view
     */
    public void setEmptyViewGone() {
        emptyView.setVisibility(View.GONE);
        emptyView.setClickable(true);
    }
}
