/*
 * Lists the user's own questions in a pull-to-refresh ListView and opens the doctor conversation
 * for a tapped question. The presenter fetches Url.MY_QUESIONS into an OwnQuesionBean and hands it
 * to showView, which fills OwnAdapter. A swipe refresh repeats that same request, and finishedLoad
 * stops the spinner. A row tap clears that record's badge locally and starts DoctorActivity with
 * the record id. The host must be a SettingActivity.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvoto.patient.DoctorActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.SettingActivity;
import com.renvoto.patient.adapter.OwnAdapter;
import com.renvoto.patient.bean.OwnQuesionBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;

@Deprecated
public class OwnQuesionsFragment extends BaseFragment implements View.OnClickListener,
        LoadDataContract.View,AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private OwnAdapter ownAdapter;
    private ListView ownListView;
    private LoadDataContract.Presenter presenter;
    private SettingActivity activity;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public int setViewID() {

        // The presenter is created here, alongside the layout id, so it exists before loadData or
        // onRefresh use it.
        presenter = new LoadDataPresenter(this);
        return R.layout.fragment_own_quesions;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This throws ClassCastException if the fragment is attached to any other activity type.
        activity = (SettingActivity) context;
    }

    @Override
    public void initView() {
        ownListView = (ListView) rootView.findViewById(R.id.list_questions_view);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        ownAdapter = new OwnAdapter();
        ownListView.setAdapter(ownAdapter);
    }

    @Override
    public void setListener() {
        ownListView.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void loadData() {
        presenter.getData(Url.MY_QUESIONS,null,OwnQuesionBean.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }

    }

    @Override
    public <T> void showView(T t) {
        // The empty view is hidden first and shown again only for an empty list. The adapter still
        // receives that empty list, so old rows disappear: a refresh that returns 0 items shows
        // "暂无数据" (no data yet) over an empty list.
        emptyView.setVisibility(View.GONE);
        if (t instanceof OwnQuesionBean){
            OwnQuesionBean bean = (OwnQuesionBean) t;
            if (bean.getData().size()==0){
                showEmptyMessage("暂无数据");
            }
            ownAdapter.setDataList(bean.getData());
            ownAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        showErrorMsg(errorMessage);
    }

    @Override
    public void finishedLoad() {
        // This stops the swipe spinner whether the load succeeded or failed.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes getAllQuestionList, so that list must match the rows the adapter
        // draws.
        int recordId = ownAdapter.getAllQuestionList().get(position).getRecord().getRecordId();
        // The badge is cleared only in memory and the row is redrawn before navigating. No request
        // tells the server.
        ownAdapter.getAllQuestionList().get(position).getRecord().setRecordBadge(false);
        ownAdapter.notifyDataSetChanged();
        Intent intent = new Intent(activity, DoctorActivity.class);
        // DoctorActivity receives flag 1 and the record id from the tapped row.
        intent.putExtra("flag",1);
        intent.putExtra("record_id",recordId);
        activity.startActivity(intent);

    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
