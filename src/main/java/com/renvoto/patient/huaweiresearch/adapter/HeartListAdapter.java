/*
 * Lists one row per month string and nests in each row a HeartdateItemAdapter holding the dates
 * that begin with that month. Each bind builds the month's sublist from the full dates list and
 * creates a fresh child adapter. The full list is passed along too, so the day rows can forward it
 * to the detail screen.
 */
package com.renvoto.patient.huaweiresearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.huaweiresearch.litebeans.HeartDateStrs;

import java.util.ArrayList;
import java.util.List;

public class HeartListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> mons;  // 月份集合

    private List<HeartDateStrs> dates;


    public HeartListAdapter(Context context,  List<String> mons, List<HeartDateStrs> dates) {
        this.context = context;
        this.mons = mons;
        this.dates = dates;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.sleep_list_item, parent, false);
        return new HeartListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HeartListAdapter.ViewHolder itemHolder = (HeartListAdapter.ViewHolder) holder;
        itemHolder.date.setText(mons.get(position));
        // A fresh list per bind keeps recycled rows from sharing matches. Matched dates keep the
        // order they have in the dates list.
        List<HeartDateStrs> minDates = new ArrayList<>();

        // 按日期字符串前 8 位匹配当前月份
        for (int i = 0; i < dates.size(); i++) {
            // A date string shorter than 8 characters matches no month. Each bind scans the
            // whole dates list.
            if(dates.get(i).getDateStrTi().startsWith(mons.get(position))){
                minDates.add(dates.get(i));
            }
        }
        // Passing dates as well as minDates lets each day row forward the whole list, not just its
        // own month, when it opens the detail screen.
        HeartdateItemAdapter heartdateItemAdapter = new HeartdateItemAdapter(context, minDates,dates);
        itemHolder.recyclerView.setAdapter(heartdateItemAdapter);
    }

    @Override
    public int getItemCount() {
        return mons.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView date;
        RecyclerView recyclerView;
        public ViewHolder(View itemView){
            super(itemView);
            date = itemView.findViewById(R.id.date);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // With nested scrolling off, the inner list moves with the outer one instead of taking
            // the scroll gesture itself.
            recyclerView.setNestedScrollingEnabled(false);

        }
    }
}
