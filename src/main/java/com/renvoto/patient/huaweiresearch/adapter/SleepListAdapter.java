/*
 * Lists month labels in reverse of the given order, reversing the caller's list in place, and
 * nests in each row a SleepdateItemAdapter given that month's sleep statistics and samples. A
 * statistic belongs to a month when its wake-up time, formatted through DateUtil with the
 * "yyyy年MM月" pattern, equals the row label; a sample belongs when its end time does. Both record
 * lists are scanned in full on every bind.
 */
package com.renvoto.patient.huaweiresearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.huaweiresearch.litebeans.SleepHistoryAlgSampleData;
import com.renvoto.patient.huaweiresearch.litebeans.SleepHistoryAlgStatisticData;
import com.renvoto.patient.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SleepListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> strings;
    private List<SleepHistoryAlgStatisticData> sleepHistoryAlgStatisticDatas;
    private List<SleepHistoryAlgSampleData> sleepHistoryAlgSampleDatas;

    public SleepListAdapter(Context context, List<String> strings, List<SleepHistoryAlgStatisticData> sleepHistoryAlgStatisticDatas,
                            List<SleepHistoryAlgSampleData> sleepHistoryAlgSampleDatas) {
        this.context = context;
        // The adapter keeps the caller's list itself, not a copy, so the caller sees the reversal
        // below. Building a second adapter from the same list flips it back to its original order.
        this.strings = strings;
        this.sleepHistoryAlgStatisticDatas = sleepHistoryAlgStatisticDatas;
        this.sleepHistoryAlgSampleDatas = sleepHistoryAlgSampleDatas;
        // 月份倒序显示（会修改传入的列表）
        Collections.reverse(strings);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.sleep_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.date.setText(strings.get(position));

        List<SleepHistoryAlgStatisticData> statisticData = new ArrayList<>();
        List<SleepHistoryAlgSampleData> algSampleData = new ArrayList<>();

        for (int i = 0; i < sleepHistoryAlgStatisticDatas.size(); i++) {
            // Labels must be in this exact "yyyy年MM月" form, because matching is exact string
            // equality. A statistic is grouped by wake-up time, so a night that spans two months
            // is listed under the month in which it ended.
            String date = DateUtil.getDateToString(sleepHistoryAlgStatisticDatas.get(i).getWakeUpTime(), "yyyy年MM月");
            if (strings.get(position).equals(date)) {
                statisticData.add(sleepHistoryAlgStatisticDatas.get(i));
            }


        }

        for (int i = 0; i < sleepHistoryAlgSampleDatas.size(); i++) {
            // Samples are grouped by end time instead of wake-up time. A record whose month
            // matches no label appears in no row.
            String date = DateUtil.getDateToString(sleepHistoryAlgSampleDatas.get(i).getEndTime(), "yyyy年MM月");
            if (strings.get(position).equals(date)) {
                algSampleData.add(sleepHistoryAlgSampleDatas.get(i));
            }

        }


        // Each bind creates a fresh child adapter that receives only this month's records, in
        // their original list order.
        SleepdateItemAdapter sleepdateItemAdapter = new SleepdateItemAdapter(context, statisticData, algSampleData);
        itemHolder.recyclerView.setAdapter(sleepdateItemAdapter);

    }

    @Override
    public int getItemCount() {
        // Example: if the caller passed ["a","b","c"], the constructor's reversal makes position 0
        // show "c" and position 2 show "a".
        return strings.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // With nested scrolling off, the inner list scrolls with the outer one instead of
            // handling the gesture itself.
            recyclerView.setNestedScrollingEnabled(false);

        }
    }
}
