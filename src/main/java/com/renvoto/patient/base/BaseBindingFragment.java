/*
 * Base fragment that inflates the subclass layout through data binding. If that layout holds an
 * empty_view, the fragment drives it as a shared panel for the loading, error and empty states.
 * onCreateView runs init, setListener and loadData in that order before it returns the root, so
 * the binding exists when each hook runs.
 */
package com.renvoto.patient.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoto.patient.R;

public abstract class BaseBindingFragment extends Fragment {

    public RelativeLayout emptyView;
    private TextView errorTv;
    private ProgressBar progressBar;

    public ViewDataBinding dataBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToParent is false because the container adds the returned root itself.
        dataBinding = DataBindingUtil.inflate(inflater, setViewId(), container, false);
        emptyView = dataBinding.getRoot().findViewById(R.id.empty_view);
        // Without empty_view, the fields emptyView, progressBar and errorTv stay null, and every
        // show method and setEmptyViewGone then throws, so subclasses that call them need that id
        // with progress_bar and error_info inside it.
        if (null != emptyView) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar = emptyView.findViewById(R.id.progress_bar);
            errorTv = emptyView.findViewById(R.id.error_info);
        }
        init();
        setListener();

        loadData();

        return dataBinding.getRoot();
    }

    public void showTimeOut() {
        emptyView.setVisibility(View.VISIBLE);
        errorTv.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorTv.setText(getString(R.string.service_connect_time_out));
        emptyView.setClickable(true);
    }

    public void showErrorMsg(String msg) {
        emptyView.setVisibility(View.VISIBLE);
        errorTv.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorTv.setText(msg);
        emptyView.setClickable(true);

    }

    public void showProgressBar() {
        emptyView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        errorTv.setVisibility(View.GONE);

        // Only this state and showEmptyMessage set empty_image; the timeout and error states leave
        // it as it was.
        emptyView.findViewById(R.id.empty_image).setVisibility(View.GONE);

        // The panel is clickable in every state except loading.
        emptyView.setClickable(false);

    }

    public void showEmptyMessage(String msg) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.empty_image).setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorTv.setVisibility(View.VISIBLE);
        errorTv.setText(msg);
        emptyView.setClickable(true);
    }

    public void setEmptyViewGone() {
        emptyView.setVisibility(View.GONE);
        emptyView.setClickable(true);
    }

    protected abstract void setListener();

    public abstract void init();

    public abstract int setViewId();

    public abstract void loadData();
}
