/*
 * Feeds a ListView with the user's question entries. Each entry's record part supplies the title,
 * type, badge flag and avatar, and its icon part supplies the patient text, time and status. Data
 * arrives through setDataList or addData; neither notifies the view, so the caller calls
 * notifyDataSetChanged afterwards.
 */
package com.renvoto.patient.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.OwnQuesionBean;
import com.renvoto.patient.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 *  我的问题adapter
 */

public class OwnAdapter extends BaseAdapter{

    /**
     * Starts empty so getCount and addData work before any data is set. setDataList swaps in the
     * caller's list by reference, and the getter returns this live list.
     */
    private List<OwnQuesionBean.Question> allQuestionList = new ArrayList<>();

    public List<OwnQuesionBean.Question> getAllQuestionList(){
        return allQuestionList;
    }

    public OwnAdapter(){

    }

    public void setDataList(List<OwnQuesionBean.Question> datas){
        this.allQuestionList = datas;
    }

    public void addData(List<OwnQuesionBean.Question> data){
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
        // Inflates once per new row and caches its views in a Holder tag, so recycled rows reuse
        // them without new lookups.
        if (converView == null) {
            holder = new Holder();
            converView = View.inflate(parent.getContext(), R.layout.item_own_questions_layout, null);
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
        // Each entry needs non-null getRecord() and getIcon() results, since the row reads fields
        // from both of them.
        holder.title.setText(allQuestionList.get(pos).getRecord().getRecordTitle());
        holder.name.setText(allQuestionList.get(pos).getIcon().getPatient());
        holder.date.setText(allQuestionList.get(pos).getIcon().getIconDateTime());
        holder.type.setText(allQuestionList.get(pos).getRecord().getRecordType());
        holder.status.setText(allQuestionList.get(pos).getIcon().getIconType());
        // A set badge shows the red marker. Otherwise the marker is GONE and takes no space. Both
        // branches are needed because the row may be recycled from another entry.
        if (allQuestionList.get(pos).getRecord().isRecordBadge()) {
            holder.img.setVisibility(View.VISIBLE);
        } else {
            holder.img.setVisibility(View.GONE);
        }

        //加载图片
        Util.loadRangleImage(holder.icon,allQuestionList.get(pos).getRecord().getRecordAvatar(), ContextCompat.getDrawable(parent.getContext(),R.mipmap.default_pic_bg));
        return converView;
    }

    class Holder {
        TextView title, name, date,type,status;
        ImageView img;
        ImageView icon;
    }
}
