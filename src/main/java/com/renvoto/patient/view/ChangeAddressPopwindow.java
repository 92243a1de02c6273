package com.renvoto.patient.view;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.wheelview.WheelView;
import com.renvoto.patient.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Region picker shown at the bottom of the screen: three wheels for province, city and district,
 * read from the address database (rrt.db, copied from the assets; its path is BaseApp.path).
 * Turning a wheel refills the wheels to its right with the regions inside the new pick. "确定"
 * hands the three names and the region code of the smallest picked region to the listener and
 * closes the popup; "取消" only closes it.
 * <p>
 * The database holds one table, area(code, name, parent_code): provinces have parent_code "0",
 * every other region the code of the region it lies in. Codes are the six-digit administrative
 * division codes, so they parse as int.
 */
public class ChangeAddressPopwindow extends PopupWindow implements View.OnClickListener {

    /**
     * Receives the picked region.
     */
    public interface OnAddressCListener {
        /**
         * @param province province name
         * @param city     city name
         * @param area     district name ("" when the city has no districts)
         * @param code     region code of the district (of the city when it has no districts)
         */
        void onClick(String province, String city, String area, String code);
    }

    private static final String TABLE_QUERY =
            "SELECT code, name, parent_code FROM area ORDER BY code";
    /**
     * parent_code of the provinces.
     */
    private static final String TOP = "0";
    private static final int VISIBLE_ITEMS = 5;

    private final Context context;
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView districtWheel;
    /**
     * The regions inside each region, by parent code, in code order.
     */
    private final Map<String, List<Region>> children = new HashMap<>();
    private List<Region> provinces = Collections.emptyList();
    private List<Region> cities = Collections.emptyList();
    private List<Region> districts = Collections.emptyList();
    private OnAddressCListener listener;

    public ChangeAddressPopwindow(Context context, String dbPath) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_change_address, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside touchable with a background: a touch outside or Back closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        provinceWheel = (WheelView) view.findViewById(R.id.wv_address_province);
        cityWheel = (WheelView) view.findViewById(R.id.wv_address_city);
        districtWheel = (WheelView) view.findViewById(R.id.wv_address_district);
        provinceWheel.setVisibleItems(VISIBLE_ITEMS);
        cityWheel.setVisibleItems(VISIBLE_ITEMS);
        districtWheel.setVisibleItems(VISIBLE_ITEMS);
        view.findViewById(R.id.tv_address_sure).setOnClickListener(this);
        view.findViewById(R.id.tv_address_cancel).setOnClickListener(this);

        loadRegions(dbPath);
        provinces = childrenOf(TOP);
        provinceWheel.setViewAdapter(new RegionAdapter(context, provinces));
        provinceWheel.setCurrentItem(0);
        showCities();
        provinceWheel.addChangingListener((wheel, oldValue, newValue) -> showCities());
        cityWheel.addChangingListener((wheel, oldValue, newValue) -> showDistricts());
    }

    public void setAddresskListener(OnAddressCListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_address_sure) {
            Region province = pick(provinces, provinceWheel);
            Region city = pick(cities, cityWheel);
            Region district = pick(districts, districtWheel);
            Region smallest = district != null ? district : city != null ? city : province;
            if (listener != null && smallest != null) {
                listener.onClick(nameOf(province), nameOf(city), nameOf(district), smallest.code);
            }
        }
        dismiss();
    }

    /**
     * Refills the city wheel for the picked province, starting at its first city.
     */
    private void showCities() {
        Region province = pick(provinces, provinceWheel);
        cities = province == null ? Collections.<Region>emptyList() : childrenOf(province.code);
        cityWheel.setViewAdapter(new RegionAdapter(context, cities));
        cityWheel.setCurrentItem(0);
        showDistricts();
    }

    /**
     * Refills the district wheel for the picked city, starting at its first district.
     */
    private void showDistricts() {
        Region city = pick(cities, cityWheel);
        districts = city == null ? Collections.<Region>emptyList() : childrenOf(city.code);
        districtWheel.setViewAdapter(new RegionAdapter(context, districts));
        districtWheel.setCurrentItem(0);
    }

    /**
     * Reads the whole area table once; the database is closed again at once. A missing or
     * unreadable database leaves the wheels empty.
     */
    private void loadRegions(String dbPath) {
        if (TextUtils.isEmpty(dbPath)) {
            LogUtil.log("ChangeAddressPopwindow: no address database");
            return;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(dbPath, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            cursor = db.rawQuery(TABLE_QUERY, null);
            while (cursor.moveToNext()) {
                Region region = new Region(cursor.getString(0), cursor.getString(1));
                String parent = cursor.getString(2);
                List<Region> list = children.get(parent);
                if (list == null) {
                    list = new ArrayList<>();
                    children.put(parent, list);
                }
                list.add(region);
            }
        } catch (SQLiteException e) {
            LogUtil.log("ChangeAddressPopwindow: can't read " + dbPath + " " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    private List<Region> childrenOf(String code) {
        List<Region> list = children.get(code);
        return list == null ? Collections.<Region>emptyList() : list;
    }

    private static Region pick(List<Region> regions, WheelView wheel) {
        int index = wheel.getCurrentItem();
        return index >= 0 && index < regions.size() ? regions.get(index) : null;
    }

    private static String nameOf(Region region) {
        return region == null ? "" : region.name;
    }

    private static class Region {
        final String code;
        final String name;

        Region(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    /**
     * Shows region names as centred one-line texts.
     */
    private static class RegionAdapter implements WheelViewAdapter {
        private final Context context;
        private final List<Region> regions;
        private final DataSetObservable observable = new DataSetObservable();

        RegionAdapter(Context context, List<Region> regions) {
            this.context = context;
            this.regions = regions;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            if (index < 0 || index >= regions.size()) {
                return null;
            }
            TextView textView = convertView instanceof TextView ? (TextView) convertView : newText();
            textView.setText(regions.get(index).name);
            return textView;
        }

        @Override
        public int getItemsCount() {
            return regions.size();
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        private TextView newText() {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.parseColor("#333333"));
            int padding = Util.dp2px_int(8, context);
            textView.setPadding(padding, padding, padding, padding);
            return textView;
        }
    }
}
