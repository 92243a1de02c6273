/*
 * Binds action entries to cards that show a name and a thumbnail with rounded top corners. Tapping
 * a card opens ActionOverviewVideoActivity with that entry's video URLs in the "path" extra. The
 * adapter keeps the caller's list instance, so the caller changes that list and notifies the
 * adapter; getItemCount reads its size directly.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.ActionOverviewVideoActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.ActionOverViewNewBean;
import com.renvoto.patient.utils.GlideUtils;

import java.util.List;

public class ActionOverViewNewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ActionOverViewNewBean.ResultDataBean.DataBean> dataBeans;

    public ActionOverViewNewAdapter(Context context, List<ActionOverViewNewBean.ResultDataBean.DataBean> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_action_overview_new_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myholder = (ViewHolder) holder;
        myholder.action_name.setText(dataBeans.get(position).getName());
        GlideUtils.loadCourseTopCornerImg(context, dataBeans.get(position).getThumbnail(), myholder.action_img);
        // The return value is discarded; the click handler fetches the URLs again when the card is
        // tapped.
        dataBeans.get(position).getVideoUrls();
        myholder.onclicl_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent action_intent = new Intent(context, ActionOverviewVideoActivity.class);
                // The holder's current adapter position is used instead of the bound position,
                // which may be out of date by the time of the click if the list has changed.
                action_intent.putExtra("path", dataBeans.get(myholder.getAdapterPosition()).getVideoUrls());
                context.startActivity(action_intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    /**
     * Looks up the three views once when the row is inflated and reuses them each time the row is
     * rebound.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout onclicl_ly;
        ImageView action_img;
        TextView action_name;

        public ViewHolder(View itemView) {
            super(itemView);
            onclicl_ly = itemView.findViewById(R.id.onclicl_ly);
            action_img = itemView.findViewById(R.id.action_img);
            action_name = itemView.findViewById(R.id.action_name);
        }
    }
}
