/*
 * Shows hardware records as a paged list with pull-to-refresh and load-more. currPage tracks the
 * next page to request: refresh empties the list and resets it to 1, and load-more increments it.
 * getData sends the page with a fixed page size of 10 to Url.GET_HARD_WARE_INFO through the
 * presenter. Each successful page is appended to dataALL, which the adapter shows. showView,
 * showError and finishedLoad all end both the refresh and load-more animations.
 */
package com.renvoto.patient;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.adapter.BindDeviceHstoryAdapter;
import com.renvoto.patient.bean.BindDeviceHstoryBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.view.BaseTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 硬件记录
 */
public class BindDeviceHstoryActivity extends BaseFragmentActivity implements LoadDataContract.View {
    public BaseTitleBar baseTitleBar;
    private BindDeviceHstoryAdapter adapter;
    private LoadDataContract.Presenter presenter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number; after two load-more pulls it is 3, so the next request sends currPage 3
     * and pageSize 10.
     */
    private int currPage = 1;
    private List<BindDeviceHstoryBean.ResultDataBean.DataBean> dataALL;

    @Override
    public int setViewID() {
        // The presenter is built here, in the method that supplies the layout, rather than in
        // initView.
        presenter = new LoadDataPresenter(this);
        return R.layout.activity_bind_deviceh_hstory;
    }


    @Override
    public void initView() {
        dataALL = new ArrayList<>();
        baseTitleBar = (BaseTitleBar) rootView.findViewById(R.id.base_tital);
        baseTitleBar.setTitleName("硬件记录");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        adapter = new BindDeviceHstoryAdapter(this, dataALL);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before the request keeps page 1 from being appended after old pages;
                // the list stays empty until the response arrives.
                dataALL.clear();
                adapter.notifyDataSetChanged();
                currPage = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request is sent.
                currPage++;
                getData();
            }
        });

    }

    @Override
    public void setListener() {

    }

    @Override
    public void loadData() {
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // Both values go as strings because the presenter takes a String-to-String map.
        map.put("currPage", String.valueOf(currPage));
        map.put("pageSize", "10");
        presenter.getData(Url.GET_HARD_WARE_INFO, map, BindDeviceHstoryBean.class);
    }

    @Override
    public <T> void showView(T data) {
        // The cast expects the BindDeviceHstoryBean type that getData asks the presenter for.
        BindDeviceHstoryBean bindDeviceHstoryBean = (BindDeviceHstoryBean) data;
        // Pages are appended, never replaced, so the list grows with each load-more; a code other
        // than 1 or a missing result adds nothing but still ends the animations below.
        if (bindDeviceHstoryBean.getCode() == 1 && bindDeviceHstoryBean.getResult_data() != null) {
            dataALL.addAll(bindDeviceHstoryBean.getResult_data().getData());
            adapter.notifyDataSetChanged();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showError(int code, String msg) {
        // The error text is shown as a short toast; rows already loaded stay in the list.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void finishedLoad() {
        // Ends both animations, whichever one the last request started.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
