/*
 * Binds a flat list of ApplysBean records into home-list rows. Each row's layout holds four
 * alternative sections, and the record's propagandaType string picks which one is visible.
 * onCreateViewHolder inflates the same layout for every row, and ViewHolder looks up all section
 * views once. onBindViewHolder then fills the chosen section and attaches a click listener that
 * starts an activity with the record's fields as extras. The adapter shares the caller's context
 * and list, and getItemCount reads that list's size, so both must be set before the RecyclerView
 * binds.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.DiscoverWebActivity;
import com.renvoto.patient.HomeItemMessageDetailsActivity;
import com.renvoto.patient.QuestionActivity;
import com.renvoto.patient.QuestionDetailActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.RandomCallActivity;
import com.renvoto.patient.bean.RecoveryTipBean;

import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so every holder arrives as RecyclerView.ViewHolder and
 * onBindViewHolder has to cast it to the inner ViewHolder.
 */
public class HomeNewAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Kept by reference from the constructor, so rows follow later changes to this list only after
     * the adapter is notified. It must be non-null, since getItemCount calls size() on it.
     */
    private List<RecoveryTipBean.ResultDataBean.ApplysBean> applys;

    public HomeNewAdapter(Context context, List<RecoveryTipBean.ResultDataBean.ApplysBean> applys) {
        this.context = context;
        this.applys = applys;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent but attachToRoot false lets the row take its layout params from
        // the RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.home_new_adapter_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this inner ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        RecoveryTipBean.ResultDataBean.ApplysBean bean = applys.get(position);
        // propagandaType must be non-null, because each branch calls equals on it. The four checks
        // are separate ifs; a value other than "1" to "4" matches none of them, and nothing on the
        // row is set.
        String propagandaType = bean.getPropagandaType();
        if (propagandaType.equals("1")) {
            // Holders are reused across positions, so each branch sets the visibility of all four
            // sections, hiding whatever section a previous record had shown.
            viewHolder.liangbiao_ly.setVisibility(View.GONE);
            viewHolder.liuyan_ly.setVisibility(View.VISIBLE);
            viewHolder.huanjiao_ly.setVisibility(View.GONE);
            viewHolder.shuifang_ly.setVisibility(View.GONE);
            viewHolder.ly_content.setText("留言｜" + bean.getDetail());
            viewHolder.ly_time.setText(bean.getAtime());
            // readStatus "1" shows the unread marker; any other value shows the read marker.
            // getReadStatus must return non-null here.
            if (bean.getReadStatus().equals("1")) {
                viewHolder.ly_unread.setVisibility(View.VISIBLE);
                viewHolder.ly_read.setVisibility(View.GONE);
            } else {
                viewHolder.ly_unread.setVisibility(View.GONE);
                viewHolder.ly_read.setVisibility(View.VISIBLE);
            }
            // A new listener replaces the holder's previous one on every bind, so a click always
            // uses the bean captured for the current position. In this list the coachName extra is
            // sent as an empty string.
            viewHolder.liuyan_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context == null) return;
                    Intent in = new Intent(context, HomeItemMessageDetailsActivity.class);
                    in.putExtra("time",bean.getAtime());
                    in.putExtra("content",bean.getDetail());
                    in.putExtra("readStatus",bean.getReadStatus());
                    in.putExtra("coachName","");
                    in.putExtra("id",bean.getId());
                    context.startActivity(in);
                }
            });
        }
        if (propagandaType.equals("2")) {
            viewHolder.liangbiao_ly.setVisibility(View.GONE);
            viewHolder.liuyan_ly.setVisibility(View.GONE);
            viewHolder.huanjiao_ly.setVisibility(View.VISIBLE);
            viewHolder.shuifang_ly.setVisibility(View.GONE);
            viewHolder.hj_time.setText(bean.getAtime());
            viewHolder.hj_source.setText("来源：" + bean.getSource());
            // Only enableStatus "1" shows the title after the fixed prefix. Any other value
            // replaces the whole text with a fixed notice, while source, time and the click
            // listener are still set.
            if (bean.getEnableStatus().equals("1")) {
                viewHolder.hj_content.setText("患教｜" + bean.getTitle());
            } else {
                viewHolder.hj_content.setText("抱歉，该患教文章已下架");
            }
            if (bean.getReadStatus().equals("1")) {
                viewHolder.hj_unread.setVisibility(View.VISIBLE);
                viewHolder.hj_read.setVisibility(View.GONE);
            } else {
                viewHolder.hj_unread.setVisibility(View.GONE);
                viewHolder.hj_read.setVisibility(View.VISIBLE);
            }
            viewHolder.huanjiao_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context == null) return;
                    Intent in = new Intent(context, DiscoverWebActivity.class);
                    in.putExtra("id",bean.getId());
                    in.putExtra("from","hometab1");
                    context.startActivity(in);
                }
            });
        }
        if (propagandaType.equals("3")) {
            viewHolder.liangbiao_ly.setVisibility(View.VISIBLE);
            viewHolder.liuyan_ly.setVisibility(View.GONE);
            viewHolder.huanjiao_ly.setVisibility(View.GONE);
            viewHolder.shuifang_ly.setVisibility(View.GONE);
            viewHolder.lb_content.setText("量表｜" + bean.getTitle());
            viewHolder.liangbiao_time.setText(bean.getAtime());
            // For type 3 the read flag chooses both the marker and the destination. "1" opens
            // QuestionActivity with a task_id extra; anything else opens QuestionDetailActivity
            // with the same id under the key id.
            if (bean.getReadStatus().equals("1")) {
                viewHolder.lb_fill_empty.setVisibility(View.VISIBLE);
                viewHolder.lb_fill_complete.setVisibility(View.GONE);
                viewHolder.liangbiao_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(context, QuestionActivity.class);
                        // Integer.parseInt needs scaleId and id to be decimal integer strings:
                        // "12" becomes the int 12. A null or non-numeric value throws
                        // NumberFormatException when the row is clicked, not when it is bound.
                        in.putExtra("scale_id", Integer.parseInt(bean.getScaleId()));
                        in.putExtra("task_id", Integer.parseInt(bean.getId()));
                        in.putExtra("liangbiao_type", bean.getType());
                        in.putExtra("atime", bean.getAtime());
                        in.putExtra("bodypartId", bean.getBodypartId());
                        context.startActivity(in);
                    }
                });
            } else {
                viewHolder.lb_fill_empty.setVisibility(View.GONE);
                viewHolder.lb_fill_complete.setVisibility(View.VISIBLE);
                viewHolder.liangbiao_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(context, QuestionDetailActivity.class);
                        in.putExtra("scale_id", Integer.parseInt(bean.getScaleId()));
                        in.putExtra("id", Integer.parseInt(bean.getId()));
                        in.putExtra("liangbiao_type", bean.getType());
                        in.putExtra("atime", bean.getAtime());
                        in.putExtra("bodypartId", bean.getBodypartId());
                        context.startActivity(in);
                    }
                });
            }
        }
        if (propagandaType.equals("4")) {
            viewHolder.liangbiao_ly.setVisibility(View.GONE);
            viewHolder.liuyan_ly.setVisibility(View.GONE);
            viewHolder.huanjiao_ly.setVisibility(View.GONE);
            viewHolder.shuifang_ly.setVisibility(View.VISIBLE);
            viewHolder.sf_content.setText("随访｜" + bean.getTitle());
            viewHolder.sf_time.setText(bean.getAtime());
            // A type 4 row is clickable only while readStatus is "1"; a click then opens
            // RandomCallActivity with the record id.
            if (bean.getReadStatus().equals("1")) {
                viewHolder.sf_fill_empty.setVisibility(View.VISIBLE);
                viewHolder.sf_fill_complete.setVisibility(View.GONE);
                viewHolder.shuifang_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(context, RandomCallActivity.class);
                        in.putExtra("id",bean.getId());
                        context.startActivity(in);
                    }
                });
            } else {
                viewHolder.sf_fill_empty.setVisibility(View.GONE);
                viewHolder.sf_fill_complete.setVisibility(View.VISIBLE);
                // Clearing the listener matters because a recycled holder may still carry a
                // listener from an earlier row, which would otherwise open the call screen for
                // that other record.
                viewHolder.shuifang_ly.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return applys.size();
    }


    /**
     * Holds the views of all four sections so each bind sets fields instead of searching the view
     * tree again. The fields are grouped into sections by their name prefix.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout liangbiao_ly;
        TextView lb_content;
        TextView liangbiao_time;
        TextView lb_fill_empty;
        TextView lb_fill_complete;

        RelativeLayout huanjiao_ly;
        TextView hj_content;
        TextView hj_time;
        TextView hj_source;
        TextView hj_unread;
        TextView hj_read;

        RelativeLayout shuifang_ly;
        TextView sf_content;
        TextView sf_time;
        TextView sf_fill_empty;
        TextView sf_fill_complete;

        RelativeLayout liuyan_ly;
        TextView ly_content;
        TextView ly_time;
        TextView ly_unread;
        TextView ly_read;
        public ViewHolder(View view) {
            super(view);

            // These lookups run once per inflated row. Each ID must exist in
            // home_new_adapter_item; otherwise findViewById returns null and binding that section
            // fails.
            liangbiao_ly = view.findViewById(R.id.liangbiao_ly);
            lb_content = view.findViewById(R.id.lb_content);
            liangbiao_time = view.findViewById(R.id.liangbiao_time);
            lb_fill_empty = view.findViewById(R.id.lb_fill_empty);
            lb_fill_complete = view.findViewById(R.id.lb_fill_complete);

            huanjiao_ly = view.findViewById(R.id.huanjiao_ly);
            hj_content = view.findViewById(R.id.hj_content);
            hj_time = view.findViewById(R.id.hj_time);
            hj_source = view.findViewById(R.id.hj_source);
            hj_unread = view.findViewById(R.id.hj_unread);
            hj_read = view.findViewById(R.id.hj_read);

            shuifang_ly = view.findViewById(R.id.shuifang_ly);
            sf_content = view.findViewById(R.id.sf_content);
            sf_time = view.findViewById(R.id.sf_time);
            sf_fill_empty = view.findViewById(R.id.sf_fill_empty);
            sf_fill_complete = view.findViewById(R.id.sf_fill_complete);

            liuyan_ly = view.findViewById(R.id.liuyan_ly);
            ly_content = view.findViewById(R.id.ly_content);
            ly_time = view.findViewById(R.id.ly_time);
            ly_unread = view.findViewById(R.id.ly_unread);
            ly_read = view.findViewById(R.id.ly_read);
        }
    }
}
