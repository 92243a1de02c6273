/*
 * Builds a patient's training report screen from two server requests: a plan list keyed by the
 * patient id, then the detail for one plan's body part. loadData sends the plan request through
 * the presenter, and showView receives each parsed response. It stores the plans and requests the
 * first plan's detail; on a successful detail it resets the toggles and pagers, then fills the
 * summary texts, the measure line chart, the KOOS card, the paged task fragments and the VAS pain
 * scale. The arrow buttons step through the stored plans by matching the shown body-part text. The
 * click handlers read the stored plan list and the latest detail bean rather than refetching.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import android.support.v4.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.renvoto.patient.adapter.MyFragmentPagerAdapter;
import com.renvoto.patient.bean.RehabilitateDetailBean;
import com.renvoto.patient.bean.RehabilitatePlanBean;
import com.renvoto.patient.fragment.WeekTaskFragment;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.CustomYValueFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter is built with this activity as its view, so every parsed response arrives at
 * showView and every failure at showError, for plan and detail requests alike.
 */
public class MyWeekReportActivity extends BaseFragmentActivity implements LoadDataContract.View {

    private BaseTitleBar baseTitleBar;
    /**
     * Plans from the latest successful plan response, in server order; the part arrows move by
     * index through this list.
     */
    private List<RehabilitatePlanBean.ResultDataBean.DataBean> dataBeans;
    private LoadDataContract.Presenter presenter;
    private NestedScrollView scroll_view;
    private String patientId;
    private TextView part_tv;
    private TextView progress_tv;
    private TextView score_tv;
    private TextView time_tv;
    private TextView detail_tv;
    private TextView date_tv;
    private TextView day_tv;
    /**
     * Stays null until initChart first runs; initChart looks the view up again on every call.
     */
    private LineChart chart;
    private TextView chart_left_tv;
    private RelativeLayout line_chart_left_ly;
    private TextView chart_right_tv;
    private RelativeLayout line_chart_right_ly;
    /**
     * Last detail response received; it is assigned even when its code is not 1, so the chart
     * toggles and scale click handlers read whichever detail arrived most recently. Null until the
     * first detail arrives.
     */
    private RehabilitateDetailBean detailBean;
    private LinearLayout part_ly;
    private LinearLayout line_empty_ly;
    private RelativeLayout koosLy;
    private ImageView left_iv;
    private ImageView right_iv;
    private TextView koos_no_data;
    private RelativeLayout koos_info_ly;
    private TextView koos_name;
    private TextView result1;
    private TextView result2;
    private TextView result3;
    private TextView koos_score;
    private ViewPager2 left_pager;
    private ViewPager2 right_pager;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Pages for the left pager, one WeekTaskFragment per group of items from the first task bean;
     * initSelectStatus clears it before each refill.
     */
    private List<Fragment> mLeftList;
    /**
     * Pages for the right pager, built from every task bean after the first one.
     */
    private List<Fragment> mRightList;
    private LinearLayout left_fragment_indicator;
    private LinearLayout right_fragment_indicator;
    private RelativeLayout progress_left_ly;
    private TextView progress_left_tv;
    private RelativeLayout progress_right_ly;
    private TextView progress_right_tv;
    private RelativeLayout gradeLy;
    private LinearLayout seekly;
    private ImageView gradeLy_arr;
    private LinearLayout progress_empty_ly;
    private LinearLayout vas_empty_ly;
    private LinearLayout left_pager_ly;
    private LinearLayout right_pager_ly;
    private SeekBar seek_bar;
    private ImageView imageFace;

    /**
     * Labels under the pain bar for grades 0 to 10; onProgressChanged resets all of them and then
     * highlights those in the current grade's band.
     */
    private TextView text0;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;
    private TextView text7;
    private TextView text8;
    private TextView text9;
    private TextView text10;
    private TextView textType;

    @Override
    public int setViewID() {
        return R.layout.activity_my_week_report;
    }

    @Override
    public void initView() {
        // The lists are created here, before any request is sent, so showView and the click
        // handlers never find them null.
        dataBeans = new ArrayList<>();
        // Null when the intent carries no such extra; loadData checks this value with
        // TextUtils.isEmpty before sending any request.
        patientId = getIntent().getStringExtra("patientId");
        presenter = new LoadDataPresenter(this);
        baseTitleBar = findViewById(R.id.base_actionar);
        baseTitleBar.setTitleName("训练报告");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, R.mipmap.top_back);

        scroll_view = findViewById(R.id.scroll_view);
        part_ly = findViewById(R.id.part_ly);
        left_iv = findViewById(R.id.left_iv);
        part_tv = findViewById(R.id.part_tv);
        right_iv = findViewById(R.id.right_iv);
        line_chart_left_ly = findViewById(R.id.line_chart_left_ly);
        chart_left_tv = findViewById(R.id.chart_left_tv);
        line_chart_right_ly = findViewById(R.id.line_chart_right_ly);
        chart_right_tv = findViewById(R.id.chart_right_tv);
        progress_tv = findViewById(R.id.progress_tv);
        score_tv = findViewById(R.id.score_tv);
        time_tv = findViewById(R.id.time_tv);
        detail_tv = findViewById(R.id.detail_tv);
        date_tv = findViewById(R.id.date_tv);
        day_tv = findViewById(R.id.day_tv);
        line_empty_ly = findViewById(R.id.line_empty_ly);
        koosLy = findViewById(R.id.koosLy);
        koos_no_data = findViewById(R.id.koos_no_data);
        koos_name = findViewById(R.id.koos_name);
        koos_info_ly = findViewById(R.id.koos_info_ly);
        result1 = findViewById(R.id.result1);
        result2 = findViewById(R.id.result2);
        result3 = findViewById(R.id.result3);
        koos_score = findViewById(R.id.koos_score);
        progress_left_ly = findViewById(R.id.progress_left_ly);
        progress_left_tv = findViewById(R.id.progress_left_tv);
        progress_right_ly = findViewById(R.id.progress_right_ly);
        progress_right_tv = findViewById(R.id.progress_right_tv);
        mLeftList = new ArrayList<>();
        progress_empty_ly = findViewById(R.id.progress_empty_ly);
        left_pager_ly = findViewById(R.id.left_pager_ly);
        left_pager = findViewById(R.id.left_pager);
        left_fragment_indicator = findViewById(R.id.left_fragment_indicator);
        mRightList = new ArrayList<>();
        right_pager_ly = findViewById(R.id.right_pager_ly);
        right_pager = findViewById(R.id.right_pager);
        right_fragment_indicator = findViewById(R.id.right_fragment_indicator);
        gradeLy = findViewById(R.id.gradeLy);
        gradeLy_arr = findViewById(R.id.gradeLy_arr);
        seekly = findViewById(R.id.seekly);
        vas_empty_ly = findViewById(R.id.vas_empty_ly);
        imageFace = findViewById(R.id.image_face);
        textType = findViewById(R.id.text_type);
        text0 = findViewById(R.id.text_0);
        text1 = findViewById(R.id.text_1);
        text2 = findViewById(R.id.text_2);
        text3 = findViewById(R.id.text_3);
        text4 = findViewById(R.id.text_4);
        text5 = findViewById(R.id.text_5);
        text6 = findViewById(R.id.text_6);
        text7 = findViewById(R.id.text_7);
        text8 = findViewById(R.id.text_8);
        text9 = findViewById(R.id.text_9);
        text10 = findViewById(R.id.text_10);
        seek_bar = findViewById(R.id.seek_bar);
    }


    @Override
    public void setListener() {
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a single plan there is nothing to step to, so the tap is ignored.
                if(dataBeans.size() == 1){
                    return;
                }
                // The current position is recovered by searching dataBeans for the shown body-part
                // text, so if two plans share a body part the first of them is treated as current.
                String currentPlan = part_tv.getText().toString();
                int listIndex = getListIndex(dataBeans,currentPlan);
                // At index 0 the tap does nothing. Otherwise the label changes at once, and the
                // progress dialog stays until showView dismisses it when the detail arrives.
                // Example: with three plans and the second shown, a left tap shows and requests
                // the first plan.
                if(listIndex!=0){
                    part_tv.setText(dataBeans.get(listIndex - 1).getBodypart());
                    showProgressDialog(MyWeekReportActivity.this,"请求中...");
                    getRehabilitateDetail(dataBeans.get(listIndex - 1).getId());
                }
            }
        });

        right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dataBeans.size() == 1){
                    return;
                }
                String currentPlan = part_tv.getText().toString();
                int listIndex = getListIndex(dataBeans,currentPlan);
                // Mirror of the left arrow: at the last index the tap does nothing, otherwise the
                // next plan's detail is requested.
                if(listIndex!=(dataBeans.size()-1)){
                    part_tv.setText(dataBeans.get(listIndex + 1).getBodypart());
                    showProgressDialog(MyWeekReportActivity.this,"请求中...");
                    getRehabilitateDetail(dataBeans.get(listIndex + 1).getId());
                }
            }
        });

        // Left chart toggle: charts the first measure's series and restyles both toggle halves.
        line_chart_left_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing can be charted before any detail has arrived.
                if(detailBean == null){
                    return;
                }
                line_chart_left_ly.setBackgroundResource(R.drawable.round_main_line_left);
                chart_left_tv.setTextColor(getResources().getColor(R.color.white));

                line_chart_right_ly.setBackgroundResource(R.drawable.round_white_line_right);
                chart_right_tv.setTextColor(getResources().getColor(R.color.black));
                List<RehabilitateDetailBean.ResultDataBean.MeasuresBean> measures = detailBean.getResult_data().getMeasures();
                // With no measures only the toggle styling changes; the chart and the empty layout
                // keep their current visibility.
                if(measures.size()>0){
                    List<RehabilitateDetailBean.ResultDataBean.MeasuresBean.DataBean> dataBeans = measures.get(0).getData();
                    if(dataBeans.size()>0){
                        // initChart must run before setLineChartData. It resolves the chart view
                        // and installs x labels built from this same list, so label index i
                        // matches the entry whose x is i.
                        initChart(dataBeans);
                        setLineChartData(dataBeans);
                        chart.setVisibility(View.VISIBLE);
                        line_empty_ly.setVisibility(View.GONE);
                        chart.invalidate();
                    }else{
                        chart.setVisibility(View.GONE);
                        line_empty_ly.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        line_chart_right_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(detailBean == null){
                    return;
                }
                line_chart_right_ly.setBackgroundResource(R.drawable.round_main_line_right);
                chart_right_tv.setTextColor(getResources().getColor(R.color.white));

                line_chart_left_ly.setBackgroundResource(R.drawable.round_white_line_left);
                chart_left_tv.setTextColor(getResources().getColor(R.color.black));
                List<RehabilitateDetailBean.ResultDataBean.MeasuresBean> measures = detailBean.getResult_data().getMeasures();
                // The right toggle needs a second measure; with one or none, only the styling
                // changes.
                if(measures.size()>1){

                    List<RehabilitateDetailBean.ResultDataBean.MeasuresBean.DataBean> dataBeans = measures.get(1).getData();
                    if(dataBeans.size()>0){
                        initChart(dataBeans);
                        setLineChartData(dataBeans);
                        chart.setVisibility(View.VISIBLE);
                        chart.invalidate();
                        line_empty_ly.setVisibility(View.GONE);
                    }else{
                        chart.setVisibility(View.GONE);
                        line_empty_ly.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The progress toggles only swap which pager container is visible; both pagers keep their
        // adapters and current pages.
        progress_left_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress_left_ly.setBackgroundResource(R.drawable.round_main_line_left);
                progress_left_tv.setTextColor(getResources().getColor(R.color.white));

                progress_right_ly.setBackgroundResource(R.drawable.round_white_line_right);
                progress_right_tv.setTextColor(getResources().getColor(R.color.black));
                left_pager_ly.setVisibility(View.VISIBLE);
                right_pager_ly.setVisibility(View.GONE);
            }
        });

        progress_right_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress_right_ly.setBackgroundResource(R.drawable.round_main_line_right);
                progress_right_tv.setTextColor(getResources().getColor(R.color.white));

                progress_left_ly.setBackgroundResource(R.drawable.round_white_line_left);
                progress_left_tv.setTextColor(getResources().getColor(R.color.black));
                right_pager_ly.setVisibility(View.VISIBLE);
                left_pager_ly.setVisibility(View.GONE);
            }
        });

        // Maps the selected page to an indicator dot. For a position below the page count the
        // result equals the position; for example, position 2 of 3 pages gives dot 2.
        left_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                int p;
                if (position != 0) {
                    p = position % mLeftList.size();
                    // 设置indicator的位置相应变化
                } else{
                    p = 0;
                }
                setSelectLeftPoint(p);
            }
        });

        right_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                int p;
                if (position != 0) {
                    p = position % mRightList.size();
                    // 设置indicator的位置相应变化
                } else{
                    p = 0;
                }
                setSelectRightPoint(p);
            }
        });

        // 拖动条只用于展示，屏蔽触摸
        seek_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch before the SeekBar sees it, so the progress
                // changes only through setProgress in setVasData.
                return true;
            }
        });
        // Opens the KOOS answer detail only after setKoosData has shown a score, which is the only
        // time it hides koos_no_data.
        koosLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(koos_no_data.getVisibility() == View.GONE && detailBean!=null){
                    Intent intent = new Intent(MyWeekReportActivity.this, QuestionDetailActivity.class);
                    // getScaleId must hold a decimal integer, because Integer.parseInt throws
                    // NumberFormatException otherwise; liangbiao_type is passed as the string "0".
                    intent.putExtra("scale_id", Integer.parseInt(detailBean.getResult_data().getKoos().getScaleId()));
                    intent.putExtra("liangbiao_type", "0");
                    intent.putExtra("atime", detailBean.getResult_data().getKoos().getCreatedDate());
                    intent.putExtra("bodypartId", detailBean.getResult_data().getId());
                    startActivity(intent);
                }
            }
        });
        gradeLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The VAS counterpart opens only when setVasData hid the empty layout, which
                // happens when the vas bean exists and has a non-empty created date.
                if(vas_empty_ly.getVisibility() == View.GONE && detailBean!=null){
                    Intent intent = new Intent(MyWeekReportActivity.this, QuestionDetailActivity.class);
                    intent.putExtra("scale_id", Integer.parseInt(detailBean.getResult_data().getVas().getScaleId()));
                    intent.putExtra("liangbiao_type", "0");
                    intent.putExtra("atime", detailBean.getResult_data().getVas().getCreatedDate());
                    intent.putExtra("bodypartId", detailBean.getResult_data().getId());
                    startActivity(intent);
                }
            }
        });

        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // All eleven labels are reset first, so after a change only the band for the new
                // grade stays highlighted.
                text0.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.al_black));
                text1.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.al_black));
                text2.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.al_black));
                text3.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.al_black));
                text4.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.al_black));
                text5.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.al_black));
                text6.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.al_black));
                text7.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.al_black));
                text8.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.al_black));
                text9.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.al_black));
                text10.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.al_black));

                // Grades fall into bands: 0 no pain, 1–2 mild, 3–6 moderate, 7–8 severe, 9–10
                // unbearable. Each band sets the caption and a face image and highlights its own
                // labels. Example: progress 5 gives the caption "5 级 中度疼痛" and highlights text3 to
                // text6. A progress outside 0–10 matches no case, which leaves every label reset
                // and the caption and face unchanged.
                switch (progress) {
                    case 0:
                        textType.setText(progress + " 级 " + "无痛");
                        imageFace.setBackground(ContextCompat.getDrawable(MyWeekReportActivity.this, R.mipmap.face_1));
                        text0.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.process2));
                        break;
                    case 1:
                    case 2:
                        textType.setText(progress + " 级 " + "轻度疼痛");
                        imageFace.setBackground(ContextCompat.getDrawable(MyWeekReportActivity.this, R.mipmap.face_3));
                        text1.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.process2));
                        text2.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.process2));
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        textType.setText(progress + " 级 " + "中度疼痛");
                        imageFace.setBackground(ContextCompat.getDrawable(MyWeekReportActivity.this, R.mipmap.face_3));
                        text3.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.process2));
                        text4.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.process2));
                        text5.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.process2));
                        text6.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.process2));
                        break;
                    case 7:
                    case 8:
                        textType.setText(progress + " 级 " + "重度疼痛");
                        imageFace.setBackground(ContextCompat.getDrawable(MyWeekReportActivity.this, R.mipmap.face_4));
                        text7.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.process2));
                        text8.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.process2));
                        break;
                    case 9:
                    case 10:
                        textType.setText(progress + "级 " + "无法忍受");
                        imageFace.setBackground(ContextCompat.getDrawable(MyWeekReportActivity.this, R.mipmap.face_5));
                        text9.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.process2));
                        text10.setTextColor(ContextCompat.getColor(MyWeekReportActivity.this, R.color.process2));
                        break;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Shows the first plan's body part, and the arrows depend on this text to find the current
     * plan. With no plans the whole part row is hidden.
     */
    private void setPartInfo() {
        //参与的计划的部位
        if(dataBeans.size()>0){
            part_ly.setVisibility(View.VISIBLE);
            part_tv.setText(dataBeans.get(0).getBodypart());
        }else{
            part_ly.setVisibility(View.GONE);
        }
    }

    /**
     * Resets both toggle pairs to their left choice and empties the task pages and indicator dots.
     * showView runs this before setRehabulitateDetailInfo so that setTaskData refills from empty
     * instead of appending to the previous part's pages and dots.
     */
    private void initSelectStatus(){
        line_chart_left_ly.setBackgroundResource(R.drawable.round_main_line_left);
        chart_left_tv.setTextColor(getResources().getColor(R.color.white));

        line_chart_right_ly.setBackgroundResource(R.drawable.round_white_line_right);
        chart_right_tv.setTextColor(getResources().getColor(R.color.black));

        progress_left_ly.setBackgroundResource(R.drawable.round_main_line_left);
        progress_left_tv.setTextColor(getResources().getColor(R.color.white));

        progress_right_ly.setBackgroundResource(R.drawable.round_white_line_right);
        progress_right_tv.setTextColor(getResources().getColor(R.color.black));

        mLeftList.clear();
        mRightList.clear();
        left_fragment_indicator.removeAllViews();
        right_fragment_indicator.removeAllViews();
        left_pager_ly.setVisibility(View.VISIBLE);
        right_pager_ly.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // Without a patient id, no request is sent and only a message is shown.
        if(!TextUtils.isEmpty(patientId)){
            getData();
        }else {
            showErrorMsg("暂无患者训练报告");
        }
    }

    /**
     * The response comes back through showView as a RehabilitatePlanBean.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("patientId", patientId);
        presenter.getData(Url.GET_REHABILITATE_PAN, map, RehabilitatePlanBean.class);
    }

    /**
     * The response comes back through showView as a RehabilitateDetailBean; this is called for the
     * first plan and by both arrows.
     */
    private void getRehabilitateDetail(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        presenter.getData(Url.GET_REHABILITATE_DETAIL, map, RehabilitateDetailBean.class);
    }


    @Override
    public <T> void showView(T bean) {
        // The empty view is hidden on every response and shown again only when a plan response's
        // code is not 1.
        emptyView.setVisibility(View.GONE);
        if (bean instanceof RehabilitatePlanBean) {
            RehabilitatePlanBean rehabilitatePlanBean = (RehabilitatePlanBean) bean;
            if (rehabilitatePlanBean.getCode() == 1) {
                dataBeans.clear();
                dataBeans.addAll(rehabilitatePlanBean.getResult_data().getData());
                setPartInfo();
                //部位信息
                if (dataBeans.size() > 0) {
                    // Chains the detail request for the first plan. With an empty plan list no
                    // detail is requested, and the detail sections keep whatever they last showed.
                    getRehabilitateDetail(dataBeans.get(0).getId());
                }
            }else {
                emptyView.setVisibility(View.VISIBLE);
                showErrorMsg(rehabilitatePlanBean.getMessage());
            }
        }

        if(bean instanceof RehabilitateDetailBean){
            detailBean = (RehabilitateDetailBean) bean;
            // A detail whose code is not 1 still replaces detailBean, but the views are left
            // unchanged.
            if (detailBean.getCode() == 1) {
                initSelectStatus();
                setRehabulitateDetailInfo();
            }
        }
        // Runs after either response type, so the dialog opened by an arrow tap closes when its
        // detail arrives.
        disProgressDialog();
    }

    /**
     * Fills every detail section from detailBean in a fixed order: text summary, measure chart
     * defaulting to the first measure, then KOOS, task pages and VAS.
     */
    private void setRehabulitateDetailInfo(){
        if(detailBean!=null){
            //参与图表的完成率
            progress_tv.setText(detailBean.getResult_data().getTaskComplete());
            //参与图表的平均分
            score_tv.setText(detailBean.getResult_data().getAvgWorkoutTask() + "分");
            //参与图表的训练时间
            time_tv.setText(detailBean.getResult_data().getTrainDuration() + "小时");
            //参与图表的手术
            detail_tv.setText(detailBean.getResult_data().getSurgical());
            //参与时间的开始/截止
            date_tv.setText(detailBean.getResult_data().getTaskStartday() + "至" + detailBean.getResult_data().getTaskEndday());
            //参与时间的差值
            day_tv.setText(detailBean.getResult_data().getDifday());
            //关节活动度
            List<RehabilitateDetailBean.ResultDataBean.MeasuresBean> measures = detailBean.getResult_data().getMeasures();
            // When measures exist, the toggle labels take the measure names only if those names
            // are non-empty, and with exactly one measure only the left label changes. The chart
            // then shows measure 0 even if its data list is empty, whereas the toggle handlers
            // show the empty layout for an empty list.
            if(measures.size()!=0){
                line_empty_ly.setVisibility(View.GONE);
                if(measures.size()>1){
                    String name1 = measures.get(0).getName();
                    if(!TextUtils.isEmpty(name1)){
                        chart_left_tv.setText(name1);
                    }
                    String name2 = measures.get(1).getName();
                    if(!TextUtils.isEmpty(name2)){
                        chart_right_tv.setText(name2);
                    }
                }else{
                    String name1 = measures.get(0).getName();
                    if(!TextUtils.isEmpty(name1)){
                        chart_left_tv.setText(name1);
                    }
                }
                List<RehabilitateDetailBean.ResultDataBean.MeasuresBean.DataBean> data = measures.get(0).getData();
                initChart(data);
                setLineChartData(data);
                chart.setVisibility(View.VISIBLE);
                chart.invalidate();
            }else{
                // With no measures only the empty layout is shown, and the chart's visibility is
                // left as it was.
                line_empty_ly.setVisibility(View.VISIBLE);
            }

            //KOOS
            setKoosData();
            //训练完成
            setTaskData();
            //VAS
            setVasData();

        }
    }

    /**
     * Configures the chart as a static view with no touch, drag, scaling, zoom, description or
     * legend. The x labels come from each point's time, in list order.
     */
    private void initChart(List<RehabilitateDetailBean.ResultDataBean.MeasuresBean.DataBean> list) {
        chart = findViewById(R.id.chart1);
        chart.setBackgroundColor(Color.WHITE);
        Description description = chart.getDescription();
        description.setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        Legend l = chart.getLegend();
        l.setEnabled(false);
        List<String> xTime = new ArrayList<>();
        for(int i = 0;i< list.size();i++){
            xTime.add(list.get(i).getTime());
        }
        setX(xTime);
        setY();
    }

    /**
     * The formatter turns the float axis value back into a list index, and values outside 0 to
     * size-1 get an empty label. For an in-range value the time string is split on '-' and its
     * second part is shown with 月 appended, so every time must contain a dash or split[1] throws
     * ArrayIndexOutOfBoundsException.
     */
    private void setX(final List<String> xTimes) {
        XAxis x = chart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setTextColor(getResources().getColor(R.color.color_666));
        x.setDrawAxisLine(false);
        x.setDrawGridLines(false);
        x.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if(value>=0&&value<xTimes.size()){
                    String s = xTimes.get((int) value);
                    String[] split = s.split("-");
                    return split[1]+"月";
                }else{
                    return "";
                }

            }
        });
    }

    /**
     * The left axis has a fixed 0–180 range with six labels and dashed grid lines, and the right
     * axis is disabled so only one scale shows; points above 180 fall outside the fixed range.
     */
    private void setY() {
        YAxis y = chart.getAxisLeft();
        y.setDrawAxisLine(false);
        y.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        y.setDrawGridLines(true);
        y.setTextColor(getResources().getColor(R.color.color_666));
        y.setTextSize(12);
        y.setAxisMaximum(180f);
        y.setAxisMinimum(0f);
        y.setLabelCount(6);
        y.enableGridDashedLine(10f, 10f, 0f);
        y.setValueFormatter(new CustomYValueFormatter());
        YAxis yAxis = chart.getAxisRight();
        yAxis.setEnabled(false);
    }

    /**
     * Builds one entry per item: x is the list index, y is the item's value converted to a float,
     * and the item itself is attached as entry data. Example: values 30, 60 and 95 become points
     * (0,30), (1,60) and (2,95).
     */
    private void setLineChartData(List<RehabilitateDetailBean.ResultDataBean.MeasuresBean.DataBean> beanList) {
        ArrayList<Entry> dataEntries = new ArrayList<>();
        for ( int i = 0; i < beanList.size(); i++) {
            Entry entry = new Entry();
            entry.setData(beanList.get(i));
            entry.setX(i);
            entry.setY(new Float(beanList.get(i).getValue()));
            dataEntries.add(entry);
        }
        LineDataSet set;
        // create a dataset and give it a type
        set = new LineDataSet(dataEntries, "角度");
        set.setDrawIcons(false);
        set.enableDashedHighlightLine(10f, 5f, 0f);
        set.setHighlightLineWidth(1f);
        set.setDrawFilled(true);
        // The line is transparent, so only the filled area, the circles and the value labels are
        // visible.
        set.setColor(Color.TRANSPARENT);
        set.setLineWidth(1f);
        set.setDrawCircles(true);
        set.setDrawValues(true);
        set.setCircleColor(Color.parseColor(getResources().getString(R.color.main_bottom_text_s)));
        set.setCircleRadius(3f);
        set.setValueTextColor(Color.parseColor(getResources().getString(R.color.main_bottom_text_s)));
        set.setValueTextSize(10);
        // The fill runs down to the left axis minimum, which setY fixes at 0.
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return chart.getAxisLeft().getAxisMinimum();
            }
        });
        set.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Point labels are rounded to whole degrees; for example, 92.6 shows as 93°.
                return Math.round(value)+"°";
            }
        });

        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_yellow);
            set.setFillDrawable(drawable);
        } else {
            set.setFillColor(Color.BLACK);
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set); // add the data sets
        // create a data object with the data sets
        LineData data = new LineData(dataSets);
        // Setting data does not redraw the chart, so each caller invalidates the chart afterwards.
        chart.setData(data);
    }

    /**
     * A non-empty score shows the card with its three result lines; an empty score shows the
     * no-data text instead, which also disables the card click. With a null koos nothing is
     * touched, so the card keeps the previous part's contents.
     */
    private void  setKoosData(){
        RehabilitateDetailBean.ResultDataBean.KoosBean koos = detailBean.getResult_data().getKoos();
        if(koos!=null){
            koos_name.setText(koos.getName());
            if(!TextUtils.isEmpty(koos.getScaleScore())){
                koos_info_ly.setVisibility(View.VISIBLE);
                koos_no_data.setVisibility(View.GONE);
                koos_score.setText(koos.getScaleScore());
                result1.setText(koos.getResult1());
                result2.setText(koos.getResult2());
                result3.setText(koos.getResult3());
            }else{
                koos_info_ly.setVisibility(View.GONE);
                koos_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The first task bean feeds the left pager and every later bean feeds the right one. New
     * adapters and dots are installed only when at least one task bean exists.
     */
    private void setTaskData(){
        List<RehabilitateDetailBean.ResultDataBean.TaskBean> taskBeans = detailBean.getResult_data().getTask();
        if(taskBeans.size()!=0){
            progress_empty_ly.setVisibility(View.GONE);
            for(int j = 0;j<taskBeans.size();j++){
                List<RehabilitateDetailBean.ResultDataBean.TaskBean.DataBean> dataBeans = taskBeans.get(j).getData();
                // 每页最多4条，超出时分页
                if(dataBeans.size()>4){
                    // Util.split groups the items by 4, and each group becomes one fragment page,
                    // matching the four-per-page limit stated above.
                    Collection<List<RehabilitateDetailBean.ResultDataBean.TaskBean.DataBean>> partition = Util.split(dataBeans, 4);
                    List<List<RehabilitateDetailBean.ResultDataBean.TaskBean.DataBean>> list = new ArrayList(partition);
                    for (int i = 0;i < list.size();i++){
                        List<RehabilitateDetailBean.ResultDataBean.TaskBean.DataBean> dataBeanList = list.get(i);
                        if(j == 0){
                            WeekTaskFragment fragment = WeekTaskFragment.newInstance("完成率");
                            fragment.setList(dataBeanList);
                            mLeftList.add(fragment);
                        }else{
                            WeekTaskFragment fragment = WeekTaskFragment.newInstance("达标率");
                            fragment.setList(dataBeanList);
                            mRightList.add(fragment);
                        }
                    }
                }else{
                    if(j == 0){
                        WeekTaskFragment fragment = WeekTaskFragment.newInstance("完成率");
                        fragment.setList(dataBeans);
                        mLeftList.add(fragment);
                    }else{
                        WeekTaskFragment fragment = WeekTaskFragment.newInstance("达标率");
                        fragment.setList(dataBeans);
                        mRightList.add(fragment);
                    }
                }
            }

            // New adapters are created on each refill, and the pagerAdapter field ends up
            // referencing the right pager's adapter.
            pagerAdapter = new MyFragmentPagerAdapter(this,mLeftList);
            left_pager.setAdapter(pagerAdapter);

            pagerAdapter = new MyFragmentPagerAdapter(this,mRightList);
            right_pager.setAdapter(pagerAdapter);

            // Dots are added after the lists are final, so each pager gets exactly one dot per
            // page.
            insertLeftPoint();
            insertRightPoint();
        }else{
            // With no task beans both pager containers are hidden, and the old adapters stay
            // attached.
            progress_empty_ly.setVisibility(View.VISIBLE);
            left_pager_ly.setVisibility(View.GONE);
            right_pager_ly.setVisibility(View.GONE);
        }
    }

    /**
     * 设置ViewPager的初始indicator位置
     */
    private void insertLeftPoint() {
        // Adds one 20×20 px dot per page, spaced by a 20 px left margin; the first dot is selected
        // to match the pager's initial page.
        for (int i = 0; i < mLeftList.size(); i++) {
            // new一个点
            View point = new View(this);
            // 设置点的宽度和高度
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            // 设置左边距
            layoutParams.leftMargin = 20;
            if (i == 0) {
                // 第一个点为选中状态
                point.setBackground(getResources().getDrawable(R.drawable.indicator_point_selected));
            } else {
                // 其他点为未选中状态
                point.setBackground(getResources().getDrawable(R.drawable.indicator_point_unselected));
            }
            // 设置点的LayoutParams
            point.setLayoutParams(layoutParams);
            // 将点加入到左边的一个LinearLayout中
            left_fragment_indicator.addView(point);
        }
    }

    /**
     * 设置ViewPager的初始indicator位置
     */
    private void insertRightPoint() {
        for (int i = 0; i < mRightList.size(); i++) {
            // new一个点
            View point = new View(this);
            // 设置点的宽度和高度
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            // 设置左边距
            layoutParams.leftMargin = 20;
            if (i == 0) {
                // 第一个点为选中状态
                point.setBackground(getResources().getDrawable(R.drawable.indicator_point_selected));
            } else {
                // 其他点为未选中状态
                point.setBackground(getResources().getDrawable(R.drawable.indicator_point_unselected));
            }
            // 设置点的LayoutParams
            point.setLayoutParams(layoutParams);
            // 将点加入到右边的一个LinearLayout中
            right_fragment_indicator.addView(point);
        }
    }

    /**
     * Selects the dot at the given position and clears the rest; a position outside the dot range
     * leaves every dot unselected.
     */
    private void setSelectLeftPoint(int position) {
        // 选中的点设为选中背景，其余设为未选中背景
        for (int i = 0; i < left_fragment_indicator.getChildCount(); i++) {
            View point = left_fragment_indicator.getChildAt(i);
            if (i == position) {
                point.setBackgroundResource(R.drawable.indicator_point_selected);
            } else {
                point.setBackgroundResource(R.drawable.indicator_point_unselected);
            }
        }
    }

    private void setSelectRightPoint(int position) {
        // 选中的点设为选中背景，其余设为未选中背景
        for (int i = 0; i < right_fragment_indicator.getChildCount(); i++) {
            View point = right_fragment_indicator.getChildAt(i);
            if (i == position) {
                point.setBackgroundResource(R.drawable.indicator_point_selected);
            } else {
                point.setBackgroundResource(R.drawable.indicator_point_unselected);
            }
        }
    }

    /**
     * A null vas shows the empty state. A vas with a created date hides the empty state and moves
     * the bar to its score. A vas without a date shows the empty state and also hides the arrow.
     */
    private void setVasData(){
        RehabilitateDetailBean.ResultDataBean.VasBean vas = detailBean.getResult_data().getVas();
        if(vas!=null){
            //隐藏空态页面
            vas_empty_ly.setVisibility(View.GONE);
            seekly.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(vas.getCreatedDate())){
                vas_empty_ly.setVisibility(View.GONE);
                gradeLy_arr.setVisibility(View.VISIBLE);
                seekly.setVisibility(View.VISIBLE);
                String scaleScore = vas.getScaleScore();
                // scaleScore must be a decimal integer, because parseInt throws otherwise.
                // setProgress calls onProgressChanged only when the value actually changes, and
                // that callback draws the caption, face and label colours.
                int grade = Integer.parseInt(scaleScore);
                seek_bar.setProgress(grade);
            }else{
                vas_empty_ly.setVisibility(View.VISIBLE);
                gradeLy_arr.setVisibility(View.GONE);
                seekly.setVisibility(View.GONE);
            }
        }else{
            //显示空态页面，隐藏拖动条
            vas_empty_ly.setVisibility(View.VISIBLE);
            seekly.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(int code, String msg) {
        // A failure from either request only shows the message.
        showErrorMsg(msg);
    }

    @Override
    public void finishedLoad() {
    }

    /**
     * A linear search that compares text with each plan's body part using equals and returns the
     * first matching index, or -1 when nothing matches or the list is empty; text must not be
     * null. Example: for parts A, B and C, the text B returns 1.
     */
    public static int getListIndex(List<RehabilitatePlanBean.ResultDataBean.DataBean> list, String text){
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i).getBodypart();
            if (text.equals(s)) {
                index = i;
                break;
            }
        }
        return index;
    }

}
