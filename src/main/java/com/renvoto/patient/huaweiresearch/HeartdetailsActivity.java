/*
 * Shows one day's heart-rate readings as a line chart, loaded from the LitePal table by the day
 * string passed in the intent. onCreate wires the title bar, the previous/next-day buttons and a
 * seek bar, then calls showChart. Each day change resets the readout, hides the chart and seek
 * bar, and calls showChart again for the new cuDate. showChart queries rows whose dataStampStr
 * equals cuDate, builds HH:mm labels, runs initChart before setData, and highlights the first
 * point. Any selection, by touch or seek bar, reaches onValueSelected, which fills the readout and
 * moves the seek bar, so both share one entry index.
 */
package com.renvoto.patient.huaweiresearch;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.renvoto.patient.R;
import com.renvoto.patient.huaweiresearch.litebeans.HeartDateStrs;
import com.renvoto.patient.huaweiresearch.litebeans.HrHistoryData;
import com.renvoto.patient.utils.DateUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class HeartdetailsActivity extends AppCompatActivity implements OnChartValueSelectedListener {
    /**
     * time and frequency show the selected reading, date shows cuDate, and noDateTv is made
     * visible when the chosen day has no rows.
     */
    private TextView time, frequency, date, noDateTv;
    private BaseTitleBar titleBar;
    /**
     * Stays null until initChart first runs, which is why the listeners check it before use.
     */
    private LineChart chart;
    /**
     * Day string used as the LitePal query key, so it must be in the same format as the stored
     * dataStampStr values; every handler keeps it equal to the date view's text.
     */
    private String cuDate;
    private RelativeLayout leftLv, rightLv;
    private SeekBar seek_bar;

    private List<HeartDateStrs> allDtes;//所有天的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heartdetails);
        Util.setWindowStatusBarColor(this, R.color.main_bottom_text_s);
        titleBar = findViewById(R.id.base_actionar);
        titleBar.setTitleName("心率");
        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);
        // Initial day shown by the showChart call at the end of onCreate.
        cuDate = getIntent().getStringExtra(ResearcgConstant.DATE);
        allDtes = (List<HeartDateStrs>) getIntent().getSerializableExtra(ResearcgConstant.LIST);
        leftLv = findViewById(R.id.leftLv);
        rightLv = findViewById(R.id.rightLv);
        noDateTv = findViewById(R.id.noDateTv);
        date = findViewById(R.id.date);
        date.setText(cuDate);
        time = findViewById(R.id.time);
        frequency = findViewById(R.id.frequency);
        seek_bar = findViewById(R.id.seek_bar);
        leftLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back from the text on screen rather than from cuDate; the two stay equal
                // because each handler sets both together.
                String nextDate = DateUtil.getLastDayDate(date.getText().toString());
                cuDate = nextDate;
                date.setText(cuDate);
                // Resets the readout so the previous day's values do not remain if the new day has
                // no rows.
                frequency.setText("00次/分钟");
                time.setText("00:00");
                // the chart only exists once a day with data has been shown
                if (chart != null) {
                    chart.setVisibility(View.GONE);
                }
                // Hidden here and only made visible again by showChart when the new day has data.
                seek_bar.setVisibility(View.GONE);
                showChart();

            }
        });
        rightLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nextDate = DateUtil.getNextDayDate(date.getText().toString());
                cuDate = nextDate;
                date.setText(cuDate);
                frequency.setText("00次/分钟");
                time.setText("00:00");
                if (chart != null) {
                    chart.setVisibility(View.GONE);
                }
                seek_bar.setVisibility(View.GONE);
                showChart();
            }
        });
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress equals the entry index because setData uses the list index as X; the
                // guard covers the setProgress call in showChart that can fire before any chart
                // data exists.
                if (chart != null && chart.getLineData() != null) {
                    // Highlights the point at X = progress in data set 0; the chart listener then
                    // calls onValueSelected, which sets the same progress back, and SeekBar does
                    // not report an unchanged progress, so this does not repeat.
                    chart.highlightValue(progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // First display, for the day passed in the intent.
        showChart();

    }

    /**
     * 展示图表
     */
    private void showChart() {
        // Loads every row for cuDate with no sorting, so the query's order decides both the X
        // position and the seek bar position of each reading.
        List<HrHistoryData> hrDataList = LitePal.where("dataStampStr = ?", cuDate).find(HrHistoryData.class);
        if (hrDataList != null && hrDataList.size() > 0) {
            noDateTv.setVisibility(View.GONE);
            // Max of size - 1 maps progress 0..max one-to-one onto entry indexes; 30 rows give
            // 0..29.
            seek_bar.setMax(hrDataList.size() - 1);
            // Runs before the new data is set, so any highlight it triggers is skipped when chart
            // is null or uses the previous day's data.
            seek_bar.setProgress(0);
            try {
                List<String> xTimes = new ArrayList<>();
                for (int i = 0; i < hrDataList.size(); i++) {
                    // Labels are built in the same order as the entries, so label i belongs to the
                    // entry with X = i.
                    String timeStr = DateUtil.getDateToString(hrDataList.get(i).getDataStamp(), "HH:mm");
                    xTimes.add(timeStr);
                }
                // initChart must run before setData because it assigns chart, which setData
                // dereferences.
                initChart(xTimes);
                setData(hrDataList);
                chart.setVisibility(View.VISIBLE);
                seek_bar.setVisibility(View.VISIBLE);
                  // Selecting index 0 fills the time and rate text with the first reading through
                  // onValueSelected.
                  chart.highlightValue(0,0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // For an empty day only the notice is shown; the day-change handlers have already
            // hidden the chart and seek bar.
            noDateTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks the chart view up again on each call, so the same view is reconfigured for every day
     * shown.
     */
    private void initChart(List<String> xTimes) {
        //图表的设置----------------------------------------------------------------------------------------------------------------------S
        chart = findViewById(R.id.chart1);
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        // Routes touch selections to onValueSelected.
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        Legend l = chart.getLegend();
        l.setEnabled(false);
        setX(xTimes);
        setY();
        //图表的设置----------------------------------------------------------------------------------------------------------------------E
    }

    private void setX(List<String> xTimes) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineWidth(0f);
        xAxis.setAxisLineColor(Color.TRANSPARENT);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);

        // Maps an axis value back to a list index: fractions truncate, so 2.6 shows the label of
        // index 2, and values outside 0..size-1 get an empty label.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value >= 0 && value < xTimes.size()) {
                    return xTimes.get((int) value);
                }
                return "";
            }
        });
    }

    private void setY() {
        YAxis leftAxis = chart.getAxisLeft();
        // The left axis is disabled, so the right axis shows the labels; both use a fixed 40 to
        // 220 range so the scale stays the same from day to day.
        leftAxis.setEnabled(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMaximum(220f);
        leftAxis.setAxisMinimum(40f);
        leftAxis.setLabelCount(5);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMaximum(220f);
        rightAxis.setAxisMinimum(40f);
        rightAxis.setLabelCount(5);
        rightAxis.enableGridDashedLine(10f, 10f, 0f);

    }

    private void setData(List<HrHistoryData> hrDataList) {
        ArrayList<Entry> values = new ArrayList<Entry>();
        for (int i = 0; i < hrDataList.size(); i++) {
            // Each entry carries its row so onValueSelected can read the timestamp and value; X is
            // the list index rather than the time, so readings are spaced evenly whatever the gaps
            // between them.
            Entry entry = new Entry();
            entry.setData(hrDataList.get(i));
            entry.setX(i);
            entry.setY(hrDataList.get(i).getHrValue());
            values.add(entry);
        }
        LineDataSet set1 = new LineDataSet(values, "心率");
        set1.setDrawIcons(false);
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setHighlightLineWidth(1f);
        set1.setDrawFilled(true);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setColor(Color.parseColor(getResources().getString(R.color.red)));
        set1.setLineWidth(0.3f);
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // Anchors the fill to the left axis minimum of 40, so the area under the curve
                // reaches the bottom of the fixed range instead of zero.
                return chart.getAxisLeft().getAxisMinimum();
            }
        });
        // The gradient drawable fill is used only on API 18 and above; lower levels fall back to a
        // plain colour.
        if (Utils.getSDKInt() >= 18) {
            set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_red));
        } else {
            set1.setFillColor(Color.BLACK);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        LineData data = new LineData(dataSets);
        chart.setData(data);
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The cast holds for entries built in setData, each of which carries its HrHistoryData
        // row.
        HrHistoryData hrHistoryData = (HrHistoryData) e.getData();
        String time = DateUtil.getDateToString(hrHistoryData.getDataStamp(), "HH:mm");
        this.time.setText(time);
        this.frequency.setText(hrHistoryData.getHrValue() + "次/分钟");
        if (seek_bar != null) {
            // Keeps the seek bar on the index of a point the user touched on the chart.
            seek_bar.setProgress((int) e.getX());
        }
    }

    @Override
    public void onNothingSelected() {

    }
}
