/*
 * Shows a list of Apply items, each row with its title and a view count, and opens
 * DiscoverWebActivity for the tapped item. onCreateViewHolder inflates the row layout and
 * onBindViewHolder fills it and attaches the click. The click handler both launches the page and
 * raises that item's count in the shared list, then redraws the rows.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.DiscoverWebActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.HomeRecomendBean;

import java.util.List;

public class HomeTab2CnAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference from the constructor and read by position. The click handler changes its
     * entries in place, so the caller's list sees the raised counts.
     */
    private List<HomeRecomendBean.ResultData.Apply> applys;

    public HomeTab2CnAdapter(Context context, List<HomeRecomendBean.ResultData.Apply> applys) {
        this.context = context;
        this.applys = applys;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_tab2_cn_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        ViewHolder holder = (ViewHolder) holder1;
        String title = applys.get(position).getTitle();
        holder.title.setText(title);
        // The label is the fixed prefix, two spaces, then the count, so a count of 12 shows as the
        // prefix followed by 12.
        holder.browse.setText("浏览  " + applys.get(position).getWatchNumber());
        holder.onclicl_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context == null) {
                    return;
                }
                Intent intent = new Intent(context, DiscoverWebActivity.class);
                // Reads the holder's adapter position at click time rather than the bound
                // position, so the item picked matches the row's place when it is tapped.
                intent.putExtra("id", applys.get(holder.getAdapterPosition()).getId());
                intent.putExtra("from", "hometab2");
                context.startActivity(intent);
                // Raises the tapped item's watch count after starting the activity, for example
                // from 12 to 13. notifyDataSetChanged then rebinds the rows so the label shows the
                // new value.
                applys.get(holder.getAdapterPosition()).setWatchNumber(applys.get(holder.getAdapterPosition()).getWatchNumber() + 1);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return applys.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout onclicl_ly;
        TextView title;
        TextView browse;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            onclicl_ly = itemView.findViewById(R.id.onclicl_ly);
            title = itemView.findViewById(R.id.title);
            browse = itemView.findViewById(R.id.browse);
        }
    }
}
