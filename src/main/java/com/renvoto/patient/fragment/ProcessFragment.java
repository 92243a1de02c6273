/*
 * Shows one recovery-progress entry inside HomeActivity. loadData asks the presenter for
 * PROCESS_NEW as a ProcessNewBean. showView picks the entry at the host's popIndex, resetting it
 * to 0 when out of range, and disPlayView binds that entry to the layout and the arc view. The
 * click handler then opens report, consult and measurement screens keyed by the bodypartid of the
 * entry last displayed. Calls must run in order: onAttach supplies the host used by setViewID's
 * inflater, setViewID creates the binding that initView reads, and the static addLinear needs
 * initView to have filled colors.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoto.patient.ActionOverviewActivity;
import com.renvoto.patient.ConsultActivity;
import com.renvoto.patient.DayReportActivity;
import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.MeasuredActivity;
import com.renvoto.patient.MyQuestionsActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.RecoveryActivity;
import com.renvoto.patient.WeekReportActivity;
import com.renvoto.patient.bean.ProcessNewBean;
import com.renvoto.patient.databinding.ProcessLayoutBinding;
import com.renvoto.patient.enums.ResultEnums;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.view.ProcessSmallCircle;

import java.util.List;

/**
 * 该类已经废弃
 */
@Deprecated
public class ProcessFragment extends BaseFragment implements LoadDataContract.View, View.OnClickListener {
    /**
     * Set in onAttach by casting the context, so attaching this fragment to any host other than
     * HomeActivity throws ClassCastException; popIndex, currentPosition and setTitleName are all
     * read through it.
     */
    HomeActivity activity;
    /**
     * Static and assigned only in initView, so addLinear reads it through the class and needs an
     * instance to have run initView first; its seven entries cap the exercise rows addLinear
     * builds.
     */
    private static int[] colors;
    LoadDataContract.Presenter presenter;
    /**
     * Passed to the host's startActivityForResult for the consult screen, so the result is
     * delivered to HomeActivity's onActivityResult rather than to this fragment.
     */
    public static final int PROCESS_REQUEST_CODE = 12;
    /**
     * Last successful response; it stays null until the first load, which is why the call_coach
     * branch checks it.
     */
    public ProcessNewBean processNewBean;
    private ProcessLayoutBinding processLayoutBinding;
    /**
     * Built from the first entry as "name-surgical"; for example a name of Knee and a surgical
     * value of ACL give "Knee-ACL".
     */
    public String projectName;
    /**
     * Body part of the entry last passed to disPlayView; every report intent reads it, and it is 0
     * before any data arrives.
     */
    public int bodypartid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (HomeActivity) context;
    }

    /**
     * Creates the presenter and the binding here, before initView runs, and returns 0 instead of a
     * layout id; initView then takes rootView from the binding.
     */
    @Override
    public int setViewID() {
        presenter = new LoadDataPresenter(this);
        // Inflated with no parent and not attached, using the host activity from onAttach as the
        // inflater's context.
        processLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.process_layout, null, false);
        return 0;
    }

    @Override
    public void initView() {
        rootView = processLayoutBinding.getRoot();
        // Index i of an exercise row in addLinear gets colors[i], both for its completed count and
        // for its small circle.
        colors = new int[]{R.color.process1, R.color.process2, R.color.process3, R.color.process4, R.color.process5,
                R.color.process6, R.color.process7};
    }

    @Override
    public void setListener() {
        rootView.findViewById(R.id.top_relative).setOnClickListener(this);

        rootView.findViewById(R.id.relative2).setOnClickListener(this);
        rootView.findViewById(R.id.relative3).setOnClickListener(this);
        rootView.findViewById(R.id.relative4).setOnClickListener(this);
        // emptyView comes from the base class; tapping it goes to the empty_view case, which
        // reloads and shows the progress bar.
        emptyView.setOnClickListener(this);
        rootView.findViewById(R.id.call_coach).setOnClickListener(this);
        rootView.findViewById(R.id.measure_relative).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        newLoad();

    }

    @Override
    public <T> void showView(T t) {
        // Hides the empty view for any result, even one that is not a ProcessNewBean.
        emptyView.setVisibility(View.GONE);
        if (t instanceof ProcessNewBean) {
            processNewBean = (ProcessNewBean) t;
            // The title always comes from entry 0, even when popIndex selects a different entry
            // for display.
            projectName = String.format("%s-%s",
                    processNewBean.getData().get(0).getName(),
                    processNewBean.getData().get(0).getSurgical());
            // The host title is only changed while the host's currentPosition is 1.
            if (activity.currentPosition == 1) {
                activity.setTitleName(projectName);
            }

            // Keeps the host's popIndex when the list still reaches it; for example, with 2
            // entries and popIndex 3 it writes 0 back into the host and shows the first entry.
            if (processNewBean.getData().size() > activity.popIndex) {
                disPlayView(processNewBean.getData().get(activity.popIndex));
            } else {
                activity.popIndex = 0;
                disPlayView(processNewBean.getData().get(activity.popIndex));
            }

        }
    }

    /**
     * Records bodypartid for the click intents, hands the whole entry to the binding, and feeds
     * the arc view today's list together with its completed count.
     */
    public void disPlayView(ProcessNewBean.Result data) {
        bodypartid = data.getBodypart_id();
        LogUtil.logi("   bodypartid " + bodypartid);
        processLayoutBinding.setData(data);
        processLayoutBinding.processArcView.setDatas(data.getTodaystatis().getList(), data.getTodaystatis().getCompleted_num());
    }

    @Override
    public void showError(int code, String msg) {
        // An EMPTY_DATA code shows the empty message; every other code shows the server message.
        if (code == ResultEnums.EMPTY_DATA.getCode()) {

            showEmptyMessage("暂无数据");
            LogUtil.log("code = " + code);
        } else {
            showErrorMsg(msg);
        }

    }


    @Override
    public void finishedLoad() {
        // Hides the progress indicator once a request ends, whether it succeeded or failed.
        canleProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The body part goes out as an int here and for the week report, while relative3 and
            // relative4 send it as a String.
            case R.id.top_relative:
                Intent intentDay = new Intent(activity, DayReportActivity.class);
                intentDay.putExtra(DayReportActivity.bodyPartId, bodypartid);
                activity.startActivity(intentDay);
                break;
            case R.id.relative2:
                // The week extras are read from the bound entry, so the tap does nothing until
                // disPlayView has bound one.
                if (processLayoutBinding.getData() == null) {
                    break;
                }
                Intent intentWeek = new Intent(activity, WeekReportActivity.class);
                intentWeek.putExtra(WeekReportActivity.WEEK, processLayoutBinding.getData().getWeekscore().getWhichWeek());
                intentWeek.putExtra(DayReportActivity.bodyPartId, bodypartid);
                intentWeek.putExtra(WeekReportActivity.END_WEEK, processLayoutBinding.getData().getTotal_week());
                activity.startActivity(intentWeek);
                break;
            case R.id.relative3:
                Intent actionOver = new Intent(activity, ActionOverviewActivity.class);
                actionOver.putExtra("date", Constant.today2());
                actionOver.putExtra(DayReportActivity.bodyPartId, String.valueOf(bodypartid));
                activity.startActivity(actionOver);
                break;
            case R.id.relative4:
                Intent intentRecovery = new Intent(activity, RecoveryActivity.class);
                intentRecovery.putExtra(DayReportActivity.bodyPartId, String.valueOf(bodypartid));
                activity.startActivity(intentRecovery);
                break;
            case R.id.empty_view:
                loadData();
                showProgressBar();
                break;
            case R.id.call_coach:
                if (processNewBean == null) {
                    break;
                }
                // A questionStatus of 0 opens the consult screen for a result; any other value
                // opens the existing question list. Both read the entry at popIndex.
                if (processNewBean.getData().get(activity.popIndex).getWeekscore().getQuestionStatus() == 0) {
                    Intent intentConsult = new Intent(activity, ConsultActivity.class);
                    intentConsult.putExtra("TYPE", 9);
                    intentConsult.putExtra("bodypart_id", processNewBean.getData().get(activity.popIndex).getBodypart_id());
                    activity.startActivityForResult(intentConsult, PROCESS_REQUEST_CODE);
                } else {
                    Intent myPlan = new Intent(activity, MyQuestionsActivity.class);
                    myPlan.putExtra("my_question", 1);
                    myPlan.putExtra("bodypartId", bodypartid);
                    activity.startActivity(myPlan);
                }
                break;
            case R.id.measure_relative:
                Intent measureIntent = new Intent(activity, MeasuredActivity.class);
                measureIntent.putExtra("bodypartId", bodypartid);
                activity.startActivity(measureIntent);
                break;
        }

    }


    /**
     * Rebuilds one row per exercise from proces_linear_layout. The completed count is clamped to
     * the sets, then drawn in the row's color as text and as a circle fraction. For example, 5
     * completed of 3 sets shows "3" and "/3" with fraction 1.0, and 1 of 4 shows fraction 0.25. A
     * null list returns early and leaves the existing rows in place.
     */
    public static void addLinear(LinearLayout linearLayout, List<ProcessNewBean.ListBean> data) {
        if (data == null) {
            return;
        }
        // One LayoutParams object is shared by every row, each given a 30-pixel top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Clearing first keeps repeated calls from stacking rows.
        linearLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            // Items past colors.length (seven) are skipped, not wrapped onto reused colors.
            if (i < colors.length) {
                LinearLayout linearLayout1 = (LinearLayout) LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.proces_linear_layout, linearLayout, false);
                ProcessSmallCircle processSmallCircle = linearLayout1.findViewById(R.id.smallLabel);
                TextView textComplete = linearLayout1.findViewById(R.id.complete);
                TextView textTotal = linearLayout1.findViewById(R.id.total);
                int completCount = data.get(i).getCompleted();
                int totalComplet = data.get(i).getSets();
                if (completCount >= totalComplet) {
                    completCount = totalComplet;
                }
                textComplete.setText(String.valueOf(completCount));
                textTotal.setText(String.format("/%s", totalComplet));
                TextView textName = linearLayout1.findViewById(R.id.name);
                textName.setText(data.get(i).getWorkout_name());

                textComplete.setTextColor(ContextCompat.getColor(linearLayout.getContext(), colors[i]));
                processSmallCircle.setPercent((float) completCount * 1.0f / totalComplet, ContextCompat.getColor(linearLayout.getContext(), colors[i]));
                layoutParams.topMargin = 30;
                linearLayout1.setLayoutParams(layoutParams);
                linearLayout.addView(linearLayout1);
            }

        }
    }

    /**
     * Sends no request parameters; the bean class tells the presenter what type to hand back to
     * showView.
     */
    public void newLoad() {
        presenter.getData(Url.PROCESS_NEW, null, ProcessNewBean.class);
    }
}
