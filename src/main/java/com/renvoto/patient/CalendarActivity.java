/*
 * Shows one coach's clinic calendar as a 35-cell grid that starts in today's weekday column,
 * highlighting days found in the server's clinic-day list. setViewID reads the coach id, initView
 * records today's weekday, setListener builds the date strings, and loadData fetches the clinic
 * days. The grid adapter is attached only when showView receives them, because each cell looks
 * them up. Coach name, type, location and icon come from the launching intent's extras.
 */
package com.renvoto.patient;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.bean.CoachDateBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarActivity extends BaseFragmentActivity implements LoadDataContract.View, View.OnClickListener {
    private LoadDataPresenter presenter;

    private GridView gridView;
    private ImageView icon;
    private TextView type;
    private TextView name;
    private TextView local;

    /**
     * Coach id from the COACH_ID extra, 0 if absent, appended to the request path.
     */
    int coachId;
    private CoachDateBean coachDateBean;
    /**
     * Captured once; the weekday offset and every listed date are measured from this moment.
     */
    final Calendar c = Calendar.getInstance();
    List<String> dateList;
    /**
     * Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday.
     */
    private int week;
    private SimpleDateFormat simpleDateFormat;

    /**
     * Intent extra keys under which callers pass the coach's details.
     */
    public static String COACH_ICON = "coach_icon";
    public static String COACH_NAME = "coach_name";
    public static String COACH_LOCAL = "coach_local";
    public static String COACH_TYPE = "coach_type";
    public static String COACH_ID = "coach_id";

    @Override
    public int setViewID() {
        coachId = getIntent().getIntExtra(COACH_ID, 0);
        return R.layout.activity_calendar;
    }

    @Override
    public void initView() {
        presenter = new LoadDataPresenter(this);
        gridView = rootView.findViewById(R.id.date_grid_view);
        icon = rootView.findViewById(R.id.top_icon);
        type = rootView.findViewById(R.id.type_tv);
        name = rootView.findViewById(R.id.name_tv);
        local = rootView.findViewById(R.id.local_tv);
        BaseTitleBar baseTitleBar = rootView.findViewById(R.id.base_actionar);
        baseTitleBar.setTitleName("门诊时间表");
        baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);

        week = c.get(Calendar.DAY_OF_WEEK);
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    @Override
    public void setListener() {
        dateList = new ArrayList<>();
        // blank cells before today so the grid starts on the right weekday
        for (int i = 0; i < week - 1; i++) {
            dateList.add("");
        }
        // Fills the remaining cells up to 35: for week 4 that is 32 dates, today through 31 days
        // later. Setting DATE past the month's end relies on the lenient Calendar rolling over, so
        // Jan 30 plus 3 becomes Feb 2.
        for (int i = 0; i < 35 - week + 1; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DATE, c.get(Calendar.DATE) + i);
            dateList.add(simpleDateFormat.format(calendar.getTime()));
        }
    }

    @Override
    public void loadData() {
        // No query parameters; the coach id is part of the path.
        presenter.getData(Url.COACH_DATE_DETAIL + "/" + coachId, null, CoachDateBean.class);
    }

    @Override
    public <T> void showView(T t) {
        coachDateBean = (CoachDateBean) t;
        name.setText(getIntent().getStringExtra(COACH_NAME));
        type.setText(getIntent().getStringExtra(COACH_TYPE));
        local.setText(getIntent().getStringExtra(COACH_LOCAL));
        // Texts are set first; the image load and the adapter are skipped once the activity is
        // finishing.
        if (isFinishing()) {
            return;
        }

        Util.loadRangleImage(icon, getIntent().getStringExtra(COACH_ICON), ContextCompat.getDrawable(this, R.mipmap.default_doctor));
        // Created only here because getView reads coachDateBean, which is null until this reply
        // arrives.
        GridAdapter gridAdapter = new GridAdapter();

        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void showError(int code, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {

    }

    @Override
    public void onClick(View view) {
        // Only the title bar's back icon registers this listener, so any click closes the screen.
        finish();
    }

    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dateList.size();
        }

        @Override
        public Object getItem(int position) {
            return dateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new cell for every position; a blank date string leaves the cell empty.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(CalendarActivity.this).inflate(R.layout.day_view, viewGroup, false);
            TextView dateTv = linearLayout.findViewById(R.id.date_tv);
            if (!dateList.get(i).equals("")) {
                // Dates are compared as yyyy-MM-dd strings, so clinic days must use the same
                // format; a match gets the highlighted background and white text.
                if (coachDateBean.getData().getClinicdays().contains(dateList.get(i))) {
                    // The last two characters are the zero-padded day, so a string ending in -07
                    // shows 07.
                    dateTv.setText(dateList.get(i).substring(dateList.get(i).length() - 2));
                    dateTv.setBackground(ContextCompat.getDrawable(viewGroup.getContext(), R.drawable.shape_date_bg));
                    dateTv.setTextColor(Color.WHITE);
                } else if (dateList.get(i).length() > 0) {
                    dateTv.setText(dateList.get(i).substring(dateList.get(i).length() - 2));
                }
            }

            return linearLayout;
        }
    }
}
