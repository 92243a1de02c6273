/*
 * Shows a paged list of recommended content under a horizontal strip of doctors. loadData requests
 * page pageNum. showView replaces the list on page 1 or appends on later pages, updates the
 * recycler's load-more state, and rebuilds the doctor strip from every response. Pull-to-refresh
 * resets to page 1, load-more moves one page forward, and showError steps back so the failed page
 * is requested again. currentIndex, set by the host through setCurrentIndex, decides whether
 * toasts and error messages appear.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.DiscoverWebActivity;
import com.renvoto.patient.ExpertArticleActivity;
import com.renvoto.patient.ExpertListActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.adapter.RecommendAdapter2;
import com.renvoto.patient.bean.ContentsBean;
import com.renvoto.patient.bean.DiscoverRecommendBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.myrecyclerview.GloriousRecyclerView;
import com.renvoto.patient.view.myrecyclerview.OnItemClickListener;
import com.renvoto.patient.view.myrecyclerview.ScrollChildSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RecommendFragment extends BaseFragment implements LoadDataContract.View, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    /**
     * Page numbers start at 1; load-more increments the page before requesting it, and showError
     * decrements it again when it is above 1.
     */
    private int pageNum = 1;
    private GloriousRecyclerView recyclerView;
    private LoadDataContract.Presenter presenter;
    private RecommendAdapter2 recommendAdapter2;
    private ScrollChildSwipeRefreshLayout recommend_refresh_scrol;
    private LinearLayout none_ll_layout;
    private Context mContext;
    private TextView tv_none_data;
    private RecyclerView.LayoutManager mLayoutManager;
    HorizontalScrollView horizontalScrollView;
    private LinearLayout recommend_ll_doctor_pic;
    /**
     * Contents of the last response page, cast to ArrayList in showView.
     */
    private ArrayList<ContentsBean> result_data;
    /**
     * Defaults to false, so no toast or error message shows until the host calls
     * setCurrentIndex(true).
     */
    private boolean currentIndex;

    @Override
    public int setViewID() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        presenter = new LoadDataPresenter(this);
        mContext = getContext();


        // Inflated with rootView as the parent for layout parameters but not attached;
        // addHeaderView places it above the list items.
        horizontalScrollView = (HorizontalScrollView) LayoutInflater.from(getActivity()).inflate(R.layout.recommend_header_layout, (ViewGroup) rootView, false);
        recommend_ll_doctor_pic = (LinearLayout) horizontalScrollView.findViewById(R.id.recommend_ll_doctor_pic);
        recommend_refresh_scrol = rootView.findViewById(R.id.recommend_refresh_scrol);
        none_ll_layout = rootView.findViewById(R.id.none_ll_layout);
        tv_none_data = rootView.findViewById(R.id.tv_none_data);
        tv_none_data.setText(mContext.getString(R.string.you_do_not_pay_attention_to_the_doctor));
        none_ll_layout.setVisibility(View.GONE);
        //设置布局管理器
        mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        //设置adapter
        recommendAdapter2 = new RecommendAdapter2();

        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(Objects.requireNonNull(getActivity()),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getActivity(),
                R.drawable.item_decoration_shape)));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(recommendAdapter2);

        recyclerView.addHeaderView(horizontalScrollView);
        // The coach list is only created here, so showView relies on initView having run first.
        slidersBeanList = new ArrayList<>();


    }


    @Override
    public void setListener() {
        recommend_refresh_scrol.setOnRefreshListener(this);
        recommendAdapter2.setOnItemClickListener(this);
        // Increments before loading, so the request asks for the next page; a failure rolls the
        // number back in showError.
        recyclerView.setLoadMoreListener(() -> {
            pageNum++;
            loadData();

        });
        // Tapping the empty view retries the current pageNum instead of resetting to page 1.
        emptyView.setOnClickListener(v -> {
            showProgressBar();
            loadData();

        });


    }

    @Override
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        // For example, after two load-more calls this sends page "3".
        map.put("page", String.valueOf(pageNum));
        presenter.getData(Url.DISCOVER_RECOMEND, map, DiscoverRecommendBean.class);
    }

    /**
     * Refilled from every response and passed whole, as a Parcelable list, to ExpertListActivity
     * from the "more" item.
     */
    private ArrayList<DiscoverRecommendBean.DataBean.CoachsBean> slidersBeanList;


    @Override
    public <T> void showView(T t) {
        // Hides the empty view for any result, even one that is not a DiscoverRecommendBean.
        emptyView.setVisibility(View.GONE);

        if (t instanceof DiscoverRecommendBean) {
            DiscoverRecommendBean discoverRecommendBean = (DiscoverRecommendBean) t;

            result_data = (ArrayList<ContentsBean>) discoverRecommendBean.getData().getContents();
            if (result_data != null) {

                // An empty page 1 shows the no-data layout; an empty later page reports the
                // load-more as finished with false and hides that layout.
                if (result_data.size() == 0) {
                    if (pageNum == 1) {
                        if (currentIndex) {
                            Toast.makeText(getContext(), mContext.getString(R.string.none_data), Toast.LENGTH_SHORT).show();
                        }
                        none_ll_layout.setVisibility(View.VISIBLE);
                    } else {
                        if (currentIndex) {
                            Toast.makeText(getContext(), mContext.getString(R.string.none_data_more), Toast.LENGTH_SHORT).show();
                        }
                        recyclerView.notifyLoadMoreSuccessful(false);
                        none_ll_layout.setVisibility(View.GONE);
                    }
                } else {
                    // Page 1 replaces the adapter data, while later pages append to it; both then
                    // report load-more success with true.
                    if (pageNum == 1) {
                        recommendAdapter2.setDatalist(result_data);
                    } else {
                        recommendAdapter2.addData(result_data);
                    }
                    recyclerView.notifyLoadMoreSuccessful(true);
                    none_ll_layout.setVisibility(View.GONE);
                }

            } else {
                // A null contents list is treated as a failed load-more, with no page rollback
                // here.
                recyclerView.notifyLoadMoreFailed();
            }


            // The strip is cleared and rebuilt on every response, including later pages.
            slidersBeanList.clear();
            recommend_ll_doctor_pic.removeAllViews();
            slidersBeanList.addAll(discoverRecommendBean.getData().getCoachs());

            // 最多显示四位医生，第五项为“更多”
            for (int i = 0; i < (slidersBeanList.size() > 4 ? 5 : slidersBeanList.size()); i++) {
                View itemView = View.inflate(getActivity(), R.layout.item_recommend_doctor, null);

                ImageView recommend_iv_avatar = (ImageView) itemView.findViewById(R.id.item_recommend_iv_avatar);
                TextView recommend_tv_name = (TextView) itemView.findViewById(R.id.item_recommend_tv_name);
                if (i == 4) {
                    recommend_iv_avatar.setImageResource(R.mipmap.more);
                    recommend_tv_name.setText(getContext().getString(R.string.more));
                } else {
                    Util.loadRangleImage(recommend_iv_avatar, slidersBeanList.get(i).getAvatar(),
                            ContextCompat.getDrawable(mContext, R.mipmap.default_doctor));
                    recommend_tv_name.setText(slidersBeanList.get(i).getName());
                }

                recommend_ll_doctor_pic.addView(itemView);

                // Copies the loop index into a final local so each click listener keeps its own
                // position.
                final int finalI = i;
                recommend_iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The fifth item opens the full expert list; any other item opens that
                        // doctor's articles, using its id and name.
                        if (finalI == 4) {
                            getContext().startActivity(new Intent(getContext(), ExpertListActivity.class)
                                    .putParcelableArrayListExtra("expert_list", slidersBeanList));

                        } else {
                            getContext().startActivity(new Intent(getContext(), ExpertArticleActivity.class)
                                    .putExtra("expert_list", slidersBeanList.get(finalI).getId())
                                    .putExtra("expert_name", slidersBeanList.get(finalI).getName()));
                        }
                    }
                });
            }
            // Runs after the contents branch, so the coach count decides the final visibility of
            // the no-data layout: no coaches shows it even when contents loaded.
            if (slidersBeanList.size() == 0) {
                recommend_ll_doctor_pic.setVisibility(View.GONE);
                none_ll_layout.setVisibility(View.VISIBLE);
            } else {
                recommend_ll_doctor_pic.setVisibility(View.VISIBLE);
                none_ll_layout.setVisibility(View.GONE);
            }

            // Only a first-page load moves focus to the refresh layout and calls scrollToTop.
            if (pageNum == 1) {
                recommend_refresh_scrol.setFocusableInTouchMode(true);
                recommend_refresh_scrol.requestFocus();
                scrollToTop();
            }

        }

    }

    @Override
    public void showError(int code, String msg) {
        // Marks the load-more as failed and rolls pageNum back so the next load-more asks for the
        // same page; page 1 stays at 1.
        recyclerView.notifyLoadMoreFailed();
        if (pageNum > 1) {
            pageNum--;
        }

        LogUtil.log("RecommendFragment--" + msg);
        if (currentIndex) {
            showErrorMsg(msg);
        }
    }

    @Override
    public void finishedLoad() {
        // Stops the refresh spinner when a request ends, whether it succeeded or failed.
        recommend_refresh_scrol.setRefreshing(false);
    }

    public void setCurrentIndex(boolean currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Has an empty body, so the call from showView does nothing.
     */
    public void scrollToTop() {
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes showView replace the adapter data instead of appending to it.
        pageNum = 1;
        loadData();
    }

    @Override
    public void OnItemClick(int positon) {
        LogUtil.logi("positon " + positon);
        // The position indexes the adapter's data list directly, and the item's link is passed as
        // web_link.
        startActivity(new Intent(getContext(), DiscoverWebActivity.class)
                .putExtra("web_link", recommendAdapter2.getDatalist().get(positon).getLink()));
    }
}
