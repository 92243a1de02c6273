/*
 * Shows a pull-to-refresh list of action overview entries loaded through a LoadDataPresenter from
 * Url.ACTION_DESC_URL. initView creates the presenter, title bar and adapter, and a pull-down
 * refresh calls loadData again; load-more is switched off. The presenter reports back through
 * showView or showError. Both end the refresh animation and hide the inherited emptyView.
 */
package com.renvoto.patient;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.adapter.ActionOverViewNewAdapter;
import com.renvoto.patient.bean.ActionOverViewNewBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.view.BaseTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 动作概览 Activity
 */
public class ActionOverviewNewActivity extends BaseFragmentActivity implements LoadDataContract.View {
    private BaseTitleBar baseTitleBar;
    private LoadDataContract.Presenter presenter;
    private SmartRefreshLayout swipe_layout;
    private RecyclerView recyclerView;
    private ActionOverViewNewAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and the adapter
     * is then notified, rather than being replaced.
     */
    private List<ActionOverViewNewBean.ResultDataBean.DataBean> dataBeans;
    @Override
    public void initView() {
        dataBeans = new ArrayList<>();
        presenter = new LoadDataPresenter(this);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.base_actionar);
        baseTitleBar.setTitleName("动作概览");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);
        swipe_layout = (SmartRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipe_layout.setEnableAutoLoadMore(false);
        swipe_layout.setEnableLoadMore(false);
        adapter = new ActionOverViewNewAdapter(this, dataBeans);
        recyclerView.setAdapter(adapter);
        swipe_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public int setViewID() {
        return R.layout.activity_action_overview_new;
    }

    @Override
    public void loadData() {
        // Uses the presenter created in initView, so it must not run before initView; no request
        // parameters are sent.
        presenter.getData(Url.ACTION_DESC_URL, null, ActionOverViewNewBean.class);
    }


    @Override
    public <T> void showView(T data) {
        swipe_layout.finishRefresh();
        emptyView.setVisibility(View.GONE);
        if (data instanceof ActionOverViewNewBean) {
            ActionOverViewNewBean bean = (ActionOverViewNewBean) data;
            // Only a response code of 1 replaces the list; any other code keeps the current
            // entries on screen.
            if (bean.getCode() == 1) {
                dataBeans.clear();
                dataBeans.addAll(bean.getResult_data().getData());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showError(int code, String msg) {
        swipe_layout.finishRefresh();
        // showErrorMsg comes from the base activity; the list keeps whatever it showed before.
        showErrorMsg(msg);
        emptyView.setVisibility(View.GONE);
    }


    @Override
    public void finishedLoad() {

    }
}
