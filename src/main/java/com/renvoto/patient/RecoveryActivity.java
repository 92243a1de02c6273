/*
 * Lists the rehabilitation plan weeks for one body part and opens the weekly report for a tapped
 * week. The body part id comes from the intent and is posted to the plan URL. The presenter then
 * returns a RecoveryBean to showView or an error to showError. The empty view shows messages and
 * also works as a retry button.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvoto.patient.adapter.RecoveryAdapter;
import com.renvoto.patient.bean.RecoveryBean;
import com.renvoto.patient.enums.ResultEnums;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 康复计划
 */
@Deprecated
public class RecoveryActivity extends BaseFragmentActivity
    implements View.OnClickListener,LoadDataContract.View,AdapterView.OnItemClickListener{

    private LoadDataContract.Presenter presenter;
    private BaseTitleBar baseTitleBar;
    private ListView recoveryList;
    private RecoveryAdapter adapter;
    private String bodyPartID;
    private RecoveryBean recoveryBean;



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int setViewID() {
        // Read here so loadData can send it; it is also converted to an int when a week is opened.
        bodyPartID=getIntent().getStringExtra(DayReportActivity.bodyPartId);
        presenter=new LoadDataPresenter(this);
        return R.layout.activity_recovery;
    }

    @Override
    public void initView() {
        baseTitleBar= (BaseTitleBar) rootView.findViewById(R.id.base_actionar);
        baseTitleBar.setTitleName("康复训练与复查计划");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
        recoveryList= (ListView) rootView.findViewById(R.id.recovery_listview);

    }

    @Override
    public void setListener() {
        recoveryList.setOnItemClickListener(this);
        // Tapping the empty view calls loadData again, which serves as a retry after an error or
        // empty reply.
        emptyView.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        Map<String,String>map=new HashMap<>();
        map.put("bodypart_id",bodyPartID);
        presenter.postData(Url.RECOVERY_URL,map,RecoveryBean.class);
        showProgressBar();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.empty_view:
                loadData();
                break;
            case R.id.left_image:
                finish();
                break;
        }
    }

    @Override
    public <T> void showView(T bean) {
        emptyView.setVisibility(View.GONE);
        recoveryBean = (RecoveryBean) bean;
        // A new adapter is built for each reply, so a reload replaces the list rather than adding
        // to it.
        adapter=new RecoveryAdapter(this);
        if (recoveryBean.getResult_data().size()>0) {
            adapter.setDataList(recoveryBean.getResult_data());
            recoveryList.setAdapter(adapter);
        }else {
            showEmptyMessage("暂无数据");
        }
    }

    @Override
    public void showError(int id, String s) {
        // Id 53 goes to showTimeOut. The empty-data code and any other error show a message in the
        // empty view, which the user can tap to reload.
        if (id==53){
            showTimeOut();
        }else if (id == ResultEnums.EMPTY_DATA.getCode()){
            showEmptyMessage("暂无数据");
        }else {
            showEmptyMessage(s);
        }
    }

    @Override
    public void finishedLoad() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(this,WeekReportActivity.class);
        // The tapped entry's week order is passed as the week, and the number of plan entries as
        // the last week. The body part id string is converted with Integer.valueOf.
        intent.putExtra(WeekReportActivity.WEEK,recoveryBean.getResult_data().get(position).getWeekorder());
        intent.putExtra(WeekReportActivity.END_WEEK,recoveryBean.getResult_data().size());
        intent.putExtra(DayReportActivity.bodyPartId,Integer.valueOf(bodyPartID));
        startActivity(intent);
    }
}
