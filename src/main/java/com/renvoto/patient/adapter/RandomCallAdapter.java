/*
 * Shows a list of choices built from maps with a title and a select flag, and forwards taps to
 * OnItemClickListener with the row position. Styling depends only on each map's select value. The
 * adapter never changes that value, so after a tap the caller updates the maps and refreshes.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;

import java.util.HashMap;
import java.util.List;

public class RandomCallAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each map must contain a title entry and a select entry; select is compared with "1".
     */
    private List<HashMap<String, String>> lists;

    private OnItemClickListener listener;

    public RandomCallAdapter(Context context, List<HashMap<String, String>> lists) {
        this.context = context;
        this.lists = lists;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.random_call_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        ViewHolder holder = (ViewHolder) holder1;
        holder.select_tv.setText(lists.get(position).get("title"));
        // Here "1" gets the gray background with grey text, and any other value gets the yellow
        // background with white text. That is the reverse of what a flag of "1" shows in
        // HomeTable2TypeAdapter.
        if (lists.get(position).get("select").equals("1")) {
            holder.select_ly.setBackgroundResource(R.drawable.round_gray_bt_up);
            holder.select_tv.setTextColor(context.getResources().getColor(R.color.bar_grey));
        } else {
            holder.select_ly.setBackgroundResource(R.drawable.round_yellow_bt_down);
            holder.select_tv.setTextColor(context.getResources().getColor(R.color.white));
        }
        holder.select_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was last bound, not the holder's
                // adapter position at tap time. listener must be set before the first tap.
                listener.OnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout select_ly;
        TextView select_tv;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            select_ly = itemView.findViewById(R.id.select_ly);
            select_tv = itemView.findViewById(R.id.select_tv);
        }
    }


    //点击跳转事件
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the row index of the tapped choice.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
