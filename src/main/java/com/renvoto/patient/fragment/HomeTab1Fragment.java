/*
 * Shows one list of HomePatientBean results from a single GET request with no parameters.
 * Pull-to-refresh and the EventBus refresh event both call loadData, and each response replaces
 * the whole list. Load-more is switched off, so there is no paging. The presenter is created in
 * setListener, so loadData must not run before it.
 */
package com.renvoto.patient.fragment;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.adapter.HomeTab1Adapter;
import com.renvoto.patient.bean.HomePatientBean;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTab1Fragment extends BaseFragment implements LoadDataContract.View {
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;

    public static HomeTab1Fragment newInstance(String param1) {
        HomeTab1Fragment fragment = new HomeTab1Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        // The list is created before initView passes it to the adapter, so both share the same
        // instance.
        datalist = new ArrayList<>();
    }

    private LoadDataContract.Presenter presenter;
    RecyclerView recyclerView;
    HomeTab1Adapter adapter;
    private ArrayList<HomePatientBean.ResultDataBean> datalist;
    SmartRefreshLayout refreshLayout;

    @Override
    public int setViewID() {
        return R.layout.fragment_home_tab1;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // Load-more is disabled, which is why the onLoadMore callback below is empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        adapter = new HomeTab1Adapter(getActivity(), datalist);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void setListener() {
        presenter = new LoadDataPresenter(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

    }


    @Override
    public void loadData() {
        // No request parameters are sent. The response is parsed as HomePatientBean and arrives in
        // showView.
        presenter.getData(Url.HOME_PATIENT, null, HomePatientBean.class);

    }

    @Override
    public <T> void showView(T t) {
        // The progress dialog and refresh indicator are closed first, whatever type the result
        // has.
        canleProgress();
        refreshLayout.finishRefresh();
        if (t instanceof HomePatientBean) {
            HomePatientBean homePatientBean = (HomePatientBean) t;
            // The list is cleared before adding, so repeated refreshes replace the items instead
            // of duplicating them.
            datalist.clear();
            datalist.addAll(homePatientBean.getResult_data());
            adapter.notifyDataSetChanged();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresHome(EventCenter.refresHome refresHome) {
        loadData();
    }

    @Override
    public void showError(int code, String errorMsg) {
        canleProgress();
        refreshLayout.finishRefresh();
        // On failure, the spinner stops and the error message is shown in a toast; the existing
        // list is kept.
        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {
        canleProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the refresHome subscriber that onCreate registered.
        EventBus.getDefault().unregister(this);
    }
}
