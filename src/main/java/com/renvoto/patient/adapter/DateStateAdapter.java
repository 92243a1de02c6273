/*
 * Fills a ListView with one day's workout entries: a Glide-loaded thumbnail, the workout name and
 * the finished-to-total set count. Highlighted entries get a colored name. The holder caches the
 * name's original colors so that a recycled row can be put back to normal. setDataList does not
 * notify, and the list has to be set before getCount runs.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.BodyPartListBean;

import java.util.List;

public class DateStateAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stays null until setDataList is called; getCount reads its size.
     */
    private List<BodyPartListBean.ResultDataBean.DaydetailBean> dataList;

    public DateStateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps the list without notifying the ListView.
     */
    public void setDataList(List<BodyPartListBean.ResultDataBean.DaydetailBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent, so the layout root's own layout_params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_day_state_layout, null);
            holder.leftTopTv = (TextView) convertView.findViewById(R.id.left_top_tv);
            holder.leftBotmTv = (TextView) convertView.findViewById(R.id.left_botm_tv);
            holder.rightTopTv = (TextView) convertView.findViewById(R.id.right_top_tv);
            // Captured once, when the row is first created and before any highlight is applied, so
            // it holds the layout's own colors for restoring later.
            holder.rightTopDefaultColors = holder.rightTopTv.getTextColors();
            holder.rightBotmTv = (TextView) convertView.findViewById(R.id.right_botm_tv);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.left_pic);
            convertView.setTag(holder);

        } else {
            holder = (DateStateAdapter.Holder) convertView.getTag();
        }
        // Glide binds the load to this ImageView, so a recycled row's earlier request is replaced
        // by this one.
        Glide.with(context).load(dataList.get(position).getThumbnail()).into(holder.leftImage);
        // Both branches set a color, so a recycled row that was highlighted does not keep the
        // highlight.
        if(dataList.get(position).isHighlight()){
            holder.rightTopTv.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.main_bottom_text_s));
        } else {
            holder.rightTopTv.setTextColor(holder.rightTopDefaultColors);
        }

        holder.rightTopTv.setText(dataList.get(position).getWorkout());
        // For example, finishsets 2 and totalsets 5 show 已完成2/5组.
        holder.rightBotmTv.setText("已完成" + dataList.get(position).getFinishsets() + "/" + dataList.get(position).getTotalsets() + "组");
        return convertView;
    }

    class Holder {
        TextView leftTopTv;
        TextView leftBotmTv;
        TextView rightTopTv;
        ColorStateList rightTopDefaultColors;
        TextView rightBotmTv;
        ImageView leftImage;
    }
}
