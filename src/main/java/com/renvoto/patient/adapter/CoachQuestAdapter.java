/*
 * Fills a ListView with question records, one row each, showing title, illness text, reply count
 * and the getLocal value. Row views are reused through a Holder kept in the view's tag.
 * setDatalist swaps the list without notifying, so the caller has to refresh the list view itself.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.NewDoctorInfoBean;

import java.util.List;

public class CoachQuestAdapter extends BaseAdapter {
    private List<NewDoctorInfoBean.Data.RecordsBean> datalist;
    private Context context;

    public CoachQuestAdapter(List<NewDoctorInfoBean.Data.RecordsBean> datalist, Context context) {
        this.datalist = datalist;
        this.context = context;
    }

    public CoachQuestAdapter() {
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do so after swapping the list.
     */
    public void setDatalist(List<NewDoctorInfoBean.Data.RecordsBean> datalist) {
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int i) {
        return datalist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means there is nothing to recycle, so the row is inflated and its holder is
        // cached as the tag. Otherwise the cached holder is reused and only the texts are reset.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_coach_list, viewGroup, false);
            holder.titleTv = (TextView) view.findViewById(R.id.item_title_tv);
            holder.contentTv = (TextView) view.findViewById(R.id.item_content_tv);
            holder.checkTv = (TextView) view.findViewById(R.id.item_check_tv);
            holder.textLine = (TextView) view.findViewById(R.id.text_line);
            holder.replysTv = (TextView) view.findViewById(R.id.replys_tv);
            view.setTag(holder);

        } else {
            holder = (CoachQuestAdapter.Holder) view.getTag();
        }
        holder.titleTv.setText(datalist.get(i).getTitle());
        holder.contentTv.setText(datalist.get(i).getIllness());
        // The count is wrapped in fixed text, so getReplys 3 shows 共3条对话.
        holder.replysTv.setText("共" + datalist.get(i).getReplys() + "条对话");
        holder.checkTv.setText(datalist.get(i).getLocal());
        return view;
    }

    class Holder {
        TextView titleTv;
        TextView contentTv;
        TextView checkTv, textLine, replysTv;
    }
}
