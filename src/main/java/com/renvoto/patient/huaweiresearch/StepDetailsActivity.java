/*
 * Shows one day's step or calorie records as a 48-slot half-hour bar chart, with arrows to change
 * the day and a seek bar to move between slots. onCreate reads the "type" extra and loads every
 * matching SampleHistoryPoint row from LitePal once into historyDatas, then opens on the day of
 * the last row. initChart configures the chart, and setData filters the rows for cuDate and sums
 * each half-hour slot on a background thread before posting the bars to the UI thread. Picking a
 * bar fills the detail panel and moves the seek bar, and moving the seek bar highlights a bar.
 * loadSeq links each background load to the latest request, and onDestroy trims stored rows for
 * one day once more than ten days are present.
 */
package com.renvoto.patient.huaweiresearch;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.renvoto.patient.R;
import com.renvoto.patient.huaweiresearch.litebeans.SampleHistoryPoint;
import com.renvoto.patient.huaweiresearch.litebeans.TimeQuantumBean;
import com.renvoto.patient.utils.DateUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Implements the chart selection listener so that taps on bars, and highlights set from code,
 * arrive in onValueSelected.
 */
public class StepDetailsActivity extends AppCompatActivity implements OnChartValueSelectedListener {
    private BaseTitleBar titleBar;

    private RelativeLayout leftLv,rightLv;
    private TextView date,timeQuantumTv,timeQuantumVaule,typeTag,step_number,kcal_number;
    private LinearLayout showLy,step_ly,kcal_ly;
    private SeekBar seek_bar;
    /**
     * Holds 49 axis labels for x positions 0 to 48, filled in onCreate. The x-axis formatter reads
     * it by index.
     */
    List<String> xTimes = new ArrayList<>();
    private BarChart barChart;
    /**
     * Raw total of the shown day's values. The UI-thread callback in setData sets it, and the day
     * arrows reset it to 0.
     */
    private int allNum;
    /**
     * Bumped by every setData call. A background result is applied only if its captured number
     * still equals this field, so a quick run of day changes shows only the last day's data.
     */
    private int loadSeq;
    private  ProgressDialog progressDialog;
    private TextView noDateTv;
    /**
     * Loaded once in onCreate and not reloaded when the day changes. Every day switch filters this
     * same list.
     */
    private List<SampleHistoryPoint> historyDatas;
    /**
     * Day string compared for equality with getStartTimeStr(). It stays null when no rows exist.
     */
    private String cuDate;
    private String cuType;
    /**
     * Distinct start days in first-seen order, collected during setData and used by onDestroy.
     */
    private List<String> dateList = new ArrayList<>();
   /**
    * 48 half-hour slots, where index i is bar x = i. setData splits each slot on "-" into a start
    * time and an end time.
    */
   private String[] timeQuantums = new String[]{"00:00-00:29","00:30-00:59","01:00-01:29","01:30-01:59","02:00-02:29",
           "02:30-02:59","03:00-03:29","03:30-03:59","04:00-04:29","04:30-04:59","05:00-05:29",
           "05:30-05:59","06:00-06:29","06:30-06:59","07:00-07:29","07:30-07:59","08:00-08:29",
           "08:30-08:59","09:00-09:29","09:30-09:59","10:00-10:29","10:30-10:59","11:00-11:29",
           "11:30-11:59","12:00-12:29","12:30-12:59","13:00-13:29","13:30-13:59","14:00-14:29",
           "14:30-14:59","15:00-15:29","15:30-15:59","16:00-16:29","16:30-16:59","17:00-17:29",
           "17:30-17:59","18:00-18:29","18:30-18:59","19:00-19:29","19:30-19:59","20:00-20:29",
           "20:30-20:59","21:00-21:29","21:30-21:59","22:00-22:29","22:30-22:59","23:00-23:29",
           "23:30-23:59"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_details);
        Util.setWindowStatusBarColor(this, R.color.main_bottom_text_s);
        // The code compares this extra with "step" here but with "kcal" in setData, so callers
        // should pass one of those two. A missing extra makes equals throw.
        cuType = getIntent().getStringExtra("type");
        titleBar = findViewById(R.id.base_actionar);
        if(cuType.equals("step")){
            titleBar.setTitleName("步数");
        }else{
            titleBar.setTitleName("热量");
        }

        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);
        leftLv = findViewById(R.id.leftLv);
        rightLv = findViewById(R.id.rightLv);
        date = findViewById(R.id.date);
        showLy = findViewById(R.id.showLy);
        timeQuantumTv = findViewById(R.id.timeQuantumTv);
        timeQuantumVaule = findViewById(R.id.timeQuantumVaule);
        step_ly = findViewById(R.id.step_ly);
        step_number = findViewById(R.id.step_number);
        kcal_ly = findViewById(R.id.kcal_ly);

        kcal_number = findViewById(R.id.kcal_number);
        seek_bar = findViewById(R.id.seek_bar);
        typeTag = findViewById(R.id.typeTag);
        noDateTv = findViewById(R.id.noDateTv);
        if(cuType.equals("step")){
            step_ly.setVisibility(View.VISIBLE);
            kcal_ly.setVisibility(View.GONE);
            typeTag.setText("步");
            // Rows with type "1" hold steps and rows with type "2" hold calories.
            historyDatas = LitePal.where("type = ?","1").find(SampleHistoryPoint.class);
        }else{
            step_ly.setVisibility(View.GONE);
            kcal_ly.setVisibility(View.VISIBLE);
            typeTag.setText("千卡");
            historyDatas = LitePal.where("type = ?","2").find(SampleHistoryPoint.class);
        }
        if(historyDatas.size()>0){
             // The opening day is the start day of the last row in the order LitePal returns.
             cuDate = historyDatas.get(historyDatas.size()-1).getStartTimeStr();
        }
        if(!TextUtils.isEmpty(cuDate)){
            date.setText(cuDate);
        }


        leftLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the slot panel until the new day's load highlights slot 0 again.
                showLy.setVisibility(View.GONE);
                // setData sets allNum again once the new day's slots are summed.
                allNum = 0;
                // Steps back one day from the shown text, so that text must use the same format as
                // getStartTimeStr().
                String day = DateUtil.getLastDayDate(date.getText().toString());
                cuDate = day;
                date.setText(day);
                setData();
            }
        });

        rightLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLy.setVisibility(View.GONE);
                allNum = 0;
                String day = DateUtil.getNextDayDate(date.getText().toString());
                cuDate = day;
                date.setText(day);
                setData();
            }
        });

        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The seek bar can move before any data is set, hence both null checks.
                // highlightValue(i, 0) selects bar x = i in the only data set, which also calls
                // onValueSelected.
                if (barChart != null) {
                    if (barChart.getData() != null) {
                        // 设置高亮
                        barChart.highlightValue(i, 0);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // 48 slot starts plus a closing "23:59", giving 49 labels for axis positions 0 to 48.
        xTimes.add("00:00");
        xTimes.add("00:30");
        xTimes.add("01:00");
        xTimes.add("01:30");
        xTimes.add("02:00");
        xTimes.add("02:30");
        xTimes.add("03:00");
        xTimes.add("03:30");
        xTimes.add("04:00");
        xTimes.add("04:30");
        xTimes.add("05:00");
        xTimes.add("05:30");
        xTimes.add("06:00");
        xTimes.add("06:30");
        xTimes.add("07:00");
        xTimes.add("07:30");
        xTimes.add("08:00");
        xTimes.add("08:30");
        xTimes.add("09:00");
        xTimes.add("09:30");
        xTimes.add("10:00");
        xTimes.add("10:30");
        xTimes.add("11:00");
        xTimes.add("11:30");
        xTimes.add("12:00");
        xTimes.add("12:30");
        xTimes.add("13:00");
        xTimes.add("13:30");
        xTimes.add("14:00");
        xTimes.add("14:30");
        xTimes.add("15:00");
        xTimes.add("15:30");
        xTimes.add("16:00");
        xTimes.add("16:30");
        xTimes.add("17:00");
        xTimes.add("17:30");
        xTimes.add("18:00");
        xTimes.add("18:30");
        xTimes.add("19:00");
        xTimes.add("19:30");
        xTimes.add("20:00");
        xTimes.add("20:30");
        xTimes.add("21:00");
        xTimes.add("21:30");
        xTimes.add("22:00");
        xTimes.add("22:30");
        xTimes.add("23:00");
        xTimes.add("23:30");
        xTimes.add("23:59");
        initChart();
        setData();
    }
    private void initChart() {
        barChart = (BarChart) findViewById(R.id.barChart);

        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(false);
        //设置点击事件
        barChart.setOnChartValueSelectedListener(this);
        //隐藏图例
        Legend l = barChart.getLegend();
        l.setEnabled(false);
        //define x axis
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        //控制数值显示 true 时labelCount=5 且强制分割成5个
        xAxis.setLabelCount(5,true);
        xAxis.setAxisMaximum(48f);
        xAxis.setAxisMinimum(0f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // 防止数值越界
                if (value >= 0) {
                    // The cast truncates the float. The axis range set above keeps the index
                    // within 0 to 48.
                    return xTimes.get((int) value);
                }else{
                    return "";
                }
            }
        });
        //define left axis
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setEnabled(false);
        //define right axis
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(true);
        // Dashes are 10 px on and 10 px off, with phase 0.
        rightAxis.enableGridDashedLine(10f,10f,0f);
    }

    private void setData(){
        // Captured before any work, so the result can be checked against the latest call later.
        final int seq = ++loadSeq;
        showProgressBar("加载中...");
        // A maximum of 47 makes each progress value equal a bar index.
        seek_bar.setMax(timeQuantums.length - 1);
        seek_bar.setProgress(0);
        List<SampleHistoryPoint> chartDatas = new ArrayList<>();
        for(SampleHistoryPoint point:historyDatas){
            if(point.getStartTimeStr().equals(cuDate)){
                chartDatas.add(point);
            }
            // Adds every day seen across all rows, not just the shown one.
            if (!dateList.contains(point.getStartTimeStr())){
                dateList.add(point.getStartTimeStr());
            }

        }
        // Returns before starting a thread when the day has no rows. Because loadSeq was already
        // bumped, any earlier load still running is dropped when it ends.
        if(chartDatas.size()<=0){
            disMissDialog();
            noDateTv.setVisibility(View.VISIBLE);
            showLy.setVisibility(View.GONE);
            return;
        }
        noDateTv.setVisibility(View.GONE);
        // Filled on the worker thread and read on the UI thread only after runOnUiThread posts the
        // callback.
        final ArrayList<BarEntry> values = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int sum = 0;
                // Each of the 48 slots scans all of the day's points, so the work is 48 times the
                // point count.
                for(int i = 0;i<timeQuantums.length;i++){
                    int  allValue=0;
                    for(SampleHistoryPoint point:chartDatas){
                        // The timestamp is multiplied by 1000 to turn seconds into milliseconds
                        // before formatting it as HH:mm.
                        String date = point.getTimeStamp() * 1000L + "";
                        String hhmm = DateUtil.getDateToString(Long.parseLong(date), "HH:mm");
                        String[] str = timeQuantums[i].split("-");
                        SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
                        try {
                            // A point counts toward slot i when DateUtil.isEffectiveDate accepts
                            // its HH:mm between the slot bounds, for example 07:45 against 07:30
                            // and 07:59. A parse failure is printed and the point is skipped for
                            // that slot.
                            if(DateUtil.isEffectiveDate(df.parse(hhmm),df.parse(str[0]),df.parse(str[1]))){
                                DecimalFormat    df1= new DecimalFormat("0.00");
                                allValue += point.getValue();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    // sum keeps the raw sum across all slots for this load only.
                    sum += allValue;
                    TimeQuantumBean timeQuantumBean = new TimeQuantumBean();
                    // Calories are shown in thousandths of the stored value, rounded by %.0f. For
                    // example, 2600 becomes 2.6 and then "3".
                    float  kcal = allValue/1000f;
                    String format = String.format("%.0f", kcal);
                    // Only "kcal" uses the rounded value for both the bean and the bar. Any other
                    // type keeps the raw sum.
                    if(cuType.equals("kcal")){
                        timeQuantumBean.setQuantumValue(Integer.parseInt(format));
                    }else{
                        timeQuantumBean.setQuantumValue(allValue);
                    }

                    timeQuantumBean.setTimeQuantum(timeQuantums[i]);

                    if(cuType.equals("kcal")){
                        values.add( new BarEntry(i, Integer.parseInt(format),timeQuantumBean));
                    }else{
                        values.add( new BarEntry(i, allValue,timeQuantumBean));
                    }

                }
                // A final copy is needed so the UI Runnable can read the sum.
                final int total = sum;
                //add data
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A newer setData call has started since this load began, so its result is
                        // thrown away.
                        if (seq != loadSeq) {
                            return;
                        }
                        allNum = total;
                        // Both totals are set, but only the one whose layout is visible shows. For
                        // example, 12345 gives "12345" steps and "12" kcal.
                        step_number.setText(allNum+"");
                        float   kcal = allNum/1000f;
                        String format = String.format("%.0f", kcal);
                        kcal_number.setText(format);
                        BarDataSet barDataSet = new BarDataSet(values,"运动");
                        int[] coline = {Color.parseColor("#53dce1")};
                        barDataSet.setColors(coline);
                        barDataSet.setDrawValues(false);

                        List<IBarDataSet> sets = new ArrayList<>();
                        sets.add(barDataSet);

                        BarData data = new BarData(sets);
                        barChart.setData(data);
                        // Fits the bars to the full x range so the 48 bars line up with the 0 to
                        // 48 axis.
                        barChart.setFitBars(true);
                        barChart.invalidate();
                        // 默认选中第一个
                        barChart.highlightValue(0f, 0);
                        // The panel is shown again here because highlighting bar 0 has just filled
                        // it through onValueSelected.
                        showLy.setVisibility(View.VISIBLE);
                        barChart.setVisibility(View.VISIBLE);
                        disMissDialog();
                    }
                });

            }
        }).start();

    }

    @Override
    public void onValueSelected(Entry entry, Highlight h) {
        // Every entry built in setData carries a TimeQuantumBean, so this cast holds for this
        // chart's data.
        TimeQuantumBean timeQuantumBean = (TimeQuantumBean) entry.getData();
        timeQuantumTv.setText(timeQuantumBean.getTimeQuantum());
        // An empty slot shows "--" instead of 0.
        if(timeQuantumBean.getQuantumValue()==0){
            timeQuantumVaule.setText("--");
        }else{
            timeQuantumVaule.setText(timeQuantumBean.getQuantumValue()+"");
        }

        if (seek_bar != null) {
            // The x value is the slot index from 0 to 47, which matches the seek bar range.
            // Setting it makes the seek bar follow taps on bars.
            seek_bar.setProgress((int) entry.getX());
        }
    }

    @Override
    public void onNothingSelected() {

    }

    public void showProgressBar(String msg) {
        // One dialog is created on first use and reused for every later load.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        // The user can cancel the dialog with back. The load still finishes and dismisses it
        // afterward.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void disMissDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dateList is filled only by setData. When it holds more than ten days, every row of the
        // first-seen day is deleted, so at most one day is removed each time the screen closes.
        if(dateList.size()>10){
            LitePal.deleteAll(SampleHistoryPoint.class, "startTimeStr = ?",dateList.get(0));
        }
    }
}
