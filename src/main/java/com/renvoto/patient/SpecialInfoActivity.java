/*
 * Shows a paged list of workout history entries for one body part and level. The first page comes
 * from a presenter GET request and is handed to the adapter in showView. Further pages are
 * requested from the adapter itself when the list is scrolled to its bottom. A 500 ms delayed call
 * and the isMoreLoading flag keep only one page load pending at a time. Pull-to-refresh cancels
 * any pending page load, resets paging to page 1 and refetches from the server.
 */
package com.renvoto.patient;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.renvoto.patient.adapter.SpecialActionAdapter;
import com.renvoto.patient.base.BaseBindingActivity;
import com.renvoto.patient.bean.SpecialBean;
import com.renvoto.patient.databinding.ActivitySpecialInfoBinding;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SpecialInfoActivity extends BaseBindingActivity implements LoadDataContract.View, SwipeRefreshLayout.OnRefreshListener {
    private int page = 1;
    private ActivitySpecialInfoBinding specialInfoBinding;
    public static final String NAME = "NAME";
    private SpecialActionAdapter specialActionAdapter;
    private LoadDataContract.Presenter presenter;
    private int levelId;

    private Handler handler;
    /**
     * Set from the adapter's nextPage result; once true, scrolling to the bottom no longer
     * requests pages.
     */
    private boolean isEnd;
    /**
     * True from the moment a delayed page load is posted until it runs, so repeated scroll-state
     * changes do not post extra loads.
     */
    private boolean isMoreLoading;
    SpecialBean bean;

    @Override
    public void initView() {
        specialInfoBinding = (ActivitySpecialInfoBinding) viewDataBinding;
        presenter = new LoadDataPresenter(this);
        levelId = getIntent().getIntExtra(NewTrainFragment.LEVEL, 0);
        specialActionAdapter = new SpecialActionAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        specialInfoBinding.recyclerView.setLayoutManager(layoutManager);
        specialInfoBinding.recyclerView.setAdapter(specialActionAdapter);

        handler = new Handler();
    }

    @Override
    public void setListener() {
        specialInfoBinding.baseTitleBar.setTitleName(getIntent().getStringExtra(NAME));
        specialInfoBinding.baseTitleBar.setLeftImageListener(view -> finish(), R.mipmap.top_back);
        specialInfoBinding.swipeLayout.setOnRefreshListener(this);

        specialInfoBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 如果不能向下滚动
                if (!isMoreLoading && !recyclerView.canScrollVertically(1)) {
                    // 还有更多数据时
                    if (!isEnd) {
                        isMoreLoading = true;
                        // 延迟加载下一页
                        handler.postDelayed(() -> loadMoreData(), 500);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    private void loadMoreData() {
        LogUtil.logi("   isEnd  " + isEnd);
        page += 1;
        // The adapter serves the next page itself and reports whether the list has ended. Page
        // numbers go 2, 3, ... after the first.
        isEnd = specialActionAdapter.nextPage(page);
        isMoreLoading = false;
    }

    @Override
    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("bodypart_id", String.valueOf(getIntent().getIntExtra(DayReportActivity.bodyPartId, 0)));
        params.put("level_id", String.valueOf(levelId));
        presenter.getData(Url.WORK_OUT_HISTORY, params, SpecialBean.class);
    }

    @Override
    public <T> void showView(T data) {
        // Only the first page is taken from the server response; later pages come from the
        // adapter, so a response arriving on another page is ignored.
        if (page == 1)
            specialActionAdapter.setAllDataList(((SpecialBean) data).getResult_data());
    }

    @Override
    public void showError(int code, String errorEvent) {
        Toast.makeText(this, errorEvent, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishedLoad() {
        // Stops the pull-to-refresh spinner once the presenter reports the request is finished.
        specialInfoBinding.swipeLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Cancels a page load still waiting on its 500 ms delay, so it cannot run after paging is
        // reset.
        handler.removeCallbacksAndMessages(null);
        isMoreLoading = false;
        isEnd = false;
        page = 1;
        loadData();
    }

    @Override
    public int setViewID() {
        return R.layout.activity_special_info;
    }
}
