/*
 * Shows a weekly report for one rehabilitation plan item, identified by the "bodypart_id" intent
 * extra, and loads it in two requests. initView asks the presenter for the plan detail. When
 * showView receives the PlanInfoBean, it fills the header, works out the total and current week
 * from the task start and end dates, builds the week selector, and then requests workout and
 * measure data for one week's date range. The WeekActionBean answer refills the two lists shared
 * with their adapters. Tapping a week sets its status label and requests that week's data again
 * through the same showView callback.
 */
package com.renvoto.patient;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.adapter.WeekLyInfoAdapter;
import com.renvoto.patient.adapter.WeekMeasureAdapter;
import com.renvoto.patient.adapter.WeekWorkListAdapter;
import com.renvoto.patient.bean.PlanInfoBean;
import com.renvoto.patient.bean.WeekActionBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.DateUtil;
import com.renvoto.patient.utils.WeekCalculator;
import com.renvoto.patient.view.BaseTitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeeklyInfoActivity extends BaseFragmentActivity implements LoadDataContract.View {

    /**
     * Created in initView; requests go through it and results come back through showView,
     * showError or finishedLoad.
     */
    private LoadDataContract.Presenter presenter;
    private BaseTitleBar baseTitleBar;
    /**
     * Taken from the intent extra, or 0 when the extra is absent; it is sent as "id" in both
     * requests.
     */
    private int bodypart_id;
    private TextView day_tv, days_tv, select_tv, select_status_t, date_tv, detail_tv;
    private RecyclerView weekRecyclerView;
    private WeekLyInfoAdapter weekLyInfoAdapter;
    private RecyclerView showActionRecyclerView1, showActionRecyclerView2;
    private WeekWorkListAdapter workListAdapter;
    /**
     * The same list instance is handed to workListAdapter, so showView clears and refills it in
     * place and only has to notify the adapter.
     */
    private List<WeekActionBean.ResultDataBean.WorkoutBean> workoutAll;
    private WeekMeasureAdapter measureAdapter;
    /**
     * Shared with measureAdapter in the same way as workoutAll.
     */
    private List<WeekActionBean.ResultDataBean.MeasureBean> measureAll;
    private TextView weekTarinTv, weekMeasureTv;

    @Override
    public void initView() {

        weekTarinTv = findViewById(R.id.weekTarinTv);
        weekMeasureTv = findViewById(R.id.weekMeasureTv);

        // These lists must exist before the adapters below are built, because the adapters are
        // given these exact instances.
        measureAll = new ArrayList<>();
        workoutAll = new ArrayList<>();
        bodypart_id = getIntent().getIntExtra("bodypart_id", 0);
        presenter = new LoadDataPresenter(this);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.base_actionar);
        baseTitleBar.setTitleName("周报");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);

        day_tv = findViewById(R.id.day_tv);
        detail_tv = findViewById(R.id.detail_tv);
        date_tv = findViewById(R.id.date_tv);
        days_tv = findViewById(R.id.days_tv);
        weekRecyclerView = findViewById(R.id.weekRecyclerView);
        weekRecyclerView.setNestedScrollingEnabled(false);

        select_tv = findViewById(R.id.select_tv);
        select_status_t = findViewById(R.id.select_status_t);

        showActionRecyclerView1 = findViewById(R.id.showActionRecyclerView1);
        showActionRecyclerView2 = findViewById(R.id.showActionRecyclerView2);
        showActionRecyclerView1.setNestedScrollingEnabled(false);
        showActionRecyclerView2.setNestedScrollingEnabled(false);

        workListAdapter = new WeekWorkListAdapter(this, workoutAll);
        showActionRecyclerView1.setAdapter(workListAdapter);

        measureAdapter = new WeekMeasureAdapter(this, measureAll);
        showActionRecyclerView2.setAdapter(measureAdapter);

        // Starts the chain: the plan-detail response is what triggers the per-week training
        // request.
        getPatientPlanDetail();

    }


    //获取部位详情.日期
    private void getPatientPlanDetail() {
        // The dialog is dismissed when the response reaches showView, showError or finishedLoad.
        showProgressDialog(WeeklyInfoActivity.this, "加载中");
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(bodypart_id));
        // The response class passed here lets showView tell this response apart from the training
        // response.
        presenter.getData(Url.GET_PATIENT_PLAN_DETAIL, map, PlanInfoBean.class);
    }

    //部位详情-运动和体征数据
    private void getPatientTrainDetail(String startDate, String endDate) {
        // The dates are "yyyy-MM-dd" strings, either formatted from a WeekRange or the raw task
        // start and end days.
        showProgressDialog(WeeklyInfoActivity.this, "加载中");
        Map<String, String> map1 = new HashMap<>();
        map1.put("id", String.valueOf(bodypart_id));
        map1.put("startDate", startDate);
        map1.put("endDate", endDate);
        presenter.getData(Url.GET_PATIENT_TRAIN_DETAIL, map1, WeekActionBean.class);
    }

    /**
     * Index i holds the date range of week i+1. It stays null if date parsing fails, and the code
     * checks for null before using it.
     */
    private List<WeekCalculator.WeekRange> weeks;
    /**
     * After the week-0 adjustment this is a 1-based week number, so week 0 becomes 1.
     */
    private int currentWeek;//没有被点击的当前周
    /**
     * Keeps the value before adjustment, so the click handler can tell whether the plan was in
     * week 0 when it loaded.
     */
    private int initCurrentWeek;//初始化当前周
    private String taskStartday, taskEndday, currentday;

    @Override
    public <T> void showView(T t) {
        disProgressDialog();
        // One callback serves both requests, and the runtime type of t selects the branch.
        if (t instanceof PlanInfoBean) {
            PlanInfoBean bean = (PlanInfoBean) t;
            // A code of 1 means success; any other code shows the server message as a toast.
            if (bean.getCode() == 1) {
                baseTitleBar.setTitleName(bean.getResult_data().getBodypart() + "-康复计划");
                day_tv.setText(bean.getResult_data().getDifday() + "");//第几天
                detail_tv.setText(bean.getResult_data().getPatientIllness());
                taskStartday = bean.getResult_data().getTaskStartday();
                taskEndday = bean.getResult_data().getTaskEndday();
                currentday = bean.getResult_data().getDate();

                date_tv.setText(taskStartday + "至" + taskEndday);
                // For example, start 1, end 30 and sum 30 produce "[1~30天]共30天".
                days_tv.setText("[" + bean.getResult_data().getStart() + "~" + bean.getResult_data().getEnd() + "天" + "]共" + bean.getResult_data().getSum() + "天");//共计多少天

                // If any date string is empty, only the header is filled: no week selector is
                // built and no training request is sent.
                if (TextUtils.isEmpty(taskStartday) || TextUtils.isEmpty(taskEndday) || TextUtils.isEmpty(currentday)) {
                    return;
                }
                // A ParseException is only printed, which leaves the Date null before it is passed
                // to DateUtil.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate = null;
                try {
                    startDate = sdf.parse(taskStartday);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date endDate = null;
                try {
                    endDate = sdf.parse(taskEndday);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date nowDate = new Date();

                /***
                 * 算总周 和 当前周
                 */
                int totalWeeks = DateUtil.getTotalWeeks(startDate, endDate);
                currentWeek = DateUtil.getCurrentWeek(startDate, nowDate);
                Log.v("weekly", "总共周数: " + totalWeeks);
                Log.v("weekly", "当前第几周: " + currentWeek);
                initCurrentWeek = currentWeek;
                // Both values are millisecond timestamps; the start is taken at midnight of
                // taskStartday, so that whole day already counts as started.
                long curTimeLong = DateUtil.getCurTimeLong();
                long timeLong1 = DateUtil.getTimeLong(taskStartday + " 00:00:00");
                Log.v("weekly", "errer:" + curTimeLong);
                Log.v("weekly", "errer:" + timeLong1);
                //当前时间在开始时间之前【未开始】，否则【训练中】
                if (currentWeek == 0) {
                    currentWeek = 1;//当前现在已经是第一周
                    // Week 0 means now is either before the start day or inside the first stretch,
                    // and comparing against midnight of the start day separates the two.
                    if (curTimeLong < timeLong1) {
                        select_status_t.setText("(未开始)");
                    } else {//表示一开始就是训练中
                        select_status_t.setText("(训练中)");
                    }

                }
                // Past the last week, the last week is shown as selected and marked ended, and the
                // adapter receives totalWeeks in place of currentWeek.
                if (currentWeek > totalWeeks) {//表示已经结束
                    select_tv.setText("康复训练" + " 第" + totalWeeks + "周");
                    select_status_t.setText("(已结束)");//已经结束
                    weekLyInfoAdapter = new WeekLyInfoAdapter(this, totalWeeks, totalWeeks, totalWeeks);
                } else {
                    select_tv.setText("康复训练" + " 第" + currentWeek + "周");
                    // The label is set here only when the week-0 branch left it empty, so a "not
                    // started" label set there survives.
                    if (TextUtils.isEmpty(select_status_t.getText().toString().trim())) {
                        select_status_t.setText("(训练中)");//训练中
                    }
                    weekLyInfoAdapter = new WeekLyInfoAdapter(this, totalWeeks, currentWeek, currentWeek);
                }
                weekRecyclerView.setAdapter(weekLyInfoAdapter);

                try {
                    // The dates are parsed again; on failure weeks keeps its previous value, which
                    // is null on the first load.
                    weeks = WeekCalculator.getWeeks(sdf.parse(taskStartday), sdf.parse(taskEndday));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (weeks != null) {
                    if (weeks.size() > 0) {
                        // After the plan ends, the last week's range is requested; raising 0 to 1
                        // keeps the index at 0 instead of -1. For example, totalWeeks 4 and
                        // currentWeek 6 give weeks.get(3).
                        if (currentWeek > totalWeeks) {
                            if (totalWeeks == 0) {
                                totalWeeks = 1;
                            }
                            Date startDate1 = weeks.get(totalWeeks - 1).start;
                            Date endDate1 = weeks.get(totalWeeks - 1).end;
                            String start2 = sdf.format(startDate1);
                            String end2 = sdf.format(endDate1);
                            getPatientTrainDetail(start2, end2);
                        } else {
                            // currentWeek is 1-based, so week 2 reads weeks.get(1).
                            Date startDate1 = weeks.get(currentWeek - 1).start;
                            Date endDate1 = weeks.get(currentWeek - 1).end;
                            String start2 = sdf.format(startDate1);
                            String end2 = sdf.format(endDate1);
                            getPatientTrainDetail(start2, end2);
                        }


                    }
                }


                // Positions are 0-based, so position p stands for week p+1.
                weekLyInfoAdapter.setItemClickListener(new WeekLyInfoAdapter.ItemClickListener() {
                    @Override
                    public void OnItemClickListener(int position) {
                        // If the plan was in week 0 at load time and the first week is tapped, the
                        // status is decided from the clock, as it was when the screen loaded.
                        if (initCurrentWeek == 0 && position == 0) {//一开始就知道是第一周，没有切回到第一周的时候，选择状态正确选择
                            long curTimeLong = DateUtil.getCurTimeLong();
                            long timeLong1 = DateUtil.getTimeLong(taskStartday + " 00:00:00");
                            //当前时间在开始时间之前【未开始】
                            if (curTimeLong < timeLong1) {
                                select_status_t.setText("(未开始)");
                            } else {//表示一开始就是训练中
                                select_status_t.setText("(训练中)");
                            }

                        } else {
                            // The tapped week is compared with the adjusted currentWeek. For
                            // example, with currentWeek 3, tapping position 0 (week 1) gives
                            // "ended" and position 3 (week 4) gives "not started".
                            if (currentWeek == (position + 1)) {
                                select_status_t.setText("(训练中)");
                            } else if (currentWeek > (position + 1)) {
                                select_status_t.setText("(已结束)");//已经结束
                            } else if (currentWeek < (position + 1)) {
                                select_status_t.setText("(未开始)");
                            }
                        }
                        if (weeks != null) {
                            if (weeks.size() > 0) {
                                // The first and last weeks are bounded by the task's own start and
                                // end day strings; middle weeks use the computed ranges.
                                if (position == 0) {
                                    Date endDate01 = weeks.get(position).end;
                                    String end01 = sdf.format(endDate01);
                                    getPatientTrainDetail(taskStartday, end01);

                                } else if (position == weeks.size() - 1) {
                                    Date startDate02 = weeks.get(position).start;
                                    String start02 = sdf.format(startDate02);
                                    getPatientTrainDetail(start02, taskEndday);

                                } else {
                                    Date startDate1 = weeks.get(position).start;
                                    Date endDate1 = weeks.get(position).end;
                                    String start2 = sdf.format(startDate1);
                                    String end2 = sdf.format(endDate1);
                                    getPatientTrainDetail(start2, end2);
                                }
                                select_tv.setText("康复训练" + " 第" + (position + 1) + "周");
                                // Tells the adapter which week is now selected, then redraws the
                                // selector.
                                weekLyInfoAdapter.setCurrenonClck((position + 1));
                                weekLyInfoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

            } else {
                Toast.makeText(getApplicationContext(), bean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // This is a separate if, not an else, and it handles the training response for the
        // selected week.
        if (t instanceof WeekActionBean) {
            // Clearing first makes a week switch replace the lists rather than append to them.
            workoutAll.clear();
            measureAll.clear();
            WeekActionBean bean = (WeekActionBean) t;
            workoutAll.addAll(bean.getResult_data().getWorkout());
            measureAll.addAll(bean.getResult_data().getMeasure());
            // The header and list are hidden when the list is empty, and the adapter is notified
            // only when the list is visible.
            if (workoutAll.size() > 0) {
                weekTarinTv.setVisibility(View.VISIBLE);
                showActionRecyclerView1.setVisibility(View.VISIBLE);
                workListAdapter.notifyDataSetChanged();
            } else {
                weekTarinTv.setVisibility(View.GONE);
                showActionRecyclerView1.setVisibility(View.GONE);
            }
            if (measureAll.size() > 0) {
                weekMeasureTv.setVisibility(View.VISIBLE);
                showActionRecyclerView2.setVisibility(View.VISIBLE);
                measureAdapter.notifyDataSetChanged();
            } else {
                weekMeasureTv.setVisibility(View.GONE);
                showActionRecyclerView2.setVisibility(View.GONE);
            }

        }

    }


    @Override
    public void setListener() {

    }

    @Override
    public void showError(int code, String msg) {
        // The progress dialog is also dismissed on failure, and the message comes from the
        // presenter.
        disProgressDialog();
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {
        // Dismisses the dialog when the presenter reports that loading has finished.
        disProgressDialog();
    }

    @Override
    public int setViewID() {
        // The layout used by the base activity for this screen.
        return R.layout.activity_weekly_info;
    }

    @Override
    public void loadData() {
    }
}
