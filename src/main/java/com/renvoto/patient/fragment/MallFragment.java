/*
 * Shows the mall's goods list. loadData fetches the goods with a GET through LoadDataPresenter,
 * showView appends the returned items to MallAdapter and switches between the list and an
 * empty-data layout, and finishedLoad stops the pull-to-refresh spinner. Pull-to-refresh clears
 * the adapter before reloading, and tapping an item opens GoodsDetailActivity with that item.
 * Errors are shown only while setCurrentIndex has marked this page as the current one.
 */
package com.renvoto.patient.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoto.patient.GoodsDetailActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.adapter.MallAdapter;
import com.renvoto.patient.bean.DiscoverGoodsBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.view.myrecyclerview.GloriousRecyclerView;
import com.renvoto.patient.view.myrecyclerview.OnItemClickListener;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 商城页面
 */

public class MallFragment extends BaseFragment implements LoadDataContract.View, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    private SwipeRefreshLayout mall_refresh_scrol;
    private GloriousRecyclerView mall_listView;
    private LoadDataContract.Presenter presenter;
    private LinearLayoutManager mLayoutManager;

    private LinearLayout none_ll_layout;
    private TextView tv_none_data;
    /**
     * Set from outside through setCurrentIndex; error messages are shown only while it is true.
     */
    private boolean isCurrentIndex;

    @Override
    public int setViewID() {
        return R.layout.fragment_mall;
    }

    private MallAdapter mallAdapter;

    @Override
    public void initView() {

        presenter = new LoadDataPresenter(this);
        mall_refresh_scrol = rootView.findViewById(R.id.mall_refresh_scrol);
        mall_listView = rootView.findViewById(R.id.mall_listView);
        none_ll_layout = rootView.findViewById(R.id.none_ll_layout);
        tv_none_data = rootView.findViewById(R.id.tv_none_data);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mallAdapter = new MallAdapter(getContext());
        mall_listView.setLayoutManager(mLayoutManager);
        mall_listView.setAdapter(mallAdapter);

    }

    @Override
    public void setListener() {
        mall_refresh_scrol.setOnRefreshListener(this);

        mallAdapter.setmOnItemClickListener(this);

        // Tapping the base empty view retries the load after showing the progress bar.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressBar();
                loadData();
            }
        });
    }

    @Override
    public void loadData() {
        HashMap<String, String> param = new HashMap<>();
        // The goods request takes no parameters, so the map stays empty.
        presenter.getData(Url.DISCOVER_MALL_GOODS_URL, param, DiscoverGoodsBean.class);

    }

    @Override
    public <T> void showView(T t) {
        emptyView.setVisibility(View.GONE);
        if (t instanceof DiscoverGoodsBean) {
            DiscoverGoodsBean bean = (DiscoverGoodsBean) t;
            // Appends rather than replaces, so onRefresh must clear the list first. The empty
            // layout depends only on the size of this batch, so an empty response hides the list
            // even if older items were still held.
            mallAdapter.addData(bean.getResult_data());
            mall_listView.notifyLoadMoreSuccessful(true);
            if (bean.getResult_data().size() == 0) {
                none_ll_layout.setVisibility(View.VISIBLE);
                mall_listView.setVisibility(View.GONE);
            } else {
                none_ll_layout.setVisibility(View.GONE);
                mall_listView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void showError(int resultCode, String errorMessage) {
        LogUtil.log("MallFragment--" + errorMessage);
        if (isCurrentIndex) {
            showErrorMsg(errorMessage);
        }
    }

    @Override
    public void finishedLoad() {
        // Called once a load has finished, so the refresh spinner stops after both success and
        // error.
        mall_refresh_scrol.setRefreshing(false);
    }

    public void setCurrentIndex(boolean currentIndex) {
        this.isCurrentIndex = currentIndex;
    }

    @Override
    public void onRefresh() {
        // Clears the list first because showView appends, which would otherwise duplicate the
        // goods on every pull.
        mallAdapter.getList().clear();
        mallAdapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void OnItemClick(int position) {

        Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
        // The item is passed as a Serializable extra, so the adapter's item type must implement
        // Serializable or the cast throws.
        intent.putExtra("goods_bean", (Serializable) mallAdapter.getList().get(position));
        startActivity(intent);
    }
}
