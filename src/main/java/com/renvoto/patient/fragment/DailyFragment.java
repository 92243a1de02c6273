/*
 * Shows the patient's step goal page with two tabs: a "today" arc of steps and a "statistics"
 * chart of a weekly report. loadData posts the report request through LoadDataPresenter, which
 * calls back showView, showError and finishedLoad on this fragment. showView keeps the parsed
 * ReportBean in reportBean and animates the arc up to the last report's step count. The statistics
 * tab later reads that same bean for its chart and averages. initView must run before setListener,
 * onClick and loadData, since they use the views and the presenter it creates.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.DailyActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.ReportBean;
import com.renvoto.patient.enums.ResultEnums;
import com.renvoto.patient.interfaces.OnFragmentRefreshListener;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.view.CylinderView;
import com.renvoto.patient.view.StepArcView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 目标页面
 */

public class DailyFragment extends BaseFragment implements LoadDataContract.View, View.OnClickListener, OnFragmentRefreshListener {
    //控件
    private StepArcView stepArcView;
    private TextView todayTv;
    private TextView statisticsTv;
    private LoadDataContract.Presenter presenter;//p层
    //线性布局显示统计报表
    private RelativeLayout relativeLayout;//统计报表总布局
    private CylinderView cylinderView;//统计报表布局中的显示
    private TextView stepNumberTv, kilometerNumberTv, kilocalorieNumTv;
    public ReportBean reportBean;//数据对象
    private DailyActivity activity;
    private Drawable todayDraw, tongDraw;
    private TextView dailyStepTv;
    /**
     * Pixel gap between each tab's top icon and its text; it is set again after every icon swap in
     * setDefault and onClick.
     */
    private int drawPadding = 30;


    @Override
    public int setViewID() {
        return R.layout.fragment_daily;
    }

    @Override
    public void initView() {
        presenter = new LoadDataPresenter(this);
        stepArcView = (StepArcView) rootView.findViewById(R.id.daily_step_arcview);
        todayTv = (TextView) rootView.findViewById(R.id.today_tv);
        statisticsTv = (TextView) rootView.findViewById(R.id.statistics_tv);
        cylinderView = (CylinderView) rootView.findViewById(R.id.daily_cylinder_view);
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.daily_relative_view);
        // Starting tab state: today is highlighted with the sun_s icon and the selected color,
        // while statistics shows its unselected icon.
        todayDraw = getResources().getDrawable(R.mipmap.sun_s);
        tongDraw = getResources().getDrawable(R.mipmap.statistics_n);
        statisticsTv.setCompoundDrawablesWithIntrinsicBounds(null, tongDraw, null, null);
        todayTv.setCompoundDrawablesWithIntrinsicBounds(null, todayDraw, null, null);
        todayTv.setTextColor(ContextCompat.getColor(this.getContext(), R.color.main_bottom_text_s));
        dailyStepTv = (TextView) rootView.findViewById(R.id.daily_step_tv);
        stepNumberTv = (TextView) rootView.findViewById(R.id.step_cylinder_number);
        kilometerNumberTv = (TextView) rootView.findViewById(R.id.kilometer_cylinder_number);
        kilocalorieNumTv = (TextView) rootView.findViewById(R.id.kilocalorie_cylinder_number);
        todayTv.setCompoundDrawablePadding(drawPadding);
        statisticsTv.setCompoundDrawablePadding(drawPadding);

        // The hint is hidden only when the stored sync date string equals today's date in
        // yyyy-MM-dd form; a null or different date shows it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        String syncDate = SharedPreUtil.getInstance().getSyncDate();
        if (syncDate != null && syncDate.equals(today)) {
            dailyStepTv.setVisibility(View.GONE);
        } else {
            dailyStepTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must be a DailyActivity, or this cast throws ClassCastException;
        // the reference is used for toasts.
        activity = (DailyActivity) context;
    }

    @Override
    public void onDetach() {

        // Cleared so the fragment holds no activity reference after detaching.
        activity = null;
        super.onDetach();
    }

    @Override
    public void setListener() {
        todayTv.setOnClickListener(this);
        statisticsTv.setOnClickListener(this);
        emptyView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        //获取报表数据
        showProgressBar();
        // Request body for a weekly report: period "week", day from Constant.today2() and type
        // "1". The response is parsed into ReportBean and delivered to showView.
        Map<String, String> params = new HashMap<>();
        params.put("period", "week");//标识，固定值
        params.put("day", Constant.today2());
        params.put("type", "1");
        presenter.postData(Url.POST_REPORT_URL, params, ReportBean.class);
    }

    @Override
    public <T> void showView(T entity) {
        // Any successful result hides the empty-data view, even one with no reports.
        emptyView.setVisibility(View.GONE);
        if (entity instanceof ReportBean) {
            reportBean = (ReportBean) entity;//得到日报统计数据
            //设置view
            if (reportBean != null) {
                // The arc is only updated when the report list is non-empty; reportBean is stored
                // either way, so the statistics tab can still use it.
                if (reportBean.getResult_data().getReports().size() > 0) {
                    stepArcView.setMaxStep(reportBean.getResult_data().getMaximum());
                    // Counts the arc up one step at a time off the main thread; the label joins
                    // the last report's kilometers and calories with "|".
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // Loops from 0 to the last report's steps inclusive. For 3 steps,
                                // setSteps receives 0, 1, 2 and then 3, ending on the real count.
                                for (int i = 0; i <= reportBean.getResult_data().getReports().get(reportBean.getResult_data().getReports().size() - 1).getSteps(); i++) {
                                    stepArcView.setSteps(i, reportBean.getResult_data().getReports().get(reportBean.getResult_data().getReports().size() - 1).getKilometers() + "千米"
                                            + "|" + reportBean.getResult_data().getReports().get(reportBean.getResult_data().getReports().size() - 1).getCalories() + "千卡");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        }
    }

    @Override
    public void showError(int errorCode, String message) {
        // A set flag marks a network failure: the message is toasted, and no empty or timeout view
        // is shown.
        if (flag) {//网络错误
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        } else {
            // Code 53 shows the session-timeout view and EMPTY_DATA shows the empty message. Any
            // other code shows nothing.
            if (errorCode == 53) {//session过期

                showTimeOut();
            } else if (errorCode == ResultEnums.EMPTY_DATA.getCode()) {//空数据

                showEmptyMessage("暂无数据");
            }
        }
    }

    @Override
    public void finishedLoad() {
        canleProgress();
    }

    @Override
    public void onClick(View v) {
        // Both tabs are reset first, so at most one is highlighted afterwards. Clicking the empty
        // view leaves both unhighlighted and reloads.
        setDefault();
        switch (v.getId()) {
            case R.id.today_tv:
                relativeLayout.setVisibility(View.GONE);
                stepArcView.setVisibility(View.VISIBLE);
                todayDraw = getResources().getDrawable(R.mipmap.sun_s);
                todayTv.setCompoundDrawablesWithIntrinsicBounds(null, todayDraw, null, null);
                todayTv.setTextColor(ContextCompat.getColor(this.getContext(), R.color.main_bottom_text_s));//设置Text颜色
                break;
            case R.id.statistics_tv:
                stepArcView.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                tongDraw = getResources().getDrawable(R.mipmap.statistics_s);
                statisticsTv.setCompoundDrawablesWithIntrinsicBounds(null, tongDraw, null, null);
                statisticsTv.setTextColor(ContextCompat.getColor(this.getContext(), R.color.main_bottom_text_s));//设置Text颜色
                // Once statistics has been shown, the daily step hint stays hidden, because the
                // today branch never shows it again.
                dailyStepTv.setVisibility(View.GONE);
                if (reportBean != null) {
                    cylinderView.setReportBean(reportBean.getResult_data());
                    // The average step count is cast to int, so 1234.7 displays as "1234步".
                    stepNumberTv.setText((int) reportBean.getResult_data().getSteps_avg() + "步");
                    kilometerNumberTv.setText(reportBean.getResult_data().getKilometers_avg() + "千米");
                    kilocalorieNumTv.setText(reportBean.getResult_data().getCalories_avg() + "千卡");
                } else {
                    // Until a report has arrived, this toast reports no data and the chart is not
                    // updated.
                    Toast.makeText(activity, "暂无数据", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.empty_view:
                loadData();

                break;
        }
        // The padding is set again because the drawables above were just replaced.
        todayTv.setCompoundDrawablePadding(drawPadding);
        statisticsTv.setCompoundDrawablePadding(drawPadding);

    }

    /**
     * 将两个对象设置为默认值
     */
    private void setDefault() {
        todayDraw = getResources().getDrawable(R.mipmap.sun_n);
        tongDraw = getResources().getDrawable(R.mipmap.statistics_n);
        todayTv.setTextColor(ContextCompat.getColor(this.getContext(), R.color.main_bottom_text_n));//设置Text颜色
        statisticsTv.setTextColor(ContextCompat.getColor(this.getContext(), R.color.main_bottom_text_n));//设置Text颜色
        todayTv.setTextColor(ContextCompat.getColor(this.getContext(), R.color.main_bottom_text_n));//设置Text颜色
        statisticsTv.setTextColor(ContextCompat.getColor(this.getContext(), R.color.main_bottom_text_n));//设置Text颜色
        todayTv.setCompoundDrawablesWithIntrinsicBounds(null, todayDraw, null, null);
        statisticsTv.setCompoundDrawablesWithIntrinsicBounds(null, tongDraw, null, null);
        todayTv.setCompoundDrawablePadding(drawPadding);
        statisticsTv.setCompoundDrawablePadding(drawPadding);
    }

    @Override
    public void onRefresh() {
        // A refresh repeats the same report request as the first load.
        loadData();
    }
}
