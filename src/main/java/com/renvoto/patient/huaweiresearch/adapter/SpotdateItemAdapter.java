/*
 * Lists the day strings of one group, showing each without its first five characters. Tapping a
 * day opens SpotdetailsActivity with the full day string and the shared list of all dates.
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
import com.renvoto.patient.huaweiresearch.SpotdetailsActivity;
import com.renvoto.patient.huaweiresearch.litebeans.SpoH2HistoryFilterAvgData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpotdateItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> days;
    private List<String> alldates;
    private List<Map<String, List<SpoH2HistoryFilterAvgData>>> mapList;
    public SpotdateItemAdapter(Context context, List<String> days, List<Map<String, List<SpoH2HistoryFilterAvgData>>> mapList,List<String> alldates) {
        this.context=context;
        this.days=days;
        this.mapList=mapList;
        this.alldates=alldates;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.spot_date_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // The day string must be at least five characters long, or substring throws. For example,
        // a ten-character string shows its last five characters.
        h.date.setText(days.get(position).substring(5,days.get(position).length()));
        h.onclicl_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, SpotdetailsActivity.class);
                // Reads the position when the tap happens, so a row that has moved since binding
                // still opens its current day.
                intent.putExtra("date",days.get(h.getAdapterPosition()));
                // The cast needs alldates to be an ArrayList at runtime; any other List type
                // throws ClassCastException when tapped.
                intent.putStringArrayListExtra("list", (ArrayList<String>) alldates);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout onclicl_ly;
        TextView date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            onclicl_ly = itemView.findViewById(R.id.onclicl_ly);
            date = itemView.findViewById(R.id.date);
        }
    }
}
