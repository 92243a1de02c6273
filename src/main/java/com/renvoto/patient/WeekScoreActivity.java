/*
 * Shows a week's scores for a body part, using ids and a date range passed in the intent. loadData
 * posts the range with its end capped at today, and the progress bar it shows stays until
 * finishedLoad cancels it. showView stores the response, draws the average arc, adds one clickable
 * score row per workout and fills the daily averages. The stored response then feeds the three
 * detail links and the row clicks, each opening WebWeekScoreActivity with either a url or the
 * daily report as JSON.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvoto.patient.bean.WeekScoreBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.LineScoreView;
import com.renvoto.patient.view.WeekScoreArcView;

import java.util.HashMap;
import java.util.Map;

/**
 * 周得分
 */
@Deprecated
public class WeekScoreActivity extends BaseFragmentActivity implements View.OnClickListener, LoadDataContract.View {

    private BaseTitleBar baseTitleBar;
    private WeekScoreArcView weekScoreArcView;
    private LinearLayout lineScoreLinear;
    private TextView step_number, kilometer_number, kilocalorie_number;
    private TextView descinfo_tv3, descinfo_tv, descinfo_tv1;
    private TextView relative_title1, relative_title2, relative_title3;
    private String bodypart_id, week_order, firstday, lastday;
    private TextView titleTv;
    private WeekScoreBean weekScoreBean;
    private LoadDataContract.Presenter presenter;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public int setViewID() {
        presenter = new LoadDataPresenter(this);
        // All four values are read as string extras; bodypart_id and firstday are sent as read,
        // while lastday is the upper bound checked in loadData.
        bodypart_id = getIntent().getStringExtra("bodypart_id");
        week_order = getIntent().getStringExtra("week_order");
        firstday = getIntent().getStringExtra("firstday");
        lastday = getIntent().getStringExtra("lastday");
        return R.layout.activity_week_score;
    }

    @Override
    public void initView() {
        baseTitleBar = (BaseTitleBar) rootView.findViewById(R.id.base_actionar);
        // The same week_order string feeds the title bar and the four headings below.
        baseTitleBar.setTitleName(week_order);
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
        titleTv = (TextView) rootView.findViewById(R.id.p_doctor);
        weekScoreArcView = (WeekScoreArcView) rootView.findViewById(R.id.week_score_view);
        lineScoreLinear = (LinearLayout) rootView.findViewById(R.id.line_score_linear);
        step_number = (TextView) rootView.findViewById(R.id.step_cylinder_number);
        kilometer_number = (TextView) rootView.findViewById(R.id.kilometer_cylinder_number);
        kilocalorie_number = (TextView) rootView.findViewById(R.id.kilocalorie_cylinder_number);
        descinfo_tv3 = (TextView) rootView.findViewById(R.id.descinfo_tv3);
        descinfo_tv = (TextView) rootView.findViewById(R.id.descinfo_tv);
        descinfo_tv1 = (TextView) rootView.findViewById(R.id.descinfo_tv1);
        relative_title1 = (TextView) rootView.findViewById(R.id.num_week);
        relative_title2 = (TextView) rootView.findViewById(R.id.num_week1);
        relative_title3 = (TextView) rootView.findViewById(R.id.num_week3);
        relative_title1.setText("术后" + week_order + "练习得分");
        relative_title2.setText("术后" + week_order + "练习数据");
        relative_title3.setText("术后" + week_order + "日常数据");
        titleTv.setText("术后" + week_order + "康复练习");
    }

    @Override
    public void setListener() {
        descinfo_tv3.setOnClickListener(this);
        descinfo_tv.setOnClickListener(this);
        descinfo_tv1.setOnClickListener(this);
        // The empty view doubles as a retry button: onClick reloads when it is tapped.
        emptyView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        int num = Util.compare_date(Constant.today2(), lastday);//当前时间小于,等于结束时间比较
        Map<String, String> map = new HashMap<>();
        map.put("bodypart_id", bodypart_id);
        map.put("firstday", firstday);
        // When compare_date returns -1 or 0, the request's lastday becomes today's date, so the
        // query stops at today; any other result sends the intent's lastday.
        if (num == -1 || num == 0) {
            map.put("lastday", Constant.today2());
        } else {
            map.put("lastday", lastday);
        }

        presenter.postData(Url.WEEK_SCORE_URL, map, WeekScoreBean.class);
        // The progress indicator is shown after posting and is cancelled in finishedLoad.
        showProgressBar();
    }

    private View.OnClickListener lineListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(WeekScoreActivity.this, WebWeekScoreActivity.class);
            // The row's tag, set in showView to its list index, selects the workout whose detail
            // url is opened; rows exist only after weekScoreBean is set.
            intent.putExtra("url", weekScoreBean.getResult_data().getWorkout().get((Integer) v.getTag()).getDetail_url());
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_view:
                loadData();
                break;
            case R.id.left_image:
                finish();
                break;
            case R.id.descinfo_tv3://日常数据
                // These guards ignore taps until showView has stored a response.
                if (weekScoreBean == null) break;
                Intent intent = new Intent(this, WebWeekScoreActivity.class);
                // The daily report travels as JSON under "Calories" with no url, which makes
                // WebWeekScoreActivity show its native view instead of a page.
                String dailyreport = new Gson().toJson(weekScoreBean.getResult_data().getDailyreport());
                intent.putExtra("Calories", dailyreport);
                intent.putExtra("week", "术后" + week_order + "康复练习");
                startActivity(intent);
                break;
            case R.id.descinfo_tv://得分详情
                if (weekScoreBean == null) break;
                Intent intent1 = new Intent(this, WebWeekScoreActivity.class);
                // The score and rate links pass only a url, so the target activity takes its web
                // path.
                intent1.putExtra("url", weekScoreBean.getResult_data().getWeekreport_score());
                startActivity(intent1);
                break;
            case R.id.descinfo_tv1://达标率详情
                if (weekScoreBean == null) break;
                Intent intent2 = new Intent(this, WebWeekScoreActivity.class);
                intent2.putExtra("url", weekScoreBean.getResult_data().getWeekreport_rate());
                startActivity(intent2);
                break;
        }
    }

    @Override
    public <T> void showView(T bean) {
        emptyView.setVisibility(View.GONE);
        // Storing the response first lets the click handlers use it; the cast assumes the
        // presenter delivers a WeekScoreBean.
        weekScoreBean = (WeekScoreBean) bean;
        weekScoreArcView.setScore((int) weekScoreBean.getResult_data().getAvg_score());
        // Each row shows the score truncated for its bar and the raw value in its label: a score
        // of 85.5 draws 85 and reads "达标率85.5%". Rows are added without removing earlier ones, so
        // a reload through the empty view appends another full set.
        for (int i = 0; i < weekScoreBean.getResult_data().getWorkout().size(); i++) {
            LineScoreView lineScoreView = new LineScoreView(this);
            lineScoreView.setScore((int) weekScoreBean.getResult_data().getWorkout().get(i).getScore(), weekScoreBean.getResult_data().getWorkout().get(i).getWorkout(), "达标率" + weekScoreBean.getResult_data().getWorkout().get(i).getScore() + "%");
            lineScoreLinear.addView(lineScoreView);
            lineScoreView.setOnClickListener(lineListener);
            lineScoreView.setTag(i);
        }
        // The step average is cast to int like the scores; kilometres and calories are printed
        // with their full value.
        step_number.setText((int) weekScoreBean.getResult_data().getDailyreport().getSteps_avg() + "步");
        kilometer_number.setText(weekScoreBean.getResult_data().getDailyreport().getKilometers_avg() + "千米");
        kilocalorie_number.setText(weekScoreBean.getResult_data().getDailyreport().getCalories_avg() + "千卡");
    }

    @Override
    public void showError(int code, String errorMsg) {
        // 53: 请求超时
        if (code == 53) {
            showTimeOut();
        } else {
            // Any other code hands the server message to the base class for display.
            showErrorMsg(errorMsg);
        }
    }

    @Override
    public void finishedLoad() {
        canleProgress();
    }
}
