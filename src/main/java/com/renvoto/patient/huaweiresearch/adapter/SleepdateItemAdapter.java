/*
 * Lists one row per distinct sample end time, sorted in the reverse of the order the caller
 * supplied. Each row shows that end time's month and day. It also shows hours and minutes of
 * sleep, summed from two sources: the fall-asleep to wake-up span of a statistic record that woke
 * on that day, and the samples with a status containing "5" that started on that day. The
 * constructor prepares the list once, and binding recomputes the totals for each row. Tapping a
 * row opens SleepdetailsActivity with that row's end time.
 */
package com.renvoto.patient.huaweiresearch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.huaweiresearch.SleepdetailsActivity;
import com.renvoto.patient.huaweiresearch.litebeans.SleepHistoryAlgSampleData;
import com.renvoto.patient.huaweiresearch.litebeans.SleepHistoryAlgStatisticData;
import com.renvoto.patient.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepdateItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SleepHistoryAlgSampleData> sleepDateAlgSampleDatas;
    private List<SleepHistoryAlgStatisticData> sleepDateAlgStatisticDatas;
    private List<SleepHistoryAlgSampleData> newSleepSampleDatas;
    public SleepdateItemAdapter(Context context, List<SleepHistoryAlgStatisticData> sleepDateAlgStatisticDatas,List<SleepHistoryAlgSampleData> sleepDateAlgSampleDatas) {
        this.context=context;
        this.sleepDateAlgStatisticDatas=sleepDateAlgStatisticDatas;
        this.sleepDateAlgSampleDatas=sleepDateAlgSampleDatas;
        // Collections.reverse works in place, so the caller's two lists are reversed as well.
        // After this, "first" in the loop below means the last one in the original order.
        Collections.reverse(this.sleepDateAlgStatisticDatas);
        Collections.reverse(this.sleepDateAlgSampleDatas);
        newSleepSampleDatas=new ArrayList();
        // keep only the first sample for each end time
        Map<String, String> maphash = new HashMap<String, String>();
        for(int i = 0; i < this.sleepDateAlgSampleDatas.size(); i++)
        {
            String key =this.sleepDateAlgSampleDatas.get(i).getEndTimeStr();
            if (!maphash.containsKey(key))
            {
                maphash.put(key, key);
                newSleepSampleDatas.add(this.sleepDateAlgSampleDatas.get(i));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sleep_date_item, parent, false);
     return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        final long endtime = newSleepSampleDatas.get(position).getEndTime();
        // The label has no year, so every match below compares month and day only.
        final String datetext = DateUtil.getDateToString(endtime,"MM月dd日");
        h.date.setText(datetext);
        long wakeup = 0;
        long fallaseep = 0;
        long sleeptime=0;
        // If several records woke on this day, the last one in the reversed list wins. If none
        // did, wakeup and fallaseep stay 0.
        for (int i=0;i<sleepDateAlgStatisticDatas.size();i++){
            String date1 = DateUtil.getDateToString(sleepDateAlgStatisticDatas.get(i).getWakeUpTime(),"MM月dd日");
            if (datetext.equals(date1)){
                fallaseep=sleepDateAlgStatisticDatas.get(i).getFallAsleepTime();
                wakeup=sleepDateAlgStatisticDatas.get(i).getWakeUpTime();
            }
        }
        String date = DateUtil.getDateToString(wakeup,"MM月dd日");
        // Checks that a record matched. With no match, wakeup is 0 and its label is the epoch's
        // day, so sleeptime normally stays 0.
        if (datetext.equals(date)){
            sleeptime=DateUtil.timeMillisecond(wakeup,fallaseep);
        }
         long ti=0;
        // Scans the deduplicated samples, not the raw list. A sample counts by the day it starts
        // on, even if it ends on the next day.
        for (int j=0;j<newSleepSampleDatas.size();j++){
            String d = DateUtil.getDateToString(newSleepSampleDatas.get(j).getStartTime(),"MM月dd日");
          if (d.equals(datetext)){
              // contains matches any status text that has the character 5 anywhere in it, not only
              // the exact value "5".
              if (newSleepSampleDatas.get(j).getStatus().contains("5")) {
                  long t = DateUtil.timeMillisecond(newSleepSampleDatas.get(j).getEndTime(), newSleepSampleDatas.get(j).getStartTime());
                  ti = ti + t;
              }
          }
        }
        String time=DateUtil.timeDifference(sleeptime+ti);
        // The code expects at least one ':' in the string; with none, reading inputTime[1] throws
        // ArrayIndexOutOfBoundsException.
        String inputTime[] = time.split(":");
        h.hour.setText(inputTime[0]);
        h.min.setText(inputTime[1]);
        h.onclicl_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SleepdetailsActivity.class);
                // Passes the end time captured at bind time, not a position looked up at click
                // time.
                intent.putExtra("date", endtime);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return newSleepSampleDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout onclicl_ly;
        TextView date;
        TextView hour;
        TextView min;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            onclicl_ly =itemView.findViewById(R.id.onclicl_ly);
            date =itemView.findViewById(R.id.date);
            hour = itemView.findViewById(R.id.hour);
            min = itemView.findViewById(R.id.min);
        }
    }
}
