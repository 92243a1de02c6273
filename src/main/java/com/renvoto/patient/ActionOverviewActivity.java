/*
 * Lists the progress of each action for a body part on one date. setViewID reads the body part id
 * and date from the launching Intent, and loadData passes them to a LoadDataPresenter for
 * ACTION_DESC_PROGRESS_URL. The presenter reports back through showView with an
 * ActionOverViewBean, through showError with a result code, and through finishedLoad. The shared
 * emptyView works as a retry button, and the title arrow closes the screen.
 */
package com.renvoto.patient;

import android.view.View;
import android.widget.ListView;

import com.renvoto.patient.adapter.ActionOverViewAdapter;
import com.renvoto.patient.bean.ActionOverViewBean;
import com.renvoto.patient.enums.ResultEnums;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.HashMap;
import java.util.Map;

//动作概览
public class ActionOverviewActivity extends BaseFragmentActivity implements LoadDataContract.View, View.OnClickListener {
    private BaseTitleBar baseTitleBar;
    private ListView actionListView;
    private ActionOverViewAdapter adapter;
    private ActionOverViewBean overViewBean;
    private LoadDataContract.Presenter presenter;
    private String bodyPartid,date;
    @Override
    public int setViewID() {
        presenter =new LoadDataPresenter(this);
        // The body part key is the DayReportActivity.bodyPartId constant, while the date uses the
        // literal key "date".
        bodyPartid = getIntent().getStringExtra(DayReportActivity.bodyPartId);
        date = getIntent().getStringExtra("date");
        return R.layout.activity_action_overview;
    }

    @Override
    public void initView() {
        baseTitleBar = (BaseTitleBar)rootView.findViewById(R.id.base_actionar);
        baseTitleBar.setTitleName("动作概览");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(this,R.mipmap.top_back);
        actionListView = (ListView)rootView.findViewById(R.id.action_listview);
    }

    @Override
    public void setListener() {
        // Tapping the empty view calls loadData again, so it works as a retry.
        emptyView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Parameters are sent only when both extras are present; if either is missing, the request
        // goes out with null params, so a lone body part id or date is dropped too.
        if(bodyPartid != null && date != null){
            Map<String,String> params = new HashMap<>();
            params.put("bodypart_id",bodyPartid);
            params.put("date", date);
            presenter.getData(Url.ACTION_DESC_PROGRESS_URL,params,ActionOverViewBean.class);
        }else{
            presenter.getData(Url.ACTION_DESC_PROGRESS_URL,null,ActionOverViewBean.class);
        }
    }

    @Override
    public <T> void showView(T data) {
        emptyView.setVisibility(View.GONE);
        // The cast assumes the presenter returns the ActionOverViewBean type given in loadData.
        overViewBean = (ActionOverViewBean) data;
        // Each successful load builds a new adapter, so the list is replaced rather than appended
        // to.
        adapter = new ActionOverViewAdapter(this);
        adapter.setDataList(overViewBean.getResult_data());
        actionListView.setAdapter(adapter);

        canleProgress();
    }

    @Override
    public void showError(int resultCode, String errorMsg) {
        // Result code 53 is treated as a time-out and shown through showTimeOut.
        if(resultCode == 53){
            emptyView.setVisibility(View.VISIBLE);
            showTimeOut();
        }else if(resultCode == ResultEnums.EMPTY_DATA.getCode()){
            // emptyView visibility is not changed in this branch.
            showEmptyMessage("暂无数据");
        }else{
            emptyView.setVisibility(View.VISIBLE);
            showErrorMsg(errorMsg);
        }

    }

    @Override
    public void finishedLoad() {
        canleProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.empty_view:
                loadData();
                break;
            case R.id.left_image:
                finish();
                break;
        }
    }
}
