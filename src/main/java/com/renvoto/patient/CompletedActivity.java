/*
 * Lists the day details handed over by the caller under a title chosen from the state extra;
 * nothing is fetched from the network.
 */
package com.renvoto.patient;

import android.view.View;
import android.widget.ListView;

import com.renvoto.patient.adapter.DateStateAdapter;
import com.renvoto.patient.bean.BodyPartListBean;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.List;

public class CompletedActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ListView completed;
    private DateStateAdapter adapter;
    private BaseTitleBar baseTitleBar;
    private List<BodyPartListBean.ResultDataBean.DaydetailBean> dataList;
    private int state;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int setViewID() {
        // Unchecked cast of the serialized extra; the caller must put a list of DaydetailBean
        // under "list".
        dataList = (List<BodyPartListBean.ResultDataBean.DaydetailBean>) getIntent().getSerializableExtra("list");
        // -1 when the extra is missing, which matches no case below and leaves the title unset.
        state = getIntent().getIntExtra("state", -1);
        return R.layout.activity_completed;
    }

    @Override
    public void initView() {
        baseTitleBar = rootView.findViewById(R.id.base_actionar);
        // States 0 to 4 map to no training, done, not done, in progress and pending.
        switch (state) {
            case 0:
                baseTitleBar.setTitleName("无训练");
                break;
            case 1:
                baseTitleBar.setTitleName("已完成");
                break;
            case 2:
                baseTitleBar.setTitleName("未完成");
                break;
            case 3:
                baseTitleBar.setTitleName("进行中");
                break;
            case 4:
                baseTitleBar.setTitleName("待练习");
                break;
        }
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
        completed = rootView.findViewById(R.id.completed_listview);
        adapter = new DateStateAdapter(this);
    }

    @Override
    public void setListener() {
        // Tapping the empty view reruns loadData, which only rebinds the same list.
        emptyView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Hidden on every load, even when the list is empty or null.
        emptyView.setVisibility(View.GONE);
        adapter.setDataList(dataList);
        completed.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.empty_view:
                loadData();
                break;
        }
    }
}
