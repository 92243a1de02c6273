/*
 * Fills a list of workouts, one row per result bean, where each row has a clickable header that
 * expands or collapses a detail section. getView reuses rows through a Holder that is set as the
 * tag of both the row and its header. The header's single click listener reads holder.index to
 * find the row's current position. The expanded state is kept in each bean's show flag, so every
 * bind rebuilds visibility, the arrow icon, the bullet lines and the photo strip from the data.
 * setDataList does not call notifyDataSetChanged, so the list only refreshes when that is
 * triggered elsewhere.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.ActionOverViewBean;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.DotTextView;

import java.util.List;

public class ActionOverViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setDataList is called; getCount then reports 0, so getView is never reached with
     * a null list.
     */
    private List<ActionOverViewBean.ResultDataBean> dataList;

    public ActionOverViewAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<ActionOverViewBean.ResultDataBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // A null root means the item layout's own layout_ attributes are not applied by this
            // inflate call.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_action_overview_layout, null);
            holder.actoinNameTv = (TextView) convertView.findViewById(R.id.action_name_tv);
            holder.actionDescTv = (LinearLayout) convertView.findViewById(R.id.action_desc_tv);
            holder.upOrDownPic = (ImageView) convertView.findViewById(R.id.up_or_down_pic);
            holder.actionPic = (ImageView) convertView.findViewById(R.id.action_pic);
            holder.imageLinear = (LinearLayout) convertView.findViewById(R.id.action_image_linear);
            holder.actionRe = (RelativeLayout) convertView.findViewById(R.id.action_re);
            holder.descRe = (RelativeLayout) convertView.findViewById(R.id.desc_re);
            // The holder is tagged on the header too, so the click listener can get it back from
            // the clicked view alone.
            holder.actionRe.setTag(holder);
            convertView.setTag(holder);
            // The listener is attached only when a row is created, and it works for recycled rows
            // because holder.index is rewritten on every bind.
            holder.actionRe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Holder holder = (Holder) v.getTag();
                    // An expanded row animates closed and turns the arrow from 180 to 360; a
                    // collapsed one opens and turns it from 0 to 180, both with 300 as the last
                    // argument.
                    if (dataList.get(holder.index).isShow()) {
                        Util.runAnimatorClose(holder.descRe, holder.upOrDownPic, 180, 360, 300);
                    } else {
                        Util.runAnimatorOpen(holder.descRe, holder.upOrDownPic, 0, 180, 300);
                    }
                    // The flag is flipped after the animation starts, and the next bind reads it
                    // to set visibility and the arrow.
                    dataList.get(holder.index).setShow(!dataList.get(holder.index).isShow());
                }
            });
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Must run on every bind so the shared listener acts on the position this recycled row now
        // shows.
        holder.index = position;

        // The first photo, with the thumbnail style suffix on its URL, is the row icon; with no
        // photos, loading null replaces the image a recycled row still shows.
        if (dataList.get(position).getPhoto_url().size()>0){
            Glide.with(context).load(dataList.get(position).getPhoto_url().get(0).getPhoto_url()+"?x-oss-process=style/thumbnail")
                    .into(holder.actionPic);
        } else {
            Glide.with(context).load((String) null).into(holder.actionPic);
        }
        holder.actoinNameTv.setText(dataList.get(position).getWorkout_name());
        // Visibility and arrow come from the bean, so a recycled row does not keep another row's
        // expansion.
        if (dataList.get(position).isShow()){
            holder.descRe.setVisibility(View.VISIBLE);
            holder.upOrDownPic.setBackground(ContextCompat.getDrawable(context,R.mipmap.up_gray));
        }else {
            holder.descRe.setVisibility(View.GONE);
            holder.upOrDownPic.setBackground(ContextCompat.getDrawable(context,R.mipmap.down_gray));
        }
        // The profile is split on ';' into one trimmed bullet each, for example "Warm up; Stretch"
        // becomes "Warm up" and "Stretch".
        String[] descList = dataList.get(position).getWorkout_profile().split(";");
        // Recycled rows still hold the previous row's bullets, so they are cleared before adding
        // new ones.
        holder.actionDescTv.removeAllViews();
        if (descList.length > 0) {
            for (int i = 0; i < descList.length; i++) {
                DotTextView textView = new DotTextView(context);
                textView.setText(descList[i].trim());
                holder.actionDescTv.addView(textView);
            }
        }

        // Each photo becomes a DotTextView whose bottom image loads the slide_short style URL and
        // whose caption is the photo's profile text.
        holder.imageLinear.removeAllViews();
        if (dataList.get(position).getPhoto_url().size()>0){
            for (int i=0;i<dataList.get(position).getPhoto_url().size();i++){
                DotTextView textView = new DotTextView(context);
                Glide.with(context).load(dataList.get(position).getPhoto_url().get(i).getPhoto_url()+"?x-oss-process=style/slide_short").into(textView.getBottomImage());
                textView.setPicDesc(dataList.get(position).getPhoto_url().get(i).getPhoto_profile());
                holder.imageLinear.addView(textView);
            }
        }

        return convertView;
    }

    /**
     * Per-row view cache; index is the position last bound to this row.
     */
    class Holder {
        RelativeLayout actionRe, descRe;
        TextView actoinNameTv;
        LinearLayout actionDescTv;
        ImageView upOrDownPic, actionPic;
        LinearLayout imageLinear;
        int index;
    }

}
