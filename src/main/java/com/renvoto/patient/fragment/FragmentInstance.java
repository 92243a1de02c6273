/*
 * Shows one page of a health plan inside HealthPlanActivity, built from arguments that newInstance
 * packs into a Bundle. loadData reads those arguments back. It parses today's progress from JSON
 * and draws the arc and up to seven per-workout rows, or hides them when there is nothing to show.
 * It also binds the plan data and title and lists the plan's weeks, and tapping a week opens
 * WeekReportActivity with that range and the plan's id.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvoto.patient.DayReportActivity;
import com.renvoto.patient.HealthPlanActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.WeekReportActivity;
import com.renvoto.patient.adapter.NewHealthPlanAdapter;
import com.renvoto.patient.base.BaseBindingFragment;
import com.renvoto.patient.bean.HealthTitleBean;
import com.renvoto.patient.bean.ProcessNewBean;
import com.renvoto.patient.databinding.FragmentFragmentInstanceBinding;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.view.ProcessSmallCircle;

import java.util.List;
import java.util.Locale;

public class FragmentInstance extends BaseBindingFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_TITLE = "title";
    private NewHealthPlanAdapter planAdapter;

    private ProcessNewBean.Result result;
    private HealthTitleBean.ResultData healthTitleBean;
    private String title;

    private HealthPlanActivity activity;

    private FragmentFragmentInstanceBinding instanceBinding;

    /**
     * There are seven colours, one per progress row, and this is why addLinear stops at seven
     * rows.
     */
    private int[] colors = new int[]{R.color.process1, R.color.process2,
    R.color.process3, R.color.process4,
    R.color.process5, R.color.process6,
    R.color.process7};

    /**
     * The empty constructor lets the system re-create the fragment, after which state comes only
     * from the arguments.
     */
    public FragmentInstance() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (HealthPlanActivity) context;
    }

    public String getTitle() {
        // After re-creation the field is null, so the title is restored from the arguments on
        // first use.
        if (title == null && getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
        }
        return title;
    }

    public static FragmentInstance newInstance(HealthTitleBean.ResultData param1, String param2, String index) {
        FragmentInstance fragmentInstance = new FragmentInstance();
        // The title is kept in a field and in the arguments Bundle. For index "2" it reads
        // "康复计划2".
        fragmentInstance.setTitle(String.format(Locale.getDefault(), "康复计划%s", index));
        Bundle args = new Bundle();
        // ResultData is passed as a Serializable, while the progress result travels as a JSON
        // string that loadData parses with Gson.
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_TITLE, fragmentInstance.title);

        LogUtil.log("setArguments() == index    " + index);
        fragmentInstance.setArguments(args);//设置传值
        return fragmentInstance;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_fragment_instance;
    }

    @Override
    public void init() {
        instanceBinding = (FragmentFragmentInstanceBinding) dataBinding;
        planAdapter = new NewHealthPlanAdapter(activity);
    }


    @Override
    public void loadData() {
        if (getArguments() != null) {
            healthTitleBean = (HealthTitleBean.ResultData) getArguments().getSerializable(ARG_PARAM1);

            Gson gson = new Gson();
            result = gson.fromJson(getArguments().getString(ARG_PARAM2), ProcessNewBean.Result.class);

            // A non-empty list shows the arc with the completed count and builds the rows; an
            // empty list hides the arc, the rows and text1.
            if (result.getTodaystatis().getList().size() > 0){
                instanceBinding.processArcView.setDatas(result.getTodaystatis().getList(),result.getTodaystatis().getCompleted_num());

                addLinear(instanceBinding.processLinear, result.getTodaystatis().getList());
            }else {
                instanceBinding.processArcView.setVisibility(View.GONE);
                instanceBinding.processLinear.setVisibility(View.GONE);
                instanceBinding.text1.setVisibility(View.GONE);
            }

            instanceBinding.setData(healthTitleBean);
            instanceBinding.titleTv.setText(getTitle());

            planAdapter.setDatalist(healthTitleBean.getWeek());
            instanceBinding.recyclerView.setAdapter(planAdapter);
            // The week range from the tapped item is passed on together with the plan's id, under
            // the DayReportActivity.bodyPartId key.
            planAdapter.setWeekOnClickListener((week, endWeek) -> {
                Intent intent = new Intent(activity, WeekReportActivity.class);
                intent.putExtra(WeekReportActivity.WEEK, week);
                intent.putExtra(WeekReportActivity.END_WEEK, endWeek);
                intent.putExtra(DayReportActivity.bodyPartId, healthTitleBean.getId());
                activity.startActivity(intent);
            });
        } else {
            LogUtil.log("getArguments() == null");
        }
    }

    @Override
    protected void setListener() {
    }

    public void addLinear(LinearLayout root, List<ProcessNewBean.ListBean> nums) {
        // A null list leaves the existing rows in place; otherwise removeAllViews clears them
        // first, so repeated calls do not stack duplicates.
        if (nums == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        root.removeAllViews();

        for (int i = 0; i < nums.size(); i++) {
            // Items past the seventh are skipped, because colors has only seven entries.
            if (i < 7) {
                LinearLayout linear = (LinearLayout) LayoutInflater.from(root.getContext()).inflate(R.layout.proces_linear_layout, root, false);
                ProcessSmallCircle circle1 = linear.findViewById(R.id.smallLabel);
                TextView complete = linear.findViewById(R.id.complete);
                TextView total = linear.findViewById(R.id.total);
                int eachCompleted = nums.get(i).getCompleted();
                int eachPhase = nums.get(i).getSets();
                // Completed is capped at the set count: with 5 completed of 3 sets the row shows
                // "3" and "/3" and the circle is full; with 2 of 4 it shows "2" and "/4" at 0.5.
                if (eachCompleted >= eachPhase) {
                    eachCompleted = eachPhase;
                }
                complete.setText(String.valueOf(eachCompleted));
                total.setText(String.format("/%s", eachPhase));
                TextView tv_name = linear.findViewById(R.id.name);
                tv_name.setText(nums.get(i).getWorkout_name());
                complete.setTextColor(ContextCompat.getColor(root.getContext(),colors[i]));

                circle1.setPercent(eachCompleted*1.0f / eachPhase,ContextCompat.getColor(root.getContext(),colors[i]));
                // One LayoutParams object is shared by every row, each getting a 30-pixel top
                // margin.
                params.topMargin = 30;
                linear.setLayoutParams(params);
                root.addView(linear);
            }
        }

    }
}
