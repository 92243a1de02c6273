/*
 * Renders the propaganda records of one outer card, each as a row whose layout holds four
 * alternative sections picked by the record's propagandaType. HomeTab1Adapter creates a new
 * instance on every bind, passing the record list and the coach name. onBindViewHolder shows the
 * matching section, fills it and attaches a click listener that starts an activity with the
 * record's fields as extras. The context, list and coach name are fixed at construction; the coach
 * name is only passed on when a message row is opened.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.DiscoverWebActivity;
import com.renvoto.patient.HomeItemMessageDetailsActivity;
import com.renvoto.patient.QuestionActivity;
import com.renvoto.patient.QuestionDetailActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.RandomCallActivity;
import com.renvoto.patient.bean.HomePatientBean;

import java.util.List;

/**
 * Package-private, so only code in this package, such as HomeTab1Adapter, can construct it.
 */
class HomeTab1InnerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomePatientBean.ResultDataBean.PropagandaRecordListsBean> datalist;
    /**
     * Forwarded as the coachName extra of the message detail screen; this list never displays it.
     */
    private String coachName;

    public HomeTab1InnerAdapter(Context context, List<HomePatientBean.ResultDataBean.PropagandaRecordListsBean> datalist, String coachName) {
        this.context = context;
        this.datalist = datalist;
        this.coachName = coachName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView itself attaches the row while the
        // layout params still come from parent.
        View view = LayoutInflater.from(context).inflate(R.layout.home_tab1_lnner_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HomePatientBean.ResultDataBean.PropagandaRecordListsBean recordListsBean = datalist.get(position);
        /** propagandaType
         * 1: 留言
         * 2: 患教
         * 3: 量表
         * 4: 随访
         */
        String propagandaType = recordListsBean.getPropagandaType();
        // Each branch sets the visibility of all four sections because holders are recycled. A
        // type outside "1" to "4" matches no branch, and nothing on the row is set.
        if (propagandaType.equals("1")) {
            viewHolder.liuyan_ly.setVisibility(View.VISIBLE);
            viewHolder.huanjiao_ly.setVisibility(View.GONE);
            viewHolder.liangbiao_ly.setVisibility(View.GONE);
            viewHolder.shuifang_ly.setVisibility(View.GONE);
            // The prefix 【医生】 is four UTF-16 chars, so the range 0..4 colours exactly that prefix.
            // For example, detail "abc" gives length 7: the #EC6D38 span covers 0..4 and the black
            // span covers 4..7. An empty detail leaves a zero-length black span at 4.
            SpannableStringBuilder builder = new SpannableStringBuilder("【医生】" + recordListsBean.getDetail());
            ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#EC6D38"));
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
            // With EXCLUSIVE_EXCLUSIVE, text inserted at the prefix's edges stays outside the
            // coloured span. With INCLUSIVE_INCLUSIVE, the black span grows with text added at
            // either end of the body.
            builder.setSpan(orangeSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(blackSpan, 4,builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            viewHolder.ly_content.setText(builder);
            // readStatus "1" shows the unread marker and any other value shows the read marker;
            // the value must be non-null.
            if (recordListsBean.getReadStatus().equals("1")) {
                viewHolder.ly_unread.setVisibility(View.VISIBLE);
                viewHolder.ly_read.setVisibility(View.GONE);
            } else {
                viewHolder.ly_unread.setVisibility(View.GONE);
                viewHolder.ly_read.setVisibility(View.VISIBLE);
            }
            // The listener captures recordListsBean and is replaced on every bind, so a click
            // opens the record bound at that moment. The coachName extra comes from the outer
            // card.
            viewHolder.liuyan_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context == null) return;
                    Intent in = new Intent(context, HomeItemMessageDetailsActivity.class);
                    in.putExtra("time",recordListsBean.getAtime());
                    in.putExtra("content",recordListsBean.getDetail());
                    in.putExtra("readStatus",recordListsBean.getReadStatus());
                    in.putExtra("coachName",coachName);
                    in.putExtra("id",recordListsBean.getId());
                    context.startActivity(in);
                }
            });
        }
        if (propagandaType.equals("2")) {
            viewHolder.liuyan_ly.setVisibility(View.GONE);
            viewHolder.huanjiao_ly.setVisibility(View.VISIBLE);
            viewHolder.liangbiao_ly.setVisibility(View.GONE);
            viewHolder.shuifang_ly.setVisibility(View.GONE);
            // enableStatus "1" shows the title as it is, without a prefix. Any other value shows a
            // fixed notice instead, while the read marker and click listener are still set.
            if (recordListsBean.getEnableStatus().equals("1")) {
                viewHolder.hj_content.setText(recordListsBean.getTitle());
            } else {
                viewHolder.hj_content.setText("抱歉，该患教文章已下架");
            }
            if (recordListsBean.getReadStatus().equals("1")) {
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
                    in.putExtra("id",recordListsBean.getId());
                    in.putExtra("from","hometab1");
                    context.startActivity(in);
                }
            });
        }
        if (propagandaType.equals("3")) {
            viewHolder.liuyan_ly.setVisibility(View.GONE);
            viewHolder.huanjiao_ly.setVisibility(View.GONE);
            viewHolder.liangbiao_ly.setVisibility(View.VISIBLE);
            viewHolder.shuifang_ly.setVisibility(View.GONE);
            viewHolder.lb_content.setText(recordListsBean.getTitle());
            // For type 3, readStatus "1" means not yet filled, and a click opens QuestionActivity
            // with the id sent as task_id.
            if (recordListsBean.getReadStatus().equals("1")) {
                // The completion-time row has to be hidden explicitly here, since a recycled
                // holder may still show it from a completed record.
                viewHolder.completeTimely.setVisibility(View.GONE);
                viewHolder.lb_fill_empty.setVisibility(View.VISIBLE);
                viewHolder.lb_fill_complete.setVisibility(View.GONE);
                viewHolder.liangbiao_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(context, QuestionActivity.class);
                        // Both scaleId and id must be decimal integer strings: "7" becomes 7. Any
                        // other text throws NumberFormatException at click time.
                        in.putExtra("scale_id", Integer.parseInt(recordListsBean.getScaleId()));
                        in.putExtra("task_id", Integer.parseInt(recordListsBean.getId()));
                        in.putExtra("liangbiao_type", recordListsBean.getType());
                        in.putExtra("atime", recordListsBean.getAtime());
                        in.putExtra("bodypartId", recordListsBean.getBodypartId());
                        context.startActivity(in);
                    }
                });
            } else {
                // A completed record shows readTime in the completion row and opens
                // QuestionDetailActivity, passing the same id under the key id instead of task_id.
                viewHolder.completeTimely.setVisibility(View.VISIBLE);
                viewHolder.completeTime.setText(recordListsBean.getReadTime());
                viewHolder.lb_fill_empty.setVisibility(View.GONE);
                viewHolder.lb_fill_complete.setVisibility(View.VISIBLE);
                viewHolder.liangbiao_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(context, QuestionDetailActivity.class);
                        in.putExtra("scale_id", Integer.parseInt(recordListsBean.getScaleId()));
                        in.putExtra("id", Integer.parseInt(recordListsBean.getId()));
                        in.putExtra("liangbiao_type", recordListsBean.getType());
                        in.putExtra("atime", recordListsBean.getAtime());
                        in.putExtra("bodypartId", recordListsBean.getBodypartId());
                        context.startActivity(in);
                    }
                });
            }
        }
        if (propagandaType.equals("4")) {
            viewHolder.liuyan_ly.setVisibility(View.GONE);
            viewHolder.huanjiao_ly.setVisibility(View.GONE);
            viewHolder.liangbiao_ly.setVisibility(View.GONE);
            viewHolder.shuifang_ly.setVisibility(View.VISIBLE);
            // A type 4 row is clickable only while readStatus is "1"; a click then opens
            // RandomCallActivity with the id as a String extra.
            if (recordListsBean.getReadStatus().equals("1")) {
                viewHolder.sf_fill_empty.setVisibility(View.VISIBLE);
                viewHolder.sf_fill_complete.setVisibility(View.GONE);
                viewHolder.shuifang_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(context, RandomCallActivity.class);
                        in.putExtra("id",recordListsBean.getId());
                        context.startActivity(in);
                    }
                });
            } else {
                viewHolder.sf_fill_empty.setVisibility(View.GONE);
                viewHolder.sf_fill_complete.setVisibility(View.VISIBLE);
                // Removing the listener stops a recycled holder from still opening the call screen
                // for the record it showed before.
                viewHolder.shuifang_ly.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Caches the views of all four sections once per inflated row. The fields share a name prefix
     * per section.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout liangbiao_ly;
        TextView lb_content;
        TextView lb_fill_empty;
        TextView lb_fill_complete;
        LinearLayout completeTimely;
        TextView completeTime;

        LinearLayout huanjiao_ly;
        TextView hj_content;
        TextView hj_unread;
        TextView hj_read;

        LinearLayout shuifang_ly;
        TextView sf_content;
        TextView sf_fill_empty;
        TextView sf_fill_complete;

        LinearLayout liuyan_ly;
        TextView ly_content;
        TextView ly_unread;
        TextView ly_read;
        public ViewHolder(View view) {
            super(view);

            // Each ID must exist in home_tab1_lnner_item; otherwise findViewById returns null and
            // binding that section fails.
            liangbiao_ly = view.findViewById(R.id.liangbiao_ly);
            lb_content = view.findViewById(R.id.lb_content);
            lb_fill_empty = view.findViewById(R.id.lb_fill_empty);
            lb_fill_complete = view.findViewById(R.id.lb_fill_complete);
            completeTimely = view.findViewById(R.id.completeTimely);
            completeTime = view.findViewById(R.id.completeTime);

            huanjiao_ly = view.findViewById(R.id.huanjiao_ly);
            hj_content = view.findViewById(R.id.hj_content);
            hj_unread = view.findViewById(R.id.hj_unread);
            hj_read = view.findViewById(R.id.hj_read);

            shuifang_ly = view.findViewById(R.id.shuifang_ly);
            sf_content = view.findViewById(R.id.sf_content);
            sf_fill_empty = view.findViewById(R.id.sf_fill_empty);
            sf_fill_complete = view.findViewById(R.id.sf_fill_complete);

            liuyan_ly = view.findViewById(R.id.liuyan_ly);
            ly_content = view.findViewById(R.id.ly_content);
            ly_unread = view.findViewById(R.id.ly_unread);
            ly_read = view.findViewById(R.id.ly_read);
        }
    }
}
