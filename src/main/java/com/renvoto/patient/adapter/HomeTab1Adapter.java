/*
 * Binds one card per HomePatientBean.ResultDataBean, showing who sent the reminders, the patient
 * name and a time. Inside each card it nests a second list made from that record's propaganda
 * records. Each bind builds a fresh HomeTab1InnerAdapter from the record's list and coach name, so
 * the inner rows always match the current outer position.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.HomePatientBean;

import java.util.ArrayList;
import java.util.List;

public class HomeTab1Adapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference and must be non-null, because getItemCount returns its size.
     */
    private ArrayList<HomePatientBean.ResultDataBean> datalist;

    public HomeTab1Adapter(Context context, ArrayList<HomePatientBean.ResultDataBean> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_tab_1_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HomePatientBean.ResultDataBean bean = datalist.get(position);
        List<HomePatientBean.ResultDataBean.PropagandaRecordListsBean> propagandaRecordLists = bean.getPropagandaRecordLists();
        // Creating a new inner adapter on every bind keeps another record's rows from carrying
        // over when this holder is reused.
        HomeTab1InnerAdapter adapter = new HomeTab1InnerAdapter(context, propagandaRecordLists, bean.getCoachName());
        viewHolder.itemRecycerView.setAdapter(adapter);
        // TextUtils.isEmpty is true for null as well as "", so equals is only reached with a
        // non-null id. For example, coachId "0" or an empty id shows the fixed assistant label,
        // while "12" shows the coach name followed by a suffix.
        if (TextUtils.isEmpty(bean.getCoachId()) || bean.getCoachId().equals("0")) {
            viewHolder.tipName.setText("随访助手的提醒");
        } else {
            viewHolder.tipName.setText(bean.getCoachName() + " 医生的提醒");
        }
        viewHolder.patientName.setText("【患者:" + bean.getPatientName() + "】");
        viewHolder.tipTime.setText(bean.getAtime());
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tipName;
        TextView patientName;
        TextView tipTime;
        RecyclerView itemRecycerView;
        public ViewHolder(View view) {
            super(view);
            tipName = view.findViewById(R.id.tipName);
            patientName = view.findViewById(R.id.patientName);
            tipTime = view.findViewById(R.id.tipTime);
            itemRecycerView = view.findViewById(R.id.itemRecycerView);
            // With nested scrolling off, the inner list doesn't take scroll gestures for itself,
            // so the card scrolls along with the outer list.
            itemRecycerView.setNestedScrollingEnabled(false);
        }
    }
}
