/*
 * Shows a one-day training report for a single body part. setViewID takes the body-part id from
 * the launching intent, and loadData posts it through the presenter together with the date field,
 * which starts at Constant.today2() and is replaced whenever the date picker is confirmed. The
 * presenter answers through showView, showError and finishedLoad. A successful answer fills both a
 * histogram and up to seven coloured progress rows from the same list. Tapping a row opens either
 * SpecialInfoActivity or a WebDayActivity page built from the date, body part, workout and level.
 */
package com.renvoto.patient;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.bean.Day2Bean;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.HistogramView;
import com.renvoto.patient.view.ProcessSeekBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日报告
 */
public class DayReportActivity extends BaseFragmentActivity implements View.OnClickListener, LoadDataContract.View {

    private LoadDataContract.Presenter presenter;
    /**
     * Built once in initView and set on every row: full width, 70dp tall, 5dp top margin and 15dp
     * side margins.
     */
    private LinearLayout.LayoutParams params;

    /**
     * Row i takes colorsH[i] and colorsL[i]; each array has seven entries, which matches the i < 7
     * cap in addLinear.
     */
    private int[] colorsH = new int[]{R.color.process1, R.color.process2, R.color.process3, R.color.process4, R.color.process5, R.color.process6, R.color.process7};
    private int[] colorsL = new int[]{R.color.process11, R.color.process12, R.color.process13, R.color.process14, R.color.process15, R.color.process16, R.color.process17};
    /**
     * Sent with every request and also put into the web link in wordOutClickListener, so both
     * always use the date that is shown.
     */
    private String date;

    private int bodypartid;
    /**
     * Intent extra key, read here and passed on again when SpecialInfoActivity is started.
     */
    public static String bodyPartId = "bodypart_id";

    @Override
    public int setViewID() {
        // Without the extra this is -1, and loadData then sends "-1" as bodypartid.
        bodypartid = getIntent().getIntExtra(bodyPartId, -1);
        return R.layout.activity_day_report;
    }

    @Override
    public void initView() {
        date = Constant.today2();
        ((TextView) findViewById(R.id.date_tv)).setText(date);
        presenter = new LoadDataPresenter(this);
        ((BaseTitleBar) rootView.findViewById(R.id.base_title_bar)).setTitleName("日报告");
        ((BaseTitleBar) rootView.findViewById(R.id.base_title_bar)).setLeftImageListener(this, R.mipmap.top_back);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = (int) Util.dp2px(5, this);
        params.rightMargin = (int) Util.dp2px(15, this);
        params.leftMargin = (int) Util.dp2px(15, this);
        params.height = (int) Util.dp2px(70, this);
    }

    @Override
    public void setListener() {
        findViewById(R.id.date_tv).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        Map<String, String> data = new HashMap<>();
        data.put("date", date);
        data.put("bodypartid", String.valueOf(bodypartid));
        // Day2Bean.class names the type the presenter produces for showView; the progress shown
        // next is cancelled in finishedLoad.
        presenter.postData(Url.DAY2_REPORT, data, Day2Bean.class);
        showProgress(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_tv:
                selectDate(v);
                break;
            // left_image is the title bar's back icon, which initView registers with this
            // listener.
            case R.id.left_image:
                finish();
                break;
        }
    }

    public void selectDate(final View view) {
        final DatePicker datePicker = new DatePicker(this);
        new AlertDialog.Builder(this).setTitle("选择日期").setView(datePicker).setPositiveButton("确定", (dialog, which) -> {
            String year = String.valueOf(datePicker.getYear());
            // DatePicker months are zero-based, so +1 is needed; with the padding below, month 3
            // and day 7 become "03" and "07".
            String month = String.valueOf(datePicker.getMonth() + 1);
            String day = String.valueOf(datePicker.getDayOfMonth());

            if (month.length() == 1) {
                month = "0" + month;
            }
            if (day.length() == 1) {
                day = "0" + day;
            }
            // The assignment inside the log call both stores the picked date in the field and logs
            // it, so loadData and later row clicks use it.
            LogUtil.logi(date = year + "-" + month + "-" + day);
            ((TextView) view).setText(date);
            // Each confirm sends a new request for the picked date.
            loadData();
            dialog.dismiss();
        }).create().show();
    }

    @Override
    public <T> void showView(T t) {
        // Results of any other type are ignored, and the two views keep their current visibility.
        if (t instanceof Day2Bean) {
            findViewById(R.id.bottom_linear).setVisibility(View.VISIBLE);
            findViewById(R.id.history_group_view).setVisibility(View.VISIBLE);

            HistogramView view = (HistogramView) findViewById(R.id.history_group_view);
            // The same list feeds the histogram and the rows.
            view.setList(((Day2Bean) t).getData().getList());
            addLinear(((Day2Bean) t).getData().getList());
        }
    }

    /**
     * Clears the old rows first so a reload does not stack them. A null or empty list leaves the
     * container empty. The loop walks the whole list but only builds rows for indexes 0 to 6,
     * since there are seven colour pairs.
     */
    public void addLinear(List<Day2Bean.DataBean.ListBean> list) {
        ((LinearLayout)findViewById(R.id.bottom_linear)).removeAllViews();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < 7) {
                    ProcessSeekBarView view = new ProcessSeekBarView(findViewById(R.id.history_group_view).getContext());
                    view.setBean(list.get(i), ContextCompat.getColor(this, colorsH[i]), ContextCompat.getColor(this, colorsL[i]));
                    view.setLayoutParams(params);
                    view.setOnClickListener(wordOutClickListener);
                    // The ids are stored on the row so the shared click listener can read them
                    // back.
                    view.setWorkOutId(list.get(i).getWorkout_id());
                    view.setLevelId(list.get(i).getLevel_id());
                    ((LinearLayout)findViewById(R.id.bottom_linear)).addView(view);
                }
            }
        }
    }

    private View.OnClickListener wordOutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ProcessSeekBarView view = (ProcessSeekBarView) v;
            String name = view.getName();
            // Rows with either of these two exercise names open SpecialInfoActivity with level,
            // body part and name; the return keeps the web page from also opening.
            if (name.equals("踝泵") || name.equals("被动膝伸直训练")) {
                Intent intent1 = new Intent(DayReportActivity.this, SpecialInfoActivity.class);
                intent1.putExtra(NewTrainFragment.LEVEL, view.getLevelId());
                intent1.putExtra(bodyPartId, bodypartid);
                intent1.putExtra("NAME", name);
                startActivity(intent1);
                return;
            }

            int workOutId = view.getWorkOutId();
            int levelId = view.getLevelId();
            Intent intent = new Intent(DayReportActivity.this, WebDayActivity.class);
            // With bodypartid 3, workout 12 and level 2 this gives H5_DAYREPORT followed by
            // "bodypart_id=3&day=" + date + "&workout_id=12&level_id=2".
            String url = Url.H5_DAYREPORT + "bodypart_id=" + bodypartid + "&day=" + date + "&workout_id=" + workOutId + "&level_id=" + levelId;
            intent.putExtra(WebDayActivity.URL, url);
            startActivity(intent);
        }
    };

    @Override
    public void showError(int id, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        // INVISIBLE keeps the layout space; showView sets both views visible again on the next
        // success.
        findViewById(R.id.bottom_linear).setVisibility(View.INVISIBLE);
        findViewById(R.id.history_group_view).setVisibility(View.INVISIBLE);
    }

    @Override
    public void finishedLoad() {
        canleProgress();
    }
}
