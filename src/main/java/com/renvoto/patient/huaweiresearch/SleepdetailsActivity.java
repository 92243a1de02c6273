/*
 * Shows one day's sleep breakdown and lets the user step to the previous or next day. onCreate
 * reads the day from the "date" intent extra as a millisecond time, loads all statistic and sample
 * records, and wires the views and pie chart. setView then fills the screen for the day string
 * cuDate: it matches statistic records whose wake-up time falls on that day, queries the samples
 * whose endTimeStr equals it, and counts the stage codes in each sample's status string to get
 * durations and shares. The arrow handlers move cuDate, clear every field with initData and then
 * call setView again.
 */
package com.renvoto.patient.huaweiresearch;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.renvoto.patient.R;
import com.renvoto.patient.huaweiresearch.litebeans.SleepHistoryAlgSampleData;
import com.renvoto.patient.huaweiresearch.litebeans.SleepHistoryAlgStatisticData;
import com.renvoto.patient.utils.CalculateProportionUtil;
import com.renvoto.patient.utils.DateUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class SleepdetailsActivity extends AppCompatActivity implements OnChartValueSelectedListener {
    private BaseTitleBar titleBar;
    private NestedScrollView scroll_view;
    private TextView noDateTv;
    private List<SleepHistoryAlgStatisticData> sleepHistoryAlgStatisticDatas;
    private List<SleepHistoryAlgSampleData> sleepHistoryAlgSampleDatas;
    private RelativeLayout leftLv;
    private TextView date;
    private long intentEndtime;
    private RelativeLayout rightLv;
    private TextView hour,min,fallAsleepTimeTv,wakeUpTimeTv,take_a_nap;
    private TextView deepSleepTimeTv,lightSleepTimeTv,dreamTimeTv,nightSleepTimeTv,nightSleepTimeStausTv,sleepScoreTv,sleepScoreStausTv;
    private TextView deepSleepPercentageTv,deepSleepPercentageStausTv;
    private TextView lightSleepPercentageTv,lightSleepPercentageStausTv;
    private TextView dreamSleepPercentageTv,dreamSleepPercentageStausTv;
    /**
     * Whole-number percentages for deep, light and REM sleep. They are fields so that setView can
     * pass them to the pie chart after its loops, and initData resets them to 0 between days.
     */
    private int deepSleepPe,lightSleepPe,dreamSleepPe;
    private String  deepSleepPercentage,lightSleepPercentage,dreamPercentage;
    private PieChart pieChart;
    /**
     * Day key in the form yyyy年MM月dd日. It is compared with formatted wake-up times and used as the
     * endTimeStr query value, so it must match that format exactly.
     */
    private String cuDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleepdetails);
        Util.setWindowStatusBarColor(this, R.color.main_bottom_text_s);
        titleBar = findViewById(R.id.base_actionar);
        titleBar.setTitleName("睡眠");
        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, R.mipmap.top_back);
        // Defaults to 0 when the extra is missing, which initView uses to skip setting the day.
        intentEndtime=getIntent().getLongExtra("date",0);
        sleepHistoryAlgStatisticDatas= LitePal.findAll(SleepHistoryAlgStatisticData.class);
        sleepHistoryAlgSampleDatas=LitePal.findAll(SleepHistoryAlgSampleData.class);
        initView();
        setOnclick();
        setView();
    }

    private void initView() {
        scroll_view=findViewById(R.id.scroll_view);
        noDateTv=findViewById(R.id.noDateTv);
        leftLv=findViewById(R.id.leftLv);
        date=findViewById(R.id.date);
        rightLv=findViewById(R.id.rightLv);
        // Without a date extra, cuDate stays null and the date label keeps its layout text.
        if(intentEndtime!=0){
            cuDate= DateUtil.getDateToString(intentEndtime,"yyyy年MM月dd日");
            date.setText(cuDate);
        }
        hour=findViewById(R.id.hour);
        min=findViewById(R.id.min);
        fallAsleepTimeTv=findViewById(R.id.fallAsleepTimeTv);
        wakeUpTimeTv=findViewById(R.id.wakeUpTimeTv);
        take_a_nap=findViewById(R.id.take_a_nap);
        deepSleepTimeTv=findViewById(R.id.deepSleepTimeTv);
        lightSleepTimeTv=findViewById(R.id.lightSleepTimeTv);
        dreamTimeTv=findViewById(R.id.dreamTimeTv);
        nightSleepTimeTv=findViewById(R.id.nightSleepTimeTv);
        nightSleepTimeStausTv=findViewById(R.id.nightSleepTimeStausTv);
        deepSleepPercentageTv=findViewById(R.id.deepSleepPercentageTv);
        deepSleepPercentageStausTv=findViewById(R.id.deepSleepPercentageStausTv);
        lightSleepPercentageTv=findViewById(R.id.lightSleepPercentageTv);
        lightSleepPercentageStausTv=findViewById(R.id.lightSleepPercentageStausTv);
        dreamSleepPercentageTv=findViewById(R.id.dreamSleepPercentageTv);
        dreamSleepPercentageStausTv=findViewById(R.id.dreamSleepPercentageStausTv);
        sleepScoreTv=findViewById(R.id.sleepScoreTv);
        sleepScoreStausTv=findViewById(R.id.sleepScoreStausTv);
        pieChart=findViewById(R.id.chart1);
        // Stage values are plotted as given rather than as percent text. Entry labels, values and
        // the legend are hidden, so slices show proportions by color only.
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);//设置PieChart内部圆是否显示
        pieChart.setHoleRadius(66f);//设置半径
        pieChart.setHoleColor(Color.WHITE);//设置内部圆颜色
        pieChart.setTransparentCircleColor(Color.WHITE);//设置半透明圆环的颜色
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);//设置是否显示文字
        pieChart.setDrawEntryLabels(false);
        pieChart.setCenterText("睡眠\n比例");
        pieChart.setCenterTextSize(12);
        pieChart.setCenterTextColor(getResources().getColor(R.color.color_666));
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.getLegend().setEnabled(false);
        // This activity is its own selection listener, and both callbacks are empty, so tapping a
        // slice only highlights it.
        pieChart.setOnChartValueSelectedListener(this);
    }

    private void setOnclick() {
        leftLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is hidden first so that setView decides afresh. It becomes visible
                // again only if a statistic record or some nap time is found for the new day;
                // otherwise the no-data text shows.
                scroll_view.setVisibility(View.GONE);
                // The new day is derived from the label text, so the label must already hold a
                // yyyy年MM月dd日 string before an arrow is tapped.
                String lastDayDate=DateUtil.getLastDayDate(date.getText().toString());
                date.setText(lastDayDate);
                cuDate=lastDayDate;
                // initData must run before setView, because setView only writes the stages present
                // on the new day. Without the reset, the previous day's values would stay on
                // screen.
                initData();
                setView();
            }
        });
        rightLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scroll_view.setVisibility(View.GONE);
                String nextDayDate=DateUtil.getNextDayDate(date.getText().toString());
                date.setText(nextDayDate);
                cuDate=nextDayDate;
                initData();
                setView();
            }
        });
    }

    /**
     * Fills every view for cuDate from the records loaded in onCreate, plus a database query for
     * that day's samples. It also sets the visibility of the content and the no-data text, and
     * ends by redrawing the pie chart.
     */
    private void setView() {
        long napTime = 0;
        for(int i=0;i<sleepHistoryAlgStatisticDatas.size();i++){
            long endT=sleepHistoryAlgStatisticDatas.get(i).getWakeUpTime();//醒来时间
            String endTStr= DateUtil.getDateToString(endT,"yyyy年MM月dd日");
            // Formatting the wake-up time with the same pattern as cuDate lets a string comparison
            // select the records that woke on that day. If several match, the last one's values
            // win.
            if(endTStr.equals(cuDate)){
                scroll_view.setVisibility(View.VISIBLE);

                long fallInto_sleepT=sleepHistoryAlgStatisticDatas.get(i).getFallAsleepTime();//入睡时间

                long wake_up_t=sleepHistoryAlgStatisticDatas.get(i).getWakeUpTime();//醒来时间

                String fallInto_sleep_tStr=DateUtil.getDateToString(fallInto_sleepT,"HH:mm");

                String wakeUp_tStr=DateUtil.getDateToString(wake_up_t,"HH:mm");

                fallAsleepTimeTv.setText("入睡时间："+fallInto_sleep_tStr);

                wakeUpTimeTv.setText("醒来时间："+wakeUp_tStr);

                // Night sleep is the span from falling asleep to waking, with the later time
                // passed first.
                long state= DateUtil.timeMillisecond(wake_up_t,fallInto_sleepT);//总时间

                // Samples are matched by their stored endTimeStr column, not by a time range.
                List<SleepHistoryAlgSampleData> sleepHistoryAlgSampleDatas2=LitePal.where("endTimeStr = ?",cuDate).find(SleepHistoryAlgSampleData.class);

                if(sleepHistoryAlgSampleDatas2.size()>0){
                    // Each sample overwrites the stage texts and shares, so with several samples
                    // the last one containing a given code decides that stage.
                    for(int j=0;j<sleepHistoryAlgSampleDatas2.size();j++){
                        //小睡时间
                        if(sleepHistoryAlgSampleDatas2.get(j).getStatus().contains("5")){
                            napTime+=DateUtil.timeMillisecond(sleepHistoryAlgSampleDatas2.get(j).getEndTime(),sleepHistoryAlgSampleDatas2.get(j).getStartTime());
                        }

                        // Status is a string of stage codes. The count of a code gives the
                        // duration text through getMinChangeHour, and its share is the count over
                        // Status.length(). For example, 120 "1"s in a 480-character status give a
                        // light-sleep share of 120/480, which is 25.
                        String Status=sleepHistoryAlgSampleDatas2.get(j).getStatus();//匹配字符串是否包含1/2/3

                        if (Status.contains("1")) {

                            int countStr= Util.findStrCount(Status, "1", 0);//1个数

                            String proportionStr=DateUtil.getMinChangeHour(countStr);

                            lightSleepTimeTv.setText(proportionStr);

                            lightSleepPercentage= CalculateProportionUtil.proportionInt(countStr,Status.length());

                            lightSleepPercentageTv.setText("浅睡比例 "+ lightSleepPercentage);

                            // The share string is read as an integer followed by "%". Stripping
                            // the "%" lets the thresholds below compare numbers.
                            lightSleepPe = Integer.parseInt(lightSleepPercentage.replaceAll("%", ""));

                            // A light-sleep share of 54 reads as normal, while 55 or more reads as
                            // high.
                            if( lightSleepPe <55){
                                lightSleepPercentageStausTv.setText("正常");
                            }else{
                                lightSleepPercentageStausTv.setText("偏高");
                            }

                        }

                        if (Status.contains("2")) {

                            int countStr= Util.findStrCount(Status, "2", 0);//2个数

                            String proportionStr=DateUtil.getMinChangeHour(countStr);

                            dreamTimeTv.setText(proportionStr);

                            dreamPercentage= CalculateProportionUtil.proportionInt(countStr,Status.length());

                            dreamSleepPercentageTv.setText("快速眼动比例 "+dreamPercentage);

                            dreamSleepPe = Integer.parseInt(dreamPercentage.replaceAll("%", ""));

                            // A REM share from 10 to 30 inclusive reads as normal.
                            if( dreamSleepPe <10){
                                dreamSleepPercentageStausTv.setText("偏低");
                            }else if(dreamSleepPe >30){
                                dreamSleepPercentageStausTv.setText("偏高");
                            }else{
                                dreamSleepPercentageStausTv.setText("正常");
                            }

                        }

                        if (Status.contains("3")) {

                            int countStr= Util.findStrCount(Status, "3", 0);//3个数

                            String proportionStr=DateUtil.getMinChangeHour(countStr);

                            deepSleepTimeTv.setText(proportionStr);

                            deepSleepPercentage= CalculateProportionUtil.proportionInt(countStr,Status.length());

                            deepSleepPercentageTv.setText("深睡比例 "+deepSleepPercentage);

                            deepSleepPe = Integer.parseInt(deepSleepPercentage.replaceAll("%", ""));

                            // A deep-sleep share from 20 to 60 inclusive reads as normal.
                            if( deepSleepPe <20){
                                deepSleepPercentageStausTv.setText("偏低");
                            }else if(deepSleepPe >60){
                                deepSleepPercentageStausTv.setText("偏高");
                            }else{
                                deepSleepPercentageStausTv.setText("正常");
                            }

                        }

                    }
                    // The headline hours and minutes are night sleep plus the naps counted in this
                    // loop. They are updated only when the day has samples.
                    String endTS=DateUtil.timeDifference(state+napTime);
                    // timeDifference's result is split on ":", with index 0 used as hours and
                    // index 1 as minutes.
                    String name[]=endTS.split(":");
                    hour.setText(name[0]);
                    min.setText(name[1]);
                }

                // This line counts night sleep alone, without naps.
                String endTS=DateUtil.timeDifference(state);
                String name[]=endTS.split(":");
                //夜间睡眠
                nightSleepTimeTv.setText("夜间睡眠 "+name[0]+"小时"+name[1]+"分");

                // Only whole hours are compared, so 5h59 reads as low and 10h59 still reads as
                // normal.
                if(Integer.parseInt(name[0])<6){
                    nightSleepTimeStausTv.setText("偏低");
                }else if(Integer.parseInt(name[0])>10){
                    nightSleepTimeStausTv.setText("偏高");
                }else{
                    nightSleepTimeStausTv.setText("正常");
                }

            }
        }

        //按日期累计零星小睡时间
        List<SleepHistoryAlgSampleData> sleepHistoryAlgSampleDatas2=LitePal.where("endTimeStr = ?",cuDate).find(SleepHistoryAlgSampleData.class);
        // This also runs when no statistic record matched, so a day with only naps still collects
        // nap time. It counts the day's naps afresh, so those the loop above added are not counted
        // twice.
        napTime = 0;
        if(sleepHistoryAlgSampleDatas2.size()>0){
            for(int j=0;j<sleepHistoryAlgSampleDatas2.size();j++){
                //小睡时间
                if(sleepHistoryAlgSampleDatas2.get(j).getStatus().contains("5")){
                    napTime+=DateUtil.timeMillisecond(sleepHistoryAlgSampleDatas2.get(j).getEndTime(),sleepHistoryAlgSampleDatas2.get(j).getStartTime());
                }

            }
        }

        // Nap time alone is enough for the day to count as having data.
        if(napTime!=0){
            scroll_view.setVisibility(View.VISIBLE);
        }
        take_a_nap.setText("零星小睡："+DateUtil.getDateByMS(napTime));

        // The no-data text shows exactly when nothing above made the content visible for this day.
        if(scroll_view.getVisibility()==View.GONE){
            noDateTv.setVisibility(View.VISIBLE);
        }else{
            noDateTv.setVisibility(View.GONE);
        }

        // The order deep, light, REM must match the labels and colors in setPieData. initData clears
        // these fields between days, so a stage missing from the day counts as 0.
        List<Integer> porportion=new ArrayList<>();
        porportion.add(deepSleepPe);
        porportion.add(lightSleepPe);
        porportion.add(dreamSleepPe);
        setPieData(porportion);
    }

    /**
     * Restores every field and text to its zero or default state before another day is drawn. It
     * must precede setView, which only overwrites what the new day provides.
     */
    private void initData(){
        deepSleepPe=0;
        lightSleepPe=0;
        dreamSleepPe=0;
        hour.setText("0");
        min.setText("0");
        fallAsleepTimeTv.setText("入睡时间："+"00:00");
        wakeUpTimeTv.setText("醒来时间："+"00:00");
        take_a_nap.setText("零星小睡："+"00:00");
        deepSleepTimeTv.setText("00小时00分钟");
        lightSleepTimeTv.setText("00小时00分钟");
        dreamTimeTv.setText("00小时00分钟");
        nightSleepTimeTv.setText("夜间睡眠 "+"0小时00分");
        deepSleepPercentageTv.setText("深睡比例 "+"0%");
        lightSleepPercentageTv.setText("浅睡比例 "+"0%");
        dreamSleepPercentageTv.setText("快速眼动比例 "+"0%");
        // The sleep score text is fixed here, and this class never computes it.
        sleepScoreTv.setText("睡眠得分 "+"80分");
        nightSleepTimeStausTv.setText("正常");
        deepSleepPercentageStausTv.setText("正常");
        lightSleepPercentageStausTv.setText("正常");
        dreamSleepPercentageStausTv.setText("正常");
        sleepScoreStausTv.setText("正常");
    }

    /**
     * Builds one slice per value, labeled by index as deep, light and REM, with the three colors
     * applied in the same order. The caller must pass the values in that order.
     */
    private void setPieData(List<Integer> porportion) {
        String labels[] = { "深睡", "浅睡", "快速眼动" };
        ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();
        List<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#673BB7"));
        colors.add(Color.parseColor("#9c28B1"));
        colors.add(Color.parseColor("#FE5722"));
        // 设置data
        for(int i=0;i<porportion.size();i++){
            // The modulo keeps the label index in range if more than three values are ever passed.
            yvalues.add(new PieEntry(porportion.get(i), labels[i % labels.length]));
        }

        // The data set label is never shown because the legend is disabled in initView.
        PieDataSet dataSet = new PieDataSet(yvalues, "Election Results");
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(2f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);
        // 执行动画
        pieChart.animateY(1000, Easing.EaseInOutQuad);
        // update（重新绘制）
        pieChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {

    }
}
