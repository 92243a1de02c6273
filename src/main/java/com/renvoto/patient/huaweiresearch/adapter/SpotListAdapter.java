/*
 * Shows an outer list of groups. Each row displays the group's time label and hosts a nested list,
 * built by SpotdateItemAdapter, of that group's days. Every nested adapter gets the same alldates
 * list, so any day it opens can offer the full date list.
 */
package com.renvoto.patient.huaweiresearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.huaweiresearch.litebeans.SpoTodayDataBean;

import java.util.List;

public class SpotListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SpoTodayDataBean> spoTodayDataBeans;
    private List<String> alldates;
    public SpotListAdapter(Context context, List<SpoTodayDataBean> spoTodayDataBeans,List<String> alldates) {
        this.context=context;
        this.spoTodayDataBeans=spoTodayDataBeans;
        this.alldates=alldates;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View   view= LayoutInflater.from(context).inflate(R.layout.sleep_list_item, parent, false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        h.date.setText(spoTodayDataBeans.get(position).getTime());
        // A new inner adapter is built on every bind, so a recycled row drops the previous group's
        // adapter. No layout manager is set here.
        SpotdateItemAdapter spotdateItemAdapter=new SpotdateItemAdapter(context,spoTodayDataBeans.get(position).getDays(),spoTodayDataBeans.get(position).getMapList(),alldates);
        h.recyclerView.setAdapter(spotdateItemAdapter);

    }

    @Override
    public int getItemCount() {
        return spoTodayDataBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView date;
        RecyclerView recyclerView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            recyclerView=itemView.findViewById(R.id.recyclerView);
            // With nested scrolling off, the inner list moves with the outer scroll instead of
            // taking scroll gestures itself.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
