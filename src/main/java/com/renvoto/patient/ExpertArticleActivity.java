/*
 * Shows one expert's profile header and a paged list of their articles. Pages are loaded through a
 * LoadDataPresenter and rendered in showView. The expert id and name arrive as Intent extras;
 * loadData puts the id in the URL and sends pageNum as the page parameter. pageNum is the shared
 * state: pull-to-refresh resets it to 1, which makes showView clear the accumulated result_data,
 * while scrolling to the end raises it and appends the next page. finishedLoad removes the loading
 * footer and the refresh spinner after a request, and tapping an article opens its link in
 * DiscoverWebActivity.
 */
package com.renvoto.patient;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.adapter.RecommendAdapter;
import com.renvoto.patient.bean.ContentsBean;
import com.renvoto.patient.bean.ExpertArticleBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpertArticleActivity extends BaseFragmentActivity implements View.OnClickListener, LoadDataContract.View, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    private BaseTitleBar base_action_bar;
    private ListView expert_article_list;
    private ImageView item_expert_iv_avatar;
    private TextView item_expert_tv_name;
    private TextView item_expert_tv_job;
    private TextView item_expert_tv_hospital;
    private TextView item_expert_tv_department;
    LoadDataContract.Presenter presenter;
    /**
     * Page requested by the next loadData call; it starts at 1, onRefresh resets it to 1 and
     * onScroll increments it.
     */
    private int pageNum = 1;
    private int expertId;
    private String expertName;
    private Context mContext;
    private RecommendAdapter recommendAdapter;
    private SwipeRefreshLayout expert_article_refresh_scrol;
    /**
     * Every article row loaded so far across pages; it is the list handed to the adapter and the
     * one onItemClick indexes.
     */
    private List<ContentsBean> result_data;
    /**
     * Footer row shown while a further page loads; onScroll attaches it and finishedLoad detaches
     * it.
     */
    private LinearLayout loadMoreView;
    private TextView tv_none_data;
    private LinearLayout none_ll_layout;

    @Override
    public int setViewID() {
        presenter = new LoadDataPresenter(this);
        return R.layout.activity_expert_article;
    }

    @Override
    public void initView() {
        mContext = this;
        base_action_bar = (BaseTitleBar) rootView.findViewById(R.id.base_action_bar);
        item_expert_iv_avatar = (ImageView) rootView.findViewById(R.id.item_expert_iv_avatar);
        item_expert_tv_name = (TextView) rootView.findViewById(R.id.item_expert_tv_name);
        item_expert_tv_job = (TextView) rootView.findViewById(R.id.item_expert_tv_job);
        item_expert_tv_hospital = (TextView) rootView.findViewById(R.id.item_expert_tv_hospital);
        item_expert_tv_department = (TextView) rootView.findViewById(R.id.item_expert_tv_department);
        expert_article_list = (ListView) rootView.findViewById(R.id.expert_article_list);
        expert_article_refresh_scrol = (SwipeRefreshLayout) rootView.findViewById(R.id.expert_article_refresh_scrol);

        none_ll_layout = (LinearLayout) rootView.findViewById(R.id.none_ll_layout);
        tv_none_data = (TextView) rootView.findViewById(R.id.tv_none_data);
        tv_none_data.setText(mContext.getString(R.string.none_expert_article));
        none_ll_layout.setVisibility(View.GONE);

        base_action_bar.setLeftImageListener(this, R.mipmap.top_back);
        // The id travels under the key "expert_list", matching what ExpertListActivity puts; a
        // missing extra yields 0.
        expertId = getIntent().getIntExtra("expert_list", 0);
        // A null or empty name falls back to "" so the formatted title still gets an argument.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("expert_name"))) {
            expertName = getIntent().getStringExtra("expert_name");
        } else {
            expertName = "";
        }
        base_action_bar.setTitleName(getString(R.string.expert_article, expertName));
        result_data = new ArrayList<>();
        recommendAdapter = new RecommendAdapter(mContext);
        expert_article_list.setAdapter(recommendAdapter);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated once with no parent and reused each time a further page starts loading.
        loadMoreView = (LinearLayout) inflater.inflate(R.layout.load_more_view, null, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
        }
    }

    @Override
    public void setListener() {
        expert_article_refresh_scrol.setOnRefreshListener(this);
        expert_article_list.setOnItemClickListener(this);
        expert_article_list.setOnScrollListener(this);
    }

    @Override
    public void loadData() {
        Map<String, String> params = new HashMap();
        params.put("page", "" + pageNum);
        // The expert id is appended to the URL, so id 7 gives the base path followed by 7, and the
        // page goes as a string parameter such as "2".
        presenter.getData(Url.DISCOVER_EXPERT_ARCICLE + expertId, params, ExpertArticleBean.class);
    }

    @Override
    public <T> void showView(T url) {
        if (url instanceof ExpertArticleBean) {
            ExpertArticleBean expertArticleBean = (ExpertArticleBean) url;
            // Header fields are rewritten from every response, not only from the first page.
            ExpertArticleBean.DataBean.CoachsBean coachs = expertArticleBean.getData().getCoachs();
            Util.loadRangleImage(item_expert_iv_avatar, coachs.getAvatar(), ContextCompat.getDrawable(mContext, R.mipmap.user_default_icon));
            item_expert_tv_name.setText(coachs.getName());
            item_expert_tv_job.setText(coachs.getTitle());
            item_expert_tv_hospital.setText(coachs.getHospital());
            item_expert_tv_department.setText(coachs.getTeam());
            // On the first page (initial load or refresh) the list is replaced rather than
            // appended to.
            if (pageNum == 1) {
                result_data.clear();
            }
            if (expertArticleBean.getData().getContents().size() == 0) {
                // No articles at all: hide the list and the doctor title and show the empty-state
                // layout instead.
                if (pageNum == 1) {
                    expert_article_list.setVisibility(View.GONE);
                    none_ll_layout.setVisibility(View.VISIBLE);
                    View title_doctor = rootView.findViewById(R.id.title_doctor);
                    title_doctor.setVisibility(View.GONE);
                } else {
                    // A later page came back empty: tell the user there is no more and keep
                    // rendering the rows already loaded.
                    Toast.makeText(mContext, mContext.getString(R.string.none_data_more), Toast.LENGTH_SHORT).show();
                    recommendAdapter.refreshData(result_data, expert_article_list, 0);
                    Util.setListViewHeightBasedOnChildren(expert_article_list);
                    expert_article_list.setVisibility(View.VISIBLE);
                    none_ll_layout.setVisibility(View.GONE);
                }
            } else {
                // Non-empty page: append and re-render, e.g. 10 rows held plus 10 new gives 20
                // rows in the adapter.
                result_data.addAll(expertArticleBean.getData().getContents());
                recommendAdapter.refreshData(result_data, expert_article_list, 0);
                Util.setListViewHeightBasedOnChildren(expert_article_list);
                expert_article_list.setVisibility(View.VISIBLE);
                none_ll_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        LogUtil.log("ExpertArticleActivity--" + errorMessage);
        Toast.makeText(mContext, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {
        // Runs when the presenter ends a request: it hides the base class's emptyView, drops the
        // footer and stops the refresh spinner so the next load can show them again.
        emptyView.setVisibility(View.GONE);
        expert_article_list.removeFooterView(loadMoreView);
        expert_article_refresh_scrol.setRefreshing(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past result_data.size() belong to the load-more footer, which sits after
        // the data rows, so they open nothing.
        if (position >= result_data.size()) {
            return;
        }
        startActivity(new Intent(this, DiscoverWebActivity.class).putExtra("web_link", result_data.get(position).getLink()));
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so showView clears the old rows instead of appending to them.
        pageNum = 1;
        loadData();
    }

    /**
     * firstVisibleItem from the previous onScroll callback; a page load needs the current value to
     * be larger, so only a forward scroll triggers it.
     */
    int oldVisibleItem = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A page load fires only when the first visible position rose since the last callback
        // and the last row is on screen. For example, with 10 items, first 6 and 4 visible, 6 + 4
        // == 10.
        if (firstVisibleItem > oldVisibleItem) {
            // totalItemCount > 0 keeps an empty list, where 0 + 0 == 0, from requesting a page.
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                // The footer is attached and pageNum raised before loadData, because loadData
                // reads pageNum to build its request.
                expert_article_list.addFooterView(loadMoreView);
                pageNum++;
                loadData();
            }
        }
        // Recorded on every callback, so repeated callbacks at the same position do not fire
        // another load.
        oldVisibleItem = firstVisibleItem;
    }
}
