/*
 * Feeds the youth banner carousel with training task items and shows each task's photo as a
 * rounded image. The task list goes to the BannerAdapter superclass. The banner calls
 * onCreateHolder, which inflates the item through BannerUtils, and onBindView with the task for
 * each page, so binding only loads that task's photo URL.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.HomeNewTrainBean;
import com.renvoto.patient.utils.GlideUtils;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class HomeTrainBannerAdapter extends BannerAdapter<HomeNewTrainBean.ResultDataBean.TaskListBean, HomeTrainBannerAdapter.MyHolder> {

    private Context context;
    private List<HomeNewTrainBean.ResultDataBean.TaskListBean> taskList;

    public HomeTrainBannerAdapter(List<HomeNewTrainBean.ResultDataBean.TaskListBean> taskList, Context context) {
        super(taskList);
        this.context = context;
        this.taskList = taskList;
    }

    @Override
    public MyHolder onCreateHolder(ViewGroup parent, int viewType) {
        View baseView = BannerUtils.getView(parent, R.layout.home_train_banner_item);
        return new MyHolder(baseView);
    }

    @Override
    public void onBindView(MyHolder holder, HomeNewTrainBean.ResultDataBean.TaskListBean data, int position, int size) {
        // Uses the task the banner passes in for this page instead of indexing taskList; position
        // and size are not needed.
        GlideUtils.loadCourseCornerImage20(context, data.getPhoto_url(), holder.bannerIv);
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        ImageView bannerIv;

        public MyHolder(View view) {
            super(view);
            bannerIv = view.findViewById(R.id.bannerIv);
        }
    }
}
