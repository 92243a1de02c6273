/*
 * Shows the days of one month as rows, each with a day label and the heart rate of the last
 * HrHistoryData record stored in LitePal for that day. Tapping a row opens HeartdetailsActivity
 * with the day's date string and the complete date list as extras. The database is queried inside
 * onBindViewHolder, so each row shown costs one query on the binding thread.
 */
package com.renvoto.patient.huaweiresearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.huaweiresearch.HeartdetailsActivity;
import com.renvoto.patient.huaweiresearch.litebeans.HeartDateStrs;
import com.renvoto.patient.huaweiresearch.litebeans.HrHistoryData;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;

public class HeartdateItemAdapter extends RecyclerView.Adapter {
    private Context context;

    private   List<HeartDateStrs> childDates;

    private List<HeartDateStrs> allDtes;


    public HeartdateItemAdapter(Context context,List<HeartDateStrs> childDates,List<HeartDateStrs> allDtes){
        this.context = context;
        this.childDates = childDates;
        this.allDtes = allDtes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.heart_date_item, parent, false);
        return new HeartdateItemAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HeartdateItemAdapter.ViewHolder itemHolder = (HeartdateItemAdapter.ViewHolder) holder;
        // The label drops the first five characters of the date string by taking the substring
        // from index 5 to the end. A string shorter than five characters throws
        // StringIndexOutOfBoundsException.
        itemHolder.date.setText(childDates.get(position).getDateStrTi().substring(5,childDates.get(position).getDateStrTi().length()));
        // 显示该日期最后一条心率记录
        List<HrHistoryData> dates = LitePal.where("dataStampStr = ?", childDates.get(position).getDateStrTi()).find(HrHistoryData.class);
        // The query matches dataStampStr exactly against the day string and sets no order, so
        // "last" means the final row in LitePal's returned order. At least one record must exist
        // for the day, since an empty result makes get(-1) throw.
        itemHolder.num.setText(dates.get(dates.size() -1).getHrValue() +"");
        itemHolder.onclicl_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HeartdetailsActivity.class);
                // The position is read at click time, so a row that has moved still opens the
                // right day.
                intent.putExtra("date",childDates.get(itemHolder.getAdapterPosition()).getDateStrTi());
                // The cast makes the call pick the Serializable overload. The list object passed
                // in must really implement Serializable, or a ClassCastException is thrown here.
                intent.putExtra("list", (Serializable) allDtes);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return childDates.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder{
       LinearLayout onclicl_ly;
       TextView date,num;
        public  ViewHolder(View itemView){
            super(itemView);
            onclicl_ly = itemView.findViewById(R.id.onclicl_ly);
            date = itemView.findViewById(R.id.date);
            num = itemView.findViewById(R.id.num);

        }
    }
}
