/*
 * Builds a grid of round cells, one per plan week, each labelled "第…周" around the string
 * TextUtil.transNum returns for the 1-based week number. The number of cells is totalWeeks, and
 * each cell's colours come from three ints: the selected week (currenonClck), currentWeek and
 * totalWeeks. Taps go to an optional ItemClickListener as an adapter position. setCurrenonClck
 * only stores the new selection, so the caller must have the rows rebound before the highlight
 * moves.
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
import com.renvoto.patient.utils.TextUtil;

public class WeekLyInfoAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * currenonClck is the 1-based number of the highlighted week, while currentWeek and totalWeeks
     * decide which of the other weeks are greyed.
     */
    private int totalWeeks, currentWeek, currenonClck;

    public WeekLyInfoAdapter(Context context, int totalWeeks, int currentWeek, int currenonClck) {
        this.context = context;
        this.totalWeeks = totalWeeks;
        this.currentWeek = currentWeek;
        this.currenonClck = currenonClck;
    }

    @NonNull

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.weekly_info_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Positions start at 0 and weeks start at 1, so position 0 is labelled as week 1.
        int weekNum = position + 1;
        String weeNum = TextUtil.transNum(weekNum);
        viewHolder.week_num_tv.setText("第" + weeNum + "周");
        //根据当前周 和 总周
        if (currenonClck == weekNum) {
            // The selected week is checked first and overrides progress, so with currenonClck 3
            // the third cell is highlighted even if that week is already finished.
            viewHolder.onclicl_ly.setBackgroundResource(R.drawable.round_ec6d_full);
            viewHolder.week_num_tv.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            // Once currentWeek reaches totalWeeks, for example 8 of 8, every cell except the
            // selected one is greyed as finished.
            if (currentWeek >= totalWeeks) {//大于等于总周 即为完成
                viewHolder.onclicl_ly.setBackgroundResource(R.drawable.round_f4f4f4_full);  //置灰即完成
                viewHolder.week_num_tv.setTextColor(context.getResources().getColor(R.color.color_99));
            } else {
                // With currentWeek 3, weeks 1 and 2 are greyed, and week 3 and later get the
                // e9e9e9 background with black text.
                if (weekNum < currentWeek) {//当前周数 大于循环周数  则说明该周已经完成置灰
                    viewHolder.onclicl_ly.setBackgroundResource(R.drawable.round_f4f4f4_full);
                    viewHolder.week_num_tv.setTextColor(context.getResources().getColor(R.color.color_99));

                } else {
                    viewHolder.onclicl_ly.setBackgroundResource(R.drawable.round_e9e9e9_full);
                    viewHolder.week_num_tv.setTextColor(context.getResources().getColor(R.color.black));
                }
            }
        }
        // The position is read when the tap happens, not captured at bind time, so it stays
        // correct after rows move; it is 0-based, one less than the week shown.
        viewHolder.onclicl_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setItemClickListener has been called.
                if (itemClickListener != null) {
                    itemClickListener.OnItemClickListener(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A count of zero leaves the grid empty.
        return totalWeeks;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout onclicl_ly;
        TextView week_num_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            onclicl_ly = itemView.findViewById(R.id.onclicl_ly);
            week_num_tv = itemView.findViewById(R.id.week_num_tv);
        }
    }


    //条目点击
    //创建一个回调：
    public interface ItemClickListener {
        void OnItemClickListener(int position);
    }

    //获取要传给activity或者fragment的ItemClickListener。
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only the field changes here; no notify call is made.
     */
    public void setCurrenonClck(int currenonClck) {
        this.currenonClck = currenonClck;
    }
}
