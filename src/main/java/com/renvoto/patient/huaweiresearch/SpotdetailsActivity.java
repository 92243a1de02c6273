/*
 * Shows one day's blood-oxygen readings as bucket counts, percentages, a pie chart and a line
 * chart, with a seek bar that scrubs through the readings. The day string comes from the intent,
 * and setData reloads everything for it. The arrow buttons step that string with DateUtil and call
 * setData again. Counting fills the shared count fields, which setPieData then reads, and the line
 * chart is rebuilt each time. The seek bar and the chart's selection listener drive each other:
 * moving the bar highlights an entry, and selecting an entry moves the bar and fills the time
 * labels.
 */
package com.renvoto.patient.huaweiresearch;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.renvoto.patient.R;
import com.renvoto.patient.huaweiresearch.litebeans.SpoH2HistoryFilterAvgData;
import com.renvoto.patient.utils.DateUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class SpotdetailsActivity extends AppCompatActivity implements OnChartValueSelectedListener {

    private BaseTitleBar titleBar;
    private RelativeLayout leftLv;
    private RelativeLayout rightLv;
    private TextView date;
    /**
     * The day string shown in the date label and used as the startTimeStampStr key in setData. It
     * starts as the intent's date extra, and each arrow click replaces it.
     */
    private String cuDate;

    private LinearLayout detail_ly;
    private TextView topNum1;
    private TextView topNum2;
    private TextView topNum3;
    private TextView percent1;
    private TextView percent2;
    private TextView percent3;
    private TextView time;
    private TextView timePercent;
    private PieChart pieChart;
    private LineChart lineChart;
    private SeekBar seek_bar;
    private TextView noDateTv;
    /**
     * Bucket tallies written by setData and read by setPieData, so setPieData must run after the
     * counting loop. They are reset to zero only when the day has readings.
     */
    private int count1;
    private int count2;
    private int count3;
    private List<String> alldates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotdetails);
        Util.setWindowStatusBarColor(this, R.color.main_bottom_text_s);
        Intent intent = getIntent();
        cuDate = intent.getStringExtra("date");
        alldates = intent.getStringArrayListExtra("list");
        titleBar = findViewById(R.id.base_actionar);
        titleBar.setTitleName("血氧");
        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpotdetailsActivity.this.finish();
            }
        }, R.mipmap.top_back);

        leftLv = findViewById(R.id.leftLv);
        rightLv = findViewById(R.id.rightLv);

        date = findViewById(R.id.date);
        date.setText(cuDate);
        detail_ly = findViewById(R.id.detail_ly);
        topNum1 = findViewById(R.id.topNum1);
        topNum2 = findViewById(R.id.topNum2);
        topNum3 = findViewById(R.id.topNum3);

        percent1 = findViewById(R.id.percent1);
        percent2 = findViewById(R.id.percent2);
        percent3 = findViewById(R.id.percent3);

        time = findViewById(R.id.time);
        timePercent = findViewById(R.id.timePercent);
        pieChart = findViewById(R.id.pieChart);
        lineChart = findViewById(R.id.lineChart);
        seek_bar = findViewById(R.id.seek_bar);
        noDateTv = findViewById(R.id.noDateTv);

        // Both arrows hide the details, step cuDate from the label's current text with DateUtil,
        // and reload. If the new day has no rows, setData only shows noDateTv, so the details stay
        // hidden.
        leftLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail_ly.setVisibility(View.GONE);
                cuDate = DateUtil.getLastDayDate(date.getText().toString());
                date.setText(cuDate);
                setData();
            }
        });
        rightLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail_ly.setVisibility(View.GONE);
                cuDate = DateUtil.getNextDayDate(date.getText().toString());
                date.setText(cuDate);
                setData();
            }
        });


        // Moving the bar highlights the entry whose x equals the progress, which calls
        // onValueSelected, and that sets the same progress back. Because an unchanged progress
        // fires no further change callback, the two do not loop.
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Before any day with readings has been loaded the chart has no data, so
                // highlighting is skipped.
                if (lineChart==null||lineChart.getLineData()==null){
                    return;
                }
                lineChart.highlightValue(progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The pie styling is applied once here, while the line chart is restyled on every
        // successful setData because its x labels depend on that day's rows.
        setPieChart();
        setData();
    }

    private void setData() {
        if (TextUtils.isEmpty(cuDate)) {
            return;
        }

        // Exact match on startTimeStampStr, so only rows stored under the same string as cuDate
        // are shown.
        List<SpoH2HistoryFilterAvgData> filterAvgDataList = LitePal.where("startTimeStampStr = ?", cuDate).find(SpoH2HistoryFilterAvgData.class);
        if (filterAvgDataList != null && filterAvgDataList.size() > 0) {
            List<String> xs = new ArrayList<>();
            count1 = 0;
            count2 = 0;
            count3 = 0;
            for (int i = 0; i < filterAvgDataList.size(); i++) {
                // Stored averages are rounded to a whole number and divided by 100. For example,
                // 9649.6 rounds to 9650, becomes 96.5 and falls in the first bucket. Since the
                // result is always finite, each reading lands in exactly one bucket.
                double percent = Math.round(filterAvgDataList.get(i).getSpo2AVGViewData()) / 100.0;
                // A reading of exactly 95.0 or 90.0 is counted in the middle bucket.
                if (percent > 95) {
                    count1++;
                } else if (percent >= 90 && percent <= 95) {
                    count2++;
                } else if (percent < 90) {
                    count3++;
                }
                // xs holds one HH:mm label per reading, in the same order as the line entries, so
                // label index i matches entry x = i.
                xs.add(DateUtil.getDateToString(filterAvgDataList.get(i).getStartTimeStamp(), "HH:mm"));
            }
            topNum1.setText(count1 + "个");
            topNum2.setText(count2 + "个");
            topNum3.setText(count3 + "个");

            // The total equals the number of rows, which is at least one here, so the percentages
            // below never divide by zero.
            double total = (double) count1 + (double) count2 + (double) count3;
            percent1.setText(calculatePercentage((double) count1, total));
            percent2.setText(calculatePercentage((double) count2, total));
            percent3.setText(calculatePercentage((double) count3, total));

            setPieData();
            setLineChart(xs);
            setLineChartData(filterAvgDataList);
            // Highlighting x = 0 selects the first reading, which runs onValueSelected to fill the
            // time labels and reset the seek bar.
            lineChart.highlightValue(0f, 0);
            detail_ly.setVisibility(View.VISIBLE);
            noDateTv.setVisibility(View.GONE);

        } else {
            noDateTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * DecimalFormat with a percent pattern multiplies by 100 and keeps two decimals; for example,
     * 3 of 8 gives 0.375 and is shown as 37.50%.
     */
    private static String calculatePercentage(double obtained, double total) {
        DecimalFormat df = new DecimalFormat("0.00%");
        return df.format(obtained / total);
    }

    /**
     * Entry labels and the legend are off, and values are not drawn, so slices are told apart only
     * by colour. Percent mode is off, so slice sizes come straight from the raw counts.
     */
    private void setPieChart() {
        // configure pie chart
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(66f);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setDrawEntryLabels(false);
        pieChart.setCenterText("血氧\n比例");
        pieChart.setCenterTextSize(12);
        pieChart.setCenterTextColor(getResources().getColor(R.color.color_666));
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);

    }

    /**
     * The chart can be dragged but not scaled. It registers this activity as its selection
     * listener, which the seek bar sync depends on.
     */
    private void setLineChart(List<String> mxs) {
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setOnChartValueSelectedListener(this);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        setX(mxs);
        setY();

    }


    /**
     * Maps each x index to its time label. Granularity 1 keeps labels on whole indices, the cast
     * truncates the index, and values outside 0 to size-1 get an empty label.
     */
    private void setX(final List<String> xs) {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineWidth(0f);
        xAxis.setAxisLineColor(Color.TRANSPARENT);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value >= 0 && value < xs.size()) {
                    return xs.get((int) value);
                }
                return "";
            }
        });
    }

    /**
     * The left axis is hidden but still given the 80 to 100 range, because the fill formatter
     * reads its minimum. The right axis shows the same range with three labels written as whole
     * percents, such as 80%, 90% and 100%.
     */
    private void setY() {
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(80f);
        leftAxis.setLabelCount(3);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setAxisMaximum(100f);
        rightAxis.setAxisMinimum(80f);
        rightAxis.setLabelCount(3);
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int) value + "%";
            }
        });
        rightAxis.setDrawAxisLine(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(true);
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
    }

    /**
     * Counts, colours and labels are three parallel lists in bucket order, so the first slice
     * pairs count1 with the first colour and the >95% label. The modulo index always equals i
     * because both arrays have three items. Clearing highlights drops any slice selected for the
     * previous day before the one-second animation redraws.
     */
    private void setPieData() {
        List<Integer> cs = new ArrayList<>();
        cs.add(count1);
        cs.add(count2);
        cs.add(count3);
        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();

        List<Integer> cls = new ArrayList<>();
        cls.add(Color.parseColor("#3598fd"));
        cls.add(Color.parseColor("#fc8183"));
        cls.add(Color.parseColor("#ff0000"));

        String[] parties = new String[]{">95%", "90%-95%", "<90%"};
        for (int i = 0; i < cs.size(); i++) {
            yVals1.add(new PieEntry((float) (cs.get(i)), parties[i % parties.length]));
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(2f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        dataSet.setColors(cls);

        PieData data = new PieData(dataSet);

        pieChart.setData(data);
        // undo all highlights
        pieChart.highlightValues(null);
        pieChart.animateY(1000, Easing.EaseInOutQuad);
        pieChart.invalidate();

    }


    private void setLineChartData(final List<SpoH2HistoryFilterAvgData> filterAvgDataList) {
        // Max is the last entry's x, so progress runs 0..size-1 like the entries.
        seek_bar.setMax(filterAvgDataList.size() - 1);
        seek_bar.setProgress(0);

        ArrayList<Entry> values = new ArrayList<>();

        // Each entry's x is its list index, and its y uses the same rounding as setData. The row
        // itself is attached as entry data so onValueSelected can read its timestamp.
        for (int i = 0; i < filterAvgDataList.size(); i++) {
            float val = (float) (Math.round(filterAvgDataList.get(i).getSpo2AVGViewData()) / 100.0);
            Entry items = new Entry();
            items.setData(filterAvgDataList.get(i));
            items.setX(i);
            items.setY(val);
            values.add(items);
        }

        LineDataSet set1 = new LineDataSet(values, "血氧");

        set1.setDrawIcons(false);
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setHighlightLineWidth(1f);
        set1.setDrawFilled(true);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setColor(Color.parseColor(getResources().getString(R.color.red)));
        set1.setLineWidth(0.1f);
        set1.setDrawCircles(false);
        set1.setDrawValues(false);

        // The fill is drawn between the curve and the left axis minimum of 80, not down to zero.
        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return lineChart.getAxisLeft().getAxisMinimum();
            }
        });
        // Below API 18 the fill uses a solid black colour instead of the fade_red drawable.
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.BLACK);
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        LineData data = new LineData(dataSets);
        lineChart.setData(data);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The cast holds because every entry this chart receives is built in setLineChartData with
        // a SpoH2HistoryFilterAvgData attached.
        SpoH2HistoryFilterAvgData filterAvgData = (SpoH2HistoryFilterAvgData) e.getData();
        String t = DateUtil.getDateToString(filterAvgData.getStartTimeStamp(), "HH:mm");
        time.setText(t);
        double percent = Math.round(filterAvgData.getSpo2AVGViewData()) / 100.0;
        timePercent.setText(percent+"%");
        // Entry x is the reading index, so casting it gives the matching seek bar position.
        if (seek_bar != null) {
            seek_bar.setProgress((int) e.getX());
        }

    }

    @Override
    public void onNothingSelected() {

    }
}
