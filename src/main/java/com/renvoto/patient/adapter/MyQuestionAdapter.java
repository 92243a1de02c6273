/*
 * Feeds a ListView with question rows. The caller fills the list through setDataList or addData,
 * and getView turns each entry into a recycled row showing its title, content and time, plus a dot
 * while the entry is unread. Neither data method notifies the view, so the caller must call
 * notifyDataSetChanged after changing the list.
 */
package com.renvoto.patient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.MyQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionAdapter extends BaseAdapter {
    /**
     * Backing rows. The list is empty after construction and is replaced wholesale by setDataList.
     * getAllQuestionList hands out this same object, so edits made through that getter change what
     * the list shows.
     */
    List<MyQuestionBean.QuestionBean> allQuestionList;

    public List<MyQuestionBean.QuestionBean> getAllQuestionList() {
        return allQuestionList;
    }

    private String name;

    public MyQuestionAdapter(String name) {
        this.name = name;
        allQuestionList = new ArrayList<>();
    }

    /**
     * Keeps the given list by reference, so later appends through addData also land in the
     * caller's list.
     */
    public void setDataList(List<MyQuestionBean.QuestionBean> datas) {
        this.allQuestionList = datas;
    }

    public void addData(List<MyQuestionBean.QuestionBean> data) {
        allQuestionList.addAll(data);
    }

    @Override
    public int getCount() {
        return allQuestionList.size();
    }

    @Override
    public Object getItem(int position) {
        return allQuestionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View converView, ViewGroup parent) {
        Holder holder;
        // A null convertView means there is no row to recycle. The layout is inflated once and its
        // views are cached in a Holder tag, so reused rows skip findViewById.
        if (converView == null) {
            holder = new Holder();
            converView = View.inflate(parent.getContext(), R.layout.my_questions_layout, null);
            holder.icon = converView.findViewById(R.id.icon_img);
            holder.img = converView.findViewById(R.id.red_img);
            holder.title = converView.findViewById(R.id.title_tv);
            holder.name = converView.findViewById(R.id.name_tv);
            holder.date = converView.findViewById(R.id.date_tv);
            holder.type = converView.findViewById(R.id.question_type_tv);
            holder.status = converView.findViewById(R.id.question_status_tv);
            converView.setTag(holder);
        } else {
            holder = (Holder) converView.getTag();
        }
        holder.title.setText(allQuestionList.get(pos).getTitle());
        holder.name.setText(allQuestionList.get(pos).getContent());
        holder.date.setText(allQuestionList.get(pos).getTime());
        // An isRead() of 0 shows the dot. Any other value hides it with INVISIBLE, which keeps its
        // space. Both branches set the visibility because a recycled row keeps the state of the
        // last entry it showed.
        if (allQuestionList.get(pos).isRead() == 0) {
            holder.img.setVisibility(View.VISIBLE);
        } else {
            holder.img.setVisibility(View.INVISIBLE);
        }
        return converView;
    }

    class Holder {
        TextView title, name, date, type, status;
        ImageView img;
        TextView icon;
    }
}
