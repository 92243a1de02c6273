/*
 * Shows a paged list of featured content: each load posts the current page number, the first page
 * replaces the adapter's rows and later pages append to them, and tapping a row opens its link in
 * DiscoverWebActivity. Pull-to-refresh resets to page 1, reaching the end of the list raises the
 * page, and a failed load lowers it again. The current flag, set by the host through setCurrent,
 * decides whether empty-result and error messages are shown as toasts; the no-data layout is shown
 * either way.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.DiscoverWebActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.adapter.RecommendAdapter2;
import com.renvoto.patient.bean.ContentsBean;
import com.renvoto.patient.bean.DiscoverSelectBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.view.myrecyclerview.GloriousRecyclerView;
import com.renvoto.patient.view.myrecyclerview.OnItemClickListener;
import com.renvoto.patient.view.myrecyclerview.ScrollChildSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 精选fragment
 */

public class SelectedFragment extends BaseFragment implements LoadDataContract.View, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener, GloriousRecyclerView.AutoLoadMoreListener {

    /**
     * 1-based page of the latest request; 1 means the list is being replaced rather than extended.
     */
    private int pageNum = 1;
    private RecommendAdapter2 recommendAdapter;
    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    /**
     * When false, toasts and error messages are suppressed, while layout changes still happen.
     */
    private boolean current;
    private GloriousRecyclerView select_lv;
    private ScrollChildSwipeRefreshLayout select_refresh_scrol;
    private LoadDataContract.Presenter presenter;
    private LinearLayout none_ll_layout;
    private TextView tv_none_data;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public int setViewID() {
        return R.layout.fragment_select;
    }

    @Override
    public void initView() {
        presenter = new LoadDataPresenter(this);
        mContext = getContext();
        select_lv = rootView.findViewById(R.id.select_lv);
        select_refresh_scrol = rootView.findViewById(R.id.select_refresh_scrol);
        none_ll_layout = rootView.findViewById(R.id.none_ll_layout);
        tv_none_data = rootView.findViewById(R.id.tv_none_data);
        tv_none_data.setText(mContext.getString(R.string.none_data));
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recommendAdapter = new RecommendAdapter2();
        select_lv.setLayoutManager(mLayoutManager);
        // requireNonNull throws at once if the fragment has no activity, rather than failing later
        // inside the divider setup.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getActivity(), R.drawable.item_decoration_shape)));
        select_lv.addItemDecoration(itemDecoration);
        select_lv.setAdapter(recommendAdapter);
    }

    @Override
    public void setListener() {
        select_refresh_scrol.setOnRefreshListener(this);
        recommendAdapter.setOnItemClickListener(this);
        select_lv.setLoadMoreListener(this);
        // Tapping the empty view shows the progress bar and requests the current page again.
        emptyView.setOnClickListener(view -> {
            showProgressBar();
            loadData();
        });
    }

    @Override
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(pageNum));
        // Sent as a POST carrying only the page number; the reply is parsed into
        // DiscoverSelectBean.
        presenter.postData(Url.DISCOVER_SELECT, map, DiscoverSelectBean.class);
    }

    @Override
    public <T> void showView(T o) {
        // Any successful response hides the empty view before its content is examined.
        emptyView.setVisibility(View.GONE);
        if (o instanceof DiscoverSelectBean) {
            DiscoverSelectBean bean = (DiscoverSelectBean) o;
            List<ContentsBean> dataBeans = bean.getData().getContents();
            // An empty first page swaps the list for the no-data layout; an empty later page keeps
            // the list and tells it nothing more can load, e.g. page 5 with 0 items calls
            // notifyLoadMoreSuccessful(false).
            if (dataBeans.size() == 0) {
                if (pageNum == 1) {
                    if (current) {
                        Toast.makeText(getContext(), mContext.getString(R.string.none_data), Toast.LENGTH_SHORT).show();
                    }
                    none_ll_layout.setVisibility(View.VISIBLE);
                    select_lv.setVisibility(View.GONE);
                } else {
                    if (current) {
                        Toast.makeText(getContext(), mContext.getString(R.string.none_data_more), Toast.LENGTH_SHORT).show();
                    }
                    select_lv.notifyLoadMoreSuccessful(false);
                    none_ll_layout.setVisibility(View.GONE);
                    select_lv.setVisibility(View.VISIBLE);
                }
            } else {
                // Every non-empty page, page 1 included, reports a successful load-more; page 1
                // replaces the rows and later pages append them.
                select_lv.notifyLoadMoreSuccessful(true);
                if (pageNum == 1) {
                    // The raw ArrayList casts require getContents to return an ArrayList at
                    // runtime; any other List type would throw ClassCastException.
                    recommendAdapter.setDatalist((ArrayList) dataBeans);
                } else {
                    recommendAdapter.addData((ArrayList) dataBeans);
                }
                none_ll_layout.setVisibility(View.GONE);
                select_lv.setVisibility(View.VISIBLE);
            }
            // After a first-page response the list gives up focus and the refresh layout takes it.
            if (pageNum == 1) {
                select_lv.setFocusable(false);
                select_refresh_scrol.setFocusableInTouchMode(true);
                select_refresh_scrol.requestFocus();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext = null;
    }

    @Override
    public void showError(int code, String message) {
        // Any failed page after the first is rolled back, e.g. a failure on page 3 returns pageNum
        // to 2 so the next load-more asks for 3 again.
        if (pageNum > 1) {
            pageNum--;
        }
        LogUtil.log("SelectedFragment--" + message);
        if (current)
            showErrorMsg(message);
    }

    @Override
    public void finishedLoad() {
        // Stops the pull-to-refresh spinner once a request ends.
        select_refresh_scrol.setRefreshing(false);
    }

    /**
     * Sets whether showView and showError show messages to the user.
     */
    public void setCurrent(boolean current) {
        this.current = current;
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        loadData();
    }

    @Override
    public void OnItemClick(int positon) {
        LogUtil.logi("positon " + positon);
        // The position indexes the adapter's current list, and that item's link is passed as the
        // web_link extra.
        startActivity(new Intent(getContext(), DiscoverWebActivity.class)
                .putExtra("web_link", recommendAdapter.getDatalist().get(positon).getLink()));
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; showError lowers it again if the load fails.
        pageNum++;
        loadData();
    }
}
