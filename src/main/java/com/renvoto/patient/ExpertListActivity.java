/*
 * Lists experts handed in by the caller as a parcelable ArrayList extra and opens
 * ExpertArticleActivity for the tapped one. No network load happens here: loadData and the
 * presenter callbacks are empty, so the list is filled once in initView.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvoto.patient.adapter.ExpertAdapter;
import com.renvoto.patient.bean.DiscoverRecommendBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.ArrayList;

public class ExpertListActivity extends BaseFragmentActivity implements View.OnClickListener, LoadDataContract.View {
    private BaseTitleBar base_action_bar;
    private ListView expert_list;
    LoadDataContract.Presenter presenter;
    private ArrayList<DiscoverRecommendBean.DataBean.CoachsBean> list;
    private ExpertAdapter adapter;

    @Override
    public int setViewID() {
        presenter = new LoadDataPresenter(this);
        return R.layout.activity_expert_list;
    }

    @Override
    public void initView() {
        base_action_bar = (BaseTitleBar) rootView.findViewById(R.id.base_action_bar);
        expert_list = (ListView) rootView.findViewById(R.id.expert_list);
        base_action_bar.setLeftImageListener(this, R.mipmap.top_back);
        base_action_bar.setTitleName(getString(R.string.expert_list));
        adapter = new ExpertAdapter(this);
        list = new ArrayList<>();
        // The caller must supply the "expert_list" extra; when it is missing this returns null and
        // addAll would throw.
        ArrayList<DiscoverRecommendBean.DataBean.CoachsBean> experts = getIntent().getParcelableArrayListExtra("expert_list");
        list.addAll(experts);
        expert_list.setAdapter(adapter);
        // The adapter is given the activity's own list, the same one the click handler indexes.
        adapter.refreshData(list);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void setListener() {
        expert_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly because this ListView has no header or footer;
                // the id and name go under the keys ExpertArticleActivity reads.
                startActivity(new Intent(ExpertListActivity.this, ExpertArticleActivity.class).putExtra("expert_list", list.get(position).getId()).putExtra("expert_name",list.get(position).getName()));
            }
        });
    }

    @Override
    public <T> void showView(T url) {

    }

    @Override
    public void showError(int errorCode, String errorMessage) {
    }

    @Override
    public void finishedLoad() {

    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back image is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
