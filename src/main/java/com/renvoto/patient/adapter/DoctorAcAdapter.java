/*
 * Fills a ListView with article entries showing title, date and read count, plus a row of tag
 * chips. The chips are built in code into a LinearLayout on every bind. The Holder caches the
 * fixed views. The chip container is emptied and refilled each time, so a recycled row only shows
 * its current article's tags.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.NewDoctorInfoBean;

import java.util.List;

public class DoctorAcAdapter extends BaseAdapter {
    private List<NewDoctorInfoBean.Data.ContentDetailBean> datalist;
    private Context context;


    public DoctorAcAdapter(List<NewDoctorInfoBean.Data.ContentDetailBean> datalist, Context context) {
        this.datalist = datalist;
        this.context = context;
    }

    public DoctorAcAdapter() {
    }

    /**
     * Swaps the list without notifying; the caller must refresh the ListView.
     */
    public void setDatalist(List<NewDoctorInfoBean.Data.ContentDetailBean> datalist) {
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
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_coach_a_list, viewGroup, false);
            TextView titleTv = (TextView) view.findViewById(R.id.item_title_tv);
            holder.titleTv = titleTv;
            holder.checkTv = (TextView) view.findViewById(R.id.item_check_tv);
            holder.textLine = (TextView) view.findViewById(R.id.text_line);
            holder.dateTv = (TextView) view.findViewById(R.id.item_bottom_tv);
            holder.layout = (LinearLayout) view.findViewById(R.id.item_content_tv);
            view.setTag(holder);

        } else {
            holder = (DoctorAcAdapter.Holder) view.getTag();
        }
        holder.titleTv.setText(datalist.get(i).getTitle());
        holder.dateTv.setText(datalist.get(i).getDate());
        // Without this, a recycled row would keep the previous article's chips and add the new
        // ones after them.
        holder.layout.removeAllViews();
        // Makes one TextView chip per tag string, with a yellow background and text color. An
        // empty tag list leaves the container empty.
        for (String s : datalist.get(i).getTag()
        ) {
            TextView textView = new TextView(holder.layout.getContext());
            textView.setBackground(ContextCompat.getDrawable(viewGroup.getContext(), R.drawable.shape_yellow_bg));
            textView.setText(s);
            textView.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.shape_yellow_color));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels rather than dp, so chip spacing changes with screen
            // density.
            layoutParams.setMargins(10, 10, 10, 10);
            textView.setLayoutParams(layoutParams);
            holder.layout.addView(textView);
        }
        // For example, views 12 shows 12人已读.
        holder.checkTv.setText(datalist.get(i).getViews() + "人已读");
        return view;
    }

    class Holder {
        TextView titleTv;
        TextView dateTv;
        LinearLayout layout;
        TextView textLine;
        TextView checkTv;
    }

}
