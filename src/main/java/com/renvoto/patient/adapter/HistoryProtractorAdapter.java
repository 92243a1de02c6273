/*
 * Shows history entries of protractor photos. Each row has the measured position as its title, a
 * creation time, the photo, and a tag that appears only when the entry has text content. Tapping a
 * row opens PhotoViewActivity with the photo URL, content and coach name. The adapter reads the
 * caller's list directly.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renvoto.patient.PhotoViewActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.ProtractorHistoryBean;

import java.util.List;

public class HistoryProtractorAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ProtractorHistoryBean.ResultDataBean.ApplysBean> applysBeans;


    public HistoryProtractorAdapter(Context context, List<ProtractorHistoryBean.ResultDataBean.ApplysBean> applysBeans) {
        this.context = context;
        this.applysBeans = applysBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.history_protractor_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // Declared final so the click listener keeps this row's bean. Each rebind sets a new
        // listener, so a recycled row never opens the old entry.
        final ProtractorHistoryBean.ResultDataBean.ApplysBean applysBean = applysBeans.get(position);
        h.title.setText(applysBean.getPosition());
        h.time.setText(applysBean.getCreatedAt());
        ViewGroup.LayoutParams layoutParams = h.photo.getLayoutParams();
        // The Glide load is sized to the photo view's declared layout width, with
        // Integer.MAX_VALUE passed as the height bound.
        Glide.with(context).load(applysBean.getPhotoUrl()).override(layoutParams.width, Integer.MAX_VALUE).into(h.photo);
        // The tag is hidden for null or empty content and shown otherwise. Both branches are
        // needed because recycled rows would otherwise keep the previous row's visibility.
        if (TextUtils.isEmpty(applysBean.getContent())) {
            h.leave_tag.setVisibility(View.GONE);
        } else {
            h.leave_tag.setVisibility(View.VISIBLE);
        }
        h.onclicl_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoViewActivity.class);
                intent.putExtra("photoUrl", applysBean.getPhotoUrl());
                intent.putExtra("content", applysBean.getContent());
                intent.putExtra("coachName", applysBean.getCoachName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return applysBeans.size();
    }

    /**
     * Looks up the row's five views once when it is inflated and reuses them on every rebind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo, leave_tag;
        TextView title, time;
        LinearLayout onclicl_ly;

        public ViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            leave_tag = itemView.findViewById(R.id.leave_tag);
            onclicl_ly = itemView.findViewById(R.id.onclicl_ly);
        }
    }
}
