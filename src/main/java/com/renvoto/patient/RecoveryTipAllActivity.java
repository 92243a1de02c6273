/*
 * Shows a paged, pull-to-refresh list of recovery reminders for the patient id stored in SPUtils,
 * fetched through a LoadDataPresenter. initView creates the list applysll and gives that same
 * instance to the adapter, so every append or clear here only needs a notifyDataSetChanged. The
 * page index currPage is shared by pull-to-refresh, load-more, the EventBus refresh event and
 * showError: getHomeTipList reads it to build the request, and showView appends the page that
 * comes back. The fields set in initView are used by every later callback.
 */
package com.renvoto.patient;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.adapter.HomeNewAdapter;
import com.renvoto.patient.bean.RecoveryTipBean;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.SPUtils;
import com.renvoto.patient.view.BaseTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecoveryTipAllActivity extends BaseFragmentActivity implements LoadDataContract.View {

    private RecyclerView recyclerView;
    private RelativeLayout noListDataLy;
    private HomeNewAdapter adapter;
    private List<RecoveryTipBean.ResultDataBean.ApplysBean> applysll;
    private LoadDataContract.Presenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Sent with every request as the number of rows per page.
     */
    private int pageSize = 20;
    /**
     * One-based page index that goes into each request; refreshes reset it to 1 and load-more
     * raises it.
     */
    private int currPage = 1;
    private BaseTitleBar titleBar;
    private TextView tipTv;
    private ProgressBar progress_bar;

    @Override
    public int setViewID() {
        return R.layout.activity_recovery_tip_all;
    }

    @Override
    public void initView() {
        // Paired with the unregister call in onDestroy; refresHome only receives events while this
        // registration is active.
        EventBus.getDefault().register(this);
        applysll = new ArrayList<>();
        presenter = new LoadDataPresenter(this);
        titleBar = rootView.findViewById(R.id.home_titlebar);
        titleBar.setTitleCenter("康复提醒", 0);
        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        tipTv = rootView.findViewById(R.id.tipTv);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // The adapter holds applysll itself, not a copy, so changes made to applysll in this class
        // show up once the adapter is notified.
        adapter = new HomeNewAdapter(RecoveryTipAllActivity.this, applysll);
        recyclerView.setAdapter(adapter);
        noListDataLy = rootView.findViewById(R.id.noListDataLy);
        progress_bar = rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public void setListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent. If it fails, showError steps it
                // back: page 3 fails, currPage returns to 2, and the next load-more asks for page
                // 3 again.
                currPage++;
                getHomeTipList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Old rows are cleared and the page is reset to 1 before fetching, so the fresh
                // first page is not appended after stale rows.
                applysll.clear();
                adapter.notifyDataSetChanged();
                currPage = 1;
                getHomeTipList();
            }
        });
    }

    @Override
    public void loadData() {
        String patientId = SPUtils.getString(RecoveryTipAllActivity.this, "patientId");
        // With no stored patientId, no request is made and the empty placeholder is shown instead
        // of the list.
        if (!TextUtils.isEmpty(patientId)){
            getHomeTipList();
        }else {
            recyclerView.setVisibility(View.GONE);
            noListDataLy.setVisibility(View.VISIBLE);
            progress_bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishedLoad() {
    }

    @Override
    public <T> void showView(T data) {
        if (data instanceof RecoveryTipBean) {
            RecoveryTipBean tipBean = (RecoveryTipBean) data;
            // Only code 1 is treated as success; any other code shows the server's message as a
            // toast.
            if (tipBean.getCode() == 1) {
                List<RecoveryTipBean.ResultDataBean.ApplysBean> applys = tipBean.getResult_data().getApplys();
                // An empty page shows the placeholder only on page 1. On later pages the rows
                // already loaded stay visible.
                if (applys.size() > 0) {
                    // The header shows the server's total count, not the number of rows loaded so
                    // far.
                    tipTv.setText("康复提醒 (" + tipBean.getResult_data().getTotal() + ")");
                    recyclerView.setVisibility(View.VISIBLE);
                    noListDataLy.setVisibility(View.GONE);
                    // Appends rather than replaces, because each call delivers one more page.
                    applysll.addAll(applys);
                    adapter.notifyDataSetChanged();
                } else {
                    if (currPage == 1) {
                        recyclerView.setVisibility(View.GONE);
                        noListDataLy.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), tipBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // Both finish calls are made because this one callback serves both refresh and load-more.
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // The spinner is hidden after every response, even one that is not a RecoveryTipBean.
        progress_bar.setVisibility(View.GONE);
    }

    @Override
    public void showError(int errorCode, String msg) {
        // The rollback only happens above page 1, so currPage never drops below 1.
        if (currPage > 1) {
            currPage--;
        }
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        progress_bar.setVisibility(View.GONE);
    }

    public void getHomeTipList() {
        String patientId = SPUtils.getString(RecoveryTipAllActivity.this, "patientId");
        Map<String, String> paramsTip = new HashMap<>();
        // The patientId parameter is left out when nothing is stored; the other four parameters
        // are always sent.
        if (!TextUtils.isEmpty(patientId)) {
            paramsTip.put("patientId", patientId);
        }
        paramsTip.put("type", String.valueOf(0));
        paramsTip.put("status", String.valueOf(2));
        paramsTip.put("currPage", String.valueOf(currPage));
        paramsTip.put("pageSize", String.valueOf(pageSize));
        presenter.postData(Url.PSOT_HOME_RRO_LIST, paramsTip, RecoveryTipBean.class);
    }

    /**
     * Delivered on the main thread, so views can be changed here. It does the same reset and
     * reload as pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresHome(EventCenter.refresHome refresHome) {
        applysll.clear();
        adapter.notifyDataSetChanged();
        currPage = 1;
        getHomeTipList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
