/*
 * Shows one week's report for a body part and lets the user step between weeks. setViewID reads
 * the body part, the starting week and the last week from the intent and creates the presenter,
 * which loadData needs. loadData posts the week query, and the presenter answers through showView,
 * showError or finishedLoad. showView fills the arc, the two average scores and one progress bar
 * per exercise, and stores the date text that the details link needs later.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.bean.WeekReportBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.ProcessSeekBarView;
import com.renvoto.patient.view.WeekArcView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeekReportActivity extends BaseFragmentActivity implements View.OnClickListener, LoadDataContract.View {

    private int bodyPartID;
    private int week;
    /**
     * The two palettes pair by index, giving each exercise bar a high and a low colour; their
     * length of seven caps how many bars addLinear draws.
     */
    private int[] colorsH = new int[]{R.color.process1, R.color.process2, R.color.process3, R.color.process4, R.color.process5, R.color.process6, R.color.process7};
    private int[] colorsL = new int[]{R.color.process11, R.color.process12, R.color.process13, R.color.process14, R.color.process15, R.color.process16, R.color.process17};
    private WeekArcView weekArcView;
    private LinearLayout.LayoutParams params;
    LoadDataContract.Presenter presenter;

    public static String WEEK = "week";
    public static String END_WEEK = "END_WEEK";
    private int endWeek;
    private String date;


    @Override
    public int setViewID() {
        // Each missing extra defaults to -1; loadData then sends that value as is, and for endWeek
        // it becomes the forward bound.
        bodyPartID = getIntent().getIntExtra(DayReportActivity.bodyPartId, -1);
        week = getIntent().getIntExtra(WEEK, -1);
        endWeek = getIntent().getIntExtra(END_WEEK, -1);
        presenter = new LoadDataPresenter(this);
        return R.layout.activity_week_report;
    }

    @Override
    public void initView() {
        ((BaseTitleBar) rootView.findViewById(R.id.base_title_bar)).setTitleName("周报告");
        ((BaseTitleBar) rootView.findViewById(R.id.base_title_bar)).setLeftImageListener(this, R.mipmap.top_back);
        weekArcView = (WeekArcView) findViewById(R.id.week_arc_view);


        // One layout shared by every exercise bar: full width, 70dp high, 5dp top margin and 15dp
        // side margins, converted to pixels for this screen.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = (int) Util.dp2px(5, this);
        params.rightMargin = (int) Util.dp2px(15, this);
        params.leftMargin = (int) Util.dp2px(15, this);
        params.height = (int) Util.dp2px(70, this);
    }

    @Override
    public void setListener() {
        findViewById(R.id.back_image_btn).setOnClickListener(this);
        findViewById(R.id.next_image_btn).setOnClickListener(this);
        findViewById(R.id.details_tv).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Both values go as strings. The request always uses the current week, so the navigation
        // buttons change week before calling this.
        Map<String, String> map = new HashMap<>();
        map.put("bodypartid", String.valueOf(bodyPartID));
        map.put("weeknumber", String.valueOf(week));
        presenter.postData(Url.WEEK_REPORT, map, WeekReportBean.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.back_image_btn:
                // The earliest week is 1: at week 1, 1 - 1 = 0 fails the test, so a toast shows
                // and no request is sent.
                if (week - 1 > 0) {
                    week = week - 1;
                    loadData();
                } else {
                    Toast.makeText(this, "已经是第一周了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_image_btn:
                // Moves forward only while week is below endWeek; when END_WEEK was not supplied,
                // endWeek is -1 and any positive week stays put.
                if (week < endWeek) {
                    week = week + 1;
                    loadData();
                } else {
                    Toast.makeText(this, "没有数据了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.details_tv:
                // The current year is joined with date to give "day=<year>-<date>".
                int year = Calendar.getInstance().get(Calendar.YEAR);
                Intent intent = new Intent(this, WebDayActivity.class);
                // The intent is built first but only started once showView has stored a date;
                // before any data arrives, or after an empty cal, the tap does nothing.
                if (date == null) break;
                String url = Url.GET_H5_TRAIN_DETAIL + "bodypart_id=" + bodyPartID + "&day=" + year + "-" + date + "&type=1";
                intent.putExtra(WebDayActivity.URL, url);
                intent.putExtra(WebDayActivity.TITLE, "第" + week + "周得分详细数据");
                startActivity(intent);
                break;
        }

    }

    @Override
    public <T> void showView(T data) {
        TextView date_tv = (TextView) findViewById(R.id.date_tv);
        // The result is cast without a type check, so the presenter must deliver a WeekReportBean
        // here.
        WeekReportBean reportBean = (WeekReportBean) data;
        date_tv.setText(reportBean.getData().getScores().getDate().getCal());
        // date keeps the cal text from index 6 onward. An empty cal clears date.
        if (!reportBean.getData().getScores().getDate().getCal().equals(""))
            date = reportBean.getData().getScores().getDate().getCal().substring(6);
        else
            date = null;
        // The arc takes the workout average as returned; the scale and measure averages below are
        // truncated to int for their labels, e.g. 7.9 shows as 7.
        weekArcView.setScore(reportBean.getData().getScores().getNewWorkoutAvgScore());
        ((TextView) findViewById(R.id.scale_tv)).setText(String.valueOf((int) reportBean.getData().getScores().getScaleAvgScore()));
        ((TextView) findViewById(R.id.measure_tv)).setText(String.valueOf((int) reportBean.getData().getScores().getMeasureAvgScore()));
        // A name is written only for a positive score, so at zero the label keeps whatever text it
        // had, which may be an earlier week's name.
        if (reportBean.getData().getScores().getMeasureAvgScore() > 0) {
            ((TextView) findViewById(R.id.measure_name_tv)).setText(reportBean.getData().getScores().getMeasureName());
        }
        if (reportBean.getData().getScores().getScaleAvgScore() > 0) {
            ((TextView) findViewById(R.id.scale_name_tv)).setText(reportBean.getData().getScores().getScaleName());
        }
        ((TextView) findViewById(R.id.title_tv)).setText(String.format(Locale.getDefault(), "第%d周", week));
        addLinear(reportBean.getData().getWorkoutweek());
    }

    public void addLinear(List<WeekReportBean.DataBean.WorkoutweekBean> list) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_week);
        // Clearing first lets repeated loads, as the user changes week, replace the bars instead
        // of adding to them.
        linearLayout.removeAllViews();

        for (int index = 0; index < list.size(); index++) {
            // Entries past the seventh are skipped, which keeps colorsH[index] and colorsL[index]
            // within their seven elements.
            if (index < 7) {
                ProcessSeekBarView processSeekBarView = new ProcessSeekBarView(linearLayout.getContext());
                processSeekBarView.setWorkOutId(list.get(index).getWorkout_id());
                processSeekBarView.setDatas(list.get(index).getNewSets_number(), 0, list.get(index).getNewReach_target(), ContextCompat.getColor(this, colorsH[index]), ContextCompat.getColor(this, colorsL[index]), list.get(index).getWorkout_name(), 1);
                processSeekBarView.setLayoutParams(params);
                linearLayout.addView(processSeekBarView);
            }

        }
    }

    @Override
    public void showError(int code, String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs when a load ends, hiding the empty view from the base class.
     */
    @Override
    public void finishedLoad() {
        emptyView.setVisibility(View.GONE);
    }
}
