/*
 * Fills a ListView-style widget with weekly recovery entries. Each row shows the week order, the
 * period text, the number of workout categories and a status icon chosen from the status code.
 * setDataList has to run before the adapter is attached, because getCount reads the list directly
 * and setDataList does not call notifyDataSetChanged. Rows are recycled through a Holder stored in
 * the view's tag.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.RecoveryBean;

import java.util.List;
import java.util.Locale;

public class RecoveryAdapter extends BaseAdapter {

    /**
     * Null until setDataList is called, and replaced by reference rather than copied.
     */
    private List<RecoveryBean.ResultDataBean> dataList;
    private Context context;

    class Holder {
        TextView weekTv;
        TextView dataTv;
        TextView numTv;
        ImageView stateTmg;
    }

    public RecoveryAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<RecoveryBean.ResultDataBean> list) {
        this.dataList = list;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The first call for a row inflates the layout and caches its four views in a Holder kept as
     * the view's tag; a recycled convertView reuses those cached references instead of looking
     * them up again.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        ImageView stateTmg;
        TextView dataTv;
        TextView weekTv;
        TextView numTv;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recovery_layout, null);
            dataTv = convertView.findViewById(R.id.recover_date);
            weekTv = convertView.findViewById(R.id.week);
            numTv = convertView.findViewById(R.id.recover_num);
            stateTmg = convertView.findViewById(R.id.state_icon);
            holder.dataTv = dataTv;
            holder.weekTv = weekTv;
            holder.numTv = numTv;
            holder.stateTmg = stateTmg;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            dataTv = holder.dataTv;
            weekTv = holder.weekTv;
            numTv = holder.numTv;
            stateTmg = holder.stateTmg;
        }
        // Week order 3, for example, renders as "第3周" (week 3).
        weekTv.setText(String.format(Locale.getDefault(), "第%d周", dataList.get(i).getWeekorder()));
        dataTv.setText(dataList.get(i).getPeriod());
        // A workout_num of 5 renders as "练习：5类动作", the count of exercise categories.
        numTv.setText(String.format(Locale.getDefault(), "练习：%d类动作", dataList.get(i).getWorkout_num()));
        // Status 1, 2 and 3 each pick their own icon and make it visible, and 4 hides it while
        // keeping its space; any other value changes nothing, so the icon stays as this recycled
        // view last had it.
        switch (dataList.get(i).getStatus()) {
            case 1:
                stateTmg.setBackgroundResource(R.mipmap.correct_mark);
                stateTmg.setVisibility(View.VISIBLE);
                break;
            case 2:
                stateTmg.setBackgroundResource(R.mipmap.ex_mark);
                stateTmg.setVisibility(View.VISIBLE);
                break;
            case 3:
                stateTmg.setBackgroundResource(R.mipmap.start_mark);
                stateTmg.setVisibility(View.VISIBLE);
                break;
            case 4:
                stateTmg.setVisibility(View.INVISIBLE);
                break;
        }
        return convertView;
    }
}
