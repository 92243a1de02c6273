/*
 * Lists measurement history for one body part in a RecyclerView with pull-to-refresh. Page 1 comes
 * from the server through the presenter, using the "bodypartId" extra. Later pages come from
 * MeasureAdapter.nextPage when the list cannot scroll further down, and its return value marks the
 * end. A refresh resets paging and fetches page 1 again.
 */
package com.renvoto.patient;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.renvoto.patient.adapter.MeasureAdapter;
import com.renvoto.patient.base.BaseBindingActivity;
import com.renvoto.patient.bean.MeasuredBean;
import com.renvoto.patient.databinding.ActivityMeasuredBinding;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MeasuredActivity extends BaseBindingActivity implements View.OnClickListener, LoadDataContract.View, SwipeRefreshLayout.OnRefreshListener {

    private LoadDataContract.Presenter presenter;
    private int page = 1;
    private MeasureAdapter measureAdapter;
    private ActivityMeasuredBinding measuredBinding;
    private Handler handler;
    /**
     * Set from the return value of nextPage; once true, reaching the bottom loads nothing more
     * until a refresh.
     */
    private boolean isEnd;
    /**
     * Stays true from the scroll trigger until loadMoreData runs, so repeated scroll-state changes
     * during the 500 ms delay queue only one load.
     */
    private boolean isMoreLoading;

    @Override
    public int setViewID() {
        presenter = new LoadDataPresenter(this);
        return R.layout.activity_measured;
    }

    @Override
    public void initView() {
        measuredBinding = (ActivityMeasuredBinding) viewDataBinding;
        measuredBinding.baseTitle.setTitleName("测量记录");
        measuredBinding.baseTitle.setLeftImageListener(this, R.mipmap.top_back);
        measureAdapter = new MeasureAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        measuredBinding.recyclerView.setLayoutManager(manager);
        measuredBinding.recyclerView.setAdapter(measureAdapter);
        handler = new Handler();
    }

    @Override
    public void setListener() {
        measuredBinding.swipeLayout.setOnRefreshListener(this);
        measuredBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list sits at its bottom edge.
                if (!isMoreLoading && !recyclerView.canScrollVertically(1) && !isEnd) {
                    isMoreLoading = true;
                    handler.postDelayed(() -> loadMoreData(), 500);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        // bodypart_id is sent as 0 when the extra is missing.
        map.put("bodypart_id", String.valueOf(getIntent().getIntExtra("bodypartId", 0)));
        presenter.getData(Url.GET_MEASURE_HISTORY, map, MeasuredBean.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;

        }
    }

    @Override
    public <T> void showView(T data) {
        MeasuredBean measuredBean = (MeasuredBean) data;
        // Only a response while page is 1 replaces the adapter's list; responses that arrive while
        // page is higher are ignored.
        if (page == 1) {
            measureAdapter.setAllDataList(measuredBean.getResult_data());
        }
    }

    @Override
    public void showError(int code, String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishedLoad() {
        // Ends the refresh spinner whether the fetch came from a pull or from the first load.
        measuredBinding.swipeLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        LogUtil.logi("   isEnd  " + isEnd);
        // Refresh goes back to page 1 and fetches it again through loadData.
        page = 1;
        isEnd = false;
        isMoreLoading = false;
        loadData();
    }

    private void loadMoreData() {
        LogUtil.logi("   isEnd  " + isEnd);
        // The pre-increment moves page before the call: from page 1 the adapter is asked for page
        // 2, and page stays 2 afterward.
        isEnd = measureAdapter.nextPage(++page);
        isMoreLoading = false;
    }
}
