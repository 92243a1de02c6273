/*
 * Feeds a ListView from a list of expert entries that only this adapter holds: refreshData swaps
 * the whole list and asks the ListView to redraw, and getView fills each row with the entry's name
 * and its avatar, loaded through Util with a default doctor image as the fallback drawable. Row
 * views handed back by the ListView are reused instead of inflated again.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.DiscoverRecommendBean;
import com.renvoto.patient.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter for the expert list: each row shows an expert's avatar and name.
 */
public class ExpertAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Private and never handed out, so the rows change only through refreshData.
     */
    private final List<DiscoverRecommendBean.DataBean.CoachsBean> list = new ArrayList<>();

    public ExpertAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows with the given experts.
     */
    public void refreshData(List<DiscoverRecommendBean.DataBean.CoachsBean> experts) {
        list.clear();
        // The entries are copied, so later changes to the caller's list do not reach the rows
        // until refreshData is called again.
        list.addAll(experts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position stands as the id, so a row's id changes when refreshData reorders the
        // entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no row is recycled; a reused row gets its name and avatar set
            // again below.
            convertView = View.inflate(context, R.layout.item_expert_adapter, null);
        }
        DiscoverRecommendBean.DataBean.CoachsBean expert = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_expert_name)).setText(expert.getName());
        Util.loadRangleImage((ImageView) convertView.findViewById(R.id.item_expert_avatar), expert.getAvatar(),
                ContextCompat.getDrawable(context, R.mipmap.default_doctor));
        return convertView;
    }
}
